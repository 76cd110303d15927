/*
 * Declares what a screen offers: progress display in four overloads, toasts from a resource id or
 * text, a context, and closing.
 */
package com.lanveno.bmks.base;

import android.content.Context;

public interface IBaseView {

    void showProgress(boolean cancelable, String message);

    void showProgress(String message);

    void showProgress();

    void showProgress(boolean cancelable);

    void hideProgress();

    void showToast(int messageId);

    void showToast(String message);

    Context getContext();

    void close();
}
