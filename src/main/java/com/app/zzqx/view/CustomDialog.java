/*
 * Builds a month calendar inside a dialog in code instead of from layout rows. onCreate sizes the
 * window and wires the previous and next buttons to shift the shown month and redraw. onStart
 * redraws before each show, and render rebuilds the whole day grid from the month field, today's
 * date and markData. The month field holds the first day of a month, and render relies on this for
 * the first weekday.
 */
package com.app.zzqx.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.app.zzqx.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Month calendar dialog. Days whose "yyyy-MM-dd" key maps to "1" in markData are drawn as marked.
 * The map is read each time the dialog is shown or the month changes, so entries added after
 * construction appear.
 */
public class CustomDialog extends Dialog {

    private final int layout;
    private final HashMap<String, String> markData;
    /** First day of the month on display. */
    private final Calendar month = Calendar.getInstance();

    private TextView tvMonth;
    private LinearLayout llDays;

    public CustomDialog(Activity activity, @LayoutRes int layout, HashMap<String, String> markData) {
        super(activity);
        this.layout = layout;
        this.markData = markData;
        // Day 1 lets DAY_OF_WEEK give the grid offset, and adding months to day 1 never clamps, as
        // a 31st would when moved into a shorter month.
        month.set(Calendar.DAY_OF_MONTH, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The dialog width is 90% of the screen, e.g. 1080 px gives 972.
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9f);
            window.setAttributes(lp);
        }
        tvMonth = findViewById(R.id.tv_calendar_month);
        llDays = findViewById(R.id.ll_calendar_days);
        findViewById(R.id.tv_calendar_prev).setOnClickListener(v -> {
            month.add(Calendar.MONTH, -1);
            render();
        });
        findViewById(R.id.tv_calendar_next).setOnClickListener(v -> {
            month.add(Calendar.MONTH, 1);
            render();
        });
        findViewById(R.id.tv_calendar_close).setOnClickListener(v -> dismiss());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after onCreate, so tvMonth and llDays are already found.
        render();
    }

    private void render() {
        int year = month.get(Calendar.YEAR);
        int m = month.get(Calendar.MONTH);
        tvMonth.setText(String.format(Locale.CHINA, "%d年%d月", year, m + 1));
        // Old rows are cleared first, or each redraw would stack another grid below the last.
        llDays.removeAllViews();

        Calendar today = Calendar.getInstance();
        boolean thisMonth = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == m;
        // Sunday is the first column, matching the week header in the layout.
        int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        int cellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getContext().getResources().getDisplayMetrics());

        LinearLayout row = null;
        // Rounds up to whole weeks: an offset of 3 and 31 days give (3 + 31 + 6) / 7 = 5 rows, or
        // 35 cells.
        int cells = ((offset + days + 6) / 7) * 7;
        for (int i = 0; i < cells; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                llDays.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
            }
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // Cells before day 1 and after the last day stay blank but are still added, which
            // keeps the seven columns aligned.
            int day = i - offset + 1;
            if (day >= 1 && day <= days) {
                cell.setText(String.valueOf(day));
                // The zero padding must match markData's keys: month index 2 and day 5 give
                // "-03-05".
                String key = String.format(Locale.US, "%04d-%02d-%02d", year, m + 1, day);
                // A marked day wins over the today highlight; a null map marks nothing.
                if ("1".equals(markData == null ? null : markData.get(key))) {
                    GradientDrawable dot = new GradientDrawable();
                    dot.setShape(GradientDrawable.OVAL);
                    dot.setColor(Color.parseColor("#DF1A00"));
                    cell.setBackground(dot);
                    cell.setTextColor(Color.WHITE);
                } else if (thisMonth && day == today.get(Calendar.DAY_OF_MONTH)) {
                    cell.setTextColor(Color.parseColor("#DF1A00"));
                    cell.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    cell.setTextColor(Color.parseColor("#333333"));
                }
            }
            // Seven equal columns; the square cell inside keeps the mark round.
            LinearLayout holder = new LinearLayout(getContext());
            holder.setGravity(Gravity.CENTER);
            holder.addView(cell, new LinearLayout.LayoutParams(cellHeight, cellHeight));
            // row is set at i == 0, the first pass, so it is never null here.
            row.addView(holder, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }
}
