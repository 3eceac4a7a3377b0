/*
 * Drives MainActivity through its four bottom-bar tabs and saves a PNG of the whole window once
 * each tab's data has arrived. The single test is a strict sequence. The home lists fill, then a
 * member is registered through the My tab's login. Next a town is picked on the report tab until
 * its status row shows, then the forum posts arrive, and finally the My tab shows the username.
 * count reads a RecyclerView's adapter size for the waits, and save renders the decor view into a
 * bitmap under target/screens.
 */
package com.app.zzqx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.zzqx.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app the way its host does here. It launches MainActivity under Robolectric
 * (native graphics) against the stand-in backend and writes a PNG of each of the four tabs once
 * their data has loaded, into target/screens (run: mvn -B test -Dtest=LaunchScreens).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class LaunchScreens extends BackendTest {

    @Test
    public void launchAndShowEachTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = main.findViewById(R.id.bbl);
        // Both home lists must have rows before the capture; the extra idle gives images and
        // layout time to settle before drawing.
        waitUntil("the home lists", () -> count(main, R.id.zf_recyclerview) > 0 && count(main, R.id.zxhd_recyclerview) > 0);
        idle(1500);
        save(main, "tab0-home");

        // The login comes before the report tab because that tab and the My tab's name are only
        // filled for a member.
        click(bar.getChildAt(3));
        click(main.findViewById(R.id.tv_login));
        register(main, shadowOf(main).getNextStartedActivity());
        waitUntil("the member", () -> !Utils.getUserid(main).isEmpty());

        click(bar.getChildAt(1));
        click(main.findViewById(R.id.ll_choose_xiangzhen));
        Dialog towns = ShadowDialog.getLatestDialog();
        ListView list = find(towns.getWindow().getDecorView(), ListView.class, null);
        waitUntil("the towns", () -> list.getCount() > 0);
        // Clicks the second row (position 1) so a town is selected; the picker's confirm button
        // then applies it.
        list.performItemClick(list.getChildAt(1), 1, 1);
        find(towns.getWindow().getDecorView(), TextView.class, "确定").performClick();
        waitUntil("the report status", () -> main.findViewById(R.id.ll_isneed).getVisibility() == View.VISIBLE);
        idle(500);
        save(main, "tab1-report");

        click(bar.getChildAt(2));
        waitUntil("the forum posts", () -> count(main, R.id.recyclerView) > 1);
        idle(1500);
        save(main, "tab2-forum");

        click(bar.getChildAt(3));
        waitUntil("the My tab", () -> ((TextView) main.findViewById(R.id.tv_username)).getText().length() > 0);
        idle(1000);
        save(main, "tab3-my");
    }

    /**
     * Returns 0 while no adapter is attached, so a wait that runs before the list is set up keeps
     * waiting instead of throwing.
     */
    private static int count(Activity activity, int recyclerViewId) {
        RecyclerView list = activity.findViewById(recyclerViewId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Sized to the laid-out decor view; with the w360dp-h740dp-xxhdpi qualifiers (3 px per dp)
        // that is about 1080 by 2220 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        // Creates target/screens on the first save; when it already exists mkdirs just returns
        // false, which is ignored.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file.getAbsolutePath());
    }
}
