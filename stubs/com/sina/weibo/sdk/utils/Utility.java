// Stand-in for the Weibo SDK (com.sina.weibo.sdk): no Weibo app here; a share is logged and, with no web sign-in, cancelled.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
