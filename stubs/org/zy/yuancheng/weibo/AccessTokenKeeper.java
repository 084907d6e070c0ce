// Stand-in for the Weibo token keeper: the access token kept in SharedPreferences.
package org.zy.yuancheng.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class AccessTokenKeeper {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("weibo_token", Context.MODE_PRIVATE);
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        String token = preferences(context).getString("access_token", null);
        return token == null ? null : new Oauth2AccessToken(token);
    }

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        preferences(context).edit().putString("access_token", token.getToken()).apply();
    }
}
