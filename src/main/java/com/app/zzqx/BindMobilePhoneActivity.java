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
 * Binds a phone to the logged-in member with an SMS code; afterwards the cached bind flag is 1.
 */
public class BindMobilePhoneActivity extends AppActivity {

    private EditText etPhone;
    private EditText etCode;
    private TextView tvGetCode;

    private CountDownTimer timer;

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
        tvGetCode = findViewById(R.id.tv_get_code);
        tvGetCode.setOnClickListener(v -> apiGetVerify());
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            if (Utils.isFastClick()) {
                apiBindPhone();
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
        map.put("type", "bind");
        RxHtpp.INSTANCE.rxPost(Api.GETVERIFY, map, new HtppCallBack<List<String>>() {
            @Override
            public BaseBean<List<String>> onTransition(String json) {
                return GsonUtils.fromJson(json, new TypeToken<BaseBean<List<String>>>() {
                }.getType());
            }

            @Override
            public void onCall(BaseBean<List<String>> bean) {
                if (bean.isSuccessful()) {
                    ToastUtils.showShortToast(BindMobilePhoneActivity.this, "验证码已发送");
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

    private void apiBindPhone() {
        String phone = checkedPhone();
        if (phone == null) {
            return;
        }
        String code = etCode.getText().toString().trim();
        if (code.isEmpty()) {
            ToastUtils.showShortToast(this, "请输入验证码");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("code", code);
        loadingPopup.show();
        RxHtpp.INSTANCE.rxPost(Api.MEMBER_BIND_PHONE, map, new HtppCallBack<List<String>>() {
            @Override
            public BaseBean<List<String>> onTransition(String json) {
                return GsonUtils.fromJson(json, new TypeToken<BaseBean<List<String>>>() {
                }.getType());
            }

            @Override
            public void onCall(BaseBean<List<String>> bean) {
                loadingPopup.dismiss();
                if (bean.isSuccessful()) {
                    // AppUtil.isbindPhone trusts this cached flag.
                    Utils.setIsBindPhone(BindMobilePhoneActivity.this, 1);
                    ToastUtils.showShortToast(BindMobilePhoneActivity.this, "绑定成功");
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
