package com.app.zzqx.util;

import java.io.File;

/**
 * Callback of Utils.compress (one call of onSuccess per compressed photo).
 */
public interface MyOnCompressListener {
    void onStart();

    /**
     * Collect files here; a single call does not mean all photos are done.
     */
    void onSuccess(File file);

    void onError(Throwable e);
}
