package com.vc.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.NativeToJsMessageQueue;

import java.lang.reflect.Field;

/**
 * Calls plugins as a page does, from the bridge's own thread, and reads what reaches the page.
 */
public final class CordovaTestSupport {
    /** Runs the action on a thread of its own, as the JavaScript bridge does, then the main looper. */
    public static void exec(final CordovaWebView web, final String service, final String action, final String args) throws Exception {
        exec(web, service, action, "cb", args);
    }

    /** As exec, with the page's own callback id. */
    public static void exec(final CordovaWebView web, final String service, final String action, final String callbackId, final String args) throws Exception {
        Thread bridge = new Thread(() -> web.getPluginManager().exec(service, action, callbackId, args));
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** MainActivity's tab of the given class. */
    public static <T extends Fragment> T tab(FragmentActivity main, Class<T> type) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(tab)) {
                return type.cast(tab);
            }
        }
        return null;
    }

    public static CordovaWebView appView(CordovaActivity activity) throws Exception {
        return (CordovaWebView) field(CordovaActivity.class, activity, "appView");
    }

    /** Keeps the messages for the page in its queue, for js() to read, as a page with no bridge yet. */
    public static void holdMessages(CordovaWebView web) throws Exception {
        ((NativeToJsMessageQueue) field(CordovaWebViewImpl.class, web, "nativeToJsMessageQueue")).setBridgeMode(0);
    }

    /** The JavaScript that has been sent to the page since holdMessages or the last call. */
    public static String js(CordovaWebView web) throws Exception {
        return String.valueOf(((NativeToJsMessageQueue) field(CordovaWebViewImpl.class, web, "nativeToJsMessageQueue")).popAndEncodeAsJs());
    }

    public static String lastUrl(CordovaWebView web) {
        return shadowOf((WebView) web.getView()).getLastLoadedUrl();
    }
}
