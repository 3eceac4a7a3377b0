/*
 * Resets a member's password with the phone number, an SMS code and a new password. initViewM
 * binds the three inputs and hands the phone field and the get-code button to an
 * AccountForm.SmsCode of type "password". It also routes the submit button, filtered by
 * Utils.isFastClick, to apiSetPassword. apiSetPassword checks the phone, then the code, then the
 * new password, and stops at the first that fails. It then posts all three to Api.MODIFYPSD behind
 * the loading popup. Success returns result 33333 and closes the screen, and onDestroy cancels the
 * SMS helper.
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
 * Sets a new password through an SMS code sent to the member's phone; answers 33333 on success.
 */
public class ForgetPsdActivity extends AppActivity {

    private EditText etPhone;
    private EditText etCode;
    private EditText etPassword;

    /**
     * Created in initViewM and cancelled in onDestroy, so it exists for the whole visible life of
     * the screen.
     */
    private AccountForm.SmsCode smsCode;

    @Override
    public int initVariableIdM() {
        return R.layout.activity_forget_psd;
    }

    @Override
    public String barTitleM() {
        return "设置密码";
    }

    @Override
    public boolean isShowBackM() {
        return true;
    }

    @Override
    public void initViewM(Bundle savedInstanceState) {
        super.initViewM(savedInstanceState);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etPassword = findViewById(R.id.et_password);
        smsCode = new AccountForm.SmsCode(this, etPhone, findViewById(R.id.tv_get_code), "password");
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            // The request is sent only when Utils.isFastClick() returns true, so rapid taps on
            // submit do not each post a reset.
            if (Utils.isFastClick()) {
                apiSetPassword();
            }
        });
    }

    private void apiSetPassword() {
        String phone = AccountForm.checkedPhone(this, etPhone);
        if (phone == null) {
            return;
        }
        String code = etCode.getText().toString().trim();
        // Only emptiness is checked here; whether the code is right is decided by the server.
        if (code.isEmpty()) {
            ToastUtils.showShortToast(this, "请输入验证码");
            return;
        }
        String password = AccountForm.checkedPassword(this, etPassword, "请输入新密码");
        if (password == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("code", code);
        map.put("password", password);
        // The popup is dismissed first thing in the callback, whatever the outcome, so it cannot
        // stay on screen after an answer.
        loadingPopup.show();
        AccountForm.post(Api.MODIFYPSD, map, bean -> {
            loadingPopup.dismiss();
            if (bean.isSuccessful()) {
                ToastUtils.showShortToast(ForgetPsdActivity.this, "密码设置成功");
                // 33333 is the same result code LoginActivity, ModifyPsdActivity and
                // IntegralMallActivity answer with, so a caller can treat any of them alike.
                setResult(33333);
                finish();
            } else {
                AccountForm.showError(ForgetPsdActivity.this, bean);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the SMS helper from acting on views of a destroyed activity.
        smsCode.cancel();
    }
}
