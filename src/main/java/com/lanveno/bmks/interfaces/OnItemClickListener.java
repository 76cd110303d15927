/*
 * Callback that receives the position of a clicked item.
 */
package com.lanveno.bmks.interfaces;

public interface OnItemClickListener {
    void OnItemClicked(int position);
}
