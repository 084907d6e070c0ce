// Stand-in for the QQ SDK (com.tencent.tauth): no QQ app here; a share is logged and answered with an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        StringBuilder text = new StringBuilder("shareToQQ app=" + appId);
        for (String key : params.keySet()) {
            text.append(' ').append(key).append('=').append(params.getString(key));
        }
        Log.i("Tencent", text.toString());
        // Always fails at once, while the QQ SDK would open QQ or a web page to share.
        listener.onError(new UiError(-1, "QQ is not installed", params.getString("targetUrl")));
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
