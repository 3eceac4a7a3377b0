/*
 * Shows the user's exchange records as a paged list fetched by POST from
 * "product/exchange_record". initViewM wires pull-to-refresh and load-more, installs the adapter,
 * then calls autoRefresh. The refresh listener sets page to 1 and load-more increments it, and
 * both call initDataM, which issues the request. The callback parses the JSON into
 * BaseBean<List<OrderListBean>>, clears the list on page 1, appends the rows and closes the
 * refresh and load-more state. The page field is shared by the listeners and the callback. Tapping
 * a row opens OrderDetailsActivity with that record's id.
 */
package com.app.zzqx;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.zzqx.bean.BaseBean;
import com.app.zzqx.bean.OrderListBean;
import com.app.zzqx.util.HttpCallBack;
import com.app.zzqx.util.ImageLoad;
import com.app.zzqx.util.RxHttp;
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

public class OrderListActivity extends AppActivity {


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * One-based page number sent with each request. onLoadMore raises it before the request, and
     * the callback lowers it again when a later page fails.
     */
    private int page=1;
    MyAdapter adapter;

    @Override
    public void initParameterM() {
        super.initParameterM();
    }

    @Override
    public void initViewM(Bundle savedInstanceState) {
        super.initViewM(savedInstanceState);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                initDataM();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                initDataM();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter=new MyAdapter(R.layout.order_list_item);
        recyclerView.setAdapter(adapter);
        // Triggers the refresh listener, so the first load runs with page 1. The listeners and
        // adapter must already be set at this point.
        refreshLayout.autoRefresh();
    }

    @Override
    public void initDataM() {
        super.initDataM();
        apiProductExchangeRecord();

    }

    @Override
    public void retryInitData() {
        super.retryInitData();
        // Retry goes through the refresh path, so it restarts from page 1 rather than repeating
        // the failed page.
        refreshLayout.autoRefresh();
    }

    private void apiProductExchangeRecord() {
        // Resets to the list view before each request, because the callback may switch to the
        // no-data page.
        showContentPage();
        Map<String,Object> map=new HashMap<>();
        map.put("page",page);
        map.put("limit",PAGE_LIMIT);
        RxHttp.INSTANCE.rxPost("product/exchange_record", map, new HttpCallBack<List<OrderListBean>>() {
            @Override
            public BaseBean<List<OrderListBean>> onTransition(String data) {
                // The anonymous TypeToken keeps the nested generic type, so Gson builds
                // OrderListBean elements instead of untyped maps.
                return GsonUtils.fromJson(data,new TypeToken<BaseBean<List<OrderListBean>>>(){}.getType());
            }

            @Override
            public void onCall(BaseBean<List<OrderListBean>> data) {
                // An empty first page shows the no-data page. The steps below still run, so the
                // list is cleared and the refresh is finished.
                if(page==1 && (data.getData()==null||data.getData().size()==0)){
                    showNodataPage();
                }
                if(page==1){
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                }
                // Undoes the increment from onLoadMore. For example, if page 3 fails, page drops
                // back to 2 and the next load-more asks for 3 again.
                if(!data.isSuccessful()&&page>1){
                    page-=1;
                }
                refreshLayout.finishRefresh();
                // A short page ends paging. With a limit of 10, a reply of 7 rows turns off
                // further load-more. Null data takes the plain finishLoadMore branch.
                if(data.getData()!=null && data.getData() !=null && data.getData().size()<PAGE_LIMIT){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else{
                    refreshLayout.finishLoadMore();
                }
                if(data.getData()!=null && data.getData() !=null && data.getData() !=null){
                    adapter.addData(data.getData());
                }
            }
        });
    }


    @Override
    public String barTitleM() {
        return "我的订单";
    }

    @Override
    public int initVariableIdM() {
        return R.layout.order_list_activity;
    }

    @Override
    public boolean isShowBackM() {
        return true;
    }


    /**
     * Binds each OrderListBean to order_list_item: image, product name, exchanged points and
     * status, plus a tap handler.
     */
    class MyAdapter extends BaseQuickAdapter<OrderListBean, BaseViewHolder> {

        public MyAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderListBean item) {
            TextView tvName=helper.getView(R.id.tv_name);
            TextView tvIntegralNum=helper.getView(R.id.tv_integral_num);
            TextView tvState=helper.getView(R.id.tv_state);
            ImageView ivImg=helper.getView(R.id.iv_img);
            ImageLoad.INSTANCE.load(OrderListActivity.this,ivImg,item.getImg(),
                    R.mipmap.news_placeholder, R.mipmap.news_error);
            tvName.setText(item.getProduct_name());
            tvIntegralNum.setText(item.getExchange_integral());
            tvState.setText(item.getStatus());
            // throttleFirst passes the first tap and drops further taps for the next 600 ms, so a
            // double tap opens the details screen only once.
            RxView.clicks(helper.itemView).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    startActivity(new Intent(OrderListActivity.this,OrderDetailsActivity.class).putExtra("id",item.getId()));
                }
            });
        }
    }
}
