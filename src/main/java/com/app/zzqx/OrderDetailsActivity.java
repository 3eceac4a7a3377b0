/*
 * Loads and shows one product exchange order. initParameterM reads the order id from the "id"
 * extra, and initViewM disables load-more and starts an auto refresh. Each refresh posts
 * exchange_id to product/exchange_detail. onCall fills the name, phone, address, image, product,
 * points, status and time fields, shows the waybill row only when a number exists, and toasts the
 * error message when there is no data.
 */
package com.app.zzqx;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.app.zzqx.bean.BaseBean;
import com.app.zzqx.bean.OrderDeBean;
import com.app.zzqx.util.HttpCallBack;
import com.app.zzqx.util.ImageLoad;
import com.app.zzqx.util.RxHttp;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情
 */

public class OrderDetailsActivity extends AppActivity {

    @BindView(R.id.tv_state)
    TextView tv_state;//审核状态
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;//姓名
    @BindView(R.id.tv_phone)
    TextView tv_phone;//联系电话
    @BindView(R.id.tv_address)
    TextView tv_address;//地址
    @BindView(R.id.iv_img)
    RoundedImageView iv_img;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_integral_num)
    TextView tv_integral_num;//用于积分
    @BindView(R.id.tv_create_time)
    TextView tv_create_time;//兑换时间
    @BindView(R.id.ll_waybill_num)
    View ll_waybill_num;
    @BindView(R.id.tv_waybill_num)
    TextView tv_waybill_num;//快递单号
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Sent as exchange_id; stays empty when there is no intent.
     */
    String id = "";//订单id

    @Override
    public void initParameterM() {
        super.initParameterM();
        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
        }
    }

    @Override
    public void initViewM(Bundle savedInstanceState) {
        super.initViewM(savedInstanceState);
        // Only pull-to-refresh is used; with load-more off, its listener would only reload the
        // same single record.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initDataM();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                initDataM();
            }
        });

        // autoRefresh triggers onRefresh, which runs the first request.
        refreshLayout.autoRefresh();
    }

    @Override
    public void initDataM() {
        super.initDataM();
        apiProductExchangeDetail();
    }

    /**
     * 初始化数据
     */
    private void apiProductExchangeDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("exchange_id", id);
        RxHttp.INSTANCE.rxPost("product/exchange_detail", map, new HttpCallBack<OrderDeBean>() {
            @Override
            public BaseBean<OrderDeBean> onTransition(String json) {
                return GsonUtils.fromJson(json, new TypeToken<BaseBean<OrderDeBean>>() {
                }.getType());
            }

            @Override
            public void onCall(BaseBean<OrderDeBean> bean) {
                // The indicator is closed before the data check, so it also closes when the
                // response has no data.
                refreshLayout.finishRefresh();
                if (bean.getData() != null && bean.getData() != null) {
                    OrderDeBean detail = bean.getData();
                    tv_user_name.setText(detail.getName());
                    tv_phone.setText(detail.getPhone());
                    tv_address.setText(detail.getAddress());
                    ImageLoad.INSTANCE.load(OrderDetailsActivity.this, iv_img, detail.getImg(), R.mipmap.news_placeholder, R.mipmap.news_error);
                    tv_name.setText(detail.getProduct_name());
                    tv_integral_num.setText(detail.getExchange_integral());
                    tv_state.setText(detail.getStatus());
                    tv_create_time.setText(detail.getCreate_time());
                    // A null or empty number hides the row, so after a refresh an older number
                    // does not stay visible.
                    if (!StringUtils.isEmpty(detail.getWaybill_num())) {
                        tv_waybill_num.setText(detail.getWaybill_num());
                        ll_waybill_num.setVisibility(View.VISIBLE);
                    } else {
                        ll_waybill_num.setVisibility(View.GONE);
                    }

                } else {
                    // String concatenation makes a null message show as the text "null".
                    ToastUtils.showShort("" + bean.getErrmsg());
                }
            }
        });
    }


    @Override
    public String barTitleM() {
        // Fixed bar title for this screen.
        return "订单详情";
    }

    @Override
    public int initVariableIdM() {
        return R.layout.order_details_activity;
    }

    @Override
    public boolean isShowBackM() {
        return true;
    }
}
