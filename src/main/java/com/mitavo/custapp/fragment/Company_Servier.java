/*
 * Shows the remote service page as an external link in the plain WebView, as a bundled asset page
 * in a Cordova web view, or as the rl_content layout alone, chosen from the user's service
 * settings. onCreateView initialises the Cordova view from config.xml, binds the layout views and
 * subscribes to EventBus strings. CONFIGNAME picks the mode. ALLREF or a message naming the asset
 * page reloads the active page, deferred through bDelayRefresh while hidden.
 */
package com.mitavo.custapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mitavo.custapp.R;
import com.mitavo.custapp.UserManager;
import com.mitavo.custapp.u.Logger;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;

/**远程服务
 */
public class Company_Servier extends BaseFragment {

            /**
             * A fresh interface per view; saved state is restored into it before the Cordova view
             * is initialised.
             */
            protected CordovaInterfaceImpl cordovaInterface;
            protected ArrayList<PluginEntry> pluginEntries;
            protected String launchUrl;
            String cookie;
            @Bind(R.id.rl_content)      RelativeLayout m_rlContent;
            @Bind(R.id.web_view)        WebView m_webView;
            protected CordovaPreferences preferences;
            /**
             * The layout root must be a RelativeLayout, since the handler casts it to attach the
             * Cordova view.
             */
            View rootView;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            Context top = new CordovaContext(getActivity());
            rootView = inflater.cloneInContext(top).inflate(R.layout.h_home_layout, container, false);
            EventBus.getDefault().register(this);
            cordovaInterface = new CordovaInterfaceImpl(getActivity());
            if (savedInstanceState != null) {
                cordovaInterface.restoreInstanceState(savedInstanceState);
            }
            // Fills preferences and pluginEntries, which createEngine and init below depend on.
            loadConfig();
            webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(getActivity(), preferences));
            // Given a fixed id and full size, but left detached until a CONFIGNAME event selects
            // the Cordova mode.
            webView.getView().setId(100);
            RelativeLayout.LayoutParams wvlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webView.getView().setLayoutParams(wvlp);
            if (!webView.isInitialized()) {
                webView.init(cordovaInterface, pluginEntries, preferences);
            }
            cordovaInterface.onCordovaInit(webView.getPluginManager());
            ButterKnife.bind(this,rootView);
            m_webviewExternal = m_webView;
            initExternalWebview();
            // The page name service_homepage27.html, taken from this url in the handler, also acts
            // as a refresh trigger.
            url = "file:///android_asset/www/service_homepage27.html";
            return rootView;
        }


        @Subscribe(threadMode = ThreadMode.MainThread)
        public void onEventMainThread(String message) {
            String urlWebStr = url.substring(url.lastIndexOf('/')+1);
            if ("CONFIGNAME".equals(message)) {
                // External link is chosen when serviceOpen and serviceUseUrl are both "1" and
                // serviceLinkUrl is set; the link is kept for refreshes.
                if(isNullAndEquals(UserManager.getInstent().userData.serviceOpen, UserManager.getInstent().userData.serviceUseUrl) &&
                        !TextUtils.isEmpty(UserManager.getInstent().userData.serviceLinkUrl)) {
                    urlExternalLink = UserManager.getInstent().userData.serviceLinkUrl;
                    m_webView.setVisibility(View.VISIBLE);
                    webView.getView().setVisibility(View.GONE);
                    m_rlContent.setVisibility(View.GONE);
                    m_webView.loadUrl(urlExternalLink);
                }
                else if ("0".equals(UserManager.getInstent().userData.serviceOpen)) {
                    urlExternalLink = "";
                    m_rlContent.setVisibility(View.VISIBLE);
                    m_webView.setVisibility(View.GONE);
                    webView.getView().setVisibility(View.GONE);
                }
                else {
                    // Remaining cases open the Cordova page, for example serviceOpen "1" with an
                    // empty serviceLinkUrl.
                    urlExternalLink = "";
                    webView.getView().setVisibility(View.VISIBLE);
                    m_rlContent.setVisibility(View.GONE);
                    // Detaching before attaching leaves one copy after repeated CONFIGNAME events;
                    // adding a view that still has a parent throws.
                    try {
                        ((RelativeLayout) rootView).removeView(webView.getView());
                    } catch (Exception ex) {
                        Logger.tag("没有添加");
                    }
                    ((RelativeLayout) rootView).addView(webView.getView());
                    if (bVisibleToUser) {
                        webView.loadUrl(url);
                    } else {
                        bDelayRefresh = true;
                    }
                    m_webView.setVisibility(View.GONE);
                }
            } else if ("ALLREF".equals(message) || message.contains(urlWebStr)) {
                // A hidden fragment records a pending refresh; only a visible one reloads now.
                if(!bVisibleToUser)bDelayRefresh = true;
                // An empty urlExternalLink means external-link mode was not chosen, so the asset
                // page is reloaded instead.
                if(!TextUtils.isEmpty(urlExternalLink)){
                    m_webView.setVisibility(View.VISIBLE);
                    if(bVisibleToUser){
                        m_webView.loadUrl(urlExternalLink);
                    }
                } else{
                    if(bVisibleToUser){
                        webView.loadUrl(url);
                    }
                }
            }
        }

        /**
         * Runs the page's showView() script on the UI thread, whichever thread calls it.
         */
        public void showView(){
             getActivity().runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                     webView.sendJavascript("showView()");
                 }
             });
        }
        /**判断两个字符串是否都不为空，并都等于1
         */
        private boolean isNullAndEquals(String open, String link){
            // Same as both being exactly "1": ("1","1") is true, while ("0","1") and (null,"1")
            // are false.
            if(!TextUtils.isEmpty(open) && !TextUtils.isEmpty(link)
                    && TextUtils.equals("1", open) && TextUtils.equals("1", link)){
                return true;
            }
            return false;
        }

        /**
         * Reads config.xml through the activity, overlays the intent extras on the preferences,
         * and stores the launch URL and plugin entries.
         */
        protected void loadConfig() {
            ConfigXmlParser parser = new ConfigXmlParser();
            parser.parse(getActivity());
            preferences = parser.getPreferences();
            preferences.setPreferencesBundle(getActivity().getIntent().getExtras());

            launchUrl = parser.getLaunchUrl();
            pluginEntries = parser.getPluginEntries();
        }

        @Override
        public void onDestroyView() {
            // Destroys the Cordova view first, then unbinds and unsubscribes before the base
            // teardown.
            webView.handleDestroy();
            ButterKnife.unbind(this);
            EventBus.getDefault().unregister(this);
            super.onDestroyView();
        }
    }
