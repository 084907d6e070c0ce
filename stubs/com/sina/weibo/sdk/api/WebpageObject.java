// Stand-in for the Weibo SDK (com.sina.weibo.sdk): no Weibo app here; a share is logged and, with no web sign-in, cancelled.
package com.sina.weibo.sdk.api;

public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public String defaultText;
}
