package com.app.zzqx.util;

import java.io.IOException;

import okhttp3.Call;

/**
 * Callback of the upload and download helpers in Api; call may be null on a local write error.
 */
public interface HttpUpListener {
    void onUpFile(long total, long current);

    /**
     * Check call for null before using it; see the class note.
     */
    void onFailure(Call call, IOException e);

    void onResponse(String response);
}
