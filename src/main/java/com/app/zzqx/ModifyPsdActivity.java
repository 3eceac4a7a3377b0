/*
 * Changes the logged-in member's password using the old one. initViewM binds the old and new
 * password fields and routes submit, filtered by Utils.isFastClick, to apiModifyPassword. That
 * method checks that the old password is not empty and that the new one passes
 * AccountForm.checkedPassword. It then posts both with type "modify" to Api.MODIFYOLDPSD behind
 * the loading popup. Success answers 33333 and finishes; failure goes to AccountForm.showError.
 */
package com.app.zzqx;

import android.os.Bundle;
import android.widget.EditText;

import com.app.zzqx.util.Api;
import com.app.zzqx.util.Utils;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import java.util.HashMap;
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
        // The old password is only checked for emptiness here; whether it matches is left to the
        // server.
        if (oldPassword.isEmpty()) {
            ToastUtils.showShortToast(this, "请输入原密码");
            return;
        }
        // Unlike the old password, the new one passes AccountForm.checkedPassword, which returns
        // null to stop the request.
        String password = AccountForm.checkedPassword(this, etPassword, "请输入新密码");
        if (password == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // No phone or code is sent, so the server identifies the member from the current session.
        map.put("type", "modify");
        map.put("old_password", oldPassword);
        map.put("password", password);
        loadingPopup.show();
        AccountForm.post(Api.MODIFYOLDPSD, map, bean -> {
            loadingPopup.dismiss();
            if (bean.isSuccessful()) {
                ToastUtils.showShortToast(ModifyPsdActivity.this, "修改成功");
                // 33333 lets the calling screen know the password changed, as ForgetPsdActivity
                // does.
                setResult(33333);
                finish();
            } else {
                AccountForm.showError(ModifyPsdActivity.this, bean);
            }
        });
    }
}
