/*
 * Supplies a ViewPager's pages and tab titles from two parallel collections given once in the
 * constructor: position i maps to fragments.get(i) and titles[i].
 */
package com.app.zzqx.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the home tab; SlidingTabLayout reads the tab titles from getPageTitle.
 */
public class MyHomePagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;
    /**
     * Needs at least as many entries as fragments has, because getCount takes only the fragment
     * list's size.
     */
    private String[] titles;

    public MyHomePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        // Both are kept as given, not copied.
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
