// Stand-in for the okhttputils library: the answer of a request, delivered on the main thread.
package com.lzy.okhttputils.callback;

public abstract class StringCallback {
    /** The response body of a 2xx answer. */
    public abstract void onResponse(String body);

    /** No answer, or a non-2xx one. */
    public abstract void onError(Exception e);
}
