/*
 * Hosts the discover page in a Cordova web view that fills the fragment's root layout.
 * onCreateView parses config.xml, builds and initialises the Cordova view, attaches it, registers
 * for EventBus strings and points url at the bundled discovermain.html page. REF, ALLREF or any
 * message naming that page reloads it when visible and sets bDelayRefresh otherwise. onDestroy
 * tears the Cordova view down.
 */
package com.mitavo.custapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mitavo.custapp.R;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;

/**发现主页
 */
public class Fm_Find extends BaseFragment {

        protected CordovaInterfaceImpl cordovaInterface;
        protected ArrayList<PluginEntry> pluginEntries;
        protected String launchUrl;
        protected CordovaPreferences preferences;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            Context top = new CordovaContext(getActivity());
            // Inflated through a clone of the inflater bound to a CordovaContext over the
            // activity; the root is cast to RelativeLayout below.
            View rootView = inflater.cloneInContext(top).inflate(R.layout.h_home_layout, container, false);
            EventBus.getDefault().register(this);
            cordovaInterface = new CordovaInterfaceImpl(getActivity());
            if (savedInstanceState != null) {
                cordovaInterface.restoreInstanceState(savedInstanceState);
            }
            // Preferences and plugin entries must be loaded before createEngine and init use them.
            loadConfig();
            webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(getActivity(), preferences));
            webView.getView().setId(100);
            RelativeLayout.LayoutParams wvlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webView.getView().setLayoutParams(wvlp);
            if (!webView.isInitialized()) {
                webView.init(cordovaInterface, pluginEntries, preferences);
            }
            cordovaInterface.onCordovaInit(webView.getPluginManager());
            ((RelativeLayout) rootView).addView(webView.getView());
            url = "file:///android_asset/www/discovermain.html";
            return rootView;
        }

        @Subscribe(threadMode = ThreadMode.MainThread)
        public void onEventMainThread(String message) {
            // For this url the name is discovermain.html, so a message such as "reload
            // discovermain.html" also triggers a reload.
            String urlWebStr = url.substring(url.lastIndexOf('/')+1);
            if ("REF".equals(message) || "ALLREF".equals(message) || message.contains(urlWebStr)) {
                if(bVisibleToUser)webView.loadUrl(url);
                else bDelayRefresh = true;
            }
        }

        protected void loadConfig() {
            ConfigXmlParser parser = new ConfigXmlParser();
            parser.parse(getActivity());
            preferences = parser.getPreferences();
            preferences.setPreferencesBundle(getActivity().getIntent().getExtras());

            launchUrl = parser.getLaunchUrl();
            pluginEntries = parser.getPluginEntries();
        }

        @Override
        public void onDestroy() {
            // The Cordova view is torn down with the fragment, not with its view.
            webView.handleDestroy();
            super.onDestroy();
        }

        /**
         * Posts to the UI thread, then runs showView() in the page.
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
