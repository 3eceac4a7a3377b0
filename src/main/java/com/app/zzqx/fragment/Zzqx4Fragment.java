/*
 * Shows a three-column grid of articles and reloads it on pull-to-refresh. onViewCreated sets up
 * the grid and the refresh layout, whose listener calls initData, and autoRefresh starts the first
 * load. initData posts page 1 with a limit of 100 to article_own/get_list, parses the reply into
 * BaseBean<ArticleOwnGetListBean> and swaps the adapter's items for the returned list. Each cell
 * shows an icon and a title and opens WebActivity with the item's title and link. Views are bound
 * in onCreateView before onViewCreated uses them.
 */
package com.app.zzqx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.zzqx.AppFragment;
import com.app.zzqx.R;
import com.app.zzqx.WebActivity;
import com.app.zzqx.bean.ArticleOwnGetListBean;
import com.app.zzqx.bean.BaseBean;
import com.app.zzqx.util.HttpCallBack;
import com.app.zzqx.util.RxHttp;
import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class Zzqx4Fragment extends AppFragment {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created in onViewCreated; the initData callback writes into it, so no load may start before
     * then.
     */
    Adapter adapter;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zzqx4, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new Adapter(R.layout.item_bts2);
        // Three items per row; nested scrolling is turned off so the outer NestedScrollView
        // handles the vertical scrolling.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setNestedScrollingEnabled(false );
        recyclerView.setAdapter(adapter);

        // Only pull-down refresh is used, because every request asks for page 1 and there is no
        // later page to fetch.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });
        // Shows the refresh header and fires the listener above, which is how the first initData
        // call happens.
        refreshLayout.autoRefresh();

    }

    public void initData(){

        Map<String,Object> map=new HashMap<>();
        // A single fixed page: at most 100 articles are shown, and anything beyond that is never
        // requested.
        map.put("page",1);
        map.put("limit",100);
        RxHttp.INSTANCE.rxPost("article_own/get_list", map, new HttpCallBack<ArticleOwnGetListBean>() {
            @Override
            public BaseBean<ArticleOwnGetListBean> onTransition(String json) {
                // The TypeToken keeps the generic parameter, so Gson builds an
                // ArticleOwnGetListBean inside BaseBean rather than a plain map.
                return GsonUtils.fromJson(json,new TypeToken<BaseBean<ArticleOwnGetListBean>>(){}.getType());
            }

            @Override
            public void onCall(BaseBean<ArticleOwnGetListBean> data) {
                // Finished before the null check so the spinner stops even when the reply carries
                // no list; in that case the previous items stay on screen.
                refreshLayout.finishRefresh();
                if(data.getData()==null ||data.getData().getList()==null){
                    return;
                }
                // Clears the adapter's own list in place, then appends the new items;
                // notifyDataSetChanged then redraws every row after the swap.
                adapter.getData().clear();
                adapter.addData(data.getData().getList());
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Binds one ListBean per cell using the R.layout.item_bts2 layout.
     */
    class Adapter extends BaseQuickAdapter<ArticleOwnGetListBean.ListBean, BaseViewHolder>{
        public Adapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, ArticleOwnGetListBean.ListBean item) {

            ImageView iv_image=helper.getView(R.id.iv_image);
            TextView tv_name=helper.getView(R.id.tv_name);
            // Glide is scoped to the fragment, so image loads follow the fragment's lifecycle.
            Glide.with(Zzqx4Fragment.this).load(item.getIcon()).into(iv_image);
            tv_name.setText(item.getTitle());
            // throttleFirst lets the first click through and drops any further clicks within 600
            // ms, so a double tap opens one page. A new subscription is made each time a cell is
            // bound.
            RxView.clicks(helper.itemView).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                    public void accept(Object o) throws Exception {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("url",  item.getLink() );
                    getActivity().startActivity(intent);
                    }
                });


        }
    }


    /**
     * fling(0) replaces any fling still running, so smoothScrollTo(0, 0) animates to the top from
     * the current position.
     */
    public void backTop() {
        nestedScrollView.fling(0);
        nestedScrollView.smoothScrollTo(0, 0);
    }

}
