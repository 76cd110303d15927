package com.lanveno.bmks.ui.presenter;

/**
 * Loads the upload list for the given record type (1 mock, 2 formal exam).
 */
public interface UploadFragementPresenter {
    void getUploadList(int recordType);
}
