/*
 * Offers log out and account deletion. Both post an empty map to the endpoint passed to request.
 * Only on success do they clear the stored user id and token, answer 33333 and finish. Deletion
 * first asks for confirmation in a dialog, while logout acts at once; each button acts only when
 * Utils.isFastClick returns true.
 */
package com.app.zzqx;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.app.zzqx.bean.BaseBean;
import com.app.zzqx.util.Api;
import com.app.zzqx.util.HttpCallBack;
import com.app.zzqx.util.RxHttp;
import com.app.zzqx.util.Utils;
import com.blankj.utilcode.util.GsonUtils;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Log out or delete the account; either clears the stored member and token and answers 33333
 * so that MainActivity refreshes.
 */
public class SettingActivity extends AppActivity {

    @Override
    public int initVariableIdM() {
        return R.layout.activity_setting;
    }

    @Override
    public String barTitleM() {
        return "设置";
    }

    @Override
    public boolean isShowBackM() {
        return true;
    }

    @Override
    public void initViewM(Bundle savedInstanceState) {
        super.initViewM(savedInstanceState);
        findViewById(R.id.tv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // request runs only when Utils.isFastClick() returns true.
                if (Utils.isFastClick()) {
                    request(Api.LOGOUT);
                }
            }
        });
        findViewById(R.id.tv_log_off).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastClick()) {
                    new AlertDialog.Builder(SettingActivity.this)
                            .setTitle("注销账号")
                            .setMessage("注销后账号及其数据将被删除且无法恢复，确定注销吗？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    request(Api.MEMBER_LOG_OFF);
                                }
                            })
                            .show();
                }
            }
        });
    }

    /** empower/logout or member/log_off; on success the member is forgotten here too. */
    private void request(String url) {
        // Shown before the post and dismissed as the first step of onCall, on success and failure
        // alike.
        loadingPopup.show();
        // Both endpoints are posted with no parameters.
        Map<String, Object> map = new HashMap<>();
        RxHttp.INSTANCE.rxPost(url, map, new HttpCallBack<List<String>>() {
            @Override
            public BaseBean<List<String>> onTransition(String json) {
                return GsonUtils.fromJson(json, new TypeToken<BaseBean<List<String>>>() {
                }.getType());
            }

            @Override
            public void onCall(BaseBean<List<String>> bean) {
                loadingPopup.dismiss();
                if (bean.isSuccessful()) {
                    // Empty strings are what gets stored for a member who is no longer logged in.
                    Utils.setUserId(SettingActivity.this, "");
                    Utils.setToken(SettingActivity.this, "");
                    // url is compared with Api.LOGOUT to pick the toast text; any other url is
                    // reported as a deletion.
                    ToastUtils.showShortToast(SettingActivity.this, Api.LOGOUT.equals(url) ? "已退出登录" : "账号已注销");
                    setResult(33333);
                    finish();
                } else {
                    // errno -100 shows a generic network message; any other error shows the
                    // server's errmsg. The "" prefix turns a null errmsg into the text "null"
                    // instead of throwing.
                    ToastUtils.showShortToast(SettingActivity.this, bean.getErrno() == -100 ? "网络异常" : "" + bean.getErrmsg());
                }
            }
        });
    }
}
