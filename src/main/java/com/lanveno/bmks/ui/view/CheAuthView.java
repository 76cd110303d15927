/*
 * Callback pair for an authentication request: success, or failure with a message.
 */
package com.lanveno.bmks.ui.view;

public interface CheAuthView {
    void onAuthSuccess();

    void onAuthFailed(String msg);
}
