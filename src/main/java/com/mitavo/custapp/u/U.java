/*
 * Static helpers over the application object: toasts from any thread and string preferences in the
 * private file custapp, from which UserManager and SwSdkConfig read the sign-in.
 */
package com.mitavo.custapp.u;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.mitavo.custapp.MainApplication;

public class U {

    /** Shows a toast; callable from any thread. */
    public static void ShowToast(final String msg) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
            }
        };
        // On the main thread the toast shows at once; elsewhere it is posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    private static SharedPreferences preferences() {
        return MainApplication.getInstance().getSharedPreferences("custapp", Context.MODE_PRIVATE);
    }

    public static String getPreferences(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void savePreferences(String key, String value) {
        // apply writes to disk later, but the in-memory value is readable at once, so a following
        // getPreferences sees it.
        preferences().edit().putString(key, value).apply();
    }
}
