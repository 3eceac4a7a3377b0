/*
 * Shows a paged list of the member's consultations, complaints and suggestions with their answers,
 * fetched by posting to Api.TSANSWERLIST. Pull-to-refresh sets page back to 1 and load-more raises
 * it by one, and both then call initDataM. initDataM sends page and PAGE_LIMIT, and its onCall
 * merges the response into MyAdapter. The page field is shared by the two listeners and the
 * callback, and the callback reads it when the response arrives. The first load is started by
 * autoRefresh in initViewM, and retryInitData starts its load the same way, so both go through the
 * refresh listener.
 */
package com.app.zzqx;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.zzqx.bean.BaseBean;
import com.app.zzqx.bean.ComplaintAnswerBean;
import com.app.zzqx.util.Api;
import com.app.zzqx.util.HttpCallBack;
import com.app.zzqx.util.RxHttp;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The member's consultations, complaints and suggestions with the answers they got.
 */
public class TouSuHuiFuActivity extends AppActivity {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MyAdapter adapter;
    /**
     * One-based number of the page to request next. Load-more raises it before the request, and
     * onCall lowers it again when that request is not successful.
     */
    private int page = 1;

    @Override
    public int initVariableIdM() {
        return R.layout.activity_tou_su_hui_fu;
    }

    @Override
    public String barTitleM() {
        return "投诉回复";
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
                // Restarting at page 1 makes onCall clear the old rows before it adds the new
                // ones.
                page = 1;
                initDataM();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request is sent: with pages 1 and 2 loaded, this
                // asks for page 3.
                page++;
                initDataM();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyAdapter(R.layout.tou_su_hui_fu_item);
        recyclerView.setAdapter(adapter);
        // autoRefresh fires the refresh listener above, so the first request goes out with page
        // set to 1.
        refreshLayout.autoRefresh();
    }

    @Override
    public void initDataM() {
        super.initDataM();
        // Switches back from any no-data page shown by an earlier load before the new request is
        // sent.
        showContentPage();
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("limit", PAGE_LIMIT);
        RxHttp.INSTANCE.rxPost(Api.TSANSWERLIST, map, new HttpCallBack<List<ComplaintAnswerBean>>() {
            @Override
            public BaseBean<List<ComplaintAnswerBean>> onTransition(String json) {
                return GsonUtils.fromJson(json, new TypeToken<BaseBean<List<ComplaintAnswerBean>>>() {
                }.getType());
            }

            @Override
            public void onCall(BaseBean<List<ComplaintAnswerBean>> bean) {
                // An empty or null first page shows the no-data page, and the block below still
                // clears the rows so that old ones do not stay behind it.
                if (page == 1 && (bean.getData() == null || bean.getData().size() == 0)) {
                    showNodataPage();
                }
                if (page == 1) {
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                }
                // A failed load-more undoes the raise made in onLoadMore: if page 3 fails, page
                // goes back to 2 and the next pull asks for 3 again. A failed first page keeps
                // page at 1.
                if (!bean.isSuccessful() && page > 1) {
                    page -= 1;
                }
                refreshLayout.finishRefresh();
                // A page shorter than PAGE_LIMIT is taken as the last one. For example, with a
                // limit of 10, a page of 7 rows turns load-more off. Null data takes the else
                // branch and leaves load-more on. finishRefresh runs on every response because
                // this one callback serves both refresh and load-more.
                if (bean.getData() != null && bean.getData().size() < PAGE_LIMIT) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // addData appends to the current rows, which are already empty when page is 1.
                if (bean.getData() != null) {
                    adapter.addData(bean.getData());
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void retryInitData() {
        super.retryInitData();
        // A retry goes through autoRefresh, so it restarts from page 1 instead of repeating the
        // page that failed.
        refreshLayout.autoRefresh();
    }

    class MyAdapter extends BaseQuickAdapter<ComplaintAnswerBean, BaseViewHolder> {

        public MyAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, ComplaintAnswerBean item) {
            TextView tvType = helper.getView(R.id.tv_type);
            TextView tvTitle = helper.getView(R.id.tv_title);
            TextView tvContent = helper.getView(R.id.tv_content);
            TextView tvTime = helper.getView(R.id.tv_time);
            TextView tvAnswer = helper.getView(R.id.tv_answer);
            TextView tvAnswerTime = helper.getView(R.id.tv_answer_time);
            // Type codes 1, 2 and 3 get a bracketed label, and any other code gets an empty label.
            String type = item.getType() == 1 ? "[咨询]" : item.getType() == 2 ? "[投诉]" : item.getType() == 3 ? "[建议]" : "";
            tvType.setText(type);
            tvTitle.setText(item.getTitle());
            tvContent.setText(item.getContent());
            tvTime.setText(item.getCreate_time());
            // A null or empty answer shows the placeholder text and hides the answer time.
            // Visibility is set in both branches because recycled rows keep whatever the last item
            // set.
            if (TextUtils.isEmpty(item.getAnswer())) {
                tvAnswer.setText("暂无回复");
                tvAnswerTime.setVisibility(View.GONE);
            } else {
                tvAnswer.setText("回复：" + item.getAnswer());
                tvAnswerTime.setText(item.getAnswer_time());
                tvAnswerTime.setVisibility(View.VISIBLE);
            }
        }
    }
}
