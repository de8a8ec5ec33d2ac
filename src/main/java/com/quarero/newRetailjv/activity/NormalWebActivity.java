package com.quarero.newRetailjv.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quarero.newRetailjv.R;

/**
 * Plain in-app web page: loads WEB_URL under the title WEB_TITLE; NEEDBACK false hides the back
 * button (absent counts as true, as openWeb from the page sends none).
 */
public class NormalWebActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_normal_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view instead of the browser.
        webView.setWebViewClient(new WebViewClient());

        setTitleText(getIntent().getStringExtra("WEB_TITLE"));
        backView.setVisibility(getIntent().getBooleanExtra("NEEDBACK", true) ? View.VISIBLE : View.GONE);
        webView.loadUrl(getIntent().getStringExtra("WEB_URL"));
    }
}
