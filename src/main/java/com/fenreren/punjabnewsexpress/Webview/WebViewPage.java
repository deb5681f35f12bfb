package com.fenreren.punjabnewsexpress.Webview;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows one web page, whose address MainActivity's drawer passes in the "url" extra.
 */
public class WebViewPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Links followed on the page stay in this view instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // address() is called once, after the view is set, so a subclass changes only which extra
        // is read.
        webView.loadUrl(address());
    }

    /**
     * Reads the "url" extra; WebViewNews overrides this to read "webview".
     */
    protected String address() {
        return getIntent().getStringExtra("url");
    }
}
