/*
 * Robolectric tests that drive the account screens end to end against the backend set up by
 * BackendTest: registering, logging in and out, deleting an account, binding a phone for a QQ
 * member, and setting or changing a password. Each test opens MainActivity's fourth bottom tab,
 * taps a view, catches the started Intent with awaitStarted and builds the target activity from
 * it. Each finished screen's result code is handed back to its launcher by hand with receiveResult
 * before the launcher's views are checked. Checks made before any request are asserted at once,
 * while the backend's answers are awaited with waitUntil.
 */
package com.app.zzqx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.zzqx.beanBus.QqLogin;
import com.app.zzqx.util.RxBus;
import com.app.zzqx.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Issue 7: log in and register, bind a phone, passwords, settings. */
public class AccountJobsTest extends BackendTest {

    private MainActivity main;

    /**
     * Registers a new phone and logs out, then walks the login screen's checks in order before
     * logging in with the registered password.
     */
    @Test
    public void registersLogsOutThenLogsInWithPhoneAndPassword() {
        myTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());
        click(main.findViewById(R.id.tv_login));
        // register takes the login Intent and returns the new number, which the my tab then shows
        // masked.
        String mobile = register(main, awaitStarted(main, LoginActivity.class));
        waitUntil("the member's name", () -> text(main, R.id.tv_username).equals(masked(mobile)));
        assertEquals(View.GONE, main.findViewById(R.id.tv_login).getVisibility());

        logOut();
        assertEquals("已退出登录", toast());
        // After logout, the login button is back and the signature shows the guest prompt.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());
        assertEquals("还没有登录哦~登录后使用更多功能！", text(main, R.id.tv_personalSignature));

        click(main.findViewById(R.id.tv_login));
        Intent intent = awaitStarted(main, LoginActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        click(login.findViewById(R.id.tv_wx));
        assertEquals("您还没有下载微信", toast());
        click(login.findViewById(R.id.tv_qq)); // the QQ stand-in answers onError: nothing happens
        assertFalse(login.isFinishing());
        // An empty phone, a seven-digit phone and a three-letter password are refused locally, so
        // their toasts are asserted without waiting.
        click(login.findViewById(R.id.tv_submit));
        assertEquals("请输入手机号", toast());
        type(login, R.id.et_phone, "1380013");
        click(login.findViewById(R.id.tv_submit));
        assertEquals("请输入正确的手机号", toast());
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_password, "abc");
        click(login.findViewById(R.id.tv_submit));
        assertEquals("密码为6-20位数字、字母或下划线", toast());
        type(login, R.id.et_password, "abc999");
        click(login.findViewById(R.id.tv_submit));
        waitUntil("the refusal", () -> "账号或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        // Success with abc123 shows that register set that password; the other tests log in with
        // it too.
        type(login, R.id.et_password, "abc123");
        click(login.findViewById(R.id.tv_submit));
        waitUntil("the login", login::isFinishing);
        assertEquals("登录成功", toast());
        // The login screen finishes with result code 33333, which is then passed back to
        // MainActivity.
        assertEquals(33333, shadowOf(login).getResultCode());
        shadowOf(main).receiveResult(intent, 33333, null);
        waitUntil("the member's name", () -> text(main, R.id.tv_username).equals(masked(mobile)));
    }

    /**
     * Deleting the account from settings logs the member out; afterwards the old password no
     * longer works, but a login code can still be sent to the number.
     */
    @Test
    public void deletedAccountLogsOutAndItsPhoneCanRegisterAgain() {
        String mobile = registered();

        click(main.findViewById(R.id.tv_setting));
        Intent intent = awaitStarted(main, SettingActivity.class);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        click(settings.findViewById(R.id.tv_log_off));
        // The delete button opens an AlertDialog, and its positive button confirms the deletion.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the deletion", settings::isFinishing);
        assertEquals("账号已注销", toast());
        shadowOf(main).receiveResult(intent, shadowOf(settings).getResultCode(), null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());
        // An empty stored user id means no member remains logged in.
        assertEquals("", Utils.getUserid(main));

        LoginActivity login = loginScreen();
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_password, "abc123");
        click(login.findViewById(R.id.tv_submit));
        waitUntil("the refusal", () -> "账号或密码错误".equals(toast()));
        // After tv_switch, the backend still sends a code to the deleted account's number.
        click(login.findViewById(R.id.tv_switch));
        click(login.findViewById(R.id.tv_get_code));
        waitUntil("a new code", () -> "验证码已发送".equals(toast()));
    }

    /**
     * A QQ member without a phone is sent to the bind screen by both the mall and the sign-in.
     * Once a phone is bound, the sign-in goes through.
     */
    @Test
    public void qqMemberIsSentToBindAPhoneThenTheGatedSignInGoesThrough() {
        qqMember("渠县QQ用户");

        // errno 101 from a call without the gate (the mall's exchange) opens the bind screen too.
        click(main.findViewById(R.id.tv_integral_mall));
        IntegralMallActivity mall = Robolectric.buildActivity(IntegralMallActivity.class,
                awaitStarted(main, IntegralMallActivity.class)).setup().get();
        RecyclerView goods = mall.findViewById(R.id.recycler_view);
        waitUntil("the goods", () -> goods.getChildCount() > 0);
        // Tapping the first item opens its detail dialog, and confirming that dialog triggers the
        // exchange.
        click(goods.getChildAt(0));
        waitUntil("the goods' detail", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This bind screen is started by the mall itself, and the backend's message is shown as a
        // toast.
        awaitStarted(mall, BindMobilePhoneActivity.class);
        waitUntil("the backend's message", () -> "请先绑定手机号".equals(toast()));

        // AppUtil.isbindPhone: the sign-in asks the backend and opens the bind screen.
        click(main.findViewById(R.id.ll_sign));
        // This bind screen is started by MainActivity, not by the mall.
        BindMobilePhoneActivity bind = Robolectric.buildActivity(BindMobilePhoneActivity.class,
                awaitStarted(main, BindMobilePhoneActivity.class)).setup().get();
        // An empty phone and an empty code are refused locally; a wrong code needs the backend's
        // answer.
        click(bind.findViewById(R.id.tv_submit));
        assertEquals("请输入手机号", toast());
        type(bind, R.id.et_phone, "13900130000");
        click(bind.findViewById(R.id.tv_submit));
        assertEquals("请输入验证码", toast());
        type(bind, R.id.et_code, "000000");
        click(bind.findViewById(R.id.tv_submit));
        waitUntil("the wrong code refused", () -> "验证码错误".equals(toast()));
        bindPhone(bind);
        assertEquals("绑定成功", toast());

        click(main.findViewById(R.id.ll_sign));
        // With a phone bound, the sign-in shows the points popup and starts no other screen.
        waitUntil("the sign-in popup", () -> findText(main, "获得积分+10分") != null);
        assertTrue(shadowOf(main).peekNextStartedActivity() == null);

        // ModifyInfoActivity: a QQ member's phone row opens the bind screen.
        click(main.findViewById(R.id.tv_confirm));
        click(main.findViewById(R.id.img_head));
        ModifyInfoActivity info = Robolectric.buildActivity(ModifyInfoActivity.class,
                awaitStarted(main, ModifyInfoActivity.class)).setup().get();
        click(info.findViewById(R.id.ll_phone));
        awaitStarted(info, BindMobilePhoneActivity.class);
    }

    /**
     * A registered member changes the password through the profile, and afterwards only the new
     * password logs in.
     */
    @Test
    public void passwordChangedThroughModifyInfoThenLogsInWithTheNewOne() {
        String mobile = registered();
        click(main.findViewById(R.id.img_head));
        Intent infoIntent = awaitStarted(main, ModifyInfoActivity.class);
        ModifyInfoActivity info = Robolectric.buildActivity(ModifyInfoActivity.class, infoIntent).setup().get();
        // Waits for the loaded profile before tapping tv_xgmm, which here opens ModifyPsdActivity
        // and, for the passwordless QQ member, ForgetPsdActivity.
        waitUntil("the profile", () -> !text(info, R.id.tv_sex).isEmpty());

        // A member with a password changes it (ForgetPsdActivity is for members without one).
        click(info.findViewById(R.id.tv_xgmm));
        Intent psdIntent = awaitStarted(info, ModifyPsdActivity.class);
        ModifyPsdActivity psd = Robolectric.buildActivity(ModifyPsdActivity.class, psdIntent).setup().get();
        // Checks run locally in this order: old password, new password, then format; "new-pw"
        // fails because of its hyphen, while "new_pw2" passes.
        click(psd.findViewById(R.id.tv_submit));
        assertEquals("请输入原密码", toast());
        type(psd, R.id.et_old_password, "abc000");
        click(psd.findViewById(R.id.tv_submit));
        assertEquals("请输入新密码", toast());
        type(psd, R.id.et_password, "new-pw");
        click(psd.findViewById(R.id.tv_submit));
        assertEquals("密码为6-20位数字、字母或下划线", toast());
        type(psd, R.id.et_password, "new_pw2");
        click(psd.findViewById(R.id.tv_submit));
        // A wrong old password is refused by the backend, not locally.
        waitUntil("the old password refused", () -> "原密码错误".equals(toast()));
        type(psd, R.id.et_old_password, "abc123");
        click(psd.findViewById(R.id.tv_submit));
        waitUntil("the change", psd::isFinishing);
        assertEquals("修改成功", toast());
        shadowOf(info).receiveResult(psdIntent, shadowOf(psd).getResultCode(), null);
        // ModifyInfoActivity closes itself once the change result reaches it.
        assertTrue(info.isFinishing());
        shadowOf(main).receiveResult(infoIntent, shadowOf(info).getResultCode(), null);

        logOut();
        LoginActivity login = loginScreen();
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_password, "abc123");
        click(login.findViewById(R.id.tv_submit));
        waitUntil("the old password refused", () -> "账号或密码错误".equals(toast()));
        type(login, R.id.et_password, "new_pw2");
        click(login.findViewById(R.id.tv_submit));
        waitUntil("the login", login::isFinishing);
    }

    /**
     * A QQ member binds a phone, sets a password by SMS on ForgetPsdActivity, then logs in with
     * that phone and password.
     */
    @Test
    public void qqMemberWithoutPasswordSetsOneBySmsAndLogsInWithIt() {
        qqMember("QQ设密码");
        // For this member, the head image opens the bind screen instead of the profile.
        click(main.findViewById(R.id.img_head));
        String mobile = bindPhone(Robolectric.buildActivity(BindMobilePhoneActivity.class,
                awaitStarted(main, BindMobilePhoneActivity.class)).setup().get());

        click(main.findViewById(R.id.img_head));
        Intent infoIntent = awaitStarted(main, ModifyInfoActivity.class);
        ModifyInfoActivity info = Robolectric.buildActivity(ModifyInfoActivity.class, infoIntent).setup().get();
        waitUntil("the profile", () -> !text(info, R.id.tv_sex).isEmpty());
        click(info.findViewById(R.id.tv_xgmm));
        Intent psdIntent = awaitStarted(info, ForgetPsdActivity.class);
        ForgetPsdActivity psd = Robolectric.buildActivity(ForgetPsdActivity.class, psdIntent).setup().get();
        type(psd, R.id.et_phone, mobile);
        // An empty code is refused locally before any code has been requested.
        click(psd.findViewById(R.id.tv_submit));
        assertEquals("请输入验证码", toast());
        click(psd.findViewById(R.id.tv_get_code));
        waitUntil("the SMS code", () -> "验证码已发送".equals(toast()));
        // lastSmsCode reads the code the backend sent to that number.
        type(psd, R.id.et_code, server.lastSmsCode(mobile));
        type(psd, R.id.et_password, "qq_pw_1");
        click(psd.findViewById(R.id.tv_submit));
        waitUntil("the new password", psd::isFinishing);
        assertEquals("密码设置成功", toast());
        shadowOf(info).receiveResult(psdIntent, shadowOf(psd).getResultCode(), null);
        shadowOf(main).receiveResult(infoIntent, shadowOf(info).getResultCode(), null);

        logOut();
        LoginActivity again = loginScreen();
        type(again, R.id.et_phone, mobile);
        type(again, R.id.et_password, "qq_pw_1");
        click(again.findViewById(R.id.tv_submit));
        waitUntil("the login", again::isFinishing);
    }

    // ---------------------------------------------------------------- steps

    private void myTab() {
        // Waits for the token before tapping anything; child 3 of the bottom bar is the my tab.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("a token", () -> !Utils.getToken(main).isEmpty());
        click(((ViewGroup) main.findViewById(R.id.bbl)).getChildAt(3));
    }

    /**
     * Registers a fresh member from the my tab and returns its number once the masked name shows.
     */
    private String registered() {
        myTab();
        click(main.findViewById(R.id.tv_login));
        String mobile = register(main, awaitStarted(main, LoginActivity.class));
        waitUntil("the member's name", () -> text(main, R.id.tv_username).equals(masked(mobile)));
        return mobile;
    }

    /** Logs in through the RxBus event QQUtils posts once QQ's login chain has finished. */
    private void qqMember(String nickname) {
        // Opens the login screen and posts a QqLogin whose first value is made unique per call
        // with nanoTime. It then waits for the login screen to finish and passes its result back
        // to MainActivity.
        myTab();
        Intent intent = loginIntent();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        RxBus.getDefault().post(new QqLogin("qq" + System.nanoTime(), nickname, ""));
        waitUntil("the QQ login", login::isFinishing);
        shadowOf(main).receiveResult(intent, shadowOf(login).getResultCode(), null);
        waitUntil("the QQ name", () -> text(main, R.id.tv_username).equals(nickname));
    }

    /** A new phone bound on the bind screen with the SMS code. */
    private static String bindPhone(BindMobilePhoneActivity bind) {
        // Eleven digits for a non-negative nanoTime: % 9000 + 1000 falls in 1000..9999, e.g.
        // ...12345 gives 3345 + 1000 = 4345 and so 13900134345. This range never yields the
        // 13900130000 that is typed in the validation steps.
        String mobile = "1390013" + (System.nanoTime() % 9000 + 1000);
        type(bind, R.id.et_phone, mobile);
        click(bind.findViewById(R.id.tv_get_code));
        // Waits until the backend has recorded a code for the number before typing it.
        waitUntil("the SMS code", () -> server.lastSmsCode(mobile) != null);
        type(bind, R.id.et_code, server.lastSmsCode(mobile));
        click(bind.findViewById(R.id.tv_submit));
        waitUntil("the binding", bind::isFinishing);
        return mobile;
    }

    private Intent loginIntent() {
        click(main.findViewById(R.id.tv_login));
        return awaitStarted(main, LoginActivity.class);
    }

    private LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class, loginIntent()).setup().get();
    }

    /** Settings' log out, its result handed back to MainActivity. */
    private void logOut() {
        click(main.findViewById(R.id.tv_setting));
        Intent intent = awaitStarted(main, SettingActivity.class);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        click(settings.findViewById(R.id.tv_logout));
        waitUntil("the logout", settings::isFinishing);
        shadowOf(main).receiveResult(intent, shadowOf(settings).getResultCode(), null);
    }

    /**
     * Polls with peek, which leaves the queue alone, then pops the Intent with get and checks that
     * it targets the expected class.
     */
    static Intent awaitStarted(Activity host, Class<?> type) {
        waitUntil(type.getSimpleName(), () -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Keeps the first three and last four digits: 13900134345 gives 139****4345.
     */
    static String masked(String mobile) {
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /**
     * Sets the text directly, without sending key events.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
