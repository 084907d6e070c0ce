/*
 * Client settings for the qiyuan provider; OauthActivity appends the code request and an encoded
 * client id to the authorize address.
 */
package com.mitavo.custapp.sdk.oauth;

public class ConstantOauth {
    public static final String qiyuan_client_id = "YOUR_QIYUAN_CLIENT_ID";
    public static final String qiyuan_client_secret = "YOUR_QIYUAN_CLIENT_SECRET";
    public static final String qiyuan_authorize_url = "http://oauth.qiyuan.example/oauth/authorize";
}
