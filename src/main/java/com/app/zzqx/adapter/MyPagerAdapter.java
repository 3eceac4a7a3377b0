package com.app.zzqx.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the main screen, one per fragment in the given list, in list order.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> list;

    public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        // The list is held by reference. Changing it needs notifyDataSetChanged before the count
        // and pages follow.
        this.list = list;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the same fragment instance each time; a new one is never made here.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
