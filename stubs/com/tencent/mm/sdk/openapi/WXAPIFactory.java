// Stand-in for the WeChat SDK (com.tencent.mm.sdk): no WeChat app here; requests are only logged.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                Log.i("WXAPI", "sendReq app=" + appId + " scene=" + req.scene + " title=" + req.message.title
                        + " description=" + req.message.description + " url=" + req.message.mediaObject.webpageUrl
                        + " thumb=" + req.message.thumbData.length);
                // Nothing is sent and false is returned; the WeChat SDK hands the request to
                // WeChat.
                return false;
            }
        };
    }
}
