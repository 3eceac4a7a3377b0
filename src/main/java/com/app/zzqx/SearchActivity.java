/*
 * Searches either posts (pageType 1) or news (any other pageType) for a typed keyword and shows
 * the hits in a paged, pull-to-refresh list. The pageType extra picks the title, the adapter and,
 * in initDataM, which request runs; both requests post the same searchMap to article/search.
 * search stores the keyword and calls autoRefresh, whose listener resets page and reloads;
 * load-more increments page. Both reply handlers clear the list on page 1, settle paging in
 * finishPage, append the data, and show the no-data page if page 1 came back empty.
 */
package com.app.zzqx;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.zzqx.adapter.ArticleRowAdapter;
import com.app.zzqx.adapter.ForumFragmentAdapter;
import com.app.zzqx.bean.BaseBean;
import com.app.zzqx.bean.ForumHotListBean;
import com.app.zzqx.bean.HomeDataBean;
import com.app.zzqx.util.HttpCallBack;
import com.app.zzqx.util.RxHttp;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索 (pageType 1 = 搜索帖子)
 */
public class SearchActivity extends AppActivity {

    EditText etSearch;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;

    /**
     * Stays 0 unless the caller passes pageType; only the value 1 is treated specially.
     */
    private int pageType = 0;
    /** The keyword of the search shown; refresh and load-more repeat it. */
    private String keyword = "";
    /**
     * The 1-based page last requested, shared by the listeners, searchMap and the reply handlers.
     */
    private int page = 1;
    /**
     * Only the adapter that matches pageType is created; the other stays null, so code using
     * either must follow the same pageType branch.
     */
    ArticleRowAdapter newsAdapter;//新闻
    ForumFragmentAdapter forumAdapter;//帖子

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initHintPage();
        pageType = getIntent().getIntExtra("pageType", 0);
        ((TextView) findViewById(R.id.tv_title)).setText(pageType == 1 ? "搜索帖子" : "搜索");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        etSearch = findViewById(R.id.et_search);
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.smart_refresh_layout);

        findViewById(R.id.tv_search).setOnClickListener(v -> search());
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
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
        if (pageType == 1) {
            forumAdapter = new ForumFragmentAdapter(this);
            recyclerView.setAdapter(forumAdapter);
        } else {
            newsAdapter = new ArticleRowAdapter(this, 33333);
            recyclerView.setAdapter(newsAdapter);
        }
    }

    /** Takes the typed keyword and loads its first page; an empty one is refused here. */
    private void search() {
        // trim makes input of only spaces count as empty.
        String text = etSearch.getText().toString().trim();
        if (text.isEmpty()) {
            ToastUtils.showShortToast(this, "请输入搜索内容");
            return;
        }
        // The keyword is replaced only by a non-empty search, so a later pull repeats the last
        // accepted keyword even if the box has been edited since.
        keyword = text;
        KeyboardUtils.hideSoftInput(this);
        // autoRefresh runs onRefresh, which resets page to 1, so each new keyword starts from the
        // first page.
        refreshLayout.autoRefresh();
    }

    @Override
    public void initDataM() {
        super.initDataM();
        // Before any search, a pull only closes the header and footer. page is reset because the
        // load-more listener has already incremented it.
        if (keyword.isEmpty()) {//还未搜索
            page = 1;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        if (pageType == 1) {
            apiSearchPosts();
        } else {
            apiSearchNews();
        }
    }

    @Override
    public void retryInitData() {
        super.retryInitData();
        refreshLayout.autoRefresh();
    }

    private Map<String, Object> searchMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        map.put("page", page);
        map.put("limit", PAGE_LIMIT);
        // type is 1 for posts and 0 otherwise, matching the two branches of pageType.
        map.put("type", pageType == 1 ? 1 : 0);
        return map;
    }

    private void apiSearchNews() {
        showContentPage();
        RxHttp.INSTANCE.rxPost("article/search", searchMap(), new HttpCallBack<List<HomeDataBean.DataBean.WorkTabulationBean>>() {
            @Override
            public BaseBean<List<HomeDataBean.DataBean.WorkTabulationBean>> onTransition(String json) {
                return GsonUtils.fromJson(json, new TypeToken<BaseBean<List<HomeDataBean.DataBean.WorkTabulationBean>>>() {
                }.getType());
            }

            @Override
            public void onCall(BaseBean<List<HomeDataBean.DataBean.WorkTabulationBean>> bean) {
                if (page == 1) {
                    // The adapter is notified right after clearing, so the list does not keep rows
                    // that are no longer in the data before addData runs.
                    newsAdapter.getData().clear();
                    newsAdapter.notifyDataSetChanged();
                }
                finishPage(bean);
                if (bean.getData() != null) {
                    newsAdapter.addData(bean.getData());
                }
                // This is checked after adding, so the no-data page appears only when the first
                // page leaves no rows at all.
                if (page == 1 && newsAdapter.getData().size() == 0) {
                    showNodataPage();
                }
            }
        });
    }

    private void apiSearchPosts() {
        showContentPage();
        RxHttp.INSTANCE.rxPost("article/search", searchMap(), new HttpCallBack<List<ForumHotListBean>>() {
            @Override
            public BaseBean<List<ForumHotListBean>> onTransition(String json) {
                return GsonUtils.fromJson(json, new TypeToken<BaseBean<List<ForumHotListBean>>>() {
                }.getType());
            }

            @Override
            public void onCall(BaseBean<List<ForumHotListBean>> bean) {
                if (page == 1) {
                    forumAdapter.getContentBeans().clear();
                    forumAdapter.notifyDataSetChanged();
                }
                finishPage(bean);
                if (bean.getData() != null) {
                    // Same order as the news branch: clear on page 1, settle paging, append, then
                    // check for an empty first page.
                    forumAdapter.addContentBeans(bean.getData());
                }
                if (page == 1 && forumAdapter.getContentBeans().size() == 0) {
                    showNodataPage();
                }
            }
        });
    }

    /** Ends refresh / load-more; a page shorter than PAGE_LIMIT is the last one. */
    private void finishPage(BaseBean<? extends List<?>> bean) {
        // Only a failed load-more steps page back, so the same page is asked for next time; page 1
        // stays at 1.
        if (!bean.isSuccessful() && page > 1) {
            page--;
        }
        refreshLayout.finishRefresh();
        // With a limit of 20, for example, 20 rows keep load-more open and 5 rows end it. Null
        // data only closes the footer and leaves load-more available.
        if (bean.getData() != null && bean.getData().size() < PAGE_LIMIT) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A login made inside an article is handed on to the caller.
        if (resultCode == 33333) {
            setResult(33333);
        }
    }
}
