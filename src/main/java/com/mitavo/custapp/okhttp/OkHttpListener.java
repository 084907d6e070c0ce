/*
 * Bridges an OkHttpUtils string callback to an Android Handler, so screen code receives a parsed
 * model on the handler's thread.
 */
package com.mitavo.custapp.okhttp;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lzy.okhttputils.callback.StringCallback;
import com.mitavo.custapp.u.Logger;

/**
 * Parses the answer into the model's class and sends it to the handler as message what; a failed
 * request or an unreadable answer sends null.
 */
public class OkHttpListener extends StringCallback {
    private final Handler handler;
    private final int what;
    /**
     * Used only for its class: an empty instance tells Gson what type to build and is never itself
     * filled.
     */
    private final Object model;

    public OkHttpListener(Handler handler, int what, Object model) {
        this.handler = handler;
        this.what = what;
        this.model = model;
    }

    @Override
    public void onResponse(String body) {
        Object parsed = null;
        try {
            parsed = new Gson().fromJson(body, model.getClass());
        } catch (JsonParseException e) {
            Logger.tag("解析失败 " + e);
        }
        // A message goes out even when parsing fails, so the handler always hears back for this
        // request and reads null as failure.
        handler.sendMessage(handler.obtainMessage(what, parsed));
    }

    @Override
    public void onError(Exception e) {
        Logger.tag("请求失败 " + e);
        handler.sendMessage(handler.obtainMessage(what, null));
    }
}
