/*
 * Record and upload menu callbacks, each receiving a clicked item position.
 */
package com.lanveno.bmks.interfaces;

public interface OnKemuMenuClickListener {
    void OnRecordClicked(int position);
    void OnUploadClicked(int position);
}
