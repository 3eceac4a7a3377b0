/*
 * Binds a phone number to the logged-in account. AccountForm.SmsCode owns the get-code button and
 * its countdown; the submit button checks the phone and the code, posts them, and on success
 * caches the bind flag and closes. onDestroy cancels the countdown.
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
 * Binds a phone to the logged-in member with an SMS code; afterwards the cached bind flag is 1.
 */
public class BindMobilePhoneActivity extends AppActivity {

    private EditText etPhone;
    private EditText etCode;

    private AccountForm.SmsCode smsCode;

    @Override
    public int initVariableIdM() {
        return R.layout.activity_bind_mobile_phone;
    }

    @Override
    public String barTitleM() {
        return "绑定手机号";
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
        // "bind" is sent as the type of the code request; the phone field is checked again at
        // submit.
        smsCode = new AccountForm.SmsCode(this, etPhone, findViewById(R.id.tv_get_code), "bind");
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            if (Utils.isFastClick()) {
                apiBindPhone();
            }
        });
    }

    private void apiBindPhone() {
        String phone = AccountForm.checkedPhone(this, etPhone);
        if (phone == null) {
            return;
        }
        // The code is only checked for being non-empty here.
        String code = etCode.getText().toString().trim();
        if (code.isEmpty()) {
            ToastUtils.showShortToast(this, "请输入验证码");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("code", code);
        // The popup is dismissed in the callback on both outcomes.
        loadingPopup.show();
        AccountForm.post(Api.MEMBER_BIND_PHONE, map, bean -> {
            loadingPopup.dismiss();
            if (bean.isSuccessful()) {
                // AppUtil.isbindPhone trusts this cached flag.
                Utils.setIsBindPhone(BindMobilePhoneActivity.this, 1);
                ToastUtils.showShortToast(BindMobilePhoneActivity.this, "绑定成功");
                finish();
            } else {
                AccountForm.showError(BindMobilePhoneActivity.this, bean);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so its ticks no longer touch the button after the screen is
        // gone; with no code requested there is no timer and nothing to cancel.
        smsCode.cancel();
    }
}
