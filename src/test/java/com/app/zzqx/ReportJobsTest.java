/*
 * Drives the report form on bottom tab 1 and its history calendar against the backend. The start
 * helper grants storage, builds MainActivity and waits for a token. The tests register or log in
 * through the login screen that main starts, then walk the form's checks in order, reading each
 * refusal from the toast. The address uses cascading dialog pickers, each choice opening the next,
 * so chooseAddress waits through pickerWith until the newest dialog lists the wanted row. picked
 * builds JPEG certificates behind content uris in a ClipData, and history is judged by the
 * background of today's cell in the calendar dialog.
 */
package com.app.zzqx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.zzqx.util.Utils;
import com.lxj.xpopup.impl.LoadingPopupView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The epidemic report on tab 1 (YqtbFragment) and its history calendar. */
public class ReportJobsTest extends BackendTest {

    @Test
    public void fullReportWithPickersAndTwoCertificates() throws Exception {
        // Both sections becoming visible shows that the form loaded for the newly registered
        // member.
        MainActivity main = start();
        click(((ViewGroup) main.findViewById(R.id.bbl)).getChildAt(1));
        register(main, shadowOf(main).getNextStartedActivity());
        waitUntil("the full form", () -> main.findViewById(R.id.ll_isneed).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.ll_isFirst).getVisibility() == View.VISIBLE);

        // A new member has no profile (member/overview check_material): 提交 offers the profile screen.
        click(main.findViewById(R.id.btn_finish));
        // The newest dialog is the SweetAlertDialog that the submit tap raised.
        SweetAlertDialog ask = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请完善个人资料再进行填报",
                ((TextView) ask.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
        // Confirming starts ModifyInfoActivity, which completeProfile fills in and then returns
        // its result to main.
        click(ask.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        completeProfile(main, shadowOf(main).getNextStartedActivity());

        click(main.findViewById(R.id.btn_finish));
        assertEquals("请选择地址", toast());
        click(main.findViewById(R.id.ll_choose_shi));
        assertEquals("请先选择省", toast());
        // The login and the profile's return each asked for the provinces again: listed once.
        Dialog provinces = open(main, R.id.ll_choose_shen);
        // A set the same size as the list shows that no province is listed twice, even though the
        // list was loaded twice.
        List<String> names = names(provinces);
        assertEquals("北京市", names.get(0));
        assertEquals(names.size(), new HashSet<>(names).size());
        chooseAddress(main, provinces);
        assertEquals("四川省达州市渠县", text(main, R.id.tv_choose_shen) + text(main, R.id.tv_choose_shi)
                + text(main, R.id.tv_choose_quxian));
        click(main.findViewById(R.id.btn_finish));
        assertEquals("请选择街道/乡/镇", toast());
        Dialog towns = open(main, R.id.ll_choose_xiangzhen);
        // The second town is used so that the choice is not simply the default first row.
        String town = names(towns).get(1);
        choose(towns, town);
        assertEquals(town, text(main, R.id.tv_choose_xiangzhen));
        click(main.findViewById(R.id.btn_finish));
        assertEquals("请填写详细地址", toast());
        ((EditText) main.findViewById(R.id.et_addressinfo)).setText("渠江街道100号");
        click(main.findViewById(R.id.rb_high_is));
        click(main.findViewById(R.id.rb_body_no));

        // Two certificates from the system picker, through Luban, shown, then uploaded with the report.
        click(main.findViewById(R.id.tv_pic));
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Two files make a ClipData with two items, which is how a multiple pick arrives.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, picked(main, "cert1.jpg", "cert2.jpg"));
        RecyclerView images = main.findViewById(R.id.recyclerview_img);
        waitUntil("the certificates", () -> images.getVisibility() == View.VISIBLE);
        // The adapter holds exactly the two picked certificates.
        assertEquals(2, images.getAdapter().getItemCount());

        click(main.findViewById(R.id.btn_finish));
        waitUntil("the reported view", () -> main.findViewById(R.id.rl_success).getVisibility() == View.VISIBLE);
        assertEquals("提交成功", toast());
        // Once reported, the form's first section is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.ll_isneed).getVisibility());
    }

    @Test
    public void historyMarksTheDayReported() {
        MainActivity main = start();
        click(((ViewGroup) main.findViewById(R.id.bbl)).getChildAt(1));
        // The seed's member 13900000009 has a complete profile and no report yet.
        logIn(main, shadowOf(main).getNextStartedActivity(), "13900000009", "abc123");
        waitUntil("the form", () -> main.findViewById(R.id.ll_isneed).getVisibility() == View.VISIBLE);
        // Gives the form's pending work time to settle before the calendar opens.
        idle(500);
        click(main.findViewById(R.id.tv_history));
        Dialog history = ShadowDialog.getLatestDialog();
        // No background on today's cell means there is no report for today yet.
        assertNull(today(history).getBackground());
        history.dismiss();

        // A province whose cities do not come (an error answer) leaves no loading popup up.
        server.failNext("region/gain_tabulation", 1);
        choose(open(main, R.id.ll_choose_shen), "四川省");
        // popup returns null once no LoadingPopupView is on screen.
        waitUntil("the loading popup gone", () -> HomeJobsTest.popup(main, LoadingPopupView.class) == null);
        // A fresh province dialog, so the full address can still be chosen after the error.
        chooseAddress(main, open(main, R.id.ll_choose_shen));
        Dialog towns = open(main, R.id.ll_choose_xiangzhen);
        choose(towns, names(towns).get(0));
        ((EditText) main.findViewById(R.id.et_addressinfo)).setText("渠江街道1号");
        click(main.findViewById(R.id.btn_finish));
        waitUntil("the reported view", () -> main.findViewById(R.id.rl_success).getVisibility() == View.VISIBLE);
        idle(1000);
        click(main.findViewById(R.id.tv_history));
        // After the report, today's cell is marked with a GradientDrawable background.
        assertTrue(today(ShadowDialog.getLatestDialog()).getBackground() instanceof GradientDrawable);
    }

    // ------------------------------------------------------------------ helpers

    private static MainActivity start() {
        // Storage is granted so the app's permission checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A non-empty token shows the app has its session from the backend.
        waitUntil("a token", () -> !Utils.getToken(main).isEmpty());
        return main;
    }

    /** 四川省, then 达州市 and 渠县 in the pickers that open after each choice. */
    private static void chooseAddress(MainActivity main, Dialog provinces) {
        choose(provinces, "四川省");
        choose(pickerWith("达州市"), "达州市");
        choose(pickerWith("渠县"), "渠县");
    }

    private static Dialog pickerWith(String name) {
        // Cities and towns arrive asynchronously, so the wait lasts until the latest dialog is
        // showing and lists the name.
        waitUntil(name, () -> ShadowDialog.getLatestDialog().isShowing() && names(ShadowDialog.getLatestDialog()).contains(name));
        return ShadowDialog.getLatestDialog();
    }

    /** Name, birthday and ID number on ModifyInfoActivity, saved; its result goes back to host. */
    private static void completeProfile(Activity host, Intent intent) {
        // The profile screen is built from the intent main started, so it returns its result for
        // that request.
        ModifyInfoActivity info = Robolectric.buildActivity(ModifyInfoActivity.class, intent).setup().get();
        idle(1000);
        click(info.findViewById(R.id.ll_name));
        ViewGroup content = info.findViewById(android.R.id.content);
        // The name editor is the last child added to the content view, above the screen itself.
        View popup = content.getChildAt(content.getChildCount() - 1);
        find(popup, EditText.class, null).setText("张三");
        click(find(popup, TextView.class, "确定"));
        click(info.findViewById(R.id.ll_birth));
        android.app.AlertDialog birth = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 4 means May.
        find(birth.getWindow().getDecorView(), DatePicker.class, null).updateDate(1990, 4, 1);
        click(birth.getButton(DialogInterface.BUTTON_POSITIVE));
        ((EditText) info.findViewById(R.id.et_idcard)).setText("51172519900501001X");
        click(info.findViewById(R.id.tv_modify));
        waitUntil("the saved profile", info::isFinishing);
        // Only the result code goes back; the host gets no data intent.
        shadowOf(host).receiveResult(intent, shadowOf(info).getResultCode(), null);
        idle(1000);
    }

    /** Logs in with a password on the LoginActivity host started, and hands its result back. */
    static void logIn(Activity host, Intent loginIntent, String mobile, String password) {
        // Built from the intent the host started, so its result can be matched to that request.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        click(login.findViewById(R.id.tv_submit));
        waitUntil("the login", login::isFinishing);
        // Passes both the code and the intent back, as a finished login would.
        shadowOf(host).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    /** The system picker's answer: small JPEG files, each behind a content uri whose path ends in .jpg. */
    static Intent picked(Activity activity, String... files) throws Exception {
        ClipData clip = null;
        for (String name : files) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // A 40x30 bitmap compressed as JPEG at quality 90 gives a small, valid image file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            File file = new File(activity.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes.toByteArray());
            }
            // Appending the file path makes the uri's path end in the file's .jpg name.
            Uri uri = Uri.parse("content://gallery.test/picked" + file.getPath());
            // A ByteArrayInputStream can be read only once, so each uri supports a single read.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                    .registerInputStream(uri, new ByteArrayInputStream(bytes.toByteArray()));
            // The first uri creates the ClipData with an empty label, and later ones are added as
            // items.
            if (clip == null) {
                clip = ClipData.newRawUri("", uri);
            } else {
                clip.addItem(new ClipData.Item(uri));
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        return data;
    }

    static Dialog open(Activity activity, int id) {
        click(activity.findViewById(id));
        return ShadowDialog.getLatestDialog();
    }

    /** The rows of a CustomCityPicker dialog. */
    static List<String> names(Dialog picker) {
        // The first ListView found in the dialog's decor view holds the rows.
        ListView list = find(picker.getWindow().getDecorView(), ListView.class, null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return names;
    }

    /** Taps the row, then 确定. */
    static void choose(Dialog picker, String name) {
        ListView list = find(picker.getWindow().getDecorView(), ListView.class, null);
        // The name must be among the rows, since indexOf gives -1 for a missing one.
        int position = names(picker).indexOf(name);
        // Passing a null view is enough to fire the list's item-click listener for that position.
        list.performItemClick(null, position, position);
        click(find(picker.getWindow().getDecorView(), TextView.class, "确定"));
    }

    private static TextView today(Dialog calendar) {
        // Today's day of month in the default time zone, as the text of its day cell.
        String day = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        return find(calendar.findViewById(R.id.ll_calendar_days), TextView.class, day);
    }
}
