/* Stand-in for TakePhoto (com.jph.takephoto), not served by the registry:
 * picks an image with the system picker, crops it with the system crop activity into the given
 * output uri (or, when no crop activity exists or it writes nothing, copies the picked image
 * there) and reports to the TakeResultListener. Results arrive through onActivityResult. */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * TakePhoto is a concrete class here, built directly from an activity and a listener. In the
 * TakePhoto library, TakePhoto is an interface with a separate implementation class, so code
 * written against this class may not carry over unchanged.
 */
public class TakePhoto {
    private static final int REQUEST_PICK = 0x2301;
    private static final int REQUEST_CROP = 0x2302;

    public interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }

    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private CropOptions options;
    private Uri picked;

    public TakePhoto(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.options = options;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK && requestCode != REQUEST_CROP) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        if (outPutUri == null) {
            listener.takeFail(new TResult(null), "图片选择失败");
            return;
        }
        if (requestCode == REQUEST_PICK) {
            if (data == null || data.getData() == null) {
                listener.takeCancel();
                return;
            }
            picked = data.getData();
            Intent crop = new Intent("com.android.camera.action.CROP");
            crop.setDataAndType(picked, "image/*");
            crop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            crop.putExtra("crop", "true");
            crop.putExtra("aspectX", options.getAspectX());
            crop.putExtra("aspectY", options.getAspectY());
            crop.putExtra("scale", true);
            crop.putExtra("return-data", false);
            crop.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            crop.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
            if (crop.resolveActivity(activity.getPackageManager()) != null) {
                try {
                    activity.startActivityForResult(crop, REQUEST_CROP);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            copyPicked();
        } else {
            File out = new File(outPutUri.getPath());
            if (out.length() > 0) {
                listener.takeSuccess(new TResult(new TImage(out.getPath())));
            } else {
                copyPicked();
            }
        }
    }

    /** Uncropped fallback: the picked image itself goes to the output file. */
    private void copyPicked() {
        File out = new File(outPutUri.getPath());
        try (InputStream in = activity.getContentResolver().openInputStream(picked);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.takeFail(new TResult(null), "图片读取失败");
            return;
        }
        listener.takeSuccess(new TResult(new TImage(out.getPath())));
    }
}
