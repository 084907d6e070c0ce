/*
 * Base class for fragments whose content is a web page. They hold an external WebView for an
 * outside link (urlExternalLink) and a CordovaWebView for a local page (url). Subclasses fill in
 * these fields. When the fragment becomes visible and bDelayRefresh is set, setUserVisibleHint
 * loads the pending page once. The external link wins when both the view and the link are present.
 * back walks the external view's history and shows a toast when there is nothing to go back to.
 */
package com.mitavo.custapp.fragment;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mitavo.custapp.u.U;

import org.apache.cordova.CordovaWebView;

public class BaseFragment extends Fragment {
    public WebView m_webviewExternal;
    /**
     * Starts true so the first time the fragment becomes visible it loads a page. Subclasses set
     * it again when a reload must wait until the fragment is shown.
     */
    public boolean bDelayRefresh = true;
    public CordovaWebView webView;
    public boolean bVisibleToUser = false;
    public  String url = "";
    public String urlExternalLink = "";
    private String tag = getClass().getSimpleName();
    /**
     * m_webviewExternal must be assigned before this is called, because every line here
     * dereferences it.
     */
    public void initExternalWebview() {
        m_webviewExternal.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        m_webviewExternal.getSettings().setJavaScriptEnabled(true);
        m_webviewExternal.getSettings().setSupportZoom(true);//是否可以进行缩放。
        m_webviewExternal.getSettings().setBuiltInZoomControls(true);//显示或隐藏原生的缩放控件。
        m_webviewExternal.getSettings().setUseWideViewPort(true);
        m_webviewExternal.getSettings().setLoadWithOverviewMode(true);//设置 WebView 使用屏幕宽度
        m_webviewExternal.getSettings().setAppCacheEnabled(true);
        m_webviewExternal.getSettings().setDomStorageEnabled(true);
        m_webviewExternal.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads each clicked link in this same view and returns true, so navigation stays
                // inside the fragment.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        bVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            Log.e(tag, "VisibleToUser");
            if (bDelayRefresh) {
                // Cleared before loading, so later visibility changes do not reload the page until
                // the flag is set again.
                bDelayRefresh = false;

                // If the external view exists and urlExternalLink is non-empty, only that page is
                // loaded; otherwise the Cordova view loads url, if both are present.
                if (m_webviewExternal != null && !TextUtils.isEmpty(urlExternalLink)) {
                        Log.e(tag, "refresh url:" + urlExternalLink);
                        m_webviewExternal.loadUrl(urlExternalLink);

                } else if (webView != null && !TextUtils.isEmpty(url)) {
                    Log.e(tag, "refresh url:" + url);
                    webView.loadUrl(url);
                }
            }

        } else {
            Log.e(tag, "NotVisibleToUser");
        }

    }

    public void back(View v) {
        // Without an external link, or with no history left, the user only sees the "top page"
        // toast.
        if (m_webviewExternal != null && !TextUtils.isEmpty(urlExternalLink)) {
            if (m_webviewExternal.canGoBack()) {
                m_webviewExternal.goBack();
            } else {
                U.ShowToast("已到顶部页面");
            }
        } else{
            U.ShowToast("已到顶部页面");
        }

    }
}
