// Stand-in for the bugly crash-report SDK's helpers that its log recorder x calls.
package com.tencent.bugly.imsdk.proguard;

import android.util.Log;

/** Reports a throwable; false: the caller is to print it. */
public final class w {
    public static boolean a(Throwable th) {
        Log.w("bugly", "internal error", th);
        return false;
    }
}
