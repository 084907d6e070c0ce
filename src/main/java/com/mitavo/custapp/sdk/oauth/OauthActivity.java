/*
 * Shows a full-screen WebView with the authorize page; only the qiyuan classify is handled, and
 * any other value leaves the page blank.
 */
package com.mitavo.custapp.sdk.oauth;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the provider's authorize page for the extras oauth_classify and client_id.
 */
public class OauthActivity extends Activity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        if ("qiyuan".equals(getIntent().getStringExtra("oauth_classify"))) {
            webView.loadUrl(ConstantOauth.qiyuan_authorize_url + "?response_type=code&client_id="
                    + Uri.encode(getIntent().getStringExtra("client_id")));
        }
    }
}
