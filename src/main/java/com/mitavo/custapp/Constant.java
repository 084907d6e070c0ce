package com.mitavo.custapp;

/**
 * App-wide addresses.
 */
public class Constant {
    /** Logo shown with a shared page. */
    public static final String shareLogo = "http://share.example/logo.png";
    /** The app server's phone API, as WebActivity calls it. */
    public static final String SERVER = "http://api.example:8080/AppServer/ws/rest/phone/";
}
