/*
 * Same tile banner as its parent, except that each tile is inflated from item_buttons_50; the rows
 * and tap handling are unchanged.
 */
package com.app.zzqx.adapter;

import android.app.Activity;

import com.app.zzqx.R;
import com.app.zzqx.bean.TbaBean;

import java.util.List;

/**
 * ButtonsLayoutAdapter with the 50dp tile layout.
 */
public class ButtonsLayoutAdapter_50 extends ButtonsLayoutAdapter {

    public ButtonsLayoutAdapter_50(Activity activity, List<TbaBean> pages) {
        super(activity, pages, R.layout.item_buttons_50);
    }
}
