/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served by the registry: a layout
 * around one content view with a header (pull down to refresh) and a footer (pull up to load more). */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RefreshHeader header;
    private final RefreshFooter footer;
    private final int headerHeight, footerHeight, touchSlop;
    private int[] primaryColors;
    private int state = IDLE;
    private boolean enableLoadMore, manualLoadMore, noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private float downY, dragStartY, offset;
    private int dragDir; // +1 pulling down, -1 pulling up, 0 not dragging

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * d);
        footerHeight = (int) (50 * d);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(context, this) : new ClassicsHeader(context);
        footer = sFooterCreator != null ? sFooterCreator.createRefreshFooter(context, this) : new ClassicsFooter(context);
        if (primaryColors != null) header.setPrimaryColors(primaryColors);
        addView(header.getView());
        addView(footer.getView());
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != header.getView() && v != footer.getView()) return v;
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        int w = 0, h = 0;
        if (content != null) {
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            content.measure(getChildMeasureSpec(widthMeasureSpec, 0, lp.width), getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            w = content.getMeasuredWidth();
            h = content.getMeasuredHeight();
        }
        int width = resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int ws = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        header.getView().measure(ws, MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        footer.getView().measure(ws, MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        View content = content();
        if (content != null) content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        // Header just above the top edge, footer just below the bottom: visible only when the offset moves them in.
        header.getView().layout(0, -headerHeight, w, 0);
        footer.getView().layout(0, h, w, h + footerHeight);
    }

    /**
     * Every child moves by translation at once, so opening for a refresh or load and returning to
     * 0 both jump straight to the new offset; the library animates these offset changes.
     */
    private void setOffset(float y) {
        offset = y;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(y);
    }

    /** Whether v, or a visible descendant under (x, y), can scroll vertically in direction dir. */
    private static boolean canScroll(View v, int dir, float x, float y) {
        if (v.canScrollVertically(dir)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i);
                float cx = x + g.getScrollX() - c.getLeft(), cy = y + g.getScrollY() - c.getTop();
                if (c.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < c.getWidth() && cy < c.getHeight()
                        && canScroll(c, dir, cx, cy)) return true;
            }
        }
        return false;
    }

    private boolean startDrag(MotionEvent ev) {
        View content = content();
        float dy = ev.getY() - downY;
        if (state != IDLE || content == null || Math.abs(dy) < touchSlop) return false;
        int dir = dy > 0 ? 1 : -1;
        // Load-more here starts only from a pull past the footer; the library, by default, also
        // starts it on its own when the content is scrolled to its end.
        if (dir < 0 && !enableLoadMore) return false;
        // Pulling down needs content that cannot scroll up, pulling up content that cannot scroll down.
        if (canScroll(content, -dir, ev.getX() - content.getLeft(), ev.getY() - content.getTop())) return false;
        dragDir = dir;
        dragStartY = ev.getY();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDir = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragDir != 0 || startDrag(ev);
            default:
                return dragDir != 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDir = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDir == 0 && !startDrag(ev)) return true;
                float dy = (ev.getY() - dragStartY) / 2; // damped drag
                if (dragDir > 0) {
                    setOffset(Math.max(0, dy));
                    header.onStateChanged(offset >= headerHeight ? RefreshHeader.RELEASE : RefreshHeader.PULL);
                } else {
                    setOffset(Math.min(0, dy));
                    if (!noMoreData) footer.onStateChanged(-offset >= footerHeight ? RefreshFooter.RELEASE : RefreshFooter.PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (up && dragDir > 0 && offset >= headerHeight) {
                    startRefresh();
                } else if (up && dragDir < 0 && -offset >= footerHeight && !noMoreData) {
                    startLoadMore();
                } else if (dragDir != 0) {
                    setOffset(0);
                }
                dragDir = 0;
                return true;
        }
        return true;
    }

    private void startRefresh() {
        state = REFRESHING;
        noMoreData = false;
        footer.onStateChanged(RefreshFooter.PULL);
        setOffset(headerHeight);
        header.onStateChanged(RefreshHeader.REFRESHING);
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        state = LOADING;
        setOffset(-footerHeight);
        footer.onStateChanged(RefreshFooter.LOADING);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    private void setNoMoreData() {
        noMoreData = true;
        footer.onStateChanged(RefreshFooter.NO_MORE);
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        int[] colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) colors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        primaryColors = colors;
        // The default header creator calls this before the header exists; the constructor applies it then.
        if (header != null) header.setPrimaryColors(colors);
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        // A load-more listener turns load-more on, unless setEnableLoadMore decided it.
        if (!manualLoadMore) enableLoadMore = listener != null;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public boolean autoRefresh() {
        handler.post(() -> {
            if (state == IDLE && dragDir == 0) startRefresh();
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        handler.post(() -> endRefresh(success, false));
        return this;
    }

    @Override
    public RefreshLayout finishRefreshWithNoMoreData() {
        handler.post(() -> endRefresh(true, true));
        return this;
    }

    private void endRefresh(boolean success, boolean noMore) {
        if (state == REFRESHING) {
            state = IDLE;
            header.onStateChanged(success ? RefreshHeader.SUCCESS : RefreshHeader.FAILED);
            // The jump back to offset 0 follows straight after the success or failed state is set,
            // so that state is not kept on screen; the library shows it briefly before the
            // rebound.
            setOffset(0);
        }
        if (noMore) setNoMoreData();
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        handler.postDelayed(() -> {
            if (state == LOADING) {
                state = IDLE;
                footer.onStateChanged(success ? RefreshFooter.SUCCESS : RefreshFooter.FAILED);
                setOffset(0);
            }
            if (noMoreData) setNoMoreData();
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }
}
