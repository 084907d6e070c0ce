// Stand-in for the Weibo SDK (com.sina.weibo.sdk): no Weibo app here; a share is logged and, with no web sign-in, cancelled.
package com.sina.weibo.sdk.auth.sso;

import android.content.Intent;

public class SsoHandler {
    /**
     * Does nothing; the SDK's version finishes the sign-in.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
