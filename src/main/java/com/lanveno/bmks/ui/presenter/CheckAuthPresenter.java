/*
 * Declares a token-based check plus start and finish signals keyed by record type.
 */
package com.lanveno.bmks.ui.presenter;

public interface CheckAuthPresenter {
    void checkAuth(String token);

    void checkAuthFinish(int recordType);

    void checkAuthStart(int recordType);
}
