// Stand-in for the WeChat SDK (com.tencent.mm.sdk): no WeChat app here; requests are only logged.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
