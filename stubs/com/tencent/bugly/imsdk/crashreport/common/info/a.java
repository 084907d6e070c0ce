// Stand-in for the bugly crash-report SDK's helpers that its log recorder x calls.
package com.tencent.bugly.imsdk.crashreport.common.info;

import android.content.Context;

/** App info: d is the app's process name; C is the native log, which this machine lacks. */
public final class a {
    private static a instance;
    public String d;
    public final NativeLog C = new NativeLog();

    public static synchronized a a(Context context) {
        if (instance == null) {
            instance = new a();
            instance.d = context.getPackageName();
        }
        return instance;
    }

    public static synchronized a b() {
        return instance;
    }

    public static final class NativeLog {
        public boolean appendLogToNative(String level, String tag, String log) {
            return false;
        }
    }
}
