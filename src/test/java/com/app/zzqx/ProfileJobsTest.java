/*
 * Covers MainActivity's My tab and the screens it opens: daily sign-in, the profile editor with an
 * avatar, the personal signature, replies to the member's article comments, and answers to
 * complaint letters. Each test first calls member(), which launches MainActivity into the shared
 * field main and registers a new member through LoginActivity. What other users do is set up
 * through Device, which posts JSON over OkHttp straight to the test server with its own token.
 * Each app screen is built from the Intent it started and fed its results by hand. pullUp and
 * popup drive list paging and the in-window popups.
 */
package com.app.zzqx;

import static com.app.zzqx.AccountJobsTest.awaitStarted;
import static com.app.zzqx.AccountJobsTest.masked;
import static com.app.zzqx.AccountJobsTest.text;
import static com.app.zzqx.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.app.zzqx.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Instant;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Issue 7: the My tab, daily sign-in, the profile and signature, replies to my comments and complaints. */
public class ProfileJobsTest extends BackendTest {

    /**
     * Set by member(); each test calls member() first so this is never null when used.
     */
    private MainActivity main;

    @Test
    public void myTabShowsTheMemberAndSignsInOnceADay() {
        String mobile = member();
        assertEquals("0", text(main, R.id.tv_jifen));
        assertEquals("还没有编辑个性签名，快去编辑！", text(main, R.id.tv_personalSignature));
        assertEquals("签到", text(main, R.id.tv_sign));
        // A second MainActivity opened now, before the sign-in, already shows the member's masked
        // number.
        MainActivity earlier = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(((ViewGroup) earlier.findViewById(R.id.bbl)).getChildAt(3));
        waitUntil("the other screen", () -> text(earlier, R.id.tv_username).equals(masked(mobile)));

        // The popup's text confirms the 10 points; confirming it updates the total, relabels the
        // button and makes ll_sign unclickable.
        click(main.findViewById(R.id.ll_sign));
        waitUntil("the sign-in popup", () -> findText(main, "获得积分+10分") != null);
        click(main.findViewById(R.id.tv_confirm));
        waitUntil("the new total", () -> text(main, R.id.tv_jifen).equals("10"));
        assertEquals("已签到", text(main, R.id.tv_sign));
        assertFalse(main.findViewById(R.id.ll_sign).isClickable());

        // A screen opened before the sign-in still offers it: the backend answers.
        click(earlier.findViewById(R.id.ll_sign));
        waitUntil("the backend's answer", () -> "今日已签到".equals(toast()));
        assertEquals("0", text(earlier, R.id.tv_jifen));
    }

    @Test
    public void errnoFiveOnTheMyTabClearsTheLoginAndAsksForIt() {
        String mobile = member();
        // Logs in on a separate Device with the same number and password, then logs the account
        // off, so the app's session points at a member the backend no longer has.
        Device phone = new Device(); // the member deletes the account on another phone
        phone.post("empower/login", "mobile", mobile, "password", "abc123");
        phone.post("member/log_off");

        // Leaving the My tab and coming back makes it ask the backend again; the answer clears the
        // stored member and opens LoginActivity.
        click(((ViewGroup) main.findViewById(R.id.bbl)).getChildAt(0));
        click(((ViewGroup) main.findViewById(R.id.bbl)).getChildAt(3));
        awaitStarted(main, LoginActivity.class);
        assertEquals("", Utils.getUserid(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());
        assertEquals("还没有登录哦~登录后使用更多功能！", text(main, R.id.tv_personalSignature));
    }

    @Test
    public void editsTheProfileWithAnAvatarAndShowsItAgain() throws IOException {
        member();
        click(main.findViewById(R.id.img_head));
        Intent intent = awaitStarted(main, ModifyInfoActivity.class);
        ModifyInfoActivity info = Robolectric.buildActivity(ModifyInfoActivity.class, intent).setup().get();
        // The loaded sex field is the sign that the profile has arrived.
        waitUntil("the profile", () -> text(info, R.id.tv_sex).equals("男"));

        // Each save attempt stops at the first empty field in turn: name, then birth date, then ID
        // card number.
        click(info.findViewById(R.id.tv_modify));
        assertEquals("请输入您的姓名", toast());
        click(info.findViewById(R.id.ll_name));
        View nameBox = popup(info);
        find(nameBox, EditText.class, null).setText("张渠江");
        findText(nameBox, "确定").performClick();
        assertEquals("张渠江", text(info, R.id.tv_name));
        click(info.findViewById(R.id.tv_modify));
        assertEquals("请选择您的生日日期", toast());
        click(info.findViewById(R.id.ll_birth));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based: updateDate(1990, 4, 20) is 20 May, shown as
        // 1990-05-20.
        find(picker.getWindow().getDecorView(), DatePicker.class, null).updateDate(1990, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("1990-05-20", text(info, R.id.tv_birth));
        click(info.findViewById(R.id.tv_modify));
        assertEquals("请输入您的身份证号码", toast());
        // A 10-character ID passes the screen's own check but is refused by the backend; the
        // 18-character number typed next is accepted.
        type(info, R.id.et_idcard, "5117251990");
        click(info.findViewById(R.id.tv_modify));
        waitUntil("the backend's refusal", () -> "修改失败".equals(toast()));
        type(info, R.id.et_idcard, "51172519900520123X");
        click(info.findViewById(R.id.ll_sex));
        findText(popup(info), "女").performClick();
        assertEquals("女", text(info, R.id.tv_sex));

        // Avatar: gallery pick, then the system crop into TakePhoto's output file.
        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        File picked = new File(info.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers an activity for the crop Intent on the picked file's Uri, so the screen finds
        // a cropper to start.
        ResolveInfo cropper = new ResolveInfo();
        cropper.activityInfo = new ActivityInfo();
        cropper.activityInfo.packageName = "com.android.camera";
        cropper.activityInfo.name = "com.android.camera.CropImage";
        shadowOf(info.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.camera.action.CROP").setDataAndType(Uri.fromFile(picked), "image/*"), cropper);
        click(info.findViewById(R.id.ll_head));
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Answers the gallery pick with the PNG's Uri; the screen responds by starting the crop.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop output Uri comes from EXTRA_OUTPUT; the test copies the picked PNG there itself
        // and then reports the crop as successful.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(picked.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        idle(1500); // Luban, then the popup's 1000 ms before the avatar is taken

        click(info.findViewById(R.id.tv_modify));
        waitUntil("the save", info::isFinishing);
        assertEquals("修改成功", toast());
        // Hands ModifyInfoActivity's result to MainActivity, which then shows the new name and
        // stores the uploaded avatar's URL.
        shadowOf(main).receiveResult(intent, shadowOf(info).getResultCode(), null);
        waitUntil("the new name", () -> text(main, R.id.tv_username).equals("张渠江"));
        waitUntil("the new avatar", () -> Utils.getUserHead(main)
                .startsWith("http://127.0.0.1:" + server.port() + "/uploads/headimg/"));

        // Reopening the editor loads all four saved fields back from the backend.
        click(main.findViewById(R.id.ll_name));
        ModifyInfoActivity again = Robolectric.buildActivity(ModifyInfoActivity.class,
                awaitStarted(main, ModifyInfoActivity.class)).setup().get();
        waitUntil("the saved profile", () -> text(again, R.id.tv_name).equals("张渠江"));
        assertEquals("女", text(again, R.id.tv_sex));
        assertEquals("1990-05-20", text(again, R.id.tv_birth));
        assertEquals("51172519900520123X", text(again, R.id.et_idcard));
    }

    @Test
    public void personalSignatureIsReadChangedAndLimitedTo100Characters() {
        member();
        click(main.findViewById(R.id.img_head));
        Intent infoIntent = awaitStarted(main, ModifyInfoActivity.class);
        ModifyInfoActivity info = Robolectric.buildActivity(ModifyInfoActivity.class, infoIntent).setup().get();
        click(info.findViewById(R.id.ll_personal));
        Intent intent = awaitStarted(info, PersonalSignatureActivity.class);
        PersonalSignatureActivity signature = Robolectric.buildActivity(PersonalSignatureActivity.class, intent).setup().get();
        // An empty signature is refused before any call is made.
        click(signature.findViewById(R.id.tv_modify));
        assertEquals("请输入内容", toast());
        type(signature, R.id.et_personalSignature, "宕渠人，爱家乡");
        click(signature.findViewById(R.id.tv_modify));
        waitUntil("the change", signature::isFinishing);
        assertEquals("修改成功", toast());
        // Gives the signature screen's result to the profile editor, which holds it until the
        // editor itself is left.
        shadowOf(info).receiveResult(intent, shadowOf(signature).getResultCode(), null);

        click(info.findViewById(R.id.ll_personal));
        PersonalSignatureActivity reopened = Robolectric.buildActivity(PersonalSignatureActivity.class,
                awaitStarted(info, PersonalSignatureActivity.class)).setup().get();
        waitUntil("the saved signature", () -> text(reopened, R.id.et_personalSignature).equals("宕渠人，爱家乡"));
        // A string of 101 NUL characters turned into 101 copies of one character: one over the
        // 100-character limit, so the screen stays open.
        type(reopened, R.id.et_personalSignature, new String(new char[101]).replace('\0', '渠'));
        click(reopened.findViewById(R.id.tv_modify));
        assertEquals("个性签名最多100个字", toast());
        assertFalse(reopened.isFinishing());

        // Leaving the editor and passing its result to MainActivity makes the My tab show the new
        // signature.
        click(info.findViewById(R.id.back));
        assertTrue(info.isFinishing());
        shadowOf(main).receiveResult(infoIntent, shadowOf(info).getResultCode(), null);
        waitUntil("the signature on the My tab", () -> text(main, R.id.tv_personalSignature).equals("宕渠人，爱家乡"));
    }

    @Test
    public void repliesToMyArticleCommentsAreListedAndOpenTheirArticle() {
        String mobile = member();
        click(main.findViewById(R.id.tv_plhf));
        PingLunHuiFuActivity empty = Robolectric.buildActivity(PingLunHuiFuActivity.class,
                awaitStarted(main, PingLunHuiFuActivity.class)).setup().get();
        // Before any replies exist the list shows its empty-state page.
        waitUntil("the no-data page", () -> empty.findViewById(R.id.hint_page).getVisibility() == View.VISIBLE);
        assertEquals("暂无回复哦", text(empty, R.id.hint_text));

        // Setup on other phones: the member comments on two articles; another member replies
        // eleven times to the first comment, then once to the second.
        Device mine = new Device();
        mine.post("empower/login", "mobile", mobile, "password", "abc123");
        Device other = new Device();
        String otherMobile = other.register();
        // For each of the two articles the member comments once, then finds that comment's id by
        // its content among up to 100 comments. The last match wins, and the id stays 0 if none
        // matches.
        for (int article : new int[]{86, 87}) {
            mine.post("article/make_discuss", "id", article, "content", "我的评论" + article, "target_id", "0", "pid", "0", "lev", 1);
            int comment = 0;
            for (JsonElement row : mine.post("article/gain_discuss", "article_id", article, "page", 1, "limit", 100)
                    .getAsJsonObject().getAsJsonArray("discuss_tabulation")) {
                if (row.getAsJsonObject().get("content").getAsString().equals("我的评论" + article)) {
                    comment = row.getAsJsonObject().get("id").getAsInt();
                }
            }
            // 11 replies to the comment on article 86 and 1 to the one on 87 make 12 replies in
            // all: a first page of 10 and a second page of 2.
            for (int i = article == 86 ? 11 : 1; i > 0; i--) {
                other.post("article/make_discuss", "id", article, "content", "回复" + article, "target_id", comment, "pid", comment, "lev", 2);
            }
        }
        // The title of article 87 is what the newest reply's row must quote.
        String title = mine.post("article/gain_detail", "id", 87).getAsJsonObject().get("title").getAsString();

        click(main.findViewById(R.id.tv_plhf));
        PingLunHuiFuActivity replies = Robolectric.buildActivity(PingLunHuiFuActivity.class,
                awaitStarted(main, PingLunHuiFuActivity.class)).setup().get();
        RecyclerView list = replies.findViewById(R.id.recycler_plhf);
        // The reply to 87 was made last and is listed first, so the newest replies come at the
        // top.
        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 1);
        View first = list.getChildAt(0);
        assertEquals("回复87", rowText(first, R.id.tv_content));
        assertEquals(masked(otherMobile), rowText(first, R.id.tv_user_name));
        assertEquals("原文：" + title, rowText(first, R.id.tv_article_title));
        assertEquals("回复86", rowText(list.getChildAt(1), R.id.tv_content));
        // Load-mores that fail (on the way, then with an error answer) ask for the same page next time.
        server.failNext("member/article_discuss", 500);
        pullUp(replies.findViewById(R.id.refresh_plhf), list);
        waitUntil("the failure", () -> "服务器异常".equals(toast()));
        server.failNext("member/article_discuss", 1);
        pullUp(replies.findViewById(R.id.refresh_plhf), list);
        idle(1500);
        // After both failures this pull still fetches the second page, giving 12 rows, so the
        // failed attempts did not skip a page.
        pullUp(replies.findViewById(R.id.refresh_plhf), list);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 12);
        idle(2500);
        pullUp(replies.findViewById(R.id.refresh_plhf), list); // an empty third page: the end
        idle(2500);
        assertEquals(12, list.getAdapter().getItemCount());

        // Tapping the top row, the reply to 87, opens NewsInfoActivity for article 87.
        list.scrollToPosition(0);
        idle(100);
        click(list.getChildAt(0));
        Intent article = awaitStarted(replies, NewsInfoActivity.class);
        assertEquals(87, article.getIntExtra("newsid", -1));
    }

    @Test
    public void repliesToMyComplaintsAreListedWithTheirAnswers() {
        String mobile = member();
        Device mine = new Device();
        mine.post("empower/login", "mobile", mobile, "password", "abc123");
        // Two letters are sent, of types 1 and 3; only the type-1 letter gets an answer from the
        // server.
        mine.post("emailBox/add_email", "type", 1, "title", "医保缴费咨询", "content", "城乡居民医保在哪里缴费？", "receiver", 1);
        mine.post("emailBox/add_email", "type", 3, "title", "增设公交站", "content", "建议在渠江大道增设公交站。", "receiver", 1);
        for (JsonElement row : mine.post("member/complaint_answer", "page", 1, "limit", 10).getAsJsonArray()) {
            if (row.getAsJsonObject().get("type").getAsInt() == 1) {
                server.answerEmail(row.getAsJsonObject().get("id").getAsInt(), "可在村便民服务点或手机银行缴费。");
            }
        }

        click(main.findViewById(R.id.tv_tshf));
        TouSuHuiFuActivity screen = Robolectric.buildActivity(TouSuHuiFuActivity.class,
                awaitStarted(main, TouSuHuiFuActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The newer letter, the unanswered type 3, is the first row; its answer time is hidden
        // while the answered row shows one.
        waitUntil("two letters", () -> list.getChildCount() == 2);
        View suggestion = list.getChildAt(0);
        assertEquals("[建议]", rowText(suggestion, R.id.tv_type));
        assertEquals("增设公交站", rowText(suggestion, R.id.tv_title));
        assertEquals("暂无回复", rowText(suggestion, R.id.tv_answer));
        assertEquals(View.GONE, suggestion.findViewById(R.id.tv_answer_time).getVisibility());
        View consult = list.getChildAt(1);
        assertEquals("[咨询]", rowText(consult, R.id.tv_type));
        assertEquals("回复：可在村便民服务点或手机银行缴费。", rowText(consult, R.id.tv_answer));
        assertEquals(View.VISIBLE, consult.findViewById(R.id.tv_answer_time).getVisibility());
    }

    // ---------------------------------------------------------------- steps

    /** A member registered through the My tab's login; the tab shows its name. */
    private String member() {
        // Registration only starts once a token exists; the My tab's login opens LoginActivity,
        // and register returns the new number.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("a token", () -> !Utils.getToken(main).isEmpty());
        click(((ViewGroup) main.findViewById(R.id.bbl)).getChildAt(3));
        click(main.findViewById(R.id.tv_login));
        String mobile = register(main, awaitStarted(main, LoginActivity.class));
        waitUntil("the member's name", () -> text(main, R.id.tv_username).equals(masked(mobile)));
        return mobile;
    }

    private static String rowText(View view, int id) {
        return ((android.widget.TextView) view.findViewById(id)).getText().toString();
    }

    /** A finger pulling the list's end up past the footer, which asks for the next page. */
    private static void pullUp(View layout, RecyclerView list) {
        // The same gesture as the mall's pull-up: ten 40 px moves up from 5 px above the bottom,
        // with the release at t + 120 ms.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(100);
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 5;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    /** The XPopup stand-in's newest popup: the last view in the content frame. */
    private static View popup(Activity activity) {
        // Takes the newest child of the content frame, so a popup added after any other child is
        // the one returned.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    /** Another phone talking to the backend directly; only for setting up what other people do. */
    private static final class Device {
        private final OkHttpClient http = new OkHttpClient();
        /**
         * Null until the attestation answers; post only adds the header when it is set, so the
         * attestation call itself goes without one.
         */
        private String token;

        Device() {
            // The current time in seconds, signed with Utils.getSign, is exchanged for this
            // device's token.
            int time = Utils.getSecondTimestamp(new Date(Instant.now().toEpochMilli()));
            token = post("index/attestation", "time", time, "type", 2251, "sign", Utils.getSign(time))
                    .getAsJsonObject().get("token").getAsString();
        }

        String register() {
            // Appends a four-digit tail to 1500013: with a non-negative nanoTime, a remainder of
            // 3321 plus 1000 gives 4321 and the number 15000134321.
            String mobile = "1500013" + (System.nanoTime() % 9000 + 1000);
            post("empower/verify", "mobile", mobile, "type", "register");
            // The verify call must come first; the SMS code the server recorded for this number is
            // then used to register with password abc123.
            post("empower/register", "mobile", mobile, "code", server.lastSmsCode(mobile), "password", "abc123");
            return mobile;
        }

        /** The data of a call that must succeed. */
        JsonElement post(String path, Object... keysAndValues) {
            JsonObject body = new JsonObject();
            // Arguments alternate key and value; an odd count fails with an index error on the
            // last key. Gson turns each value into JSON.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                body.add((String) keysAndValues[i], new Gson().toJsonTree(keysAndValues[i + 1]));
            }
            Request.Builder request = new Request.Builder().url(server.baseUrl() + path)
                    .post(RequestBody.create(MediaType.parse("application/json"), body.toString()));
            if (token != null) {
                request.header("token", token);
            }
            try (Response response = http.newCall(request.build()).execute()) {
                JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
                // Any errno other than 0 fails the test with the path and the whole answer;
                // otherwise the data part is returned, an object or array depending on the call.
                assertEquals(path + ": " + json, 0, json.get("errno").getAsInt());
                return json.get("data");
            } catch (IOException e) {
                // An IOException becomes an AssertionError so callers need no throws clause.
                throw new AssertionError(e);
            }
        }
    }
}
