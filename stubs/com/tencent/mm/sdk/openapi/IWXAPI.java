// Stand-in for the WeChat SDK (com.tencent.mm.sdk): no WeChat app here; requests are only logged.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
    boolean sendReq(SendMessageToWX.Req req);
}
