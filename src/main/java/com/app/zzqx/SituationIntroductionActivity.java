/*
 * Shows one article for a column id in two steps: a first request lists the column's articles and
 * takes the first one, then a second request fetches that article's detail for the title and rich
 * content. initViewM sets the RichText cache directory and starts the load, retry repeats it, and
 * onDestroy recycles RichText. The loading popup stays up across both requests; an empty list or a
 * missing detail shows the no-data page. Subclasses can override isShowCover to show the first
 * cover image, and id is protected for their use too.
 */
package com.app.zzqx;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.zzqx.bean.ArticleAmbitionListBean;
import com.app.zzqx.bean.BaseBean;
import com.app.zzqx.bean.NewsInfoBean;
import com.app.zzqx.util.HttpCallBack;
import com.app.zzqx.util.ImageLoad;
import com.app.zzqx.util.RxHttp;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 概况: the first article of the tile ("id" extra), shown as title and rich content.
 */
public class SituationIntroductionActivity extends AppActivity {

    TextView tvTitle;
    ImageView ivCover;
    TextView tvContent;

    /**
     * Becomes null if the intent lacks the extra, and is then posted as the type as it stands.
     */
    protected String id = "";//栏目id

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
        // Must run before any RichText.from call so the library has its cache directory.
        RichText.initCacheDir(this);
        tvTitle = findViewById(R.id.tv_infotitle);
        ivCover = findViewById(R.id.iv_cover);
        tvContent = findViewById(R.id.tv_content);
        // The first load starts here directly, since this screen has no refresh layout to trigger
        // it.
        initDataM();
    }

    /** Whether the article's cover is shown above the content (the map screen shows it). */
    protected boolean isShowCover() {
        return false;
    }

    @Override
    public void initDataM() {
        super.initDataM();
        apiArticleAmbitionList();
    }

    @Override
    public void retryInitData() {
        super.retryInitData();
        initDataM();
    }

    /** The tile's list; its first article is the one shown. */
    private void apiArticleAmbitionList() {
        showContentPage();
        loadingPopup.show();
        Map<String, Object> map = new HashMap<>();
        // Always page 1, because only the first article is used; the limit only bounds the size of
        // the reply.
        map.put("page", 1);
        map.put("limit", PAGE_LIMIT);
        map.put("type", id);
        RxHttp.INSTANCE.rxPost("article/ambition_list", map, new HttpCallBack<ArticleAmbitionListBean>() {
            @Override
            public BaseBean<ArticleAmbitionListBean> onTransition(String json) {
                return GsonUtils.fromJson(json, new TypeToken<BaseBean<ArticleAmbitionListBean>>() {
                }.getType());
            }

            @Override
            public void onCall(BaseBean<ArticleAmbitionListBean> bean) {
                // Null data, a null list and an empty list all end here: the popup is dismissed,
                // the no-data page is shown, and no second request is made.
                if (bean.getData() == null || bean.getData().getList() == null || bean.getData().getList().size() == 0) {
                    loadingPopup.dismiss();
                    showNodataPage();
                    return;
                }
                ArticleAmbitionListBean.ListBean item = bean.getData().getList().get(0);
                // The cover URL is the item's suffix followed by its first cover entry, joined as
                // plain strings. Without a cover, or when isShowCover is false, ivCover keeps the
                // visibility the layout gave it.
                if (isShowCover() && item.getCover() != null && item.getCover().size() > 0) {
                    ivCover.setVisibility(View.VISIBLE);
                    ImageLoad.INSTANCE.load(SituationIntroductionActivity.this, ivCover, item.getSuffix() + item.getCover().get(0),
                            R.mipmap.news_placeholder, R.mipmap.news_error);
                }
                // The popup is left showing here; apiArticleGetDetail dismisses it when the detail
                // arrives.
                apiArticleGetDetail(item.getId());
            }
        });
    }

    private void apiArticleGetDetail(int articleId) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", articleId);
        // The article id is sent under both "id" and "article_id"; discuss_limit asks for at most
        // 10 comments.
        map.put("discuss_limit", 10);
        map.put("article_id", articleId);
        RxHttp.INSTANCE.rxPost("article/get_detail", map, new HttpCallBack<NewsInfoBean.DataBean>() {
            @Override
            public BaseBean<NewsInfoBean.DataBean> onTransition(String json) {
                return GsonUtils.fromJson(json, new TypeToken<BaseBean<NewsInfoBean.DataBean>>() {
                }.getType());
            }

            @Override
            public void onCall(BaseBean<NewsInfoBean.DataBean> bean) {
                loadingPopup.dismiss();
                if (bean.getData() == null) {
                    showNodataPage();
                    return;
                }
                tvTitle.setText(bean.getData().getTitle());
                String richText = bean.getData().getContent();
                // Empty content leaves tvContent unchanged, below the title that has already been
                // set.
                if (!StringUtils.isEmpty(richText)) {
                    RichText.from(richText).urlClick(new OnUrlClickListener() {
                        @Override
                        public boolean urlClicked(String s) {
                            // Returning false reports the link click as not handled by this
                            // listener.
                            return false;
                        }
                    }).into(tvContent);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases RichText's shared resources, the counterpart of the initCacheDir call made in
        // initViewM.
        RichText.recycle();
    }

    @Override
    public String barTitleM() {
        return "概况";
    }

    @Override
    public int initVariableIdM() {
        return R.layout.activity_situation_introduction;
    }

    @Override
    public boolean isShowBackM() {
        return true;
    }
}
