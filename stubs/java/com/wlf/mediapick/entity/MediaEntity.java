/* Stand-in for the wlf MediaPicker library (com.wlf.mediapick), not served by the registry:
 * one picked file: its content uri, the local copy's path, its MIME type and, once uploaded, the
 * server path the app stores. Serializable so it can travel in an Intent. */
package com.wlf.mediapick.entity;

import android.net.Uri;

import java.io.Serializable;

public class MediaEntity implements Serializable {
    private String uri;
    private String path;
    private String mimeType;
    private String networkPath;

    public MediaEntity() {
    }

    public MediaEntity(Uri uri, String path, String mimeType) {
        this.uri = uri.toString();
        this.path = path;
        this.mimeType = mimeType;
    }

    public Uri getUri() {
        return uri == null ? null : Uri.parse(uri);
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video");
    }

    public String getNetworkPath() {
        return networkPath;
    }

    public void setNetworkPath(String networkPath) {
        this.networkPath = networkPath;
    }
}
