/*
 * Click callbacks for a grouped list. Continue takes one group position, while each video or image
 * action takes a group and a child position, as ExamingFragment uses them.
 */
package com.lanveno.bmks.interfaces;

public interface OnKaoshiIngOutClickListener {
    void OnContinueClicked(int position);
    void OnVideoUploadClicked(int groupPosition,int childPosition);
    void OnImageUploadClicked(int groupPosition,int childPosition);
    void OnVideoClicked(int groupPosition,int childPosition);
    void OnImageClicked(int groupPosition,int childPosition);
}
