/*
 * Callback that receives the position of a long-pressed item.
 */
package com.lanveno.bmks.interfaces;

public interface OnItemLongClickListener {
    void OnItemLongClicked(int position);
}
