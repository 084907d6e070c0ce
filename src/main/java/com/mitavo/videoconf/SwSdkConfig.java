/*
 * Shared holder for the signed-in uid and one progress dialog; getInstance refreshes uid from
 * preferences on every call, and all dialog work runs on the given activity's UI thread.
 */
package com.mitavo.videoconf;

import android.app.Activity;
import android.app.ProgressDialog;

import com.mitavo.custapp.u.U;

public class SwSdkConfig {
    private static SwSdkConfig instance;
    /** The signed-in uid, as saved in preferences. */
    public String uid;
    private ProgressDialog progressDialog;

    public static synchronized SwSdkConfig getInstance() {
        if (instance == null) {
            instance = new SwSdkConfig();
        }
        instance.uid = U.getPreferences("uid", "");
        return instance;
    }

    /** Shows the progress dialog on the activity; callable from any thread. */
    public void showProgressDialog(final String msg, final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closes any dialog still open first, so at most one is held.
                hide();
                // A finishing activity gets no new dialog, though the old one is still closed.
                if (!activity.isFinishing()) {
                    // No title, indeterminate and cancelable, so back can close it while the field
                    // still holds it; hide then dismisses it again.
                    progressDialog = ProgressDialog.show(activity, null, msg, true, true);
                }
            }
        });
    }

    public void hideProgressDialog(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        });
    }

    private void hide() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
