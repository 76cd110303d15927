/*
 * Full-screen, non-cancelable dialog wrapping a QrGeneratedView: showUI starts the view with this
 * dialog as its callback. Each result is forwarded to the caller's callback before the dialog
 * dismisses, which detaches the view and stops its polling.
 */
package com.valmenix.fzai.exam.qr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.valmenix.fzai.exam.R;

public class WaitingAuxiliaryLoginDialog extends Dialog implements QrGeneratedView.ViewCallback {
    private QrGeneratedView qrGeneratedView;

    public WaitingAuxiliaryLoginDialog(@NonNull Context context) {
        super(context, R.style.dialogFullScreen);
        qrGeneratedView = new QrGeneratedView(context);
        qrGeneratedView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(qrGeneratedView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private QrGeneratedView.ViewCallback callback;

    public void showUI(String code, QrGeneratedView.ViewCallback callback) {
        this.callback = callback;
        qrGeneratedView.start(code, this);
        // Showing a window for a destroyed Activity fails, so show is skipped in that case; the
        // view has already started polling by this point.
        if (getContext() instanceof Activity && ((Activity) getContext()).isDestroyed()) {
            return;
        }
        super.show();
    }

    @Override
    public void onFinish() {
        if (callback != null) {
            callback.onFinish();
        }
        dismiss();
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            callback.onCancel();
        }
        // Same guard as in showUI: the caller hears the cancel even when the host is destroyed,
        // but dismiss is skipped.
        if (getContext() instanceof Activity && ((Activity) getContext()).isDestroyed()) {
            return;
        }
        dismiss();
    }

    @Override
    public void onBackPressed() {
        // back key is ignored while waiting
    }
}
