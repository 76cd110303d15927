// Stand-in for TakePhoto (com.jph.takephoto): picks a picture from the gallery or the camera.
package com.jph.takephoto.app;

import android.net.Uri;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;

public interface TakePhoto {
    void onPickFromGallery();

    /** The camera writes the picture to outPutUri (a file Uri). */
    void onPickFromCapture(Uri outPutUri);

    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    /** Told of the picked picture; each defaults to nothing. */
    interface TakeResultListener {
        default void takeSuccess(TResult result) {
        }

        default void takeFail(TResult result, String msg) {
        }

        default void takeCancel() {
        }
    }
}
