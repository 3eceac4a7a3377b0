package com.app.zzqx;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Base of the app's screens. A subclass that returns a layout from initVariableIdM() gets it
 * inside the shared title bar and hint page, bound by ButterKnife, then initParameterM(),
 * barTitleM()/isShowBackM() and initViewM() in that order; one that returns 0 sets its own
 * content and binds itself after super.onCreate().
 */
public class AppActivity extends AppCompatActivity {
    /**
     * Page size of every paged list. A page shorter than this ends load-more.
     */
    public static final int PAGE_LIMIT = 10;

    public LoadingPopupView loadingPopup;
    public RxPermissions rxPermissions;

    private View hintPage;
    private ImageView hintImage;
    private TextView hintText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built for every screen, including those that return 0, and it cannot be closed with
        // back.
        loadingPopup = new XPopup.Builder(this).dismissOnBackPressed(false).isLightNavigationBar(true)
                .isViewMode(true).asLoading("");
        rxPermissions = new RxPermissions(this);
        // initVariableIdM() is called twice, so it must return the same value each time.
        if (initVariableIdM() == 0) {
            return;
        }
        // Runs before any content exists, so it may only read the intent, not views. barTitleM()
        // is read after it and can use what it stored.
        initParameterM();
        setContentView(R.layout.app_activity);
        ViewGroup content = findViewById(R.id.app_content);
        // Inflated against app_content for layout params but not attached. Index 0 places it ahead
        // of the children app_content already holds.
        content.addView(getLayoutInflater().inflate(initVariableIdM(), content, false), 0);
        // Bound only after the screen's layout is in place, so ButterKnife finds its views.
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.tv_title)).setText(barTitleM());
        View back = findViewById(R.id.back);
        // INVISIBLE rather than GONE keeps the back button's space, so the title does not shift.
        back.setVisibility(isShowBackM() ? View.VISIBLE : View.INVISIBLE);
        back.setOnClickListener(v -> finish());
        // Set up before initViewM(), so a screen can show the hint page while building its views.
        initHintPage();
        initViewM(savedInstanceState);
    }

    /** The layout of a template screen; 0 for a screen that sets its own content. */
    public int initVariableIdM() {
        return 0;
    }

    public boolean isShowBackM() {
        return true;
    }

    public String barTitleM() {
        return "";
    }

    public void initParameterM() {
    }

    public void initViewM(Bundle savedInstanceState) {
    }

    public void initDataM() {
    }

    /** Called by a tap on the hint page; subclasses reload their data. */
    public void retryInitData() {
    }

    /** Finds the hint page (layout hint_page) in the content; a screen without one shows none. */
    public void initHintPage() {
        hintPage = findViewById(R.id.hint_page);
        if (hintPage != null) {
            hintImage = hintPage.findViewById(R.id.hint_image);
            hintText = hintPage.findViewById(R.id.hint_text);
            hintPage.setOnClickListener(v -> retryInitData());
        }
    }

    public void showContentPage() {
        if (hintPage != null) {
            hintPage.setVisibility(View.GONE);
        }
    }

    public void showNodataPage() {
        showNodataPage(R.mipmap.ic_0322_1_3, "暂无数据");
    }

    /**
     * Without a hint page in the layout, this and showContentPage() do nothing.
     */
    public void showNodataPage(@DrawableRes int img, String text) {
        if (hintPage != null) {
            hintImage.setImageResource(img);
            hintText.setText(text);
            hintPage.setVisibility(View.VISIBLE);
        }
    }
}
