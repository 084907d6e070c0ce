/*
 * Loads one Cordova page and keeps the activity listed in MainApplication from onCreate to
 * onDestroy.
 */
package com.mitavo.custapp;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

/**
 * A Cordova page opened by the CordovaVC plugin; tracked in MainApplication.mActivities while open.
 */
public class CordovaVCActivity extends CordovaActivity {
    public String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        MainApplication.getInstance().mActivities.add(this);
        // An address with a scheme loads as given; any other name, such as index.html, resolves
        // under the bundled www assets.
        loadUrl(url != null && url.contains("://") ? url : "file:///android_asset/www/" + url);
    }

    @Override
    public void onDestroy() {
        MainApplication.getInstance().mActivities.remove(this);
        super.onDestroy();
    }
}
