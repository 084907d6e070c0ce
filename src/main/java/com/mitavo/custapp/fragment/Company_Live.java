/*
 * Shows the live page in one of three modes picked from the user's live settings: an external link
 * in the layout's plain WebView, a Cordova web view loading a bundled asset page, or the
 * rl_content layout alone. onCreateView builds the Cordova view from config.xml, binds the layout
 * views and registers for EventBus strings. A CONFIGNAME event picks the mode. ALLREF or page-name
 * events reload the active page, or set bDelayRefresh while the fragment is hidden.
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

/**网络直播主页
 */
public class Company_Live extends BaseFragment {

        /**
         * Created again in each onCreateView and restored from any saved state before the Cordova
         * view is initialised.
         */
        protected CordovaInterfaceImpl cordovaInterface;
        protected ArrayList<PluginEntry> pluginEntries;
        protected String launchUrl;
        @Bind(R.id.rl_content)      RelativeLayout m_rlContent;
        /**
         * Plain WebView for the external link, also handed to the base class as m_webviewExternal.
         */
        @Bind(R.id.web_view)        WebView m_webView;
        protected CordovaPreferences preferences;
        /**
         * Kept for the event handler, which casts it to RelativeLayout to attach the Cordova view.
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
            // Must run before the engine is built, because createEngine and init read preferences
            // and pluginEntries.
            loadConfig();
            webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(getActivity(), preferences));
            // The Cordova view gets an id and fills its parent but is not attached here; the
            // CONFIGNAME handler adds it.
            webView.getView().setId(100);
            RelativeLayout.LayoutParams wvlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webView.getView().setLayoutParams(wvlp);
            if (!webView.isInitialized()) {
                webView.init(cordovaInterface, pluginEntries, preferences);
            }
            cordovaInterface.onCordovaInit(webView.getPluginManager());
            ButterKnife.bind(this,rootView);
            // The handler takes the page name enterpriselive_homepage40.html from this url and
            // reloads on any message containing it.
            url = "file:///android_asset/www/enterpriselive_homepage40.html";
            m_webviewExternal = m_webView;
            initExternalWebview();
            return rootView;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        @Subscribe(threadMode = ThreadMode.MainThread)
        public void onEventMainThread(String message) {
            Logger.tag("Company_Live:onEventMainThread:" + message);
            String urlWebStr = url.substring(url.lastIndexOf('/')+1);//url中的文件名
            if ("CONFIGNAME".equals(message)) {
                Logger.tag("Company_Live:onEventMainThread:" + UserManager.getInstent().userData.liveOpen + " " + UserManager.getInstent().userData.liveUseUrl + " " + UserManager.getInstent().userData.liveLinkUrl);
                // External-link mode needs liveOpen and liveUseUrl both "1" and a non-empty
                // liveLinkUrl; the link is kept in urlExternalLink for refreshes.
                if (isNullAndEquals(UserManager.getInstent().userData.liveOpen, UserManager.getInstent().userData.liveUseUrl) &&
                        !TextUtils.isEmpty(UserManager.getInstent().userData.liveLinkUrl))
                {//url链接打开
                    urlExternalLink = UserManager.getInstent().userData.liveLinkUrl;
                    m_webView.setVisibility(View.VISIBLE);
                    webView.getView().setVisibility(View.GONE);
                    m_rlContent.setVisibility(View.GONE);
                    m_webView.loadUrl(urlExternalLink);
                }
                else if("0".equals(UserManager.getInstent().userData.liveOpen)) {
                    urlExternalLink = "";
                    m_rlContent.setVisibility(View.VISIBLE);
                    m_webView.setVisibility(View.GONE);
                    webView.getView().setVisibility(View.GONE);
                } else {//webapp打开
                    urlExternalLink = "";
                    webView.getView().setVisibility(View.VISIBLE);
                    m_rlContent.setVisibility(View.GONE);
                    // Removing first stops repeated CONFIGNAME events from attaching the view
                    // twice, since adding a view that has a parent throws.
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
                // In any mode a hidden fragment only records bDelayRefresh; a visible one reloads
                // the active page now.
                if(!bVisibleToUser)bDelayRefresh = true;
                // A non-empty urlExternalLink means the last CONFIGNAME chose external-link mode,
                // so the link is reloaded, not the asset page.
                if(!TextUtils.isEmpty(urlExternalLink)){
                    m_webView.setVisibility(View.VISIBLE);
                    if(bVisibleToUser){
                        m_webView.loadUrl(urlExternalLink);
                    }
                } else{
                    if(bVisibleToUser)webView.loadUrl(url);
                }
            }
        }

        /**判断两个字符串是否都不为空，并都等于1
         */
        private boolean isNullAndEquals(String open, String link){
            // The emptiness checks add nothing to the equals calls: ("1","1") gives true, while
            // ("1","0") or (null,"1") give false.
            if(!TextUtils.isEmpty(open) && !TextUtils.isEmpty(link)
                    && TextUtils.equals("1", open) && TextUtils.equals("1", link)){
                return true;
            }
            return false;
        }

        /**
         * Parses the Cordova config through the activity, overlays the intent extras on its
         * preferences, and keeps the launch URL and plugin entries.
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
            // Each view has its own Cordova web view, destroyed with it.
            webView.handleDestroy();
            super.onDestroyView();
            // Unregistering ends event delivery before ButterKnife.unbind nulls m_webView and
            // m_rlContent, which the handler uses.
            EventBus.getDefault().unregister(this);
            ButterKnife.unbind(this);
        }

        /**
         * Posts to the UI thread, then calls the page's showView() script in the Cordova view.
         */
        public void showView(){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.sendJavascript("showView()");
                }
            });
        }
    }
