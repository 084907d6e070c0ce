package com.tencent.bugly.imsdk.proguard;

import static com.mitavo.custapp.TestApp.settle;
import static com.mitavo.custapp.TestApp.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class xTest {
    Context context = RuntimeEnvironment.getApplication();
    File logFile = new File(context.getFilesDir(), "buglylog_com.mitavo.custapp_.txt");

    /** The recorder's state is static: each test starts it anew. */
    @Before
    public void notStarted() throws Exception {
        Object[][] fresh = {{"initialized", false}, {"buffer", null}, {"logFile", null}, {"flushing", false}, {"maxBufferSize", 5120}};
        for (Object[] field : fresh) {
            Field f = x.class.getDeclaredField((String) field[0]);
            f.setAccessible(true);
            f.set(null, field[1]);
        }
        logFile.delete();
    }

    static String text(byte[] bytes) {
        return bytes == null ? "" : new String(bytes);
    }

    @Test
    public void recordsFlushesToTheFileAndReturnsLines() throws Exception {
        x.a(context);
        x.a(200);
        x.a("I", "Chat", "hello");
        assertTrue(text(x.a(false)).contains(" I Chat: hello\u0001\r\n"));
        x.a("E", "Chat", new IOException("boom"));
        waitFor(() -> logFile.length() > 0 && x.a(false) == null);
        String all = text(x.a(true));
        assertTrue(all.contains("I Chat: hello") && all.contains("E Chat: boom\njava.io.IOException: boom"));

        x.a("W", "Chat", "after the flush");
        assertTrue(text(x.a(false)).contains("after the flush") && !text(x.a(false)).contains("hello"));
        String both = text(x.a(true));
        assertTrue(both.contains("hello") && both.contains("after the flush"));
    }

    @Test
    public void recordsNothingBeforeStart() {
        x.a("I", "Chat", "too early");
        assertNull(x.a(false));
        assertNull(x.a(true));
    }

    @Test
    public void keepsTheBufferSizeWithinItsBounds() throws Exception {
        x.a(context);
        x.a(99999);
        StringBuilder big = new StringBuilder();
        for (int i = 0; i < 6000; i++) {
            big.append('x');
        }
        x.a("I", "Big", big.toString());
        settle();
        assertFalse(logFile.exists() && logFile.length() > 0);
        // past 10240, the most a size can be, the buffer is flushed
        x.a("I", "Big", big.toString());
        waitFor(() -> logFile.length() > 12000);
        assertNull(x.a(false));

        x.a(-5);
        x.a("I", "Small", "s");
        waitFor(() -> x.a(false) == null);
    }
}
