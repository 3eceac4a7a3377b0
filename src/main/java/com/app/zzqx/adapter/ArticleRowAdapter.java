/*
 * Binds each WorkTabulationBean to the item_home_work row: title, source, a date cut by TimeCut,
 * and a cover loaded through ImageLoad. A tap opens NewsInfoActivity with the article id. The
 * requestCode given to the constructor picks between a plain start and startActivityForResult, so
 * the hosting activity receives the article's result in onActivityResult only for a code of zero
 * or more.
 */
package com.app.zzqx.adapter;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.zzqx.NewsInfoActivity;
import com.app.zzqx.R;
import com.app.zzqx.bean.HomeDataBean;
import com.app.zzqx.util.ImageLoad;
import com.app.zzqx.util.TimeCut;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Article rows of the collection, work/interact and search lists: title, source and date beside the
 * cover; a tap opens the article, for a result under requestCode when it is not negative.
 */
public class ArticleRowAdapter extends BaseQuickAdapter<HomeDataBean.DataBean.WorkTabulationBean, BaseViewHolder> {

    /**
     * Serves both as the context for loading the cover and as the launcher of the article page.
     */
    private Activity activity;
    /**
     * A negative value means the caller wants no result from the article page.
     */
    private int requestCode;

    public ArticleRowAdapter(Activity activity, int requestCode) {
        super(R.layout.item_home_work);
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeDataBean.DataBean.WorkTabulationBean item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvShowname = helper.getView(R.id.tv_showname);
        TextView tvTime = helper.getView(R.id.tv_time);
        ImageView ivCover = helper.getView(R.id.iv_cover);
        tvTitle.setText(item.getTitle());
        tvShowname.setText(item.getShowname());
        // A null date shows empty text, so TimeCut.cut is never given null.
        tvTime.setText(item.getCreate_time() == null ? "" : TimeCut.INSTANCE.cut(item.getCreate_time()));
        ImageLoad.INSTANCE.load(activity, ivCover, item.getCover(),
                R.mipmap.news_placeholder, R.mipmap.news_error);
        // throttleFirst lets the first tap through and drops taps in the next 600 ms, so a quick
        // double tap opens the article once. Each bind subscribes anew to the row view's clicks.
        RxView.clicks(helper.itemView).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent(activity, NewsInfoActivity.class);
                intent.putExtra("newsid", item.getId());
                // These rows always open the article page with pageType 0.
                intent.putExtra("pageType", 0);
                if (requestCode < 0) {
                    activity.startActivity(intent);
                } else {
                    activity.startActivityForResult(intent, requestCode);
                }
            }
        });
    }
}
