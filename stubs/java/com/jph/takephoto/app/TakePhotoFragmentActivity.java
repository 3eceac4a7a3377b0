/* Stand-in for TakePhoto (com.jph.takephoto), not served by the registry:
 * an AppCompatActivity (the app shows XPopup dialogs and RxPermissions on it) that owns a
 * TakePhoto, routes activity results to it and receives its outcome through the overridable
 * takeSuccess / takeFail / takeCancel. */
package com.jph.takephoto.app;

import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jph.takephoto.model.TResult;

/**
 * The library's version extends FragmentActivity, not AppCompatActivity.
 */
public class TakePhotoFragmentActivity extends AppCompatActivity implements TakePhoto.TakeResultListener {
    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhoto(this, this);
        }
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void takeCancel() {
    }
}
