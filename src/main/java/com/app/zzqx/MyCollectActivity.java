package com.app.zzqx;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.zzqx.bean.BaseBean;
import com.app.zzqx.bean.HomeDataBean;
import com.app.zzqx.util.HtppCallBack;
import com.app.zzqx.util.ImageLoad;
import com.app.zzqx.util.RxHtpp;
import com.app.zzqx.util.TimeCut;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 我的收藏
 */
public class MyCollectActivity extends AppActivity {

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;

    private int page = 1;
    MyAdapter adapter;

    @Override
    public void initViewM(Bundle savedInstanceState) {
        super.initViewM(savedInstanceState);
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                initDataM();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                initDataM();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyAdapter(R.layout.item_home_work);
        recyclerView.setAdapter(adapter);
        refreshLayout.autoRefresh();
    }

    @Override
    public void initDataM() {
        super.initDataM();
        apiGainCollect();
    }

    @Override
    public void retryInitData() {
        super.retryInitData();
        refreshLayout.autoRefresh();
    }

    private void apiGainCollect() {
        showContentPage();
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("limit", PAGE_LIMIT);
        RxHtpp.INSTANCE.rxPost("article/gain_collect", map, new HtppCallBack<List<HomeDataBean.DataBean.WorkTabulationBean>>() {
            @Override
            public BaseBean<List<HomeDataBean.DataBean.WorkTabulationBean>> onTransition(String json) {
                return GsonUtils.fromJson(json, new TypeToken<BaseBean<List<HomeDataBean.DataBean.WorkTabulationBean>>>() {
                }.getType());
            }

            @Override
            public void onCall(BaseBean<List<HomeDataBean.DataBean.WorkTabulationBean>> bean) {
                if (page == 1) {
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                }
                if (!bean.isSuccessful() && page > 1) {
                    page--;
                }
                refreshLayout.finishRefresh();
                if (bean.getData() != null && bean.getData().size() < PAGE_LIMIT) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
                if (bean.getData() != null) {
                    adapter.addData(bean.getData());
                }
                if (page == 1 && adapter.getData().size() == 0) {
                    showNodataPage();
                }
            }
        });
    }

    @Override
    public String barTitleM() {
        return "我的收藏";
    }

    @Override
    public int initVariableIdM() {
        return R.layout.article_list_activity;
    }

    @Override
    public boolean isShowBackM() {
        return true;
    }

    class MyAdapter extends BaseQuickAdapter<HomeDataBean.DataBean.WorkTabulationBean, BaseViewHolder> {

        public MyAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeDataBean.DataBean.WorkTabulationBean item) {
            TextView tvTitle = helper.getView(R.id.tv_title);
            TextView tvShowname = helper.getView(R.id.tv_showname);
            TextView tvTime = helper.getView(R.id.tv_time);
            ImageView ivCover = helper.getView(R.id.iv_cover);
            tvTitle.setText(item.getTitle());
            tvShowname.setText(item.getShowname());
            tvTime.setText(item.getCreate_time() == null ? "" : TimeCut.INSTANCE.cut(item.getCreate_time()));
            ImageLoad.INSTANCE.load(MyCollectActivity.this, ivCover, item.getCover(),
                    R.mipmap.news_placeholder, R.mipmap.news_error);
            RxView.clicks(helper.itemView).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    Intent intent = new Intent(MyCollectActivity.this, NewsInfoActivity.class);
                    intent.putExtra("newsid", item.getId());
                    intent.putExtra("pageType", 0);
                    startActivity(intent);
                }
            });
        }
    }
}
