// Stand-in for the QQ SDK (com.tencent.tauth): no QQ app here; a share is logged and answered with an error.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object o);

    void onError(UiError e);

    void onCancel();
}
