package com.app.zzqx.util;

import com.app.zzqx.bean.BaseBean;

/**
 * Callback of RxHttp: onTransition parses the response text on the io thread, onCall gets the
 * result (or an errno -100 bean on failure) on the main thread.
 */
public interface HttpCallBack<T> {
    /**
     * An exception thrown here also ends up as the errno -100 bean.
     */
    BaseBean<T> onTransition(String json);

    void onCall(BaseBean<T> bean);
}
