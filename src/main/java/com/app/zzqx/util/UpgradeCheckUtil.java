/*
 * Checks the server for a newer Android build and, if one exists, offers it in a popup, downloads
 * the APK once storage permissions are granted, and hands the file to the system installer. The
 * flow goes from check, to the update popup's callback, to a permission request, to
 * apiDownLoadFile, and then to installation. One shared instance holds the loading popup, which
 * check creates before any download can use it, and both download outcomes dismiss it on the UI
 * thread.
 */
package com.app.zzqx.util;

import android.Manifest;

import com.app.zzqx.AppActivity;
import com.app.zzqx.bean.VersionBean;
import com.app.zzqx.view.pup.GengXinPopupView;
import com.blankj.utilcode.util.AppUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class UpgradeCheckUtil {

    /**
     * Created eagerly. The private constructor makes getInstance the only way to reach it.
     */
    private static UpgradeCheckUtil upgradeCheckUtil = new UpgradeCheckUtil();

    private UpgradeCheckUtil() {

    }

    public static UpgradeCheckUtil getInstance() {
        return upgradeCheckUtil;
    }

    /**
     * Shared between check and the download callbacks. It is always assigned in check before
     * apiDownLoadFile can run.
     */
    private LoadingPopupView loadingPopup;

    public void check(AppActivity activity) {
        // The popup belongs to the activity that checks, so a later activity gets its own.
        if (loadingPopup == null || loadingPopup.getContext() != activity) {
            loadingPopup = new XPopup.Builder(activity)
                    .dismissOnBackPressed(false)
                    .isLightNavigationBar(true)
                    .isViewMode(true)
                    .asLoading("下载新版本中...");
        }
        // The request body carries only the platform type.
        Map<Object, Object> map = new HashMap<>();
        map.put("type", "android");
        Api.apiPost(activity, "upgrade/check_status", map, new MyCallBack() {
            @Override
            public void onResponse(String json) {
                VersionBean bean = new Gson().fromJson(json, VersionBean.class);
                // Stays 0 when the version is missing or not a plain integer. For example, "1.2"
                // throws and is caught, so no update is offered.
                long serverVersion = 0L;
                try {
                    serverVersion = Long.parseLong(bean.getData().getVersion());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                long apkVersion = AppUtils.getAppVersionCode();

                // Only offer the update when the server has a newer version code
                if (serverVersion > apkVersion) {
                    String url = bean.getData().getPath();
                    String title = bean.getData().getTitle();
                    String introduce = bean.getData().getIntroduce();

                    // The APK goes into an apk folder inside the app's external cache directory.
                    File externalCacheDir = activity.getExternalCacheDir();
                    final String fPath;
                    if (externalCacheDir != null) {
                        fPath = externalCacheDir.getAbsolutePath() + "/apk/";
                    } else {
                        fPath = "";
                    }
                    File apkDir = new File(fPath);
                    if (!apkDir.exists()) {
                        apkDir.mkdirs();
                    }

                    // The current epoch milliseconds name the file, so a time of 123456 gives
                    // 123456.apk and each download gets a fresh file.
                    String fileName = new Date().getTime() + ".apk";
                    // Popups are built and shown on the main thread, whatever thread delivers the
                    // response.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            GengXinPopupView view = new GengXinPopupView(activity, introduce, new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    // The flag passed in by the popup is not read, so every call
                                    // starts the permission request.
                                    activity.rxPermissions
                                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.READ_EXTERNAL_STORAGE)
                                            .subscribe(new Consumer<Boolean>() {
                                                @Override
                                                public void accept(Boolean granted) throws Exception {
                                                    // If the user denies permission, nothing happens: no
                                                    // loading popup and no download.
                                                    if (granted) {
                                                        loadingPopup.show();
                                                        loadingPopup.setTitle("下载新版本中...");
                                                        apiDownLoadFile(activity, url, apkDir, fileName);
                                                    }
                                                }
                                            });
                                }
                            });
                            // The popup is destroyed when dismissed, so each check builds a new
                            // one.
                            new XPopup.Builder(activity)
                                    .isDestroyOnDismiss(true)
                                    .asCustom(view)
                                    .show();


                        }
                    });

                }
            }

            // A failed check shows nothing, and the app keeps running on its installed version.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }


    private void apiDownLoadFile(AppActivity activity, String url, File dir, String fileName) {
        // The target path is the directory plus the file name, and progress updates are ignored.
        Api.downLoadFile(url, dir.getAbsolutePath() + "/" + fileName, new HttpUpListener() {
            @Override
            public void onUpFile(long total, long current) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A failed download only hides the loading popup, with no message to the user.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        loadingPopup.dismiss();
                    }
                });

            }

            @Override
            public void onResponse(final String apkPath) {
                // apkPath is the saved file's path, handed straight to the installer after the
                // popup closes.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingPopup.dismiss();
                        AppUtils.installApp(apkPath);
                    }
                });

            }
        });
    }


}
