/*
 * Opens VideoMeetActivity to pick attendees when page scripts call the SelectAttendees action, and
 * passes the picked result back to the page. execute launches the screen with request code 2
 * through cordova.startActivityForResult, which routes the result to this plugin's
 * onActivityResult. That method checks for the same code and calls FirstCallBack in the web view
 * with the returned json extra.
 */
package com.vc.plugin;

import android.app.Activity;
import android.content.Intent;

import com.mitavo.custapp.activity.VideoMeetActivity;
import com.mitavo.custapp.u.Logger;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HWSelectAttendees extends CordovaPlugin {
    @Override
    public boolean execute(final String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
        Logger.tag("调用 " + action);
        pCurActivity = this.cordova.getActivity();
        mCallbackContext = callbackContext;
        switch (action) {
            case "SelectAttendees":
                String result = data.getString(0);
                // The argument is read as uid,token: "u1,t9" splits into u1 and t9, and both go
                // into the intent; with no comma only the xuanze flag is sent. split always yields
                // at least one element, so parts[0] is valid.
                String[] parts = result.trim().split(",");
                Intent intent = new Intent(cordova.getActivity(), VideoMeetActivity.class);
                intent.putExtra("xuanze", 2);
                if (parts.length >= 2) {
                    intent.putExtra("uid", parts[0]);
                    intent.putExtra("token", parts[1]);
                }
                cordova.startActivityForResult(this, intent, 2);
                Logger.tag("数据 " + parts[0]);
                break;
        }
        return true;
    }

    CallbackContext mCallbackContext = null;
    Activity pCurActivity;

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        Logger.tag("onActivityResult");
        // resultCode is not checked, so any result for code 2 that carries an intent is forwarded.
        if (requestCode == 2 && intent != null) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String json = intent.getStringExtra("json");
                    // String.valueOf turns a missing json extra into the text null, which is then
                    // sent quoted as a string.
                    webView.sendJavascript("FirstCallBack(" + JSONObject.quote(String.valueOf(json)) + ")");
                    Logger.tag(json);
                }
            });
        }
    }

}
