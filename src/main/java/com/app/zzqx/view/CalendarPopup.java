package com.app.zzqx.view;

/**
 * Type of YqtbFragment's unused customCalendar field; the history calendar is CustomDialog.
 */
public class CalendarPopup {
}
