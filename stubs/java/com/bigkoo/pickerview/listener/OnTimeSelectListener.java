/* Stand-in for Android-PickerView (com.bigkoo.pickerview), not served by the registry:
 * called with the chosen date when the picker's submit text is tapped. */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
