/*
 * Lists news files under a header of category buttons in a RecyclerView. getItemViewType maps item
 * type 1 to the banner header and every other bean to a file row, and onBindViewHolder records the
 * position on the holder before calling setBean. The header splits the categories into banner
 * pages of ten, and each button opens NewsFileListActivity. File rows open NewsFileDetailsActivity
 * with the whole bean. Rows come from addContentBeans, which appends and then redraws everything.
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

import com.app.zzqx.NewsFileDetailsActivity;
import com.app.zzqx.NewsFileListActivity;
import com.app.zzqx.R;
import com.app.zzqx.bean.ArticleSystemGetCategoryBean;
import com.app.zzqx.bean.ArticleSystemGetFileListBean;
import com.app.zzqx.bean.TbaBean;
import com.app.zzqx.util.SizeUtils;
import com.app.zzqx.util.TimeCut;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.util.BannerUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FragmentZzqx1Adapter extends RecyclerView.Adapter<FragmentZzqx1Adapter.MyViewHolder> {
    public static final int ITEM_HEAD = 1;
    public static final int ITEM_MESSAGE = 2;

    private Activity activity;

    /**
     * Backing list for all rows, in display order. The header is one of its beans.
     */
    private List<ArticleSystemGetFileListBean.ListBean> contentBeans = new ArrayList<>();

    public FragmentZzqx1Adapter(Activity context) {
        this.activity = context;
        contentBeans.clear();

    }

    /**
     * Appends to the rows already held, then redraws every row.
     */
    public void addContentBeans(List<ArticleSystemGetFileListBean.ListBean> contentBean) {
        this.contentBeans.addAll(contentBean);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<ArticleSystemGetFileListBean.ListBean> getContentBeans() {
        return contentBeans;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type other than ITEM_HEAD gets the file-row layout.
        if (viewType == ITEM_HEAD) {
            return new MyViewHolder1(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragmrnt_zzqx1_item1, parent, false));
        } else {
            return new MyViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragmrnt_zzqx1_item2, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        ArticleSystemGetFileListBean.ListBean bean = contentBeans.get(position);
        if (bean.getItemType() == 1) {
            return ITEM_HEAD;
        } else {
            return ITEM_MESSAGE;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ArticleSystemGetFileListBean.ListBean info = contentBeans.get(position);
        holder.position = position;
        holder.setBean(info);
    }

    @Override
    public int getItemCount() {
        return contentBeans.size();
    }

    /**
     * Base holder with an empty setBean. MyViewHolder2 reads position to find the last row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        View item;
        int position;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.item = itemView;
        }

        public void setBean(ArticleSystemGetFileListBean.ListBean info) {
        }
    }

    class MyViewHolder1 extends MyViewHolder {
        @BindView(R.id.banner)
        Banner banner;

        public MyViewHolder1(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Lets the user swipe between category pages.
            banner.setUserInputEnabled(true);
        }

        @Override
        public void setBean(ArticleSystemGetFileListBean.ListBean info) {
            // Without categories, the banner keeps whatever adapter and indicator it was given on
            // an earlier bind.
            if (info.getArticleSystemGetCategoryBeans() == null) {
                return;
            }
            // Builds pages of up to ten categories, where indices 0, 10, 20 and so on each start a
            // new page. Example: 12 categories give two pages, of 10 and 2, so islooLunBo is false
            // and the indicator call receives true.
            List<TbaBean> tbaBeans = new ArrayList<>();
            for (int i = 0; i < info.getArticleSystemGetCategoryBeans().size(); i++) {
                ArticleSystemGetCategoryBean bean = info.getArticleSystemGetCategoryBeans().get(i);
                TbaBean tbaBean = new TbaBean();
                tbaBean.setName(bean.getName());
                tbaBean.setId(bean.getId());
                tbaBean.setImg(bean.getCover());
                if (i % 10 == 0) {
                    TbaBean page = new TbaBean();
                    page.setTbas(new ArrayList<>());
                    page.getTbas().add(tbaBean);
                    tbaBeans.add(page);
                } else {
                    tbaBeans.get(tbaBeans.size() - 1).getTbas().add(tbaBean);

                }
            }

            // True only with three or more pages. Its negation is the second argument to
            // setIndicator.
            boolean islooLunBo = tbaBeans.size() > 2;
//用来设置圆点，也可自定义
            banner.setIndicator(new CircleIndicator(activity), !islooLunBo);
            banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);

            banner.setIndicatorSpace(BannerUtils.dp2px(12));

            banner.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, 0, BannerUtils.dp2px(12)));
            // Fewer than 6 categories set the width to the full app screen width and the height to
            // half of 200 dp in pixels, that is 100 dp worth.
            if (info.getArticleSystemGetCategoryBeans().size() < 6) {
                banner.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getAppScreenWidth(), SizeUtils.dp2px(200) / 2));
            }
            ButtonsLayoutAdapter adapter = new ButtonsLayoutAdapter(activity, tbaBeans);
            // A category tap opens NewsFileListActivity with the id, as a string, under "type" and
            // the name under "title".
            adapter.setOnClick(new Consumer<TbaBean>() {
                @Override
                public void accept(TbaBean tbaBean) throws Exception {
                    Intent intent = new Intent(activity, NewsFileListActivity.class);
                    intent.putExtra("type", "" + tbaBean.getId());
                    intent.putExtra("title", tbaBean.getName());
                    activity.startActivity(intent);
                }
            });
            banner.setAdapter(adapter);
        }
    }

    /**
     * File row showing issuer, title and time, with a line view under the last row.
     */
    class MyViewHolder2 extends MyViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.iv_image)
        ImageView iv_image;
        @BindView(R.id.ll_line)
        View ll_line;

        public MyViewHolder2(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setBean(ArticleSystemGetFileListBean.ListBean info) {
            super.setBean(info);
            tv_title.setText(info.getTitle());
            tv_name.setText(info.getIssued_by());
            tv_time.setText(TimeCut.INSTANCE.cut(info.getCreate_time()));
            // The line view shows only under the last row, because contentBeans.size() - 1 is the
            // last index. Example: with 8 beans, only position 7 shows it.
            if (position == contentBeans.size() - 1) {
                ll_line.setVisibility(View.VISIBLE);
            } else {
                ll_line.setVisibility(View.GONE);
            }
            // A throttled tap opens NewsFileDetailsActivity through ActivityUtils, passing the
            // bean itself. Its type must therefore be one that Intent.putExtra accepts, such as
            // Serializable or Parcelable.
            RxView.clicks(itemView).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    Intent intent = new Intent(activity, NewsFileDetailsActivity.class);
                    intent.putExtra("info", info);
                    ActivityUtils.startActivity(intent);
                }
            });
        }
    }
}
