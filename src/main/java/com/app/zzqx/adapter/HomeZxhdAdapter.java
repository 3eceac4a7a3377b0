package com.app.zzqx.adapter;

import com.app.zzqx.R;

/**
 * Horizontal list of the home page's interact articles: cover, title and date per card.
 */
public class HomeZxhdAdapter extends HomeWorkAdapter {

    /**
     * Binds the same way as HomeWorkAdapter; this layout has no tv_showname, so that line is
     * skipped.
     */
    public HomeZxhdAdapter() {
        super(R.layout.item_home_zxhd);
    }
}
