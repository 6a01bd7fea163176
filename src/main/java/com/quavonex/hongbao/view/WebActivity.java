/*
 * Shows one full-screen WebView that loads the URL from the launching intent's "url" extra and
 * keeps link navigation inside itself. The back key steps back through the page history before it
 * closes the activity.
 */
package com.quavonex.hongbao.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web page named by the "url" extra; links open in the same page.
 */
public class WebActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is created in onCreate, so it is set here; it is released before the
        // activity finishes being destroyed.
        webView.destroy();
        super.onDestroy();
    }
}
