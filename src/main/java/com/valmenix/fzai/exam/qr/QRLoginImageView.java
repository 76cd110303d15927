/*
 * An image view that launches the zxing scan screen: onClick calls startQR, which starts
 * CaptureActivity for a result from the hosting Activity under REQUEST_CODE. Each constructor also
 * builds a CaptureFragment with the custom exam_fragment_qr layout and this view as its decode
 * callback.
 */
package com.valmenix.fzai.exam.qr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.valmenix.fzai.exam.R;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class QRLoginImageView extends AppCompatImageView implements View.OnClickListener, CodeUtils.AnalyzeCallback {
    public QRLoginImageView(Context context) {
        super(context);
        CaptureFragment captureFragment = new CaptureFragment();
// 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.exam_fragment_qr);
        captureFragment.setAnalyzeCallback(this);
    }

    public QRLoginImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CaptureFragment captureFragment = new CaptureFragment();
// 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.exam_fragment_qr);
        captureFragment.setAnalyzeCallback(this);
    }

    public QRLoginImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CaptureFragment captureFragment = new CaptureFragment();
// 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.exam_fragment_qr);
        captureFragment.setAnalyzeCallback(this);
    }

    /**
     * The scan result comes back to the hosting Activity's onActivityResult with this code (101),
     * so that Activity must match it there.
     */
    public static final int REQUEST_CODE = 101;


    @Override
    public void onClick(View v) {
        startQR();
    }

    public void startQR() {
        // startActivityForResult needs an Activity; in any other context, such as an application
        // context, the call does nothing.
        if (getContext() instanceof Activity) {
            Intent intent = new Intent(getContext(), CaptureActivity.class);
            ((Activity) getContext()).startActivityForResult(intent, REQUEST_CODE);
        }
    }


    @Override
    public void onAnalyzeSuccess(Bitmap mBitmap, String qrContent) {

    }

    @Override
    public void onAnalyzeFailed() {

    }
}
