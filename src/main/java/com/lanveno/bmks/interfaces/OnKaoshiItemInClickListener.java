/*
 * Two click callbacks, each receiving the position of an item.
 */
package com.lanveno.bmks.interfaces;

public interface OnKaoshiItemInClickListener {
    void OnKaoshiCLicked(int position);
    void OnTestClied(int position);
}
