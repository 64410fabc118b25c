/*
 * Shows in a WebView the page whose address comes in the "location" intent extra, as used by the
 * privacy policy link.
 */
package com.calvaria.toushi.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvaria.toushi.R;
import com.calvaria.toushi.base.BaseActivity;

/**
 * Shows the web page given in the "location" extra.
 */
public class MainWebActivity extends BaseActivity {

    /**
     * The page view, looked up from the layout after setContentView.
     */
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_web);
        webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("location"));
    }

    @Override
    public void init() {

    }
}
