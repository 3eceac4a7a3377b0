/*
 * Handles login and registration on one form, plus WeChat and QQ login. isRegister, toggled by
 * switchMode, decides whether submit calls apiLogin or apiRegister and whether the SMS code row is
 * shown. Phone login and QQ login both post to Api.LOGIN, and registration posts to Api.REGISTER.
 * All three share loginCallBack, which stores the member through saveLogin and finishes with
 * result 33333. QQ login arrives in two steps: activity results are forwarded to QQUtils, and the
 * QqLogin event then comes back over RxBus to apiQqLogin. onDestroy cancels the SMS helper, the
 * RxBus subscription and QQUtils.
 */
package com.app.zzqx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.zzqx.bean.BaseBean;
import com.app.zzqx.bean.LoginBean;
import com.app.zzqx.beanBus.QqLogin;
import com.app.zzqx.qqapi.QQUtils;
import com.app.zzqx.util.Api;
import com.app.zzqx.util.HttpCallBack;
import com.app.zzqx.util.RxBus;
import com.app.zzqx.util.RxHttp;
import com.app.zzqx.util.Utils;
import com.app.zzqx.wxapi.WXUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * Login with phone and password, or register with phone, SMS code and password (switched by the
 * link under the button); WeChat and QQ login. On success the member is stored and 33333 returned.
 */
public class LoginActivity extends AppActivity {

    private TextView tvTitle;
    private EditText etPhone;
    private View llCode;
    private EditText etCode;
    private EditText etPassword;
    private TextView tvSubmit;
    private TextView tvSwitch;

    /**
     * Starts false, so the screen opens in login mode with the code row in whatever state the
     * layout gives it until switchMode first runs.
     */
    private boolean isRegister;
    private AccountForm.SmsCode smsCode;
    /**
     * Held so onDestroy can end the RxBus subscription; without that, a later QqLogin event would
     * call into a destroyed activity.
     */
    private Disposable qqLoginDisposable;

    @Override
    public int initVariableIdM() {
        return R.layout.activity_login;
    }

    @Override
    public String barTitleM() {
        return "登录";
    }

    @Override
    public boolean isShowBackM() {
        return true;
    }

    @Override
    public void initViewM(Bundle savedInstanceState) {
        super.initViewM(savedInstanceState);
        tvTitle = findViewById(R.id.tv_title);
        etPhone = findViewById(R.id.et_phone);
        llCode = findViewById(R.id.ll_code);
        etCode = findViewById(R.id.et_code);
        etPassword = findViewById(R.id.et_password);
        tvSubmit = findViewById(R.id.tv_submit);
        tvSwitch = findViewById(R.id.tv_switch);

        tvSwitch.setOnClickListener(v -> switchMode(!isRegister));
        // The SMS helper uses type "register"; codes it requests are only consumed by apiRegister.
        smsCode = new AccountForm.SmsCode(this, etPhone, findViewById(R.id.tv_get_code), "register");
        tvSubmit.setOnClickListener(v -> {
            if (Utils.isFastClick()) {
                if (isRegister) {
                    apiRegister();
                } else {
                    apiLogin();
                }
            }
        });
        findViewById(R.id.tv_wx).setOnClickListener(v -> WXUtils.INSTANCE.login());
        findViewById(R.id.tv_qq).setOnClickListener(v -> QQUtils.INSTANCE.login());

        // Registers with QQ before either login button can be used, since QQUtils.login relies on
        // it.
        QQUtils.INSTANCE.regToQq(this);
        // QQUtils posts the QQ member's data once its login chain has finished.
        qqLoginDisposable = RxBus.getDefault().toObservable(QqLogin.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(qqLogin -> apiQqLogin(qqLogin));
    }

    /**
     * The code row, title, button label and switch link all follow the mode, so the form always
     * matches the request submit will send.
     */
    private void switchMode(boolean register) {
        isRegister = register;
        llCode.setVisibility(register ? View.VISIBLE : View.GONE);
        tvTitle.setText(register ? "注册" : "登录");
        tvSubmit.setText(register ? "注册" : "登录");
        tvSwitch.setText(register ? "已有账号？立即登录" : "没有账号？立即注册");
    }

    private void apiLogin() {
        String phone = AccountForm.checkedPhone(this, etPhone);
        if (phone == null) {
            return;
        }
        String password = AccountForm.checkedPassword(this, etPassword, "请输入密码");
        if (password == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("password", password);
        loadingPopup.show();
        // Login and register differ only in the endpoint, the code field and the toast text passed
        // to loginCallBack.
        RxHttp.INSTANCE.rxPost(Api.LOGIN, map, loginCallBack("登录成功"));
    }

    private void apiRegister() {
        String phone = AccountForm.checkedPhone(this, etPhone);
        if (phone == null) {
            return;
        }
        String code = etCode.getText().toString().trim();
        if (code.isEmpty()) {
            ToastUtils.showShortToast(this, "请输入验证码");
            return;
        }
        String password = AccountForm.checkedPassword(this, etPassword, "请输入密码");
        if (password == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("code", code);
        map.put("password", password);
        loadingPopup.show();
        RxHttp.INSTANCE.rxPost(Api.REGISTER, map, loginCallBack("注册成功"));
    }

    /**
     * Sends no phone or password; the server identifies the member by type "qq" and the unionid,
     * with nickname and head image.
     */
    private void apiQqLogin(QqLogin qqLogin) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "qq");
        map.put("unionid", qqLogin.getUnionid());
        map.put("nickname", qqLogin.getNickname());
        map.put("headimg", qqLogin.getHeadimgurl());
        loadingPopup.show();
        RxHttp.INSTANCE.rxPost(Api.LOGIN, map, loginCallBack("登录成功"));
    }

    /**
     * Success needs both isSuccessful and non-null data; a success without data falls through to
     * AccountForm.showError.
     */
    private HttpCallBack<LoginBean> loginCallBack(String okText) {
        return new HttpCallBack<LoginBean>() {
            @Override
            public BaseBean<LoginBean> onTransition(String json) {
                return GsonUtils.fromJson(json, new TypeToken<BaseBean<LoginBean>>() {
                }.getType());
            }

            @Override
            public void onCall(BaseBean<LoginBean> bean) {
                loadingPopup.dismiss();
                if (bean.isSuccessful() && bean.getData() != null) {
                    ToastUtils.showShortToast(LoginActivity.this, okText);
                    saveLogin(bean.getData());
                } else {
                    AccountForm.showError(LoginActivity.this, bean);
                }
            }
        };
    }

    private void saveLogin(LoginBean data) {
        // The session behind the current token is now the member's.
        Utils.setToken(this, Utils.getToken(this));
        // Stores the member's id, name, head image, phone-binding flag and login type from the
        // response through Utils.
        Utils.setUserId(this, data.getUser_id());
        Utils.setUserName(this, data.getRealname());
        Utils.setUserHead(this, data.getHeadimg());
        Utils.setIsBindPhone(this, data.getIs_bind_phone());
        Utils.setLoginType(this, data.getLogin_type());
        // Result 33333 is what IntegralMallActivity and other callers check for before refreshing
        // after a login.
        setResult(33333);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to QQUtils, which completes the QQ login and later posts the
        // QqLogin event handled above.
        QQUtils.INSTANCE.onActivityResultData(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the SMS helper, the QQ event subscription and QQUtils together, so none can reach
        // this activity after it is gone.
        smsCode.cancel();
        if (qqLoginDisposable != null) {
            qqLoginDisposable.dispose();
        }
        QQUtils.INSTANCE.onDestroy();
    }
}
