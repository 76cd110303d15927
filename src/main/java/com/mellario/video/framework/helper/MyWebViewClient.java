/*
 * Decides which navigations in the embedded WebView load in place and which leave the app.
 * Alipay-scheme links go to that app, or to a prompt to install it. Empty and http(s) addresses
 * get the default handling, while any other scheme is handed to Android as an Intent and is not
 * loaded. Errors and SSL errors are logged and then given the base class behaviour.
 */
package com.mellario.video.framework.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.valmenix.video.utils.PLog;

public class MyWebViewClient extends WebViewClient {

    private static final String tag = "lbs";
    ProgressBar mProgressBar;
    private String lastUrl = null;
    /**
     * Used to start external activities and as the context for the install dialog, so it must be a
     * live Activity.
     */
    private Activity mActivity = null;

    public MyWebViewClient(Activity activity, ProgressBar progressBar) {
        this.mProgressBar = progressBar;
        this.mActivity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        PLog.e("mWebView shouldOverrideUrlLoading url = " + url);

        // The second prefix also covers the first. Returning true below keeps the WebView from
        // trying to load the scheme itself.
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
            } catch (Exception e) {
                // startActivity throws when no app handles the link; the dialog then offers to
                // open a download page in the browser.
                new AlertDialog.Builder(mActivity)
                        .setMessage("未检测到支付宝客户端，请安装后重试。")
                        .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                            }
                        }).setNegativeButton("取消", null).show();
            }
            return true;
        }

        // The "http" prefix also covers https, and the super call keeps the page inside the
        // WebView.
        if (TextUtils.isEmpty(url) || url.startsWith("http") || url.startsWith("https")) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        // Only the URL just handled is remembered, so the same URL twice in a row launches once,
        // while alternating URLs each launch. A scheme that no app handles leaves the page as it is.
        if (!url.equals(lastUrl)) {

            Uri uri = Uri.parse(url);
            // The Intent carries only the URI as data, with no explicit action. An
            // ActivityNotFoundException is swallowed, and lastUrl still records the URL, so an
            // immediate retry of it does nothing.
            final Intent intent = new Intent();
            intent.setData(uri);
            try {
                mActivity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
            lastUrl = url;
        }

        // 非http开头的地址交由外部应用处理，不在WebView中加载
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        PLog.w("onReceivedError errorCode = " + errorCode + ", description = " + description + ", + failingUrl = " + failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * 页面加载完成时
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    /**
     * 页面开始加载时
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Logs only the primary error code; the base implementation then cancels the load.
        PLog.i("onReceivedSslError SslError = " + error.getPrimaryError());
        super.onReceivedSslError(view, handler, error);
    }

}
