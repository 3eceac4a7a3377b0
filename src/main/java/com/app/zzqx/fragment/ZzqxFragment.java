/*
 * Home screen with a banner, one notice line, a vertical list of work items and a horizontal list
 * of interaction items, all filled from one request. onCreateView binds the views, initData builds
 * the adapters and starts the refresh, and initEvent attaches listeners to those adapters, so
 * initData must run first. Each refresh calls requestData, which posts per-section limits to
 * customized_overt/journalism. Back on the UI thread, it refills the three lists and the notice
 * when errno is 0. Tapping a banner, a list item or the notice opens NewsInfoActivity with that
 * item's id; the two more links open ZfNewsActivity.
 */
package com.app.zzqx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.zzqx.AppActivity;
import com.app.zzqx.AppFragment;
import com.app.zzqx.NewsInfoActivity;
import com.app.zzqx.R;
import com.app.zzqx.ZfNewsActivity;
import com.app.zzqx.adapter.HomeWorkAdapter;
import com.app.zzqx.adapter.HomeZxhdAdapter;
import com.app.zzqx.adapter.ImageTitleAdapter;
import com.app.zzqx.bean.HomeDataBean;
import com.app.zzqx.util.Api;
import com.app.zzqx.util.MyCallBack;
import com.app.zzqx.util.UpgradeCheckUtil;
import com.app.zzqx.util.Utils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.config.BannerConfig;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.util.BannerUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ZzqxFragment extends AppFragment {

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_gonggao)
    TextView tvGonggao;
    @BindView(R.id.zf_recyclerview)
    RecyclerView zfRecyclerview;
    @BindView(R.id.zxhd_recyclerview)
    RecyclerView zxhdRecyclerview;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    /**
     * Shared with the click listeners: adapter positions are looked up in these lists, so each
     * must hold what was last handed to its adapter.
     */
    List<HomeDataBean.DataBean.WorkTabulationBean> zfList = new ArrayList<>();
    List<HomeDataBean.DataBean.InteractTabulationBean> zxhdList = new ArrayList<>();
    /**
     * The banner adapter is built on this very list object, so requestData refills it in place and
     * never replaces it.
     */
    private List<HomeDataBean.DataBean.BannerTabulationBean> bannerTabulationBeanList = new ArrayList<>();
    private HomeZxhdAdapter zxhdadapter;
    private HomeWorkAdapter zfadapter;
    private ImageTitleAdapter imageTitleAdapter;
    /**
     * Stays -1 until a reply carries a notice. A later reply without notices keeps the last id,
     * and tapping the notice sends whatever is held here.
     */
    private int gonggaoId = -1;
    private int refreshCount = 0;// 版本检查

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zzqx, container, false);
        ButterKnife.bind(this, view);

        initData();
        initEvent();

        return view;
    }

    /**
     * The refresh listener is the only caller of requestData, including the first load started by
     * autoRefresh in initData.
     */
    private void initEvent() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData();
            }
        });
        // The position indexes zfList; the two listeners below do the same with zxhdList and
        // bannerTabulationBeanList.
        zfadapter.setOnItemClickListener((view, position) -> {
            if (Utils.isFastClick()) {
                Intent intent = new Intent(getActivity(), NewsInfoActivity.class);
                intent.putExtra("newsid", zfList.get(position).getId());
                startActivityForResult(intent, 33333);
            }
        });
        zxhdadapter.setOnItemClickListener(new HomeZxhdAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (Utils.isFastClick()) {
                    Intent intent = new Intent(getActivity(), NewsInfoActivity.class);
                    intent.putExtra("newsid", zxhdList.get(position).getId());
                    startActivityForResult(intent, 33333);
                }
            }
        });
        imageTitleAdapter.setOnItemClickListener(new ImageTitleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (Utils.isFastClick()) {
                    Intent intent = new Intent(getActivity(), NewsInfoActivity.class);
                    intent.putExtra("newsid", bannerTabulationBeanList.get(position).getId());
                    startActivityForResult(intent, 33333);
                }
            }
        });
    }

    private void initData() {
        // Load more is off because the request uses fixed limits and no paging.
        refreshLayout.setEnableLoadMore(false);
        // Both lists opt out of nested scrolling, so they do not pass scroll events up to the
        // outer NestedScrollView.
        zfRecyclerview.setNestedScrollingEnabled(false);
        zxhdRecyclerview.setNestedScrollingEnabled(false);

        // Starts the refresh; the data itself arrives through the listener set in initEvent.
        refreshLayout.autoRefresh();

        // The circle indicator is placed at the right with the default side margin and a 12 dp
        // bottom margin.
        banner.setIndicator(new CircleIndicator(getActivity()));
        // The indicator sits at the right; the margins below add a 12 dp bottom gap.
        banner.setIndicatorGravity(IndicatorConfig.Direction.RIGHT);
        banner.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, BannerConfig.INDICATOR_MARGIN, BannerUtils.dp2px(12)));
        // Receives the list object itself, so clearing and refilling it in requestData followed by
        // notifyDataSetChanged updates the banner.
        imageTitleAdapter = new ImageTitleAdapter(bannerTabulationBeanList);
        banner.setAdapter(imageTitleAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        zfRecyclerview.setLayoutManager(layoutManager);
        zfadapter = new HomeWorkAdapter();
        zfRecyclerview.setAdapter(zfadapter);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        layoutManager1.setOrientation(RecyclerView.HORIZONTAL);
        zxhdRecyclerview.setLayoutManager(layoutManager1);
        zxhdadapter = new HomeZxhdAdapter();
        zxhdRecyclerview.setAdapter(zxhdadapter);
    }

    private void requestData() {
        // refreshCount counts calls to this method. The first refresh (count 0) skips the upgrade
        // check, and every later one runs it. For example, the initial autoRefresh leaves the
        // count at 1, and the next pull-down performs a check. The cast requires the host activity
        // to be an AppActivity.
        if (refreshCount > 0) {
            UpgradeCheckUtil.getInstance().check((AppActivity)getActivity());
        }
        refreshCount++;
        Map<Object, Object> dataMap = new HashMap<>();
        // Per-section caps: up to 5 banners, 4 work items, 4 interaction items and 1 notice.
        dataMap.put("limit_banner", 5);
        dataMap.put("limit_work", 4);
        dataMap.put("limit_interact", 4);
        dataMap.put("limit_notice", 1);
        Api.apiPost(getActivity(), "customized_overt/journalism", dataMap, new MyCallBack() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Marks the refresh as failed; every section keeps its previous contents.
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onResponse(String json) {
                final HomeDataBean state = new Gson().fromJson(json, HomeDataBean.class);
                // The response is parsed on the callback thread, but views are only changed inside
                // runOnUiThread.
                // The fragment may be detached by now; there is then no screen to update.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only errno 0 updates the screen; any other value fails the refresh and
                        // leaves all sections as they were.
                        if (state.getErrno() == 0) {
                            refreshLayout.finishRefresh(true);
                            bannerTabulationBeanList.clear();
                            bannerTabulationBeanList.addAll(state.getData().getBanner_tabulation());
                            imageTitleAdapter.notifyDataSetChanged();

                            // Only the first notice is used; with a null or empty notice list, the
                            // text and gonggaoId keep their earlier values.
                            if (state.getData().getNotice_tabulation() != null && state.getData().getNotice_tabulation().size() > 0) {
                                tvGonggao.setText(state.getData().getNotice_tabulation().get(0).getTitle());
                                gonggaoId = state.getData().getNotice_tabulation().get(0).getId();
                            }

                            // Both lists are cleared and refilled in place before being handed to
                            // their adapters, so the click listeners read the entries just
                            // received.
                            zfList.clear();
                            zfList.addAll(state.getData().getWork_tabulation());
                            zfadapter.setDataList(zfList);

                            zxhdList.clear();
                            zxhdList.addAll(state.getData().getInteract_tabulation());
                            zxhdadapter.setDataList(zxhdList);

                        } else {
                            refreshLayout.finishRefresh(false);
                        }
                    }
                });
            }
        });
    }


    /**
     * Banner autoplay runs only between onStart and onStop, so it pauses while the fragment is not
     * started.
     */
    @Override
    public void onStart() {
        super.onStart();
        //开始轮播
        banner.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        banner.stop();
    }

    @OnClick({R.id.tv_gonggao, R.id.tv_zf_more, R.id.tv_zf_more_interact})
    public void onViewClicked(View view) {
        // Clicks that Utils.isFastClick rejects are ignored; tv_gonggao opens the notice gonggaoId.
        if (Utils.isFastClick()) {
            switch (view.getId()) {
                case R.id.tv_gonggao:
                    // If no notice has been loaded yet, this sends newsid -1.
                    startActivityForResult(new Intent(getActivity(), NewsInfoActivity.class).putExtra("newsid", gonggaoId), 33333);
                    break;
                // Both more links open ZfNewsActivity; only the interaction link adds pageType 1,
                // so this one depends on that activity's default.
                case R.id.tv_zf_more:
                    startActivityForResult(new Intent(getActivity(), ZfNewsActivity.class), 33333);
                    break;
                case R.id.tv_zf_more_interact:
                    Intent intent=new Intent(getActivity(), ZfNewsActivity.class);
                    intent.putExtra("pageType",1);
                    startActivityForResult(intent, 33333);
                    break;
            }
        }
    }




    /**
     * Zero-velocity fling replaces any scroll still in progress, so the smooth scroll to (0, 0)
     * reaches the top.
     */
    public void backTop() {
        nestedScrollView.fling(0);
        nestedScrollView.smoothScrollTo(0, 0);
    }
}
