// Stand-in for the Weibo SDK (com.sina.weibo.sdk): no Weibo app here; a share is logged and, with no web sign-in, cancelled.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse baseResponse);
    }
}
