/*
 * Debug logging under one tag; a null message is logged as the text null.
 */
package com.mitavo.custapp.u;

import android.util.Log;

public class Logger {
    public static void tag(String msg) {
        Log.d("CustApp", String.valueOf(msg));
    }
}
