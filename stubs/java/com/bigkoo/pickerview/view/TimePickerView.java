/* Stand-in for Android-PickerView (com.bigkoo.pickerview), not served by the registry:
 * a dialog with a spinner DatePicker (year, month, day) limited to the builder's range, titled,
 * with its cancel and submit texts. Submit hands the date to the listener and keeps it as the
 * date shown next time. */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private final TimePickerBuilder b;
    private Calendar date;

    public TimePickerView(TimePickerBuilder builder) {
        b = builder;
        date = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
    }

    public void setDate(Calendar date) {
        this.date = (Calendar) date.clone();
    }

    public void show() {
        DatePicker picker = new DatePicker(b.context, null, 0, android.R.style.Widget_DatePicker);
        if (b.startDate != null) picker.setMinDate(b.startDate.getTimeInMillis());
        if (b.endDate != null) picker.setMaxDate(b.endDate.getTimeInMillis());
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));

        TextView title = new TextView(b.context);
        title.setText(b.titleText);
        title.setTextSize(b.titleSize);
        title.setGravity(Gravity.CENTER);
        int pad = (int) (12 * b.context.getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);

        AlertDialog dialog = new AlertDialog.Builder(b.context)
                .setCustomTitle(title)
                .setView(picker)
                .setNegativeButton(b.cancelText, null)
                .setPositiveButton(b.submitText, (d, which) -> {
                    Calendar c = Calendar.getInstance();
                    c.clear();
                    // The chosen time is always midnight here, while the library's picker can also
                    // set hours, minutes and seconds when its type shows them.
                    c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                    date = c;
                    if (b.listener != null) {
                        b.listener.onTimeSelect(c.getTime(), picker);
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        dialog.show();
    }
}
