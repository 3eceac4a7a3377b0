package com.app.zzqx;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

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
 * Sets a new password through an SMS code sent to the member's phone; answers 33333 on success.
 */
public class ForgetPsdActivity extends AppActivity {

    private EditText etPhone;
    private EditText etCode;
    private TextView tvGetCode;
    private EditText etPassword;

    private CountDownTimer timer;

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
        tvGetCode = findViewById(R.id.tv_get_code);
        etPassword = findViewById(R.id.et_password);
        tvGetCode.setOnClickListener(v -> apiGetVerify());
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            if (Utils.isFastClick()) {
                apiSetPassword();
            }
        });
    }

    private String checkedPhone() {
        String phone = etPhone.getText().toString().trim();
        if (phone.isEmpty()) {
            ToastUtils.showShortToast(this, "请输入手机号");
            return null;
        }
        if (!phone.matches(Utils.PHONETELREGEX)) {
            ToastUtils.showShortToast(this, "请输入正确的手机号");
            return null;
        }
        return phone;
    }

    private void showError(BaseBean<?> bean) {
        ToastUtils.showShortToast(this, bean.getErrno() == -100 ? "网络异常" : bean.getErrmsg());
    }

    private void apiGetVerify() {
        String phone = checkedPhone();
        if (phone == null) {
            return;
        }
        tvGetCode.setEnabled(false);
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("type", "password");
        RxHtpp.INSTANCE.rxPost(Api.GETVERIFY, map, new HtppCallBack<List<String>>() {
            @Override
            public BaseBean<List<String>> onTransition(String json) {
                return GsonUtils.fromJson(json, new TypeToken<BaseBean<List<String>>>() {
                }.getType());
            }

            @Override
            public void onCall(BaseBean<List<String>> bean) {
                if (bean.isSuccessful()) {
                    ToastUtils.showShortToast(ForgetPsdActivity.this, "验证码已发送");
                    startCountDown();
                } else {
                    tvGetCode.setEnabled(true);
                    showError(bean);
                }
            }
        });
    }

    private void startCountDown() {
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                tvGetCode.setText("获取验证码");
                tvGetCode.setEnabled(true);
            }
        }.start();
    }

    private void apiSetPassword() {
        String phone = checkedPhone();
        if (phone == null) {
            return;
        }
        String code = etCode.getText().toString().trim();
        if (code.isEmpty()) {
            ToastUtils.showShortToast(this, "请输入验证码");
            return;
        }
        String password = etPassword.getText().toString().trim();
        if (password.isEmpty()) {
            ToastUtils.showShortToast(this, "请输入新密码");
            return;
        }
        if (!password.matches(Utils.PASSWORDTELREGEX)) {
            ToastUtils.showShortToast(this, "密码为6-20位数字、字母或下划线");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("code", code);
        map.put("password", password);
        loadingPopup.show();
        RxHtpp.INSTANCE.rxPost(Api.MODIFYPSD, map, new HtppCallBack<List<String>>() {
            @Override
            public BaseBean<List<String>> onTransition(String json) {
                return GsonUtils.fromJson(json, new TypeToken<BaseBean<List<String>>>() {
                }.getType());
            }

            @Override
            public void onCall(BaseBean<List<String>> bean) {
                loadingPopup.dismiss();
                if (bean.isSuccessful()) {
                    ToastUtils.showShortToast(ForgetPsdActivity.this, "密码设置成功");
                    setResult(33333);
                    finish();
                } else {
                    showError(bean);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }
}
