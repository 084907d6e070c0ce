// Stand-in for the bugly crash-report SDK's helpers that its log recorder x calls.
package com.tencent.bugly.imsdk.proguard;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs tasks one after another on a background thread. */
public final class v {
    private static final v instance = new v();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static v a() {
        return instance;
    }

    public boolean a(Runnable task) {
        executor.execute(task);
        return true;
    }
}
