package com.app.zzqx;

import android.os.Bundle;
import android.widget.EditText;

import com.app.zzqx.bean.BaseBean;
import com.app.zzqx.util.Api;
import com.app.zzqx.util.HtppCallBack;
import com.app.zzqx.util.RxHtpp;
import com.app.zzqx.util.Utils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Changes the logged-in member's password with the old one; answers 33333 on success.
 */
public class ModifyPsdActivity extends AppActivity {

    private EditText etOldPassword;
    private EditText etPassword;

    @Override
    public int initVariableIdM() {
        return R.layout.activity_modify_psd;
    }

    @Override
    public String barTitleM() {
        return "修改密码";
    }

    @Override
    public boolean isShowBackM() {
        return true;
    }

    @Override
    public void initViewM(Bundle savedInstanceState) {
        super.initViewM(savedInstanceState);
        etOldPassword = findViewById(R.id.et_old_password);
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            if (Utils.isFastClick()) {
                apiModifyPassword();
            }
        });
    }

    private void apiModifyPassword() {
        String oldPassword = etOldPassword.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (oldPassword.isEmpty()) {
            ToastUtils.showShortToast(this, "请输入原密码");
            return;
        }
        if (password.isEmpty()) {
            ToastUtils.showShortToast(this, "请输入新密码");
            return;
        }
        if (!password.matches(Utils.PASSWORDTELREGEX)) {
            ToastUtils.showShortToast(this, "密码为6-20位数字、字母或下划线");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("type", "modify");
        map.put("old_password", oldPassword);
        map.put("password", password);
        loadingPopup.show();
        RxHtpp.INSTANCE.rxPost(Api.MODIFYOLDPSD, map, new HtppCallBack<List<String>>() {
            @Override
            public BaseBean<List<String>> onTransition(String json) {
                return GsonUtils.fromJson(json, new TypeToken<BaseBean<List<String>>>() {
                }.getType());
            }

            @Override
            public void onCall(BaseBean<List<String>> bean) {
                loadingPopup.dismiss();
                if (bean.isSuccessful()) {
                    ToastUtils.showShortToast(ModifyPsdActivity.this, "修改成功");
                    setResult(33333);
                    finish();
                } else {
                    ToastUtils.showShortToast(ModifyPsdActivity.this,
                            bean.getErrno() == -100 ? "网络异常" : bean.getErrmsg());
                }
            }
        });
    }
}
