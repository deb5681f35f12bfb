package com.fenreren.punjabnewsexpress.Webview;

/**
 * Shows one news element's page; the adapters pass its link in the "webview" extra.
 */
public class WebViewNews extends WebViewPage {

    /**
     * Only the source of the address differs; the WebView setup is inherited from WebViewPage.
     */
    @Override
    protected String address() {
        return getIntent().getStringExtra("webview");
    }
}
