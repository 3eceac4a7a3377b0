package com.app.zzqx.util;

import java.io.IOException;

import okhttp3.Call;

/**
 * Callback of Api.apiPost / apiGet; both methods run on the OkHttp thread.
 */
public interface MyCallBack {
    void onFailure(Call call, IOException e);

    /**
     * Runs off the main thread; post to it before touching views.
     */
    void onResponse(String json);
}
