/*
 * Shows a scrolling home page that fetches one "article/ambition_index" response and spreads its
 * parts over a paged button banner and five list sections. Pulling to refresh and the automatic
 * refresh when the view is created both call initData, whose callback stops the refresh spinner
 * and hands each list to its own init method. Each list section's init method creates its adapter
 * on the first load, reuses it on later refreshes by replacing its data, and hides the section's
 * container when the list is null or empty. Taps on items, banner buttons and the three "more"
 * links open detail, list, video, map or introduction screens.
 */
package com.app.zzqx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.zzqx.AppFragment;
import com.app.zzqx.ElectronicMapActivity;
import com.app.zzqx.NewsInfoActivity;
import com.app.zzqx.NewsListActivity;
import com.app.zzqx.R;
import com.app.zzqx.SituationIntroductionActivity;
import com.app.zzqx.VideoPlayerActivity;
import com.app.zzqx.adapter.ButtonsLayoutAdapter_50;
import com.app.zzqx.bean.ArticleAmbitionIndex;
import com.app.zzqx.bean.BaseBean;
import com.app.zzqx.bean.TbaBean;
import com.app.zzqx.util.HttpCallBack;
import com.app.zzqx.util.ImageLoad;
import com.app.zzqx.util.RxHttp;
import com.app.zzqx.util.SizeUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.util.BannerUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class Zzqx3Fragment extends AppFragment {

    /**
     * Pull-down refresh host; load-more is turned off in onViewCreated, so its only gesture is a
     * refresh that reruns the whole request.
     */
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    /**
     * Container of the button banner; initBts makes it visible only when the response holds at
     * least one ambition entry and hides it otherwise.
     */
    @BindView(R.id.ll_banner)
    View llBanner;
    @BindView(R.id.banner)
    Banner banner;
    /**
     * Container of the first list section, switched between visible and gone by initLotuIp
     * depending on whether its list has items.
     */
    @BindView(R.id.ll_lotus_ip)//忘忧
    View llLotuIp;
    @BindView(R.id.tv_unawares)//忘忧更多
    View tv_unawares;
    @BindView(R.id.unawares_recycler_view)
    RecyclerView unawaresRecyclerView;
    @BindView(R.id.ll_video)
    View ll_video;
    @BindView(R.id.tv_video)//视频 更多
    View tv_video;
    @BindView(R.id.video_recycler_view)
    RecyclerView videoRecyclerView;
    @BindView(R.id.ll_project_tackling)//项目
    View ll_project_tackling;
    @BindView(R.id.tv_project_tackling)//项目 更多
    View tv_project_tackling;
    @BindView(R.id.project_tackling_recycler_view)
    RecyclerView projectTacklingRecyclerView;
    @BindView(R.id.ll_healthy_pension)//健康养老
    View ll_healthy_pension;
    @BindView(R.id.healthy_pension_recycler_view)
    RecyclerView healthyPensionRecyclerView;
    @BindView(R.id.ll_countryside_ecommerce)//农村电商
    View ll_countryside_ecommerce;
    @BindView(R.id.countryside_ecommerce_recycler_view)
    RecyclerView countrysideEcommerceRecyclerView;
    /**
     * Outer scroller for the whole page; the inner RecyclerViews have nested scrolling disabled so
     * this view alone moves, and backTop drives it.
     */
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zzqx3, container, false);
        // Fills every @BindView field from the inflated layout; those fields are null until this
        // runs, so onViewCreated can use them only because it is called after onCreateView
        // returns.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only pull-to-refresh is needed because initData always asks for page 1 and never appends
        // further pages.
        refreshLayout.setEnableLoadMore(false);
        //忘忧
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        unawaresRecyclerView.setLayoutManager(layoutManager);
        // With nested scrolling off, this list does not scroll on its own inside the
        // NestedScrollView; the outer view scrolls the page instead.
        unawaresRecyclerView.setNestedScrollingEnabled(false);
        //视频
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
        videoRecyclerView.setLayoutManager(layoutManager2);
        videoRecyclerView.setNestedScrollingEnabled(false);
        //项目
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(getContext());
        projectTacklingRecyclerView.setLayoutManager(layoutManager3);
        projectTacklingRecyclerView.setNestedScrollingEnabled(false);
        //健康养老
        LinearLayoutManager layoutManager4 = new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false);
        healthyPensionRecyclerView.setLayoutManager(layoutManager4);
        healthyPensionRecyclerView.setNestedScrollingEnabled(false);
        //农村电商
        LinearLayoutManager layoutManager5 = new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false);
        countrysideEcommerceRecyclerView.setLayoutManager(layoutManager5);
        countrysideEcommerceRecyclerView.setNestedScrollingEnabled(false);


        // Every refresh reloads all sections at once through initData; there is no per-section
        // refresh.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });

        //忘忧更多
        RxView.clicks(tv_unawares).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent(getActivity(),NewsListActivity.class);
                intent.putExtra("id","-1");
                intent.putExtra("title","忘忧 IP");
                startActivity(intent);
            }
        });
        //视频更多
        RxView.clicks(tv_video).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent(getActivity(),NewsListActivity.class);
                intent.putExtra("id","-2");
                intent.putExtra("title","宣传片");
                startActivity(intent);
            }
        });
        //项目更多
        RxView.clicks(tv_project_tackling).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent(getActivity(),NewsListActivity.class);
                intent.putExtra("id","-3");
                intent.putExtra("title","项目攻坚");
                startActivity(intent);
            }
        });


        // Must come after setOnRefreshListener: autoRefresh starts the header animation and fires
        // onRefresh, which makes the first initData call when the page opens.
        refreshLayout.autoRefresh();
    }

    /**
     * Sends one POST with page 1 and limit 100, so each refresh asks for the same single page
     * again and the results replace, rather than extend, what is shown.
     */
    public void initData(){

        Map<String,Object> params = new HashMap<>();
        params.put("page",1);
        params.put("limit",100);

        RxHttp.INSTANCE.rxPost("article/ambition_index", params, new HttpCallBack<ArticleAmbitionIndex>() {
            @Override
            public BaseBean<ArticleAmbitionIndex> onTransition(String json) {
                // The anonymous TypeToken subclass keeps the generic type
                // BaseBean<ArticleAmbitionIndex> at runtime so Gson can build the nested data
                // object instead of generic maps.
                return  GsonUtils.fromJson(json, new TypeToken<BaseBean<ArticleAmbitionIndex>>() {}.getType());
            }

            @Override
            public void onCall(BaseBean<ArticleAmbitionIndex>result) {
                // Called before the null check so the refresh header closes even when the response
                // carries no data.
                refreshLayout. finishRefresh();
                // When data is null none of the init methods run, so every section keeps whatever
                // it showed after the previous successful load.
                if (result.getData()!=null) {
                    initBts(result.getData().getAmbition());
                    initLotuIp(result.getData().getUnawares());
                    initVideo(result.getData().getVideo());
                    initProjectTackling(result.getData().getProjectTackling());
                    initHealthyPension(result.getData().getHealthyPension());
                    initCountrysideEcommerce(result.getData().getCountrysideEcommerce());
                }
            }
        });


    }


    /**
     * Shows the section and fills its adapter when the list has items, otherwise hides the whole
     * section; the same shape repeats in initVideo, initProjectTackling, initHealthyPension and
     * initCountrysideEcommerce.
     */
    private void initLotuIp(List<ArticleAmbitionIndex.UnawaresBean> unawaresBeans) {
        if (unawaresBeans!= null&&unawaresBeans.size()>0) {

            RecyclerView.Adapter adapter =  unawaresRecyclerView.getAdapter();
            // The adapter is null only on the first load that reaches this point; later refreshes
            // reuse the existing one, so the cast below meets the adapter created here.
            if (adapter == null){
                adapter = new UnawaresAdapter();
                unawaresRecyclerView.setAdapter(adapter);
            }
            UnawaresAdapter myAdapter = (UnawaresAdapter) adapter;
            // Clearing the backing list and then adding the new items replaces the rows, so a
            // refresh does not stack the new items on top of the previous load.
            myAdapter.getData().clear();
            myAdapter.addData(unawaresBeans);
            llLotuIp.setVisibility(View.VISIBLE);
        }else {
            llLotuIp.setVisibility(View.GONE);
        }
    }

    /**
     * Picks one of two row layouts per item from the item's getItemType value: 1 selects item2_1
     * and 2 selects item2_2.
     */
    class UnawaresAdapter extends BaseMultiItemQuickAdapter<ArticleAmbitionIndex.UnawaresBean, BaseViewHolder>{

        public UnawaresAdapter(List<ArticleAmbitionIndex.UnawaresBean> data) {
            super(data);
        }

        /**
         * Only this constructor registers the two item layouts, and it is the one initLotuIp uses.
         */
        public UnawaresAdapter() {
            super(new ArrayList<>());
            addItemType(1,R.layout.fragment_zzqx3_item2_1);
            addItemType(2,R.layout.fragment_zzqx3_item2_2);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, ArticleAmbitionIndex.UnawaresBean item) {
            List<String> cover = item.getCover();
            ImageView ivImg =  helper.getView(R.id.iv_img);
            ImageView ivImg1 =  helper.getView(R.id.iv_img_1);
            TextView title = helper.getView(R.id.tv_title);
            TextView content = helper.getView(R.id.tv_content);

            // Type 1 rows show at most one cover and hide the image view when the cover list is
            // null or empty.
            if (item.getItemType() == 1){
                if (cover==null||cover.size()==0) {

                    ivImg.setVisibility(View.GONE);
                }else {
                    ivImg.setVisibility(View.VISIBLE);
                    // The image address is the item's suffix with the cover path appended, so
                    // suffix "S" and cover ["a.jpg"] give "Sa.jpg"; the two mipmaps are shown
                    // while loading and on failure.
                    ImageLoad.INSTANCE.load(Zzqx3Fragment.this, ivImg, item.getSuffix()+cover.get(0),R.mipmap.news_placeholder,R.mipmap.news_error);
                }
            }else if(item.getItemType() == 2){
                // Type 2 rows expect at least two cover entries and load the first into iv_img and
                // the second into iv_img_1.
                ivImg.setVisibility(View.VISIBLE);
                ImageLoad.INSTANCE.load(Zzqx3Fragment.this, ivImg, item.getSuffix()+cover.get(0),R.mipmap.news_placeholder,R.mipmap.news_error);
                ImageLoad.INSTANCE.load(Zzqx3Fragment.this, ivImg1, item.getSuffix()+cover.get(1),R.mipmap.news_placeholder,R.mipmap.news_error);
            }

            title.setText(item.getTitle());
            content.setText(item.getIntroduce());

            // The row opens the article screen with the item's id and pageType 1, the same pair
            // the other article sections send.
            RxView.clicks(helper.itemView).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    Intent intent = new Intent(getActivity(),NewsInfoActivity.class);
                    intent.putExtra("newsid",item.getId());
                    intent.putExtra("pageType",1);
                    startActivity(intent);
                }
            });


        }
    }


    private void initVideo(List<ArticleAmbitionIndex.VideoBean> videoBeans) {
        if (videoBeans!= null&&videoBeans.size()>0) {

            RecyclerView.Adapter adapter =  videoRecyclerView.getAdapter();
            if (adapter == null){
                // Unlike the first section, videos use one fixed row layout passed straight to the
                // adapter.
                adapter = new VideoAdapter(R.layout.fragment_zzqx3_item3);
                videoRecyclerView.setAdapter(adapter);
            }
            VideoAdapter myAdapter = (VideoAdapter) adapter;
            myAdapter.getData().clear();
            myAdapter.addData(videoBeans);
            ll_video.setVisibility(View.VISIBLE);
        }else {
            ll_video.setVisibility(View.GONE);
        }
    }

    class VideoAdapter extends BaseQuickAdapter<ArticleAmbitionIndex.VideoBean, BaseViewHolder>{
        public VideoAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, ArticleAmbitionIndex.VideoBean item) {
            TextView content = helper.getView(R.id.tv_content);
            ImageView ivImg = helper.getView(R.id.iv_img);

            // Backslashes in the stored path are turned into forward slashes before loading, so
            // "a\b.mp4" is loaded as "a/b.mp4".
            String videoUrl = item.getVideo().replace("\\","/");
            // With frame(0) Glide decodes the video frame at time zero as a still thumbnail,
            // center-cropped to the image view, with the usual placeholder and error images.
            Glide.with(Zzqx3Fragment.this)
                    .setDefaultRequestOptions(new RequestOptions()
                            .frame(0)
                            .centerCrop())
                    .load(videoUrl)
                    .placeholder(R.mipmap.news_placeholder)
                    .error(R.mipmap.news_error)
                    .into(ivImg);

            content.setText(item.getTitle());


            RxView.clicks(helper.itemView).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                    // The player receives the unmodified video value, not the slash-replaced one
                    // used for the thumbnail, together with the title.
                    intent.putExtra("videoUrl",item.getVideo());
                    intent.putExtra("title",item.getTitle());
                    startActivity(intent);
                }
            });
        }
    }


    private void initProjectTackling(List<ArticleAmbitionIndex.ProjectTacklingBean> projectTacklingBeans) {
        if (projectTacklingBeans!= null&&projectTacklingBeans.size()>0) {

            RecyclerView.Adapter adapter =  projectTacklingRecyclerView.getAdapter();
            if (adapter == null){
                adapter = new ProjectTacklingAdapter(R.layout.fragment_zzqx3_item4);
                projectTacklingRecyclerView.setAdapter(adapter);
            }
            ProjectTacklingAdapter myAdapter = (ProjectTacklingAdapter) adapter;
            myAdapter.getData().clear();
            myAdapter.addData(projectTacklingBeans);
            ll_project_tackling.setVisibility(View.VISIBLE);
        }else {
            ll_project_tackling.setVisibility(View.GONE);
        }
    }

    class ProjectTacklingAdapter extends BaseQuickAdapter<ArticleAmbitionIndex.ProjectTacklingBean, BaseViewHolder>{
        public ProjectTacklingAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, ArticleAmbitionIndex.ProjectTacklingBean item) {
            List<String> cover = item.getCover();

            ImageView ivImg = helper.getView(R.id.iv_zf_icon);
            TextView tvTitle = helper.getView(R.id.tv_title);
            TextView tvContent = helper.getView(R.id.tv_zf_title);
            TextView tvInfo = helper.getView(R.id.tv_zf_from);
            TextView tvTime = helper.getView(R.id.tv_zf_time);

            // Without a cover the placeholder is set directly instead of starting an image load.
            if (cover==null||cover.size()==0) {
                ivImg.setImageResource(R.mipmap.news_placeholder);
            }else {
                ImageLoad.INSTANCE.load(Zzqx3Fragment.this, ivImg, item.getSuffix()+cover.get(0),R.mipmap.news_placeholder,R.mipmap.news_error);
            }

            tvTitle.setText(item.getTitle());
            // The creation time is shown in square brackets, so a value X appears as "[X]";
            // showname goes into the source field and the introduction into the summary field.
            tvTime.setText("["+item.getCreate_time()+"]");
            tvInfo.setText(item.getShowname());
            tvContent.setText(item.getIntroduce());

            RxView.clicks(helper.itemView).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    Intent intent = new Intent(getActivity(),NewsInfoActivity.class);
                    intent.putExtra("newsid",item.getId());
                    intent.putExtra("pageType",1);
                    startActivity(intent);
                }
            });
        }
    }


    private void initHealthyPension(List<ArticleAmbitionIndex.HealthyPensionBean> healthyPensionBeans) {
        if (healthyPensionBeans!= null&&healthyPensionBeans.size()>0) {

            RecyclerView.Adapter adapter =  healthyPensionRecyclerView.getAdapter();
            if (adapter == null){
                // This row scrolls horizontally, set up in onViewCreated, and uses the item5 card
                // layout.
                adapter = new HealthyPensionAdapter(R.layout.fragment_zzqx3_item5);
                healthyPensionRecyclerView.setAdapter(adapter);
            }
            HealthyPensionAdapter myAdapter = (HealthyPensionAdapter) adapter;
            myAdapter.getData().clear();
            myAdapter.addData(healthyPensionBeans);
            ll_healthy_pension.setVisibility(View.VISIBLE);
        }else {
            ll_healthy_pension.setVisibility(View.GONE);
        }
    }



    class HealthyPensionAdapter extends BaseQuickAdapter<ArticleAmbitionIndex.HealthyPensionBean, BaseViewHolder>{
        public HealthyPensionAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, ArticleAmbitionIndex.HealthyPensionBean item) {
            List<String> cover = item.getCover();

            // Binds the zxhd view ids of the item5 layout, which the countryside section shares,
            // so both horizontal rows look and bind alike.
            ImageView ivImg = helper.getView(R.id.iv_zxhd_icon);
            TextView tvTitle = helper.getView(R.id.tv_zxhd_title);
            TextView tvContent = helper.getView(R.id.tv_zxhd_content);

            if (cover==null||cover.size()==0) {
                ivImg.setImageResource(R.mipmap.news_placeholder);
            }else {
                ImageLoad.INSTANCE.load(Zzqx3Fragment.this, ivImg, item.getSuffix()+cover.get(0),R.mipmap.news_placeholder,R.mipmap.news_error);
            }

            tvTitle.setText(item.getTitle());
            tvContent.setText(item.getIntroduce());

            RxView.clicks(helper.itemView).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    Intent intent = new Intent(getActivity(),NewsInfoActivity.class);
                    intent.putExtra("newsid",item.getId());
                    intent.putExtra("pageType",1);
                    startActivity(intent);
                }
            });
        }
    }


    private void initCountrysideEcommerce(List<ArticleAmbitionIndex.CountrysideEcommerceBean> countrysideEcommerceBeans) {
        if (countrysideEcommerceBeans!= null&&countrysideEcommerceBeans.size()>0) {

            RecyclerView.Adapter adapter =  countrysideEcommerceRecyclerView.getAdapter();
            if (adapter == null){
                // Reuses the same item5 layout as the previous section rather than a layout of its
                // own.
                adapter = new CountrysideEcommerceAdapter(R.layout.fragment_zzqx3_item5);
                countrysideEcommerceRecyclerView.setAdapter(adapter);
            }
            CountrysideEcommerceAdapter myAdapter = (CountrysideEcommerceAdapter) adapter;
            myAdapter.getData().clear();
            myAdapter.addData(countrysideEcommerceBeans);
            ll_countryside_ecommerce.setVisibility(View.VISIBLE);
        }else {
            ll_countryside_ecommerce.setVisibility(View.GONE);
        }
    }

    class CountrysideEcommerceAdapter extends BaseQuickAdapter<ArticleAmbitionIndex.CountrysideEcommerceBean, BaseViewHolder>{
        public CountrysideEcommerceAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, ArticleAmbitionIndex.CountrysideEcommerceBean item) {
            List<String> cover = item.getCover();

            ImageView ivImg = helper.getView(R.id.iv_zxhd_icon);
            TextView tvTitle = helper.getView(R.id.tv_zxhd_title);
            TextView tvContent = helper.getView(R.id.tv_zxhd_content);

            if (cover==null||cover.size()==0) {
                ivImg.setImageResource(R.mipmap.news_placeholder);
            }else {
                ImageLoad.INSTANCE.load(Zzqx3Fragment.this, ivImg, item.getSuffix()+cover.get(0),R.mipmap.news_placeholder,R.mipmap.news_error);
            }

            tvTitle.setText(item.getTitle());
            tvContent.setText(item.getIntroduce());

            RxView.clicks(helper.itemView).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    Intent intent = new Intent(getActivity(),NewsInfoActivity.class);
                    intent.putExtra("newsid",item.getId());
                    intent.putExtra("pageType",1);
                    startActivity(intent);
                }
            });
        }
    }


    /**
     * Converts the flat ambition list into banner pages of up to ten buttons each, configures the
     * indicator and banner size, and installs a new ButtonsLayoutAdapter_50 on every call.
     */
    private void initBts(List<ArticleAmbitionIndex.AmbitionBean> ambitionBeans) {
        if (ambitionBeans!= null&&ambitionBeans.size()>0) {

        List<TbaBean> tbaBeans = new ArrayList<>();

        for (int i = 0; i < ambitionBeans.size(); i++) {
            ArticleAmbitionIndex.AmbitionBean ambitionBean = ambitionBeans.get(i);
            TbaBean tbaBean = new TbaBean();

            tbaBean.setName(ambitionBean.getName());
            tbaBean.setId(ambitionBean.getId());
            tbaBean.setImg(ambitionBean.getCover());

            // Indices 0, 10, 20 and so on start a new page holding a fresh tbas list; every other
            // index joins the last page. With 23 entries this gives three pages of 10, 10 and 3
            // buttons.
            if (i%10 == 0) {
                TbaBean tbaBeanTemp = new TbaBean();
                tbaBeanTemp.setTbas(new ArrayList<>());
                tbaBeanTemp.getTbas().add(tbaBean);
                tbaBeans.add(tbaBeanTemp);
            }else{
                // Index 0 always takes the branch above, so a page exists before any entry is
                // appended to the last one.
                tbaBeans.get(tbaBeans.size() - 1).getTbas().add(tbaBean);
            }
        }

            // More than two pages counts as scrollable; the flag passed with the indicator is its
            // negation, so 23 entries, giving three pages, pass false, while 15 entries, giving
            // two pages, pass true.
            boolean scrollable = tbaBeans.size() > 2 ;
            banner.setIndicator(new CircleIndicator(getActivity()), !scrollable);
            banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
            banner.setIndicatorSpace(BannerUtils.dp2px(12));
            banner.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, 0, BannerUtils.dp2px(12)));

            // With fewer than six buttons the banner is resized to the full app screen width and
            // half of 220 dp, that is 110 dp tall; with six or more this method leaves its size
            // alone.
            if (ambitionBeans.size()<6) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getAppScreenWidth(), SizeUtils.dp2px(220)/2);
                banner.setLayoutParams(layoutParams);
            }

        // A new adapter is built on each call, unlike the list sections, so the banner shows the
        // pages built from the latest response.
        ButtonsLayoutAdapter_50 adapter = new ButtonsLayoutAdapter_50(getActivity(),tbaBeans);
        adapter.setOnClick(new Consumer<TbaBean>() {
            @Override
            public void accept(TbaBean tbaBean) throws Exception {
                // Id 1 opens the introduction screen and id 2 the electronic map; any other id
                // opens the news list with the button's name as its title. The id is sent as a
                // string in every case.
                if (tbaBean.getId() == 1) {//概况
                    Intent intent =new Intent(getActivity(), SituationIntroductionActivity.class);
                    intent.putExtra("id", ""+tbaBean.getId());
                    startActivity(intent);
                }else if (tbaBean.getId() == 2) {//电子地图
                    Intent intent = new Intent(getActivity(),ElectronicMapActivity.class);
                    intent.putExtra("id", ""+tbaBean.getId());
                    startActivity(intent);
                }else {//其他
                    Intent intent = new Intent(getActivity(), NewsListActivity.class);
                    intent.putExtra("id", ""+tbaBean.getId());
                    intent.putExtra("title", tbaBean.getName());
                    startActivity(intent);
                }
            }
        });
        banner.setAdapter(adapter);

            llBanner.setVisibility(View.VISIBLE);
        }else {
            llBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Scrolls the whole page back to the top with an animation.
     */
    public void backTop() {
        // Restarts the scroller with zero velocity, replacing a fling that may still be running so
        // it does not carry on against the smooth scroll that follows.
        nestedScrollView.fling(0);
        nestedScrollView.smoothScrollTo(0, 0);
    }
}
