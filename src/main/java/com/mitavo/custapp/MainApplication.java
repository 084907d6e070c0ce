/*
 * Keeps the single Application object in a static field set first thing in onCreate, so
 * getInstance returns null only before then; the shared page list, reload address and alert count
 * live on that object.
 */
package com.mitavo.custapp;

import android.app.Application;

import com.tencent.bugly.imsdk.proguard.x;

import java.util.ArrayList;

public class MainApplication extends Application {
    private static MainApplication instance;
    /** Every open CordovaVCActivity, oldest first. */
    public ArrayList<CordovaVCActivity> mActivities = new ArrayList<>();
    /** The page named by the last Reload. */
    public String url;
    /** How many signed-in-elsewhere alerts have come. */
    public int alertMsg;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.a(this);
    }
}
