/* Stand-in for the QQ open SDK (com.tencent.tauth), not served by the registry: a stand-in for a
 * sign-in/share service that answers "not available". Callback of every request. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
