/*
 * Video and image click callbacks, each receiving a single item position.
 */
package com.lanveno.bmks.interfaces;

public interface OnKaoshiIngInClickListener {
    void OnVideoUploadClicked(int position);
    void OnImageUploadClicked(int position);
    void OnVideoClicked(int position);
    void OnImageClicked(int position);
}
