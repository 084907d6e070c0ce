// Stand-in for the bugly crash-report SDK's helpers that its log recorder x calls.
package com.tencent.bugly.imsdk.proguard;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class y {
    /** The throwable's stack trace as text. */
    public static String b(Throwable th) {
        return Log.getStackTraceString(th);
    }

    /** The file's bytes (none when file is null) followed by the text's UTF-8 bytes. */
    public static byte[] a(File file, String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (file != null) {
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
        }
        out.write(text.getBytes("UTF-8"));
        return out.toByteArray();
    }
}
