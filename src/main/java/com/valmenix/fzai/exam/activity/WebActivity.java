/*
 * Shows a URL inside the app in a WebView with JavaScript on and a JavaScript bridge. onCreate
 * reads the URL and title from the intent and closes at once if the URL is empty. initView then
 * wires the back icon, sets the title, applies the WebView settings and loads the page.
 */
package com.valmenix.fzai.exam.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmenix.fzai.exam.R;
import com.valmenix.video.utils.PLog;
import com.mellario.video.framework.base.BaseUIActivity;
import com.mellario.video.framework.helper.MyWebViewClient;
import com.mellario.video.framework.utils.Consts;
import com.mellario.video.framework.utils.WebAppInterface;
import com.mellario.video.framework.view.MyWebView;

/**
 * Shows one URL in a WebView. The two policy URLs get a fixed title; any other URL gets the title
 * its caller hands on, or none.
 */
public class WebActivity extends BaseUIActivity {

    public static final String K_RESULT = "k_result";

    private static final String K_URL = "k_url";
    private static final String K_TITLE = "k_title";
    private TextView tv_title_head;
    private ImageView iv_go_back;
    private MyWebView mWebView;
    private String webUrl;
    private String mTitle = null;

    public static void startActivity(Activity activity, String url) {
        startActivity(activity, url, null);
    }

    public static void startActivity(Activity activity, String url, String title) {
        Intent mIntent = new Intent(activity, WebActivity.class);
        mIntent.putExtra(K_URL, url);
        mIntent.putExtra(K_TITLE, title);
        activity.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty or missing URL finishes the page before any layout is inflated.
        webUrl = getIntent().getStringExtra(K_URL);
        PLog.i("WebActivity webUrl = " + webUrl);
        if (TextUtils.isEmpty(webUrl)) {
            finish();
            return;
        }
        mTitle = getIntent().getStringExtra(K_TITLE);
        // The two policy URLs override any title the caller passed.
        if (Consts.URL_POLICY_PRIVATE.equals(webUrl)) {
            mTitle = "隐私政策";
        } else if (Consts.URL_POLICY_USER.equals(webUrl)) {
            mTitle = "用户协议";
        }
        setContentView(R.layout.activity_web);
        initView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebViewSetting() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Page scripts can reach WebAppInterface's exposed methods through the global object named
        // Android.
        mWebView.addJavascriptInterface(new WebAppInterface(WebActivity.this), "Android");
        // Loads an empty HTML document first; the real URL is loaded in initView afterwards.
        mWebView.loadData("", "text/html", null);
        mWebView.setWebViewClient(new MyWebViewClient(this, null));
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mWebView != null) {
            // Back first walks the WebView's history; only when there is no history does the
            // default handling run and close the page.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
                mWebView.goBack(); // goBack()表示返回WebView的上一页面
                PLog.i("onKeyDown goback");
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PLog.i("onBackPressed enter");
    }

    private void initView() {
        iv_go_back = findViewById(R.id.iv_go_back);
        iv_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.this.finish();
            }
        });
        tv_title_head = findViewById(R.id.tv_title_head);
        // A null title leaves the header blank.
        tv_title_head.setText(mTitle);
        mWebView = findViewById(R.id.web);
        // Settings and clients are applied before loadUrl so the first page already uses them.
        initWebViewSetting();
        mWebView.loadUrl(webUrl);
    }
}
