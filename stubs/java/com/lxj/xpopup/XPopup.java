/* Stand-in for XPopup (com.lxj.xpopup), not served by the registry: the Builder and its ready-made popups
 * (loading, bottom/centre list, input-confirm), built in code. */
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * The ready-made popups are assembled from plain views in code, whereas the library inflates its
 * own layouts, so sizes and styling differ from the real popups. The list and input popups are
 * returned only as BasePopupView.
 */
public class XPopup {

    public static class Builder {
        private final PopupInfo info = new PopupInfo();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder hasShadowBg(boolean b) {
            info.hasShadowBg = b;
            return this;
        }

        public Builder isLightStatusBar(boolean b) {
            info.isLightStatusBar = b;
            return this;
        }

        public Builder isLightNavigationBar(boolean b) {
            info.isLightNavigationBar = b;
            return this;
        }

        public Builder hasStatusBarShadow(boolean b) {
            info.hasStatusBarShadow = b;
            return this;
        }

        public Builder dismissOnBackPressed(boolean b) {
            info.isDismissOnBackPressed = b;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean b) {
            info.isDismissOnTouchOutside = b;
            return this;
        }

        public Builder isViewMode(boolean b) {
            info.isViewMode = b;
            return this;
        }

        public Builder isDestroyOnDismiss(boolean b) {
            info.isDestroyOnDismiss = b;
            return this;
        }

        public Builder autoOpenSoftInput(boolean b) {
            info.autoOpenSoftInput = b;
            return this;
        }

        public Builder autoFocusEditText(boolean b) {
            info.autoFocusEditText = b;
            return this;
        }

        public Builder popupAnimation(PopupAnimation animation) {
            info.popupAnimation = animation;
            return this;
        }

        public Builder popupPosition(PopupPosition position) {
            info.popupPosition = position;
            return this;
        }

        public Builder atView(View view) {
            info.atView = view;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            info.xPopupCallback = callback;
            return this;
        }

        /** Gives the popup this builder's settings. */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = info;
            return popupView;
        }

        public LoadingPopupView asLoading(CharSequence title) {
            LoadingPopupView popup = new LoadingPopupView(context);
            popup.setTitle(title);
            asCustom(popup);
            return popup;
        }

        /**
         * Only the overload with icons exists, and the bottom list never marks a row because it
         * passes -1 as the checked position. The library also has overloads without icons and with
         * a checked position, and it returns a BottomListPopupView.
         */
        public BasePopupView asBottomList(CharSequence title, String[] data, int[] iconIds, OnSelectListener listener) {
            return asCustom(new BottomList(context, title, data, iconIds, listener));
        }

        /**
         * Returns BasePopupView rather than the library's center list type, so that type's own
         * setters are unreachable. In listBox, a checkedPosition outside 0..data.length-1 (such as
         * -1) marks no row.
         */
        public BasePopupView asCenterList(CharSequence title, String[] data, int[] iconIds, int checkedPosition, OnSelectListener listener) {
            return asCustom(new CenterList(context, title, data, iconIds, checkedPosition, listener));
        }

        /**
         * Returns BasePopupView rather than the library's input-confirm type. The buttons are
         * fixed to 取消 and 确定, and cancel only dismisses. In the library, the button texts and a
         * cancel listener can be set.
         */
        public BasePopupView asInputConfirm(CharSequence title, CharSequence content, CharSequence inputContent, CharSequence hint, OnInputConfirmListener listener) {
            return asCustom(new InputConfirm(context, title, content, inputContent, hint, listener));
        }
    }

    private static int dp(Context c, float v) {
        return (int) (v * c.getResources().getDisplayMetrics().density);
    }

    private static TextView text(Context c, CharSequence s, float sp, int color) {
        TextView tv = new TextView(c);
        tv.setText(s);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private static GradientDrawable roundBg(Context c, float radiusDp) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(c, radiusDp));
        return bg;
    }

    private static void clickable(View v) {
        TypedValue tv = new TypedValue();
        if (v.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, tv, true)) {
            v.setBackgroundResource(tv.resourceId);
        }
    }

    private static View divider(Context c) {
        View v = new View(c);
        v.setBackgroundColor(0xFFEEEEEE);
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return v;
    }

    /** Title (if any) and one row per item; tapping row i dismisses and reports (i, data[i]). */
    private static LinearLayout listBox(BasePopupView popup, CharSequence title, String[] data, int[] icons, int checked, OnSelectListener listener) {
        Context c = popup.getContext();
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(LinearLayout.VERTICAL);
        if (!TextUtils.isEmpty(title)) {
            TextView t = text(c, title, 16, 0xFF333333);
            t.setTypeface(Typeface.DEFAULT_BOLD);
            t.setPadding(0, dp(c, 14), 0, dp(c, 14));
            box.addView(t);
            box.addView(divider(c));
        }
        LinearLayout rows = new LinearLayout(c);
        rows.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            TextView row = text(c, data[i], 15, i == checked ? 0xFFDF1A00 : 0xFF333333);
            if (i == checked) row.setText(data[i] + "  \u2713");
            if (icons != null && i < icons.length) {
                row.setCompoundDrawablesWithIntrinsicBounds(icons[i], 0, 0, 0);
                row.setCompoundDrawablePadding(dp(c, 8));
            }
            clickable(row);
            row.setOnClickListener(v -> {
                popup.dismiss();
                if (listener != null) listener.onSelect(position, data[position]);
            });
            if (i > 0) rows.addView(divider(c));
            rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(c, 50)));
        }
        ScrollView scroll = new ScrollView(c);
        scroll.addView(rows);
        box.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return box;
    }

    private static class BottomList extends BottomPopupView {
        BottomList(Context c, CharSequence title, String[] data, int[] icons, OnSelectListener listener) {
            super(c);
            LinearLayout box = listBox(this, title, data, icons, -1, listener);
            box.setBackgroundColor(Color.WHITE);
            addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private static class CenterList extends CenterPopupView {
        CenterList(Context c, CharSequence title, String[] data, int[] icons, int checked, OnSelectListener listener) {
            super(c);
            LinearLayout box = listBox(this, title, data, icons, checked, listener);
            box.setBackground(roundBg(c, 10));
            int width = (int) (c.getResources().getDisplayMetrics().widthPixels * 0.8f);
            addView(box, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Title, optional content text, an EditText and 取消/确定; 确定 dismisses and reports the text. */
    private static class InputConfirm extends CenterPopupView {
        InputConfirm(Context c, CharSequence title, CharSequence content, CharSequence input, CharSequence hint, OnInputConfirmListener listener) {
            super(c);
            LinearLayout box = new LinearLayout(c);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackground(roundBg(c, 10));
            int pad = dp(c, 16);
            if (!TextUtils.isEmpty(title)) {
                TextView t = text(c, title, 16, 0xFF333333);
                t.setTypeface(Typeface.DEFAULT_BOLD);
                t.setPadding(pad, pad, pad, 0);
                box.addView(t);
            }
            if (!TextUtils.isEmpty(content)) {
                TextView t = text(c, content, 14, 0xFF666666);
                t.setPadding(pad, dp(c, 10), pad, 0);
                box.addView(t);
            }
            EditText et = new EditText(c);
            et.setSingleLine(true);
            et.setTextSize(15);
            et.setText(input);
            et.setHint(hint);
            et.setSelection(et.getText().length());
            LinearLayout.LayoutParams etLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            etLp.setMargins(pad, dp(c, 12), pad, dp(c, 12));
            box.addView(et, etLp);
            box.addView(divider(c));
            LinearLayout buttons = new LinearLayout(c);
            TextView cancel = text(c, "取消", 15, 0xFF666666);
            TextView confirm = text(c, "确定", 15, 0xFFDF1A00);
            clickable(cancel);
            clickable(confirm);
            cancel.setOnClickListener(v -> dismiss());
            confirm.setOnClickListener(v -> {
                dismiss();
                if (listener != null) listener.onConfirm(et.getText().toString());
            });
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, dp(c, 48), 1));
            buttons.addView(confirm, new LinearLayout.LayoutParams(0, dp(c, 48), 1));
            box.addView(buttons);
            int width = (int) (c.getResources().getDisplayMetrics().widthPixels * 0.8f);
            addView(box, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        }
    }
}
