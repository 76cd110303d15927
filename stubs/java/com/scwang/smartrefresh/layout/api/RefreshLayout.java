// Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface (com.scwang.smartrefresh.layout.api):
// the type OnRefreshListener hands over; the callers call nothing on it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
