/*
 * Logs at info level to logcat first, then passes level I, tag and message to x.a.
 */
package com.mitavo.videoconf;

import android.util.Log;

import com.tencent.bugly.imsdk.proguard.x;

/**
 * Logs a line and hands it to the log recorder, which writes it to the log file in the app's
 * files folder.
 */
public class LogFile {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        x.a("I", tag, msg);
    }
}
