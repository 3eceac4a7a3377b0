/* Stand-in for the wlf MediaPicker library (com.wlf.mediapick), not served by the registry:
 * opens the system picker for images, videos or both, and turns its result into MediaEntity
 * objects, each backed by a copy in the app's cache so getPath() is a real file. */
package com.wlf.mediapick;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.blankj.utilcode.util.Utils;
import com.wlf.mediapick.entity.MediaEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MediaPicker {
    /** Extra under which MediaPreviewActivity returns the entries the user deleted. */
    static final String EXTRA_RESULTS = "mediapick_results";
    private static int lastMaxNum = Integer.MAX_VALUE;

    private final Activity activity;
    private int maxNum = 1;
    private int mediaType = 3;

    private MediaPicker(Activity activity) {
        this.activity = activity;
    }

    public static MediaPicker create(Activity activity) {
        return new MediaPicker(activity);
    }

    public MediaPicker setMaxPickNum(int maxNum) {
        this.maxNum = maxNum;
        return this;
    }

    /** 1 images, 2 videos, 3 both. */
    public MediaPicker setMediaType(int mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public void forResult(int requestCode) {
        lastMaxNum = maxNum;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (mediaType == 1) {
            intent.setType("image/*");
        } else if (mediaType == 2) {
            intent.setType("video/*");
        } else {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        if (maxNum > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @SuppressWarnings("unchecked")
    public static List<MediaEntity> obtainMediaResults(Intent data) {
        List<MediaEntity> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        if (data.hasExtra(EXTRA_RESULTS)) {
            return (List<MediaEntity>) data.getSerializableExtra(EXTRA_RESULTS);
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        Context context = Utils.getApp();
        ContentResolver resolver = context.getContentResolver();
        File dir = cacheDir(context);
        dir.mkdirs();
        for (int i = 0; i < uris.size() && result.size() < lastMaxNum; i++) {
            Uri uri = uris.get(i);
            String mime = resolver.getType(uri);
            String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            if (mime == null && ext != null) {
                mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
            }
            String mimeExt = mime == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
            if (mimeExt != null) ext = mimeExt;
            File file = new File(dir, System.currentTimeMillis() + "_" + i + (ext == null || ext.isEmpty() ? "" : "." + ext));
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            result.add(new MediaEntity(mediaStoreUri(context, uri), file.getPath(), mime));
        }
        return result;
    }

    /**
     * A media document uri (documents UI) becomes the matching MediaStore uri, which the app can
     * look up for its _data column; any other uri is kept.
     */
    private static Uri mediaStoreUri(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            String[] parts = DocumentsContract.getDocumentId(uri).split(":");
            if (parts.length == 2) {
                Uri base = "video".equals(parts[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return ContentUris.withAppendedId(base, Long.parseLong(parts[1]));
            }
        }
        return uri;
    }

    public static void clearCache(Context context) {
        File[] files = cacheDir(context).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        cacheDir(context).delete();
    }

    private static File cacheDir(Context context) {
        return new File(context.getCacheDir(), "mediapick");
    }
}
