package com.app.zzqx;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

import com.app.zzqx.bean.BaseBean;
import com.app.zzqx.util.Api;
import com.app.zzqx.util.HttpCallBack;
import com.app.zzqx.util.RxHttp;
import com.app.zzqx.util.Utils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the account screens (login, bind phone, password, delivery address) share: the phone and
 * password checks with their toasts, the error toast, the write call and the SMS code button.
 */
final class AccountForm {

    private AccountForm() {
    }

    /** The phone typed in, or null after a toast when it is empty or malformed. */
    static String checkedPhone(Context context, EditText etPhone) {
        // Trimmed first, so a phone of only spaces counts as empty. The trimmed value is what
        // callers send.
        String phone = etPhone.getText().toString().trim();
        if (phone.isEmpty()) {
            ToastUtils.showShortToast(context, "请输入手机号");
            return null;
        }
        // String.matches needs the whole trimmed text to match Utils.PHONETELREGEX. A partial
        // match is rejected.
        if (!phone.matches(Utils.PHONETELREGEX)) {
            ToastUtils.showShortToast(context, "请输入正确的手机号");
            return null;
        }
        return phone;
    }

    /** The password typed in, or null after a toast (emptyText when empty) when it is empty or malformed. */
    static String checkedPassword(Context context, EditText etPassword, String emptyText) {
        // Same trimming as the phone, so leading or trailing spaces are never part of the password
        // sent.
        String password = etPassword.getText().toString().trim();
        if (password.isEmpty()) {
            ToastUtils.showShortToast(context, emptyText);
            return null;
        }
        // The regex alone decides. The toast below only describes the rule to the user.
        if (!password.matches(Utils.PASSWORDTELREGEX)) {
            ToastUtils.showShortToast(context, "密码为6-20位数字、字母或下划线");
            return null;
        }
        return password;
    }

    /**
     * Errno -100 gets a fixed network text instead of the server's errmsg. Every other failure
     * shows errmsg as it is.
     */
    static void showError(Context context, BaseBean<?> bean) {
        ToastUtils.showShortToast(context, bean.getErrno() == -100 ? "网络异常" : bean.getErrmsg());
    }

    interface OnResult {
        void onCall(BaseBean<List<String>> bean);
    }

    /** Posts a write whose answer carries no data. */
    static void post(String url, Map<String, Object> map, OnResult onResult) {
        RxHttp.INSTANCE.rxPost(url, map, new HttpCallBack<List<String>>() {
            @Override
            public BaseBean<List<String>> onTransition(String json) {
                return GsonUtils.fromJson(json, new TypeToken<BaseBean<List<String>>>() {
                }.getType());
            }

            @Override
            public void onCall(BaseBean<List<String>> bean) {
                onResult.onCall(bean);
            }
        });
    }

    /** The "get code" button: asks for an SMS code of the given type, then counts 60 s down. */
    static final class SmsCode {
        private final Context context;
        private final EditText etPhone;
        private final TextView tvGetCode;
        private final String type;
        private CountDownTimer timer;

        SmsCode(Context context, EditText etPhone, TextView tvGetCode, String type) {
            this.context = context;
            this.etPhone = etPhone;
            this.tvGetCode = tvGetCode;
            this.type = type;
            tvGetCode.setOnClickListener(v -> request());
        }

        /**
         * The button stays disabled from the tap until a failure or the end of the countdown, so
         * repeated taps cannot send a second request meanwhile.
         */
        private void request() {
            String phone = checkedPhone(context, etPhone);
            if (phone == null) {
                return;
            }
            tvGetCode.setEnabled(false);
            Map<String, Object> map = new HashMap<>();
            map.put("mobile", phone);
            map.put("type", type);
            post(Api.GETVERIFY, map, bean -> {
                if (bean.isSuccessful()) {
                    ToastUtils.showShortToast(context, "验证码已发送");
                    startCountDown();
                } else {
                    tvGetCode.setEnabled(true);
                    showError(context, bean);
                }
            });
        }

        /**
         * Only started after a successful send while the button is disabled, so at most one timer
         * runs per button.
         */
        private void startCountDown() {
            timer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Rounds up so the label never reads 0s. For example, 59,400 ms left shows
                    // "60s" and 400 ms left shows "1s". onFinish then restores the text.
                    tvGetCode.setText((millisUntilFinished + 999) / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    tvGetCode.setText("获取验证码");
                    tvGetCode.setEnabled(true);
                }
            }.start();
        }

        /**
         * The owning screen must call this from onDestroy, or the timer keeps writing to a dead
         * view. Does nothing before any code was sent.
         */
        void cancel() {
            if (timer != null) {
                timer.cancel();
            }
        }
    }
}
