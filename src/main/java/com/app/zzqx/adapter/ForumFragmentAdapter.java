/*
 * Shows a forum feed as a RecyclerView list that mixes a header row with post rows.
 * getItemViewType picks one of three row kinds from each ForumHotListBean, and onCreateViewHolder
 * inflates the matching layout and holder. onBindViewHolder stores the position on the holder and
 * hands the bean to its setBean. Rows are added through addContentBeans, which redraws the whole
 * list. The holders use the Activity given to the constructor to start screens and load images,
 * and row taps are throttled so that a burst of clicks within 600 ms opens one screen.
 */
package com.app.zzqx.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.zzqx.BBSDetailsActivity;
import com.app.zzqx.BbsListActivity;
import com.app.zzqx.R;
import com.app.zzqx.SearchActivity;
import com.app.zzqx.bean.ForumHotListBean;
import com.app.zzqx.bean.ForumPlateListBean;
import com.app.zzqx.bean.TbaBean;
import com.app.zzqx.util.ImageLoad;
import com.app.zzqx.util.SizeUtils;
import com.app.zzqx.util.TimeCut;
import com.blankj.utilcode.util.ScreenUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.util.BannerUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ForumFragmentAdapter extends RecyclerView.Adapter<ForumFragmentAdapter.MyViewHolder> {
    /**
     * View-type codes returned by getItemViewType. Head rows come from beans whose item type is 1,
     * and posts with three or more covers use ITEM_MESSAGE_IMGS.
     */
    public static final int ITEM_HEAD = 1;
    public static final int ITEM_MESSAGE = 2;
    public static final int ITEM_MESSAGE_IMGS = 3;

    /**
     * Starts every screen opened from this list, and is passed to image loading and the banner
     * indicator.
     */
    private Activity activity;

    /**
     * Backing list for all rows, in display order. The header, if any, is simply one of its beans.
     */
    private List<ForumHotListBean> contentBeans = new ArrayList<>();
    public ForumFragmentAdapter(Activity context) {
        this.activity = context;
        contentBeans.clear();

    }

    /**
     * Appends rather than replaces, then redraws every row. Passing a null list throws from addAll
     * before anything is notified.
     */
    public void addContentBeans(List<ForumHotListBean> contentBean) {
        this.contentBeans.addAll(contentBean);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, so edits made through it change what the adapter shows once
     * it is notified.
     */
    public List<ForumHotListBean> getContentBeans() {
        return contentBeans;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than 1 or 2 falls through to the three-image layout.
        if (viewType == ITEM_HEAD) {
            return new MyViewHolder1(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_fragment_item1, parent, false));
        } else if (viewType == ITEM_MESSAGE) {
            return new MyViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_fragment_item2, parent, false));
        } else
            return new MyViewHolder3(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_fragment_item3, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        ForumHotListBean bean = contentBeans.get(position);
        // Example: a bean with item type 2 and four covers gives ITEM_MESSAGE_IMGS. The same bean
        // with two covers, or with a null cover list, gives ITEM_MESSAGE.
        if (bean.getItemType() == 1) {
            return ITEM_HEAD;
        } else {
            if (bean.getCover() != null && bean.getCover().size() >= 3) {
                return ITEM_MESSAGE_IMGS;
            }
            return ITEM_MESSAGE;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ForumHotListBean info = contentBeans.get(position);
        // Recorded before setBean runs, so the bind logic sees the current position.
        holder.position = position;
        holder.setBean(info);
    }

    @Override
    public int getItemCount() {
        return contentBeans.size();
    }

    /**
     * Base holder. setBean does nothing here, and the three subclasses override it to fill their
     * own views.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        View item;
        int position;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.item = itemView;
        }

        public void setBean(ForumHotListBean info) {
        }
    }


    /**
     * Header row with a search bar, a paged banner of forum plates and an empty-state block.
     */
    class MyViewHolder1 extends MyViewHolder {
        @BindView(R.id.banner)
        Banner banner;
        @BindView(R.id.nodata_item_layout)
        View nodata_layout;
        @BindView(R.id.nodata_item_image)
        ImageView nodata_image;
        @BindView(R.id.nodata_item_text)
        TextView nodata_text;
        @BindView(R.id.ll_search)
        View ll_search;
        @BindView(R.id.tv_remen)
        View tv_remen;

        /**
         * Views are bound first because the search click stream and the empty-state image below
         * use them. A search tap opens SearchActivity for a result, with pageType 1.
         */
        public MyViewHolder1(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            RxView.clicks(ll_search).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    Intent intent = new Intent(activity, SearchActivity.class);
                    intent.putExtra("pageType", 1);
                    activity.startActivityForResult(intent, 33333);
                }
            });
            nodata_image.setImageResource(R.mipmap.ic_0322_1_8);
            nodata_text.setText("暂无数据");
        }

        @Override
        public void setBean(ForumHotListBean info) {
            // When the list holds only one item, taken to be this header, the no-data block shows.
            // Any further row hides it. This runs before the null check, so it updates even when
            // the bean has no plates.
            if (getItemCount() > 1) {
                nodata_layout.setVisibility(View.GONE);
            } else {
                nodata_layout.setVisibility(View.VISIBLE);
            }
            if (info.getForumPlateListBeans() == null) {
                return;
            }
            // Groups plates into pages of up to ten. Each index divisible by 10 starts a new page
            // bean, and its tbas list collects the plates that follow. Example: 23 plates give
            // pages of 10, 10 and 3, so tbaBeans.size() is 3.
            List<TbaBean> tbaBeans = new ArrayList<>();
            for (int i = 0; i < info.getForumPlateListBeans().size(); i++) {
                ForumPlateListBean bean = info.getForumPlateListBeans().get(i);
                TbaBean tbaBean = new TbaBean();
                tbaBean.setName(bean.getName());
                tbaBean.setId(bean.getId());
                tbaBean.setImg(bean.getIcon());
                if (i % 10 == 0) {
                    TbaBean page = new TbaBean();
                    page.setTbas(new ArrayList<>());
                    page.getTbas().add(tbaBean);
                    tbaBeans.add(page);
                } else {
                    tbaBeans.get(tbaBeans.size() - 1).getTbas().add(tbaBean);

                }
            }

            // True with three or more pages. The indicator call below passes its negation as the
            // second argument.
            boolean islooLunBo = tbaBeans.size() > 2;
//用来设置圆点，也可自定义
            banner.setIndicator(new CircleIndicator(activity), !islooLunBo);
            banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);

            banner.setIndicatorSpace(BannerUtils.dp2px(12));

            banner.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, 0, BannerUtils.dp2px(12)));
            // Fewer than 6 plates resize the banner to the full app screen width and to half of
            // 220 dp in pixels. With 6 or more plates, no new layout params are set.
            if (info.getForumPlateListBeans().size() < 6) {
                banner.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getAppScreenWidth(), SizeUtils.dp2px(220) / 2));
            }
            ButtonsLayoutAdapter_50 adapter = new ButtonsLayoutAdapter_50(activity, tbaBeans);
            // Tapping a plate opens BbsListActivity with the plate's id and name, both as strings.
            adapter.setOnClick(new Consumer<TbaBean>() {
                @Override
                public void accept(TbaBean tbaBean) throws Exception {
                    Intent intent = new Intent(activity, BbsListActivity.class);
                    intent.putExtra("id", "" + tbaBean.getId());
                    intent.putExtra("title", "" + tbaBean.getName());
                    activity.startActivity(intent);
                }
            });
            // A new ButtonsLayoutAdapter_50 is built on every bind, so the banner always shows the
            // pages of the current bean.
            banner.setAdapter(adapter);
        }
    }

    /**
     * Post row showing at most one cover image.
     */
    class MyViewHolder2 extends MyViewHolder {
        @BindView(R.id.iv_zf_icon)
        RoundedImageView iv_zf_icon;
        @BindView(R.id.tv_zf_title)
        TextView tv_zf_title;
        @BindView(R.id.tv_zf_from)
        TextView tv_zf_from;
        @BindView(R.id.tv_zf_time)
        TextView tv_zf_time;
        @BindView(R.id.tv_look)
        TextView tv_look;

        public MyViewHolder2(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setBean(ForumHotListBean info) {
            super.setBean(info);
            // When there is a cover, the time text is hidden and the first image is loaded. With
            // no cover, the time shows instead, and the icon is reset to the placeholder so a
            // reused holder does not keep an earlier post's image.
            if (info.getCover() != null && info.getCover().size() > 0) {
                iv_zf_icon.setVisibility(View.VISIBLE);
                tv_zf_time.setVisibility(View.GONE);

                ImageLoad.INSTANCE.load(activity, iv_zf_icon, info.getCover().get(0), R.mipmap.news_placeholder, R.mipmap.news_error);
            } else {
                tv_zf_time.setVisibility(View.VISIBLE);
                iv_zf_icon.setVisibility(View.GONE);

                iv_zf_icon.setImageResource(R.mipmap.news_placeholder);
            }
            tv_zf_title.setText(info.getTitle());
            tv_zf_from.setText(info.getRealname());
            // The view count and create time are formatted by TimeCut before display.
            tv_look.setText(TimeCut.INSTANCE.viewCountCut(info.getView_count()));
            // Tapping the row opens BBSDetailsActivity with the post id as a string. throttleFirst
            // lets through only the first click in each 600 ms window.
            RxView.clicks(itemView).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    Intent intent = new Intent(activity, BBSDetailsActivity.class);
                    intent.putExtra("posts_id", "" + info.getId());
                    activity.startActivity(intent);
                }
            });
            tv_zf_time.setText(TimeCut.INSTANCE.cut(info.getCreate_time()));
        }
    }

    /**
     * Post row with three cover images, chosen by getItemViewType when a post has at least three
     * covers.
     */
    class MyViewHolder3 extends MyViewHolder {
        @BindView(R.id.iv_zf_icon)
        RoundedImageView iv_zf_icon;
        @BindView(R.id.iv_zf_icon2)
        RoundedImageView iv_zf_icon2;
        @BindView(R.id.iv_zf_icon3)
        RoundedImageView iv_zf_icon3;
        @BindView(R.id.tv_zf_title)
        TextView tv_zf_title;
        @BindView(R.id.tv_zf_from)
        TextView tv_zf_from;
        @BindView(R.id.tv_zf_time)
        TextView tv_zf_time;
        @BindView(R.id.tv_look)
        TextView tv_look;

        public MyViewHolder3(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setBean(ForumHotListBean info) {
            super.setBean(info);
            // Only the first three covers are loaded, and any further ones are ignored. The else
            // branch resets all three images to the placeholder when fewer than three covers
            // exist.
            if (info.getCover() != null && info.getCover().size() > 2) {
                ImageLoad.INSTANCE.load(activity, iv_zf_icon, info.getCover().get(0), R.mipmap.news_placeholder, R.mipmap.news_error);
                ImageLoad.INSTANCE.load(activity, iv_zf_icon2, info.getCover().get(1), R.mipmap.news_placeholder, R.mipmap.news_error);
                ImageLoad.INSTANCE.load(activity, iv_zf_icon3, info.getCover().get(2), R.mipmap.news_placeholder, R.mipmap.news_error);
            } else {
                iv_zf_icon.setImageResource(R.mipmap.news_placeholder);
                iv_zf_icon2.setImageResource(R.mipmap.news_placeholder);
                iv_zf_icon3.setImageResource(R.mipmap.news_placeholder);
            }
            tv_zf_title.setText(info.getTitle());
            tv_zf_from.setText(info.getRealname());
            tv_look.setText(TimeCut.INSTANCE.viewCountCut(info.getView_count()));
            RxView.clicks(itemView).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    Intent intent = new Intent(activity, BBSDetailsActivity.class);
                    intent.putExtra("posts_id", "" + info.getId());
                    activity.startActivity(intent);
                }
            });
            tv_zf_time.setText(TimeCut.INSTANCE.cut(info.getCreate_time()));
        }
    }
}
