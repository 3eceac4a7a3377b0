/*
 * Shows the points-mall goods as a paged list, one good's detail in a dialog, and the exchange of
 * that good. Pull-to-refresh resets page to 1 and load-more increments it. Both run initDataM,
 * which posts the page and PAGE_LIMIT and merges the answer into the adapter. A row tap opens
 * showDetail, whose 兑换 button calls exchange. A successful exchange sets result 33333 and reloads
 * the list. An errno of 5 clears the stored user id and opens LoginActivity for request code
 * 33333, whose own 33333 answer is passed on as this screen's result.
 */
package com.app.zzqx;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.zzqx.bean.BaseBean;
import com.app.zzqx.bean.GoodsBean;
import com.app.zzqx.util.Api;
import com.app.zzqx.util.HttpCallBack;
import com.app.zzqx.util.ImageLoad;
import com.app.zzqx.util.RxHttp;
import com.app.zzqx.util.Utils;
import com.blankj.utilcode.util.GsonUtils;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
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
 * Points mall: the goods, one good's detail and its exchange to the stored address. An exchange
 * (or a login made from here) answers 33333 so that the My tab refreshes the points.
 */
public class IntegralMallActivity extends AppActivity {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MyAdapter adapter;
    /**
     * One-based page of the goods list; the refresh listener sets it to 1, load-more adds one, and
     * a failed load-more takes the step back.
     */
    private int page = 1;

    @Override
    public int initVariableIdM() {
        return R.layout.activity_integral_mall;
    }

    @Override
    public String barTitleM() {
        return "积分商城";
    }

    @Override
    public boolean isShowBackM() {
        return true;
    }

    @Override
    public void initViewM(Bundle savedInstanceState) {
        super.initViewM(savedInstanceState);
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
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
        adapter = new MyAdapter(R.layout.goods_item);
        recyclerView.setAdapter(adapter);
        // The first load goes through the refresh listener, so it always starts from page 1 with
        // the refresh spinner shown.
        refreshLayout.autoRefresh();
    }

    @Override
    public void initDataM() {
        super.initDataM();
        // Any earlier no-data or error page is replaced before each request, so a retry starts
        // from the content view.
        showContentPage();
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("limit", PAGE_LIMIT);
        RxHttp.INSTANCE.rxPost(Api.PRODUCT_GOODS_LIST, map, new HttpCallBack<List<GoodsBean>>() {
            @Override
            public BaseBean<List<GoodsBean>> onTransition(String json) {
                return GsonUtils.fromJson(json, new TypeToken<BaseBean<List<GoodsBean>>>() {
                }.getType());
            }

            @Override
            public void onCall(BaseBean<List<GoodsBean>> bean) {
                // An empty or missing first page shows the no-data page; the clearing below still
                // runs so old rows vanish.
                if (page == 1 && (bean.getData() == null || bean.getData().size() == 0)) {
                    showNodataPage();
                }
                if (page == 1) {
                    // Page 1 replaces the list instead of appending, which is what makes
                    // pull-to-refresh show fresh data.
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                }
                // Undoes the load-more increment on failure. For example, if page 3 fails, page
                // returns to 2 and the next load-more asks for 3 again.
                if (!bean.isSuccessful() && page > 1) {
                    page -= 1;
                }
                refreshLayout.finishRefresh();
                // A page shorter than PAGE_LIMIT is taken as the last one and disables further
                // load-more. Missing data only ends the current load, so load-more stays possible.
                if (bean.getData() != null && bean.getData().size() < PAGE_LIMIT) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
                if (bean.getData() != null) {
                    adapter.addData(bean.getData());
                } else {
                    // With no data nothing is added, but the adapter is still told to redraw after
                    // a possible clear.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void retryInitData() {
        super.retryInitData();
        // A retry reloads from page 1 through the same refresh path as the first load.
        refreshLayout.autoRefresh();
    }

    /** product/goods_detail, then the detail with its 兑换 button. */
    private void showDetail(int goodsId) {
        // Each detail tap fetches fresh data, so the integral and stock in the dialog come from
        // the server at that moment.
        loadingPopup.show();
        Map<String, Object> map = new HashMap<>();
        map.put("goods_id", goodsId);
        RxHttp.INSTANCE.rxPost(Api.PRODUCT_GOODS_DETAIL, map, new HttpCallBack<GoodsBean>() {
            @Override
            public BaseBean<GoodsBean> onTransition(String json) {
                return GsonUtils.fromJson(json, new TypeToken<BaseBean<GoodsBean>>() {
                }.getType());
            }

            @Override
            public void onCall(BaseBean<GoodsBean> bean) {
                loadingPopup.dismiss();
                // The popup is dismissed before this check, so it is cleared even when the
                // activity is closing and no dialog is built.
                if (isFinishing()) {
                    return;
                }
                if (!bean.isSuccessful() || bean.getData() == null) {
                    // Errno -100 is shown as a network error; any other failure shows the server's
                    // errmsg.
                    ToastUtils.showShortToast(IntegralMallActivity.this, bean.getErrno() == -100 ? "网络异常" : "" + bean.getErrmsg());
                    return;
                }
                GoodsBean goods = bean.getData();
                // The message lists the required points and the stock, then the introduction, or
                // nothing if it is null. 取消 only closes the dialog.
                new AlertDialog.Builder(IntegralMallActivity.this)
                        .setTitle(goods.getName())
                        .setMessage("所需积分：" + goods.getIntegral() + "\n库存：" + goods.getStock()
                                + "\n\n" + (goods.getIntroduce() == null ? "" : goods.getIntroduce()))
                        .setNegativeButton("取消", null)
                        .setPositiveButton("兑换", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                exchange(goods.getId());
                            }
                        })
                        .show();
            }
        });
    }

    /** product/exchange_goods: spends the points; the order goes to the stored address. */
    private void exchange(int goodsId) {
        // Only the goods id is sent; the delivery address is not part of this request.
        loadingPopup.show();
        Map<String, Object> map = new HashMap<>();
        map.put("goods_id", goodsId);
        RxHttp.INSTANCE.rxPost(Api.PRODUCT_EXCHANGE_GOODS, map, new HttpCallBack<List<String>>() {
            @Override
            public BaseBean<List<String>> onTransition(String json) {
                return GsonUtils.fromJson(json, new TypeToken<BaseBean<List<String>>>() {
                }.getType());
            }

            @Override
            public void onCall(BaseBean<List<String>> bean) {
                loadingPopup.dismiss();
                if (bean.isSuccessful()) {
                    ToastUtils.showShortToast(IntegralMallActivity.this, "兑换成功");
                    // 33333 tells the caller the points changed; autoRefresh reloads page 1 so the
                    // shown stock follows the exchange.
                    setResult(33333);
                    refreshLayout.autoRefresh();
                } else if (bean.getErrno() == 5) {
                    // Not logged in (or the login was lost): log in from here.
                    Utils.setUserId(IntegralMallActivity.this, "");
                    ToastUtils.showShortToast(IntegralMallActivity.this, "" + bean.getErrmsg());
                    // The login result comes back in onActivityResult under this same request
                    // code, 33333.
                    startActivityForResult(new Intent(IntegralMallActivity.this, LoginActivity.class), 33333);
                } else {
                    ToastUtils.showShortToast(IntegralMallActivity.this, bean.getErrno() == -100 ? "网络异常" : "" + bean.getErrmsg());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A login made from here changes the My tab too.
        if (requestCode == 33333 && resultCode == 33333) {
            // Only a login that itself answered 33333 is forwarded; cancelling the login leaves
            // this screen's result untouched.
            setResult(33333);
        }
    }

    /**
     * Binds one good per row: picture with placeholder and error images, name, required points and
     * stock.
     */
    class MyAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {

        public MyAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodsBean item) {
            ImageView ivImg = helper.getView(R.id.iv_img);
            TextView tvName = helper.getView(R.id.tv_name);
            TextView tvIntegralNum = helper.getView(R.id.tv_integral_num);
            TextView tvStock = helper.getView(R.id.tv_stock);
            ImageLoad.INSTANCE.load(IntegralMallActivity.this, ivImg, item.getImg(),
                    R.mipmap.news_placeholder, R.mipmap.news_error);
            tvName.setText(item.getName());
            tvIntegralNum.setText(item.getIntegral() + "积分");
            tvStock.setText("库存：" + item.getStock());
            // throttleFirst lets only the first tap in any 600 ms window reach showDetail, so a
            // double tap opens one request.
            RxView.clicks(helper.itemView).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    showDetail(item.getId());
                }
            });
        }
    }
}
