/*
 * Callbacks for an item click and for two sub-item actions.
 */
package com.lanveno.bmks.interfaces;

public interface OnKaoshiItemClickListener {
    void OnItemClicked(int position);
    void OnExamClicked(int position,int subPosition);
    void OnTestClicked(int position,int subPosition);

}
