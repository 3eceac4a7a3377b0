/*
 * Drives ZxtsFragment and AgreementPopupView from the caller's side, each hosted on a bare
 * AppActivity. The letter and complaint test goes through the form's validation messages in order,
 * fills in date, area and type from their dialogs, and builds an attachment list by calling
 * onActivityResult with picked files. It then checks the submissions in TouSuHuiFuActivity. The
 * agreement test taps the two links in the popup text, opens each WebActivity, and records the
 * accept and decline callbacks in order.
 */
package com.app.zzqx;

import static com.app.zzqx.ReportJobsTest.choose;
import static com.app.zzqx.ReportJobsTest.find;
import static com.app.zzqx.ReportJobsTest.names;
import static com.app.zzqx.ReportJobsTest.open;
import static com.app.zzqx.ReportJobsTest.picked;
import static com.app.zzqx.ReportJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.zzqx.fragment.ZxtsFragment;
import com.app.zzqx.util.Utils;
import com.app.zzqx.view.pup.AgreementPopupView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.wlf.mediapick.MediaPreviewActivity;
import com.wlf.mediapick.entity.MediaEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** Components no screen shows, run from their caller's side: ZxtsFragment and AgreementPopupView. */
public class ComponentJobsTest extends BackendTest {

    @Test
    public void letterAndComplaintWithAttachmentsReachTheMailbox() throws Exception {
        // Without storage permissions the picker path would stop before reaching the system
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // AppUtil shows its loading popup only over an AppActivity host.
        AppActivity host = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The fragment is attached directly, not through MainActivity, so the host has to pass
        // picker results on by hand later.
        ZxtsFragment form = new ZxtsFragment();
        // commitNow attaches the fragment at once, so its view exists for the next lines.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
        // Submitting needs a token, which the app fetches in the background after start.
        waitUntil("a token", () -> !Utils.getToken(host).isEmpty());
        View v = form.getView();
        click(v.findViewById(R.id.btn_submit));
        assertEquals("请先登录", toast());
        // The logged-out submit started the login screen, and register finishes it for the host.
        register(host, shadowOf(host).getNextStartedActivity());

        // The letter (咨询, checked at start).
        click(v.findViewById(R.id.btn_submit));
        // Validation runs in a fixed order: title first, then the public choice, then the rest.
        assertEquals("信件标题", toast());
        ((EditText) v.findViewById(R.id.edit_xinjian_title)).setText("关于路灯");
        click(v.findViewById(R.id.btn_submit));
        assertEquals("请选择是否愿意公开", toast());
        // Picking either public option is enough to pass that check.
        click(v.findViewById(R.id.rb_whether_public_2));
        ((EditText) v.findViewById(R.id.edit_content)).setText("渠江街道路灯不亮");
        click(v.findViewById(R.id.btn_submit));
        waitUntil("the letter sent", () -> "提交成功".equals(toast()));
        // A successful send clears the form, starting with the title.
        assertEquals("", text(host, R.id.edit_xinjian_title));

        // The complaint: its time, area (the towns) and type (emailBox/getComplaintType).
        click(v.findViewById(R.id.rb_2));
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_time).getVisibility());
        ((EditText) v.findViewById(R.id.edit_title)).setText("噪音扰民");
        click(v.findViewById(R.id.btn_submit));
        assertEquals("请选择事发时间", toast());
        click(v.findViewById(R.id.tv_time));
        android.app.AlertDialog date = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March, and the label reads 2024-03-05.
        find(date.getWindow().getDecorView(), DatePicker.class, null).updateDate(2024, 2, 5);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2024-03-05", text(host, R.id.tv_time));
        android.app.Dialog areas = open(host, R.id.tv_area);
        // Index 4 of the area dialog's names, picked by position so the test does not depend on
        // the names themselves.
        String area = names(areas).get(4);
        choose(areas, area);
        android.app.Dialog types = open(host, R.id.tv_type);
        String type = names(types).get(1);
        choose(types, type);
        // Concatenating both labels checks both selections in a single assert.
        assertEquals(area + type, text(host, R.id.tv_area) + text(host, R.id.tv_type));
        ((EditText) v.findViewById(R.id.edit_address)).setText("三汇镇河街5号");
        ((EditText) v.findViewById(R.id.edit_content)).setText("夜间施工噪音");

        // Two pictures from the system picker; the host hands its results on to the fragment, as
        // MainActivity does for its own.
        RecyclerView files = v.findViewById(R.id.recyclerview_img);
        // The only tile at this point is the add tile, and tapping it launches the system content
        // picker.
        click(files.getChildAt(0));
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(host).getNextStartedActivity().getAction());
        form.onActivityResult(ZxtsFragment.REQUEST_CODE_CHOOSE_IMAGE_COVER, Activity.RESULT_OK,
                picked(host, "a1.jpg", "a2.jpg"));
        // Two pictures plus the add tile make 3 items.
        assertEquals(3, files.getAdapter().getItemCount());
        // Six more fill the list (the add tile goes). A file neither picture nor video stops the
        // upload at it, and the screen is not left loading.
        click(tile(files, 2));
        // Two plus six makes 8 files, which fills the list, so no add tile is kept: a1, a2,
        // a3.txt, then a4 to a8.
        form.onActivityResult(ZxtsFragment.REQUEST_CODE_CHOOSE_IMAGE_COVER, Activity.RESULT_OK,
                picked(host, "a3.txt", "a4.jpg", "a5.jpg", "a6.jpg", "a7.jpg", "a8.jpg"));
        List<MediaEntity> entries = ((BaseQuickAdapter<MediaEntity, ?>) files.getAdapter()).getData();
        assertEquals(8, entries.size());
        // Copies a4 to a8 (indices 3 to 7) before the list changes, for the final comparison.
        List<MediaEntity> kept = new ArrayList<>(entries.subList(3, 8));
        click(v.findViewById(R.id.btn_submit));
        // The text file stops the upload; isShowLoading must also be false, so the loading popup
        // is closed.
        waitUntil("the refusal", () -> "暂只支持上传图片和视频。".equals(toast()) && !form.isShowLoading());
        // Deleting one from the full list brings the add tile back.
        click(tile(files, 2));
        click(findText(host, "删除"));
        assertEquals(8, entries.size());
        // With 7 files left, an empty-path entry, the add tile, comes back at index 7, so the size
        // stays 8.
        assertTrue(TextUtils.isEmpty(entries.get(7).getPath()));
        // Two deleted in the preview go, and only those two.
        click(tile(files, 0));
        // The preview opens for its result, so its request code is kept to hand back the right
        // answer.
        click(findText(host, "预览"));
        ShadowActivity.IntentForResult preview = shadowOf(host).getNextStartedActivityForResult();
        MediaPreviewActivity shown = Robolectric.buildActivity(MediaPreviewActivity.class, preview.intent).setup().get();
        click(findText(shown, "删除"));
        // The second 删除 removes the file that took the first one's place, so a1 and a2 go.
        click(findText(shown, "删除"));
        click(findText(shown, "返回"));
        // Passes the preview's result to the fragment, the same way the host hands on picker
        // results.
        form.onActivityResult(preview.requestCode, Activity.RESULT_OK, shadowOf(shown).getResultIntent());
        // Only the two deleted files are gone: a4 to a8 lead, followed by the add tile, 6 in all.
        assertEquals(kept, entries.subList(0, 5));
        assertEquals(6, entries.size());
        click(v.findViewById(R.id.btn_submit));
        // After sending, the list is reset to the add tile alone.
        waitUntil("the complaint sent", () -> "提交成功".equals(toast()) && files.getAdapter().getItemCount() == 1);
        assertEquals("", text(host, R.id.edit_title));

        // Both are now the member's submissions (newest first).
        TouSuHuiFuActivity mine = Robolectric.buildActivity(TouSuHuiFuActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        waitUntil("the submissions", () -> list.getAdapter().getItemCount() == 2);
        idle(200);
        // Newest first: the complaint was sent after the letter.
        View complaint = list.getLayoutManager().findViewByPosition(0);
        View letter = list.getLayoutManager().findViewByPosition(1);
        assertEquals("噪音扰民", ((TextView) complaint.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("关于路灯", ((TextView) letter.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void agreementReportsAcceptAndDeclineAndOpensItsTwoTexts() {
        AppActivity host = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Collects each value the popup passes to its callback, in order.
        List<Boolean> answers = new ArrayList<>();
        new XPopup.Builder(host).asCustom(new AgreementPopupView(host, answers::add)).show();
        TextView content = host.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Spans come back in no set order, so they are sorted by start to line up with titles.
        Arrays.sort(links, Comparator.comparingInt(text::getSpanStart));
        String[] titles = {"用户协议", "隐私政策"};
        assertEquals(titles.length, links.length);
        for (int i = 0; i < links.length; i++) {
            // Each link covers its bracketed title, 《用户协议》 then 《隐私政策》.
            assertEquals("《" + titles[i] + "》",
                    text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            links[i].onClick(content);
            Intent intent = shadowOf(host).getNextStartedActivity();
            WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
            assertEquals(titles[i], text(page, R.id.tv_title));
            // The page loads the url that the intent carries.
            assertEquals(intent.getStringExtra("url"), shadowOf(page.webView).getLastLoadedUrl());
        }

        click(host.findViewById(R.id.tv_confirm));
        // Confirm dismisses the popup, so its text view leaves the activity.
        assertNull(host.findViewById(R.id.tv_content));
        new XPopup.Builder(host).asCustom(new AgreementPopupView(host, answers::add)).show();
        // A second popup is shown so decline can be tested on a fresh instance.
        click(host.findViewById(R.id.tv_cancel));
        assertNull(host.findViewById(R.id.tv_content));
        // Confirm reports true and cancel reports false, each exactly once.
        assertEquals(Arrays.asList(true, false), answers);
    }

    /** The attachment tile at position, scrolled into view. */
    private static View tile(RecyclerView files, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the tile is scrolled into view first.
        files.scrollToPosition(position);
        // Lets the layout pass after the scroll run, so the holder is bound.
        idle(100);
        return files.findViewHolderForAdapterPosition(position).itemView;
    }
}
