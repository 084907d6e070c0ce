// Stand-in for the Weibo SDK (com.sina.weibo.sdk): no Weibo app here; a share is logged and, with no web sign-in, cancelled.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
    private final String token;

    public Oauth2AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        // Reads only access_token; the SDK's version also reads uid and expiry.
        return new Oauth2AccessToken(bundle.getString("access_token"));
    }
}
