/* Stand-in for XPopup (com.lxj.xpopup), not served by the registry: base popup. It is a full-screen
 * FrameLayout laid over the activity's content view; its one child is the popup's own content. */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;

import com.lxj.xpopup.interfaces.XPopupCallback;
import com.lxj.xpopup.util.KeyboardUtils;

public class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean created, shown;
    private OnBackPressedCallback backCallback;

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    /** Layout inflated into the popup on first show; 0 when a subclass builds its content in code. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, with the content in place, before the first onShow. */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /** Where the content sits inside the full-screen popup; subtypes set gravity and width. */
    void placeContent(FrameLayout.LayoutParams lp) {
    }

    View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    public boolean isShow() {
        return shown;
    }

    public BasePopupView show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(this::show);
            return this;
        }
        Activity activity = findActivity(getContext());
        if (shown || activity == null || activity.isFinishing()) return this;
        XPopupCallback cb = popupInfo.xPopupCallback;
        if (!created) {
            if (getImplLayoutId() != 0) {
                addView(LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false));
            }
            View content = getContent();
            if (content != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content.getLayoutParams();
                placeContent(lp);
                content.setLayoutParams(lp);
            }
            created = true;
            onCreate();
            if (cb != null) cb.onCreated(this);
        }
        // The dim background appears at once here; XPopup fades it in.
        setBackgroundColor(popupInfo.hasShadowBg ? 0x7F000000 : Color.TRANSPARENT);
        if (cb != null) cb.beforeShow(this);
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shown = true;
        if (activity instanceof ComponentActivity) {
            // Held while shown: back goes to the popup (dismissing it if allowed), not to the activity.
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    XPopupCallback c = popupInfo.xPopupCallback;
                    if (c != null && c.onBackPressed(BasePopupView.this)) return;
                    if (popupInfo.isDismissOnBackPressed) dismiss();
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        // Called at once because nothing animates; XPopup calls onShow only after its show
        // animation ends.
        onShow();
        if (cb != null) cb.onShow(this);
        if (popupInfo.autoOpenSoftInput && popupInfo.autoFocusEditText) {
            final EditText et = findEditText(this);
            if (et != null) {
                et.requestFocus();
                handler.postDelayed(() -> {
                    if (shown) KeyboardUtils.showSoftInput(et);
                }, 100);
            }
        }
        return this;
    }

    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(this::dismiss);
            return;
        }
        if (!shown) return;
        XPopupCallback cb = popupInfo.xPopupCallback;
        if (cb != null) cb.beforeDismiss(this);
        View focus = findFocus();
        if (focus != null) KeyboardUtils.hideSoftInput(focus);
        shown = false;
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        // Called straight after removal; XPopup calls onDismiss only after its dismiss animation
        // ends.
        onDismiss();
        if (cb != null) cb.onDismiss(this);
        if (popupInfo.isDestroyOnDismiss) destroy();
    }

    /** Dismisses after delay ms, then runs after (if given). */
    public void delayDismissWith(long delay, Runnable after) {
        handler.postDelayed(() -> {
            dismiss();
            if (after != null) after.run();
        }, delay);
    }

    /** Dismisses if shown, drops pending work and the callback. */
    public void destroy() {
        dismiss();
        handler.removeCallbacksAndMessages(null);
        popupInfo.xPopupCallback = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches not taken by the content end here: the popup is modal, and a tap outside the content may dismiss.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            View c = getContent();
            float x = event.getX(), y = event.getY();
            boolean inside = c != null && x >= c.getLeft() && x < c.getRight() && y >= c.getTop() && y < c.getBottom();
            if (!inside) {
                if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onClickOutside(this);
                if (popupInfo.isDismissOnTouchOutside) dismiss();
            }
        }
        return true;
    }

    private static EditText findEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText et = findEditText(g.getChildAt(i));
                if (et != null) return et;
            }
        }
        return null;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
