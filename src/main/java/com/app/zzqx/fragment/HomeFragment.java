/*
 * Home screen with five pages in a pager that cannot be swiped, switched by a sliding tab strip
 * labelled from mTitles by index. Reselecting the current tab calls backTop on that page's
 * fragment, and the search bar opens the search screen. The page fragments are created once per
 * fragment instance and kept in mFragments. The pager adapter and the tab wiring are rebuilt each
 * time the view is created.
 */
package com.app.zzqx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.zzqx.AppFragment;
import com.app.zzqx.R;
import com.app.zzqx.SearchActivity;
import com.app.zzqx.adapter.MyHomePagerAdapter;
import com.app.zzqx.view.NoScrollViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 *   首页
 */
public class HomeFragment extends AppFragment implements OnTabSelectListener {


    @BindView(R.id.slideTab)
    SlidingTabLayout mSlideTab;
    @BindView(R.id.vp)
    NoScrollViewPager mViewPager;

    private MyHomePagerAdapter mAdapter;
    /**
     * The order must match mTitles and the casts in onTabReselect, which pick each fragment's
     * class by position.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Five titles for the five pages; index i labels mFragments at index i.
     */
    private final String[] mTitles = {"治在渠县", "制在渠县", "智在渠县","志在渠县","自在渠县"};

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home,container,false);
        ButterKnife.bind(this, view);
        // Run from onCreateView, after binding, so again when the view is recreated; the five
        // pages are made only once per fragment instance.
        initData();
        return view;
    }


    private void initData() {
        // Swiping between pages is turned off, so only the tabs change pages.
        mViewPager.setScroll(false);
        // The list is filled only when empty, so a recreated view reuses the same five fragments.
        if (mFragments.isEmpty()) {
            ZzqxFragment zzqxFragment = new ZzqxFragment();
            Zzqx1Fragment zzqx1Fragment = new Zzqx1Fragment();
            Zzqx2Fragment zzqx2Fragment = new Zzqx2Fragment();
            Zzqx3Fragment zzqx3Fragment = new Zzqx3Fragment();
            Zzqx4Fragment zzqx4Fragment = new Zzqx4Fragment();
            mFragments.add(zzqxFragment);
            mFragments.add(zzqx1Fragment);
            mFragments.add(zzqx2Fragment);
            mFragments.add(zzqx3Fragment);
            mFragments.add(zzqx4Fragment);
        }
        mAdapter = new MyHomePagerAdapter(getActivity().getSupportFragmentManager(), mFragments, mTitles);
        mViewPager.setAdapter(mAdapter);
        mSlideTab.setViewPager(mViewPager);
        mSlideTab.setOnTabSelectListener(this);
    }



    /**
     * Nothing to do on a new selection, since the strip already moves the pager.
     */
    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {
        // Five tabs give positions 0 to 4 only, and each cast relies on the order set in initData.
        Fragment fragment = mFragments.get(position);
        if (0 == position) {
            ((ZzqxFragment) fragment).backTop();
        } else if (1 == position) {
            ((Zzqx1Fragment) fragment).backTop();
        }else if (2== position) {
            ((Zzqx2Fragment) fragment).backTop();
        }else if (3== position) {
            ((Zzqx3Fragment) fragment).backTop();
        }else if (4== position) {
            ((Zzqx4Fragment) fragment).backTop();
        }

    }



    @OnClick(R.id.ll_search)
    public void onViewClicked() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        startActivityForResult(intent, 33333);
    }
}
