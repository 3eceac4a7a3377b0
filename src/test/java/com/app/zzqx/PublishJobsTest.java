/*
 * Drives the forum tab's publishing screen end to end against the BackendTest backend. Each test
 * opens the main screen, switches to the forum tab and logs in through the tab's publish button,
 * then drives BBSPublishingActivity. A pick writes bytes into the cache dir and registers a
 * content uri in two places: in MediaStoreProvider's static FILES map, which answers the _data and
 * type queries, and in the shadow content resolver, which supplies the stream. It then answers the
 * screen's GET_CONTENT intent with that uri. The first test follows a post from its refusals to
 * its row on the reloaded list, and the second checks that upload and server errors leave the
 * screen open.
 */
package com.app.zzqx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.zzqx.adapter.ForumFragmentAdapter;
import com.app.zzqx.bean.ForumHotListBean;
import com.chaychan.library.BottomBarLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Publishing a post from the forum tab. */
public class PublishJobsTest extends BackendTest {

    /** A 1x1 PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /** The device's media store as the picker's content uris reach it: _data and type of the picked files. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Keyed by uri string, valued as {file path, mime type}. It is static because pick fills
         * it while the provider instance that Robolectric creates reads it. Its size sets the next
         * uri's number, and nothing here removes entries, so each pick in a run gets a fresh uri,
         * across tests too.
         */
        static final Map<String, String[]> FILES = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores projection, selection and order and returns one row holding only _data. A
            // uri must have been put in FILES by pick before it is queried.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{FILES.get(uri.toString())[0]});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The mime type stored second, which lets the screen tell an image from a video.
            return FILES.get(uri.toString())[1];
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert, delete and update do nothing, because the picking flow only reads.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void mediaAndPermissions() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Camera and storage are granted up front so permission checks never stop a picker from
        // opening.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void releaseSendsThePostAndTheForumTabListsIt() {
        MainActivity main = ForumJobsTest.startMain();
        // Child 2 of the bottom bar is the forum tab.
        click(((BottomBarLayout) main.findViewById(R.id.bbl)).getChildAt(2));
        View tab = ForumJobsTest.forumTab(main);
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        ForumFragmentAdapter adapter = (ForumFragmentAdapter) list.getAdapter();
        // The first page holds 11 rows with this backend, and the reload check later relies on the
        // same count.
        waitUntil("the hot posts", () -> adapter.getItemCount() == 11);
        Intent open = loginAndOpenPublishing(main, tab);
        // Built from the intent that main started, so the screen gets the same extras the app
        // sent.
        BBSPublishingActivity publish = Robolectric.buildActivity(BBSPublishingActivity.class, open).setup().get();
        ViewGroup content = publish.findViewById(android.R.id.content);
        waitUntil("the plates", () -> findText(content, "求职招聘") != null);

        // Each missing field is refused in turn: plate, title, content.
        View release = publish.findViewById(R.id.ll_release);
        click(release);
        assertEquals("\u8bf7\u9009\u62e9\u7c7b\u578b", toast());
        // Tapping the plate's text selects it, and the selection shows in tv_plate.
        click(findText(content, "求职招聘"));
        assertEquals("求职招聘", text(publish, R.id.tv_plate));
        click(release);
        assertEquals("\u8bf7\u8f93\u5165\u6807\u9898", toast());
        ((EditText) publish.findViewById(R.id.et_tilie)).setText("渠江边夜跑约起来");
        click(release);
        assertEquals("\u8bf7\u8f93\u5165\u5185\u5bb9", toast());

        EditText body = publish.findViewById(R.id.et_content);
        // Focus plus a cursor at the end make the picked images go after the typed text, which the
        // startsWith check confirms.
        body.requestFocus();
        body.setText("每晚八点出发😀\n");
        body.setSelection(body.length());
        pick(publish, R.id.iv_img, "run1.png", PNG, "image/png");
        // The count is taken from the img tags in the body, so waiting on it covers both the
        // upload and the insertion.
        waitUntil("the first image", () -> images(body).size() == 1);
        pick(publish, R.id.iv_img, "run2.png", PNG, "image/png");
        waitUntil("the second image", () -> images(body).size() == 2);
        assertTrue(body.getText().toString().startsWith("每晚八点出发😀"));
        ImageView cover = publish.findViewById(R.id.iv_cover);
        // Holds the placeholder so the wait can tell when the uploaded cover has replaced it.
        Object before = cover.getDrawable();
        pick(publish, R.id.iv_cover, "cover.png", PNG, "image/png");
        waitUntil("the cover", () -> cover.getDrawable() != before && !publish.loadingPopup.isShow());
        // A few non-empty bytes, well under the 10 MB limit, so the video passes the size checks
        // and is uploaded.
        pick(publish, R.id.iv_video, "clip.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}, "video/mp4");
        waitUntil("the video upload", () -> !publish.loadingPopup.isShow());
        // Kept so that the post's cover can be shown to differ from every body image.
        List<String> images = images(body);

        // Loading the second page first makes the later count of 11 prove that the result reset
        // the list to page one.
        ForumJobsTest.pull(tab.findViewById(R.id.refresh), list, false);
        waitUntil("the second page", () -> adapter.getItemCount() > 11);
        click(release);
        waitUntil("the release", publish::isFinishing);
        // 12346 is the result code main treats as a reason to reload the tab.
        assertEquals(12346, shadowOf(publish).getResultCode());
        assertEquals("发布成功", toast());

        // 12346 reloads the tab from its first page; the new post (no views yet) is on the last page.
        shadowOf(main).receiveResult(open, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        waitUntil("the reload", () -> adapter.getItemCount() == 11);
        ForumJobsTest.pull(tab.findViewById(R.id.refresh), list, false);
        waitUntil("the second page", () -> adapter.getItemCount() > 11);
        ForumHotListBean posted = null;
        // Keeps the last row whose title matches the posted one.
        for (ForumHotListBean row : adapter.getContentBeans()) {
            if ("渠江边夜跑约起来".equals(row.getTitle())) {
                posted = row;
            }
        }
        // The cover picked through the cover button, not the body's images.
        assertEquals(1, posted.getCover().size());
        assertFalse(images.contains(posted.getCover().get(0)));
        int at = adapter.getContentBeans().indexOf(posted);
        // The holder exists only once the row is laid out, so the list is scrolled there and given
        // time before findViewHolderForAdapterPosition.
        list.scrollToPosition(at);
        idle(100);
        assertEquals("渠江边夜跑约起来", ((TextView) list.findViewHolderForAdapterPosition(at).itemView
                .findViewById(R.id.tv_zf_title)).getText().toString());
    }

    @Test
    public void uploadAndServerErrorsKeepTheScreenOpen() throws IOException {
        MainActivity main = ForumJobsTest.startMain();
        click(((BottomBarLayout) main.findViewById(R.id.bbl)).getChildAt(2));
        View tab = ForumJobsTest.forumTab(main);
        BBSPublishingActivity publish = Robolectric.buildActivity(BBSPublishingActivity.class,
                loginAndOpenPublishing(main, tab)).setup().get();
        ViewGroup content = publish.findViewById(android.R.id.content);
        // One plate is chosen up front so the plate check does not interfere with the upload
        // checks.
        waitUntil("the plates", () -> findText(content, "百姓话题") != null);
        click(findText(content, "百姓话题"));
        EditText body = publish.findViewById(R.id.et_content);

        // An empty picture fails on the server; an empty or oversized video is refused before the upload.
        pick(publish, R.id.iv_img, "empty.png", new byte[0], "image/png");
        // The empty picture reaches the server and is refused, and nothing is added to the body.
        waitUntil("the upload error", () -> "\u4e0a\u4f20\u5931\u8d25\u4e86".equals(toast()));
        assertEquals("", body.getText().toString());
        pick(publish, R.id.iv_video, "empty.mp4", new byte[0], "video/mp4");
        waitUntil("the empty video", () -> "\u9009\u62e9\u7684\u89c6\u9891\u6709\u8bef".equals(toast()));
        // 10 * 1024 * 1024 + 1 = 10485761 bytes, one byte over the limit, so it is refused before
        // any upload.
        pick(publish, R.id.iv_video, "big.mp4", new byte[10 * 1024 * 1024 + 1], "video/mp4");
        waitUntil("the big video", () -> "\u9009\u62e9\u7684\u89c6\u9891\u4e0d\u80fd\u5927\u4e8e10M".equals(toast()));
        // Neither refused video left the loading popup showing.
        assertFalse(publish.loadingPopup.isShow());
        // An upload that fails on the way says so, like the server's refusal, and the screen is not left loading.
        server.failNext("complaint/upload_image", 500);
        pick(publish, R.id.iv_img, "lost.png", PNG, "image/png");
        waitUntil("the failed upload", () -> "\u4e0a\u4f20\u5931\u8d25\u4e86".equals(toast()) && !publish.loadingPopup.isShow());
        assertEquals("", body.getText().toString());

        // 101 characters, one more than the server allows, so it is the server's answer that is
        // shown.
        char[] longTitle = new char[101];
        Arrays.fill(longTitle, '长');
        ((EditText) publish.findViewById(R.id.et_tilie)).setText(new String(longTitle));
        body.setText("内容");
        click(publish.findViewById(R.id.ll_release));
        waitUntil("the server's answer", () -> "标题最多100个字".equals(toast()));
        // A refused release leaves the screen open.
        assertFalse(publish.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private static Intent loginAndOpenPublishing(MainActivity main, View tab) {
        // Logged out, the first tap starts the login screen, which register completes. The second
        // tap then opens publishing.
        click(tab.findViewById(R.id.iv_right));
        register(main, shadowOf(main).getNextStartedActivity());
        click(tab.findViewById(R.id.iv_right));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(BBSPublishingActivity.class.getName(), open.getComponent().getClassName());
        return open;
    }

    /** Taps the picker button and answers the system picker with a file made under the cache dir. */
    private static void pick(Activity activity, int button, String name, byte[] data, String type) {
        // Each name becomes a file in the activity's cache dir. A repeated name overwrites the
        // earlier file.
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The uri uses the video or images path by mime type, and its number comes from FILES'
        // size.
        Uri uri = Uri.parse("content://media/external/" + (type.startsWith("video") ? "video" : "images")
                + "/media/" + (MediaStoreProvider.FILES.size() + 1));
        MediaStoreProvider.FILES.put(uri.toString(), new String[]{file.getPath(), type});
        // A supplier opens a new stream on every read, so the screen can read the same uri more
        // than once.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        click(activity.findViewById(button));
        // The button must have started a GET_CONTENT intent, which is then answered with RESULT_OK
        // and the uri.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static List<String> images(EditText body) {
        List<String> urls = new ArrayList<>();
        // The non-greedy group ends each src at its first closing quote, so adjacent tags give
        // separate urls.
        Matcher m = Pattern.compile("<img src=\"(.*?)\"/>").matcher(body.getText().toString());
        while (m.find()) {
            urls.add(m.group(1));
        }
        return urls;
    }
}
