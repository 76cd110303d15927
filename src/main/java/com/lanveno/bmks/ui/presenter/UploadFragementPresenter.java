package com.lanveno.bmks.ui.presenter;

/**
 * Loads the upload list for the given type; the meaning of type is decided by the implementation.
 */
public interface UploadFragementPresenter {
    void getUploadList(int type);
}
