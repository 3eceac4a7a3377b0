/*
 * Shows one document passed in as the serializable "info" extra and, on a throttled tap, downloads
 * its file and opens it in another app. initParameterM reads the extra before initViewM fills the
 * four text fields from it, so the caller must supply it. downLoadFile builds a target path from
 * the document id and file name, shows the loading popup and starts Api.downLoadFile. Its
 * callbacks switch to the UI thread, dismiss the popup, and then either show a failure toast or
 * pass the saved path to openFile. openFile wraps the file in a content Uri and sends it out with
 * an ACTION_VIEW intent.
 */
package com.app.zzqx;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.app.zzqx.bean.ArticleSystemGetFileListBean;
import com.app.zzqx.util.Api;
import com.app.zzqx.util.AppPathUtils;
import com.app.zzqx.util.HttpUpListener;
import com.app.zzqx.util.TimeCut;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

/**
 * One document ("info"): its fields, and a button that downloads the file into the app's news
 * file folder and hands it to a viewer app.
 */
public class NewsFileDetailsActivity extends AppActivity {

    /**
     * Set once in initParameterM from the "info" extra; initViewM, downLoadFile and the callbacks
     * all read it without a null check.
     */
    private ArticleSystemGetFileListBean.ListBean info;

    @Override
    public int initVariableIdM() {
        return R.layout.news_file_details_activity;
    }

    @Override
    public boolean isShowBackM() {
        return true;
    }

    @Override
    public String barTitleM() {
        return "文件详情";
    }

    @Override
    public void initParameterM() {
        super.initParameterM();
        info = (ArticleSystemGetFileListBean.ListBean) getIntent().getSerializableExtra("info");
    }

    @Override
    public void initViewM(Bundle savedInstanceState) {
        super.initViewM(savedInstanceState);
        ((TextView) findViewById(R.id.tv_file_title)).setText(info.getTitle());
        ((TextView) findViewById(R.id.tv_file_from)).setText(info.getIssued_by());
        ((TextView) findViewById(R.id.tv_file_time)).setText(TimeCut.INSTANCE.cut(info.getCreate_time()));
        ((TextView) findViewById(R.id.tv_file_name)).setText(info.getFile_name());
        // throttleFirst lets the first click through and drops any others within the next 600 ms,
        // so a double tap starts one download, not two.
        RxView.clicks(findViewById(R.id.tv_file_open)).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                downLoadFile();
            }
        });
    }

    private void downLoadFile() {
        // The path is the per-document folder that getNewsFilePath returns for the id as a string,
        // followed by the server's file name. For example, id 12 and "a.pdf" give the folder for
        // "12" plus "a.pdf", so the same document always maps to the same path.
        String path = AppPathUtils.INSTANCE.getNewsFilePath("" + info.getId()) + info.getFile_name();
        loadingPopup.show();
        loadingPopup.setTitle("下载中...");
        // Progress callbacks are left empty; only failure and completion act. Both are wrapped in
        // runOnUiThread, so the popup, the toasts and startActivity run on the main thread
        // whichever thread Api calls back on.
        Api.downLoadFile(info.getFile(), path, new HttpUpListener() {
            @Override
            public void onUpFile(long total, long current) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingPopup.dismiss();
                        ToastUtils.showShort("下载失败");
                    }
                });
            }

            @Override
            public void onResponse(String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingPopup.dismiss();
                        // Here response is read as the local path of the saved file, not as a
                        // body.
                        openFile(new File(response));
                    }
                });
            }
        });
    }

    /** Hands the file to a viewer through the utilcode FileProvider declared in the manifest. */
    private void openFile(File file) {
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".utilcode.fileprovider", file);
        // The MIME type is looked up from the lowercased extension, for example "Report.PDF" →
        // "pdf" → application/pdf. An unknown or missing extension yields null, and the fallback
        // below still gives the intent a type.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getFileExtension(file).toLowerCase());
        if (mimeType == null) {
            mimeType = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        // Without this grant the receiving app cannot read the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("没有可以打开该文件的应用");
        }
    }
}
