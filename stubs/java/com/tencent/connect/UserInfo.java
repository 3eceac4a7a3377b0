/* Stand-in for the QQ open SDK (com.tencent.connect), not served by the registry: a stand-in for
 * a sign-in/share service that answers "not available". The user info lookup always ends in onError. */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-1, "QQ 不可用", null));
        }
    }
}
