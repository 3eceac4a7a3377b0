/*
 * Shows replies to the user's comments as a paged list from "member/article_discuss". onCreate
 * sets the title and starts autoRefresh, sets up the hint pages, builds the adapter over mList,
 * then sets the listeners. A refresh resets page to 1 and load-more keeps it. Each request posts
 * page, limit and type "gain", and a successful reply advances page. Page 1 replaces mList. Later
 * pages append to mList and send a Handler message to notify the adapter. Tapping a row opens
 * NewsInfoActivity with that reply's article id.
 */
package com.app.zzqx;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.zzqx.adapter.PingLunHuiFuAdapter;
import com.app.zzqx.bean.PlhfBean;
import com.app.zzqx.util.Api;
import com.app.zzqx.util.MyCallBack;
import com.app.zzqx.util.Utils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PingLunHuiFuActivity extends AppActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_plhf)
    RecyclerView recyclerPlhf;
    @BindView(R.id.refresh_plhf)
    SmartRefreshLayout refreshPlhf;

    private PingLunHuiFuAdapter mAdapter;

    /**
     * The adapter's backing list, mutated in place by the callbacks. Each change needs a notify
     * before the adapter sees it.
     */
    private List<PlhfBean.DataBean.AnswerTabulationBean> mList = new ArrayList<>();
    /**
     * Next page to request, starting at 1. For example, a successful refresh leaves it at 2, so
     * the first load-more asks for page 2.
     */
    private int page = 1;
    /**
     * Page size, sent as "limit".
     */
    private int count = 10;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping_lun_hui_fu);
        ButterKnife.bind(this);

        initView();
        initHintPage();

        initData();

        initEvent();
    }

    private void initEvent() {
        refreshPlhf.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                requestData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is left unchanged here; it already points at the page after the last
                // successful one.
                requestData();
            }
        });
        mAdapter.setOnItemClickListener(new PingLunHuiFuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                if (Utils.isFastClick()) {
                    Intent intent = new Intent(PingLunHuiFuActivity.this, NewsInfoActivity.class);
                    // position indexes mList directly, so mList and the adapter must stay in step.
                    intent.putExtra("newsid", mList.get(position).getArticle().getId());
                    startActivity(intent);
                }
            }
        });
    }

    private void initData() {

        // Turns off nested scrolling, so the refresh layout handles scroll and fling gestures.
        recyclerPlhf.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        recyclerPlhf.setLayoutManager(manager);

        // The adapter is created here, so initData must run before initEvent, which registers on
        // mAdapter.
        mAdapter = new PingLunHuiFuAdapter(mList);
        recyclerPlhf.setAdapter(mAdapter);


    }

    @Override
    public void retryInitData() {
        super.retryInitData();
        // Retry reruns the refresh path, so it restarts from page 1.
        refreshPlhf.autoRefresh();
    }

    private void initView() {
        tvTitle.setText("评论回复");
        refreshPlhf.autoRefresh();
    }

    private void requestData() {
        // Resets to the list view, because the callback may switch to the no-data page.
        showContentPage();
        Map<Object, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("limit", count);
        params.put("type", "gain");
        Api.apiPost(this, "member/article_discuss", params, new MyCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {

                // page is advanced only by a success, so a failed load-more keeps it and the next
                // one asks for the same page again.
                if (page > 1) {
                    refreshPlhf.finishLoadMore(false);
                } else {
                    refreshPlhf.finishRefresh(false);
                }
            }

            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                final PlhfBean bean = gson.fromJson(result, PlhfBean.class);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Checked before errno, so an empty first page shows the no-data image and
                        // text even on an error reply.
                        if(page==1&&(bean.getData()==null||bean.getData().getAnswer_tabulation()==null||bean.getData().getAnswer_tabulation().size()==0)){
                            showNodataPage(R.mipmap.ic_0322_1_3,"暂无回复哦");
                        }
                        if (bean.getErrno() == 0) {
                            // A success without data or list counts as an empty page.
                            List<PlhfBean.DataBean.AnswerTabulationBean> rows = bean.getData() == null || bean.getData().getAnswer_tabulation() == null ? new ArrayList<>() : bean.getData().getAnswer_tabulation();
                            if (page == 1) {
                                mList.clear();
                                mList.addAll(rows);
                                mAdapter.notifyDataSetChanged();
                                refreshPlhf.finishRefresh(true);
                            } else {
                                if (rows.size() == 0) {
                                    // finishLoadMore with a 1500 ms delay, marked as successful.
                                    // The final true marks no more data, which turns off further
                                    // load-more after an empty page.
                                    refreshPlhf.finishLoadMore(1500, true, true);
                                } else {
                                    refreshPlhf.finishLoadMore(1500);
                                }
                                mList.addAll(rows);
                                // The adapter is told of the appended rows as soon as this
                                // runnable returns, so it never reads a list it was not told of.
                                Message mseeage = Message.obtain();
                                mseeage.what = 2;
                                mHandler.sendMessage(mseeage);
                            }
                            // Reached only for errno 0, so failed requests never advance the page.
                            page++;

                        } else {
                            // Error responses keep page, so the next load-more asks for the
                            // same page again; page 1 just finishes the refresh as failed.
                            if (page > 1) {
                                refreshPlhf.finishLoadMore(false);
                            } else {
                                refreshPlhf.finishRefresh(false);
                            }

                        }
                    }
                });


            }
        });

    }

    /**
     * Messages 1 and 2 both cause a full adapter refresh.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                case 2:
                    mAdapter.notifyDataSetChanged();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });


    /**
     * Back closes the screen.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending list refresh so it does not fire after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
