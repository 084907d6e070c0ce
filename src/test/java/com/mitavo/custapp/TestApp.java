/*
 * Lets tests run the app against a local AppServer by routing the JVM's HTTP proxy to it, signs a
 * user in through the same preferences the app reads, and drives the Robolectric main looper so
 * answers that OkHttp delivers from its own threads get handled. Tests call startServer or the
 * Server rule before building activities, then waitFor or settle after each action.
 */
package com.mitavo.custapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lzy.okhttputils.OkHttpUtils;
import com.mitavo.custapp.u.U;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import appserver.AppServer;

/**
 * Test helpers: the app server stand-in as the app's HTTP proxy, a signed-in user, and waiting for
 * answers that come from other threads.
 */
public final class TestApp {
    /** Set once a test has pointed the app at a stand-in server of its own. */
    public static final String STARTED = "custapp.test.server";

    public static AppServer startServer() throws IOException {
        // Port 0 is passed and the real port is read back through port() for the proxy setting.
        AppServer server = AppServer.start(0, new File("stubs/appserver/users.txt"));
        // OkHttp goes through the default proxy selector, which reads these properties, so calls
        // to Constant.SERVER reach the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty(STARTED, "true");
        return server;
    }

    /** The app server stand-in for one test, as the app's proxy. */
    public static class Server extends ExternalResource {
        public AppServer app;

        @Override
        protected void before() throws IOException {
            app = startServer();
        }

        @Override
        protected void after() {
            app.stop();
        }
    }

    public static void signIn(String uid, String token) {
        U.savePreferences("uid", uid);
        U.savePreferences("token", token);
    }

    /** Parameters of a call to the app server as the user (token "token-" + uid), plus key, value pairs. */
    public static Map<String, String> as(String uid, String... kv) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", "token-" + uid);
        // Pairs are read two at a time: as("1001", "friendUid", "1002") gives uid 1001, token
        // token-1001 and friendUid 1002; an odd count throws on the last key.
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    /** Runs the main looper until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before any wait, so one already true returns at once; otherwise
        // every 5 ms the main looper runs what was posted, until 10 s pass.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Every call to the server has had its answer handed to the main thread. */
    public static boolean allAnswered() {
        return OkHttpUtils.client.dispatcher().runningCallsCount() + OkHttpUtils.client.dispatcher().queuedCallsCount() == 0;
    }

    /** Lets answers in flight arrive, for checks that nothing changed. */
    public static void settle() throws Exception {
        long end = System.currentTimeMillis() + 500;
        // There is nothing to wait for but time, so this just runs the looper for half a second.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Clicks the view and runs what the click posted (ButterKnife's click listeners re-arm there). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The resource id of the picture the view shows. */
    public static int shown(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The newest log line of the tag, or "". */
    public static String lastLog(String tag) {
        String last = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Keeps overwriting, so the last item the log holds for the tag wins.
            last = item.msg;
        }
        return last;
    }
}
