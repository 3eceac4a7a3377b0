/*
 * Sets up process-wide services when the app starts and keeps static handles to the application
 * context, a main-thread Handler and the main thread id for other code to read. onCreate stores
 * the context first, then starts crash reporting, the utility library, logging, the emoji provider
 * and the regToWx registration in every process of the app. The Handler, the thread id and the
 * refresh defaults are set only when the process name equals the package name, so in other
 * processes getHandler returns null and getMainThreadId returns 0. Last, it installs the image
 * loader for the rich-text view, which routes every image through Glide with the application
 * context.
 */
package com.app.zzqx.base;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.zzqx.R;
import com.app.zzqx.factory.ThreadFactory;
import com.app.zzqx.util.TransformationScale;
import com.app.zzqx.util.klog.KLog;
import com.app.zzqx.util.klog.KLogUtil;
import com.app.zzqx.wxapi.WXUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.sendtion.xrichtext.IImageLoader;
import com.sendtion.xrichtext.XRichText;
import com.tencent.bugly.crashreport.CrashReport;
import com.vanniktech.emoji.EmojiManager;

public class MyApplication extends Application {
    /**
     * Set at the start of onCreate, before anything else runs, so later setup code can read it; it
     * is null if read before onCreate.
     */
    private static Context mContext;

    /**
     * Created by init on the thread that runs onCreate, which is the main thread, so anything
     * posted through it runs on the UI thread; it stays null outside the main process.
     */
    private static Handler mHandler;
    /**
     * Thread id from Process.myTid at init time; it is 0 until then and stays 0 outside the main
     * process.
     */
    private static int mMainThreadId;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        Utils.init(this);
        // The process name is looked up by pid so the check below can tell the main process apart
        // from the app's other processes.
        String currentProcessName = com.app.zzqx.util.Utils.getProcessName(this, Process.myPid());
        KLog.init(KLogUtil.isDebuggable());
        EmojiManager.install(new MyGoogleEmojiProvider());
        WXUtils.INSTANCE.regToWx();
        // The main process is the one whose name equals the package name; if the lookup gives
        // null, the block is skipped.
        if (currentProcessName != null && currentProcessName.equals(getPackageName())) {
            init();
            // The refresh defaults are handed to ThreadFactory's executor instead of being set
            // inline in onCreate.
            ThreadFactory.getThread().executor(new Runnable() {
                @Override
                public void run() {
                    initSmartRefresh();
                }
            });
        }

        XRichText.getInstance().setImageLoader(new IImageLoader() {
            @Override
            public void loadImage(String url, ImageView imageView, final int imageHeight) {
                // Only http and https URLs count as remote; any other string goes to the local
                // branch.
                if (url.startsWith("http://") || url.startsWith("https://")) {// 网络图片

                    // This first bitmap load only waits for the image to arrive. onResourceReady
                    // then starts a second request for the same url into the view, with
                    // placeholder and error images.
                    Glide.with(getApplicationContext()).asBitmap().load(url).dontAnimate().into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (imageHeight > 0) {
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
                                params.bottomMargin = 10;
                                imageView.setLayoutParams(params);

                                Glide.with(getApplicationContext()).asBitmap().load(url)
                                        .centerCrop()
                                        .placeholder(R.mipmap.news_placeholder)//图片加载出来前，显示的图片
                                        .error(R.mipmap.news_error)//图片加载失败后，显示的图片
                                        .into(imageView);
                            }else {
                                Glide.with(getApplicationContext()).asBitmap().load(url)
                                        .placeholder(R.mipmap.news_placeholder)//图片加载出来前，显示的图片
                                        .error(R.mipmap.news_error)//图片加载失败后，显示的图片
                                        .into(new TransformationScale(imageView));
                            }

                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            imageView.setImageResource(R.mipmap.news_error);//图片加载失败后，显示的图片
                        }
                    });

                } else {//本地图片

                    // This branch uses the same two sizing modes as the remote branch, but with a
                    // single request.
                    if (imageHeight > 0) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
                        params.bottomMargin = 10;
                        imageView.setLayoutParams(params);

                        Glide.with(getApplicationContext()).asBitmap().load(url)
                                .centerCrop()
                                .placeholder(R.mipmap.news_placeholder)//图片加载出来前，显示的图片
                                .error(R.mipmap.news_error)//图片加载失败后，显示的图片
                                .into(imageView);
                    }else {
                        Glide.with(getApplicationContext()).asBitmap().load(url)
                                .placeholder(R.mipmap.news_placeholder)//图片加载出来前，显示的图片
                                .error(R.mipmap.news_error)//图片加载失败后，显示的图片
                                .into(new TransformationScale(imageView));
                    }

                }
            }
        });
    }

    /**
     * Must run on the main thread, so that the Handler binds to its Looper and the recorded tid is
     * the UI thread's.
     */
    protected void init(){
        mHandler = new Handler();
        mMainThreadId = Process.myTid();
    }

    /**
     * 设置全局的下拉刷新Header和上拉加载Footer
     */
    private void initSmartRefresh() {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            // Called for each SmartRefreshLayout that has no header of its own; it also sets that
            // layout's primary colors, so every such layout gets the refresh_bg and refresh_text
            // theme.
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.refresh_bg, R.color.refresh_text);//全局设置主题颜色
                return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);//指定为经典Header
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            // The footer leaves the layout's colors unchanged and only sets the Translate spinner
            // style.
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
    }

    /**
     * Returns the application context, or null if read before onCreate has run.
     */
    public static Context getContext() {
        return mContext;
    }

    public static Handler getHandler() {
        return mHandler;
    }

    public static int getMainThreadId() {
        return mMainThreadId;
    }
}
