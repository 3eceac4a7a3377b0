/*
 * Loads the "url" extra into a WebView with JavaScript and DOM storage turned on, with the "title"
 * extra in the bar. The address read in initParameterM is loaded in initViewM only when it is
 * non-empty. onDestroy releases the WebView.
 */
package com.app.zzqx;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.StringUtils;

/**
 * 网页 (extras "url", "title")
 */
public class WebActivity extends AppActivity {

    WebView webView;

    private String url = "";
    private String title = "";

    @Override
    public void initParameterM() {
        super.initParameterM();
        if (getIntent() != null) {
            // A missing extra leaves url null, and the isEmpty check then skips loadUrl, which
            // leaves the page blank.
            url = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
        }
    }

    @Override
    public void initViewM(Bundle savedInstanceState) {
        super.initViewM(savedInstanceState);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open inside this page, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        if (!StringUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity that is destroyed before initViewM has assigned
        // webView. The WebView is destroyed before the superclass teardown runs.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public String barTitleM() {
        return title;
    }

    @Override
    public int initVariableIdM() {
        return R.layout.activity_web;
    }

    @Override
    public boolean isShowBackM() {
        return true;
    }
}
