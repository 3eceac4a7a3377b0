/*
 * Runs the forum post composer: a title, a plate (section) chosen from a popup, a body field that
 * can hold inline images as <img src="..."/> tags drawn with ImageSpans, and an optional cover
 * image. Plates are fetched once from forum/plate_list, cached in forumPlateListBeans, and shown
 * in a popup that is built once and then reused. Picked media return through onActivityResult
 * under request codes 9000 (body image), 9001 (cover) and 8000 (video), and are uploaded one file
 * at a time by apiUpRequest. Release checks plate, title and content, derives the cover, and posts
 * forumAddPostsBean, the request state that most handlers write into.
 */
package com.app.zzqx;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.zzqx.bean.BaseBean;
import com.app.zzqx.bean.ForumAddPostsBean;
import com.app.zzqx.bean.ForumPlateListBean;
import com.app.zzqx.bean.UploadDataBean;
import com.app.zzqx.util.Api;
import com.app.zzqx.util.AppMapUtil;
import com.app.zzqx.util.AppUtil;
import com.app.zzqx.util.GetFileSize;
import com.app.zzqx.util.HttpCallBack;
import com.app.zzqx.util.HttpUpListener;
import com.app.zzqx.util.ImageLoad;
import com.app.zzqx.util.RxHttp;
import com.app.zzqx.util.RxUtils;
import com.app.zzqx.util.Utils;
import com.app.zzqx.util.klog.KLog;
import com.app.zzqx.view.pup.BBsPublishingPopupView;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lxj.xpopup.util.KeyboardUtils;
import com.sendtion.xrichtext.RichTextEditor;
import com.vanniktech.emoji.EmojiPopup;
import com.wlf.mediapick.MediaPicker;
import com.wlf.mediapick.entity.MediaEntity;
import com.zzhoujay.richtext.RichText;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * Uses rxPermissions and loadingPopup, which are not declared here and come from the superclass
 * chain; every upload and network step shows or dismisses the same loadingPopup.
 */
public class BBSPublishingActivity extends AppActivity {


    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.et_tilie)
    EditText etTilie;
    @BindView(R.id.tv_plate)
    TextView tvPlate;
    @BindView(R.id.iv_input_method)
    ImageView ivInputMethod;
    @BindView(R.id.iv_emo)
    ImageView ivEmo;
    @BindView(R.id.et_new_content)
    RichTextEditor et_new_content;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.iv_video)
    ImageView ivVideo;
    @BindView(R.id.tv_release)
    TextView tv_release;
    @BindView(R.id.pup_bg)
    View pupBg;
    @BindView(R.id.ll_choose)
    View llChoose;
    @BindView(R.id.root_view)
    View root_view;
    /**
     * Stays null until initView builds it against et_content; the focus listeners, the rl_switch
     * handler and the image button all dismiss or show this one instance.
     */
    private EmojiPopup emojiPopup = null;
    @BindView(R.id.ll_release)
    LinearLayout llRelease;
    @BindView(R.id.ll_boew)
    View ll_boew;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.rl_switch)
    View rl_switch;//键盘叶切换布局


    /**
     * Created lazily by the first showPlatePup and then reused, so it also holds the user's
     * current plate choice, which release and isCanRelease read back through getChooseForumPlate.
     */
    private BBsPublishingPopupView choosePlatePup;
    /**
     * Request body built up across the screen (title, plate_id, content, cover); at release it is
     * turned into a parameter map by AppMapUtil.
     */
    private ForumAddPostsBean forumAddPostsBean;
    /**
     * Stays empty until a cover upload under request code 9001 succeeds; once set, it takes
     * priority over the cover derived from the body images.
     */
    private String pickedCover = "";//封面选择器上传的封面
    /**
     * Null until the first successful plate fetch; a non-empty list here means later chooser taps
     * skip the network.
     */
    private List<ForumPlateListBean> forumPlateListBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publishing_bbs_activity);
        // Binding must run before initView, because initView and its listeners dereference the
        // bound views.
        ButterKnife.bind(BBSPublishingActivity.this);
        RichText.initCacheDir(this);//初始化富文本缓存目录

        // Created before initView because the title watcher calls isCanRelease, which writes into
        // this bean.
        forumAddPostsBean = new ForumAddPostsBean();
        initView();
        // Fetching at start opens the plate popup as soon as data arrives, so the user picks a
        // plate first.
        apiForumPlateList();
    }

    public void initView() {
        // The emoji panel attaches to root_view and types only into et_content, not into the
        // title.
        emojiPopup = EmojiPopup.Builder.fromRootView(root_view).build(et_content);
        showIvEmo();
        // Each title edit runs isCanRelease, which copies the title and the current plate id into
        // forumAddPostsBean.
        etTilie.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isCanRelease();
            }
        });

        // Focusing the title hides the ll_boew panel and closes any open emoji panel. Focusing the
        // content shows that panel again. Both reset the toggle icon to the emoji one.
        etTilie.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (emojiPopup != null && emojiPopup.isShowing()) {
                        emojiPopup.dismiss();
                    }
                    ll_boew.setVisibility(View.GONE);
                    ivInputMethod.setVisibility(View.GONE);
                    ivEmo.setVisibility(View.VISIBLE);
                }
            }
        });
        et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (emojiPopup != null && emojiPopup.isShowing()) {
                        emojiPopup.dismiss();
                    }
                    ll_boew.setVisibility(View.VISIBLE);
                    ivInputMethod.setVisibility(View.GONE);
                    ivEmo.setVisibility(View.VISIBLE);
                }
            }
        });

        // throttleFirst(600 ms) passes the first click and drops any that follow within 600 ms;
        // taps at 0 ms and 300 ms fire once, taps at 0 ms and 700 ms fire twice.
        RxView.clicks(tvCancel)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onBackPressed();
                    }
                });
        // Goes through apiForumPlateList, so with a filled cache it only reopens the popup.
        RxView.clicks(llChoose)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        apiForumPlateList();
                    }
                });
        RxView.clicks(llRelease)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        KLog.i("et_content===" + et_content.getText().toString());
                        forumAddPostsBean.setTitle(etTilie.getText().toString());
                        // The plate id is read again from the popup on each release so the latest
                        // choice is used; with no popup or no choice it becomes an empty string
                        // and fails the first check.
                        ForumPlateListBean chooseForumPlate = choosePlatePup != null ? choosePlatePup.getChooseForumPlate() : null;
                        if (chooseForumPlate != null) {
                            forumAddPostsBean.setPlate_id("" + chooseForumPlate.getId());
                        } else {
                            forumAddPostsBean.setPlate_id("");
                        }
                        // Checks run in order plate, title, content; the first empty one shows its
                        // toast and returns before any request is made.
                        if (StringUtils.isEmpty(forumAddPostsBean.getPlate_id())) {
                            ToastUtils.showShort("\u8bf7\u9009\u62e9\u7c7b\u578b");
                            return;
                        }
                        if (StringUtils.isEmpty(forumAddPostsBean.getTitle())) {
                            ToastUtils.showShort("\u8bf7\u8f93\u5165\u6807\u9898");
                            return;
                        }

                        // toString keeps the span text, so each inserted image appears in the
                        // content as its full <img src="..."/> tag.
                        forumAddPostsBean.setContent(et_content.getText().toString());
                        if (StringUtils.isEmpty(forumAddPostsBean.getContent())) {
                            ToastUtils.showShort("\u8bf7\u8f93\u5165\u5185\u5bb9");
                            return;
                        }
                        // The reluctant .*? keeps tags apart: <img src="a.jpg"/>x<img
                        // src="b.jpg"/> gives two matches rather than one running to the last "/>.
                        Pattern p = Pattern.compile("\\<img src=\".*?\"\\/>");//获取字符串中包含的图片
                        Matcher m = p.matcher(forumAddPostsBean.getContent());
                        SpannableString content = new SpannableString(forumAddPostsBean.getContent());
                        List<String> allImg = new ArrayList<String>();//所有img的路径
                        while (m.find()) {
                            // Removing the opening <img src=" and the closing "/> leaves only the
                            // URL, for example a.jpg.
                            allImg.add(m.group().replaceAll("\\<img src=\"|\"\\/>", "").trim());
                        }
                        // Join the body image URLs with ";" to form the cover field, for example
                        // "a.jpg;b.jpg": two images give one separator, nothing trailing. A cover
                        // set through the ivCover picker is kept instead.
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < allImg.size(); i++) {
                            if (stringBuffer.length() > 0) {
                                stringBuffer.append(";");
                            }
                            stringBuffer.append(allImg.get(i));
                        }
                        forumAddPostsBean.setCover(StringUtils.isEmpty(pickedCover) ? stringBuffer.toString() : pickedCover);
                        // At this point plate_id, title, content and cover are all set on
                        // forumAddPostsBean.
                        apiForumAddPosts();

                    }
                });
        // When the emoji panel is open this returns to the keyboard and shows the emoji icon.
        // Otherwise it opens the panel and shows the keyboard icon, so the icon always offers the
        // other input.
        RxView.clicks(rl_switch)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (emojiPopup != null && emojiPopup.isShowing()) {
                            ivInputMethod.setVisibility(View.GONE);
                            ivEmo.setVisibility(View.VISIBLE);
                            KeyboardUtils.showSoftInput(et_content);
                            emojiPopup.dismiss();
                        } else {
                            ivInputMethod.setVisibility(View.VISIBLE);
                            ivEmo.setVisibility(View.GONE);
                            emojiPopup.show();
                        }
                    }
                });
        // Cover picker: one image (media type 1) under code 9001. The result is handled only when
        // all three permissions are granted; a denial does nothing.
        RxView.clicks(ivCover)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    MediaPicker.create(BBSPublishingActivity.this)
                                            .setMaxPickNum(1)     //选择张数
                                            .setMediaType(1)  //图片类型
                                            .forResult(9001);  //回调码
                                }
                            }
                        });
                    }
                });
        RxView.clicks(ivImg)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The keyboard and emoji panel are closed and the emoji icon restored
                        // before the picker opens, so the screen is in a known state when it
                        // returns.
                        KeyboardUtils.hideSoftInput(et_new_content.getLastFocusEdit());
                        if (emojiPopup != null && emojiPopup.isShowing()) {
                            emojiPopup.dismiss();
                        }
                        showIvEmo();
                        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    MediaPicker.create(BBSPublishingActivity.this)
                                            .setMaxPickNum(1)     //选择张数
                                            .setMediaType(1)  //图片类型
                                            .forResult(9000);  //回调码
                                }
                            }
                        });
                    }
                });
        // Video picker asks only for storage permissions, not the camera; code 8000 leads to the
        // size checks in onActivityResult.
        RxView.clicks(ivVideo)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    MediaPicker.create(BBSPublishingActivity.this)
                                            .setMaxPickNum(1)     //选择张数
                                            .setMediaType(2)  //视频类型
                                            .forResult(8000);  //回调码
                                }
                            }
                        });
                    }
                });
    }

    /**
     * showIvEmo and showIvInputMethod keep the two toggle icons exclusive: one visible, the other
     * gone.
     */
    private void showIvEmo() {
        ivEmo.setVisibility(View.VISIBLE);
        ivInputMethod.setVisibility(View.GONE);
    }

    private void showIvInputMethod() {
        ivInputMethod.setVisibility(View.VISIBLE);
        ivEmo.setVisibility(View.GONE);
    }

    /**
     * Copies the title and the chosen plate id into forumAddPostsBean, then sets the release
     * button state and its background.
     */
    private void isCanRelease() {
        forumAddPostsBean.setTitle(etTilie.getText().toString());
        ForumPlateListBean chooseForumPlate = choosePlatePup != null ? choosePlatePup.getChooseForumPlate() : null;
        if (chooseForumPlate != null) {
            forumAddPostsBean.setPlate_id("" + chooseForumPlate.getId());
        } else {
            forumAddPostsBean.setPlate_id("");
        }
        llRelease.setClickable(true);
        if (llRelease.isClickable()) {
            tv_release.setBackgroundResource(R.drawable.shape_modifyinfo_btn_corners);
        } else {
            tv_release.setBackgroundResource(R.drawable.shape_modifyinfo_btn_corners2);
        }
    }

    /**
     * A cached non-empty list opens the popup with no request. Otherwise it posts empty params,
     * shows loadingPopup and dismisses it in onCall.
     */
    private void apiForumPlateList() {
        if (forumPlateListBeans != null && forumPlateListBeans.size() != 0) {
            showPlatePup();
        } else {
            Map<Object, Object> params = new HashMap<>();
            loadingPopup.show();
            RxHttp.INSTANCE.rxPost("forum/plate_list", params, new HttpCallBack<List<ForumPlateListBean>>() {
                @Override
                public BaseBean<List<ForumPlateListBean>> onTransition(String data) {
                    // The anonymous TypeToken subclass keeps the full generic type
                    // BaseBean<List<ForumPlateListBean>> so Gson can build the nested list.
                    Type type = new TypeToken<BaseBean<List<ForumPlateListBean>>>() {
                    }.getType();
                    return GsonUtils.fromJson(data, type);
                }

                @Override
                public void onCall(BaseBean<List<ForumPlateListBean>> listData) {
                    loadingPopup.dismiss();
                    // Success needs the success flag and a non-empty list; an empty list counts as
                    // no data even when the call succeeded.
                    if (listData.isSuccessful() && listData.getData() != null && listData.getData().size() > 0) {
                        forumPlateListBeans = listData.getData();
                        showPlatePup();
                    } else {
                        // The server message is shown only when data came back non-empty but
                        // unsuccessful; a null or empty list gets the fixed no-data toast.
                        if (listData.getData() != null && listData.getData().size() != 0) {
                            ToastUtils.showShort(listData.getErrmsg());
                        } else {
                            ToastUtils.showShort("\u793e\u533a\u677f\u5757\u6682\u65e0\u6570\u636e\u3002");
                        }
                    }
                }
            });
        }
    }

    private void apiForumAddPosts() {
        // The post is built and sent inside the Consumer given to AppUtil.INSTANCE.isbindPhone, so
        // the params map reflects forumAddPostsBean as it is when that callback runs.
        AppUtil.INSTANCE.isbindPhone(this, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean s) throws Exception {
                Map<Object, Object> params = AppMapUtil.getObjectToMap(forumAddPostsBean);
                RxHttp.INSTANCE.rxPost("forum/add_posts", params, new HttpCallBack<List<String>>() {
                    @Override
                    public BaseBean<List<String>> onTransition(String data) {
                        Type type = new TypeToken<BaseBean<List<String>>>() {
                        }.getType();
                        return GsonUtils.fromJson(data, type);
                    }

                    @Override
                    public void onCall(BaseBean<List<String>> baseData) {
                        loadingPopup.dismiss();
                        // The result code 12346 is set before the success check, so the caller
                        // gets it whether or not the post succeeded; only success finishes the
                        // screen.
                        setResult(12346);
                        if (baseData.isSuccessful()) {
                            finish();
                            ToastUtils.showLong(baseData.getErrmsg());
                        } else {
                            ToastUtils.showShort(baseData.getErrmsg());
                        }
                    }
                });
            }
        });
    }

    /**
     * The plate list is passed only when the popup is first built; later calls reuse that instance
     * and its list.
     */
    private void showPlatePup() {
        if (choosePlatePup == null) {
            BBsPublishingPopupView platePup = new BBsPublishingPopupView(this);
            platePup.setForumPlateListBeans(forumPlateListBeans);
            choosePlatePup = (BBsPublishingPopupView) new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .isLightStatusBar(true)
                    .popupAnimation(PopupAnimation.ScrollAlphaFromTop)
                    .popupPosition(PopupPosition.Bottom)
                    .atView(findViewById(R.id.ll_bar))
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow(BasePopupView popupView) {
                            pupBg.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            pupBg.setVisibility(View.GONE);
                            // On close, the chosen plate's name goes into tvPlate; with no choice
                            // the label keeps its old text. isCanRelease then syncs plate_id into
                            // the bean.
                            if (choosePlatePup.getChooseForumPlate() != null) {
                                tvPlate.setText(choosePlatePup.getChooseForumPlate().getName());
                            }
                            isCanRelease();
                        }
                    })
                    .asCustom(platePup);
        }
        choosePlatePup.show();
    }

    /**
     * 上传文件
     *
     * @param subtype
     * @param filePathsTmp
     */
    private void uploadFile(int subtype, List<String> filePathsTmp, int requetCode) {
        // Subtype 1 maps to the image endpoint and 2 to the video endpoint; any other value leaves
        // url and uptype empty.
        String url = "";
        String uptype = "";
        switch (subtype) {
            case 1://图片
                uptype = "complaint_image";
                url = "complaint/upload_image";
                break;
            case 2://视频
                uptype = "complaint_video";
                url = "complaint/upload_video";
                break;
        }
        loadingPopup.setTitle("\u4e0a\u4f20\u4e2d...");
        loadingPopup.show();
        apiUpRequest(url, uptype, subtype, filePathsTmp, requetCode);

    }

    /**
     * Uploads one file per call and chains the next from onResponse, so files go strictly one
     * after another. It removes the head of filePathsTmp, so the caller's list is consumed; an
     * empty list throws on get(0). A failed upload, like an error answer, dismisses the loading
     * popup and ends the chain.
     */
    private void apiUpRequest(String url, String uptype, int subtype, List<String> filePathsTmp, int requestCode) {
        String filesName = filePathsTmp.get(0);
        filePathsTmp.remove(0);
        Api.postUpRequest(this, url, uptype, filesName, new HttpUpListener() {

            @Override
            public void onUpFile(long total, long current) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                loadingPopup.dismiss();
                ToastUtils.showShort("\u4e0a\u4f20\u5931\u8d25\u4e86");
            }

            @Override
            public void onResponse(String response) {
                // The raw response is parsed straight into UploadDataBean; errno 0 is the only
                // value treated as success.
                UploadDataBean upBean = new Gson().fromJson(response, UploadDataBean.class);
                if (upBean.getErrno() == 0) {
                    UploadDataBean.DataBean data = upBean.getData();
                    // The final URL is getSuffix followed directly by getPath, with no separator
                    // added: "X" and "Y" give "XY".
                    String imgPath = data.getSuffix() + data.getPath();
                    // The cover branch handles one file: it shows it in ivCover, stores it in
                    // pickedCover and the bean, and does not continue the chain.
                    if (requestCode == 9001) {
                        loadingPopup.dismiss();
                        ImageLoad.INSTANCE.load(BBSPublishingActivity.this, ivCover, imgPath, R.mipmap.news_placeholder, R.mipmap.news_error);
                        pickedCover = imgPath;
                        forumAddPostsBean.setCover(imgPath);
                        isCanRelease();
                    } else {
                        // Only images are inserted into the body; a finished video upload moves on
                        // to the next file.
                        if (subtype == 1) {//图片
                            insertImg(imgPath);
                        }

                        // The next call takes the new head of the same shrinking list, so the
                        // chain stops once every path has been removed.
                        if (filePathsTmp.size() > 0) {
                            apiUpRequest(url, uptype, subtype, filePathsTmp, requestCode);
                        } else {
                            loadingPopup.dismiss();
                        }
                    }
                } else {
                    loadingPopup.dismiss();
                    ToastUtils.showShort("\u4e0a\u4f20\u5931\u8d25\u4e86");
                }
            }
        });
    }

    private void insertImg(String imgPath) {
        // The tag text matches what the release regex extracts, so the image sent with the post is
        // exactly this URL.
        final String tag = "<img src=\"" + imgPath + "\"/>";
        loadingPopup.setTitle("\u52a0\u8f7d\u56fe\u7247\u4e2d...");
        loadingPopup.show();
        // Glide loads the uploaded URL as a Bitmap; loadingPopup stays up until onResourceReady,
        // and only then is anything inserted.
        Glide.with(this)
                .asBitmap()
                .load(imgPath)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        loadingPopup.dismiss();
                        SpannableString ss = new SpannableString(tag);//这里的文本就是我们图片代表的地方啦
                        ImageSpan span = new ImageSpan(BBSPublishingActivity.this, resource);//resource 这个就是要插入的图片啦
                        // The span covers the whole tag, so the editor shows the picture while the
                        // text still holds the tag. EXCLUSIVE_EXCLUSIVE keeps text typed at either
                        // edge out of the span.
                        ss.setSpan(span, 0, tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//将这个图片替换那个文本
                        insertPhotoToEditText(ss);

                    }
                });
    }

    /**
     * 向输入框里添加图片
     */
    private void insertPhotoToEditText(SpannableString imgSpanStr) {
        Editable et = et_content.getText();
        // The tag goes in at the cursor. Then a newline is appended at the end of the text, and
        // the cursor is placed just after the tag: cursor 5 with a tag of length 20 gives
        // selection 25.
        int start = et_content.getSelectionStart();
        et.insert(start, imgSpanStr);
        et_content.setText(et);
        et_content.append("\n");
        et_content.setSelection(start + imgSpanStr.length());
        et_content.setFocusableInTouchMode(true);
        et_content.setFocusable(true);
    }

    @Override
    protected void onDestroy() {
        // Pairs with RichText.initCacheDir in onCreate and runs before the superclass teardown.
        RichText.recycle();//记得回收
        super.onDestroy();
    }

    // 调用系统相机相册返回调
    @SuppressLint("CheckResult")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Body images: each picked URI is resolved to a path inside an Observable composed with
        // RxUtils.applySchedulers, and the subscriber starts the upload chain with code 9000.
        if (requestCode == 9000 && resultCode == RESULT_OK) {//9000为我们调用相机相册的请求码
            final List<MediaEntity> medias = MediaPicker.obtainMediaResults(data);
            if (medias != null) {
                //用rxjava在异步线程中处理拿到的数据，并且上传拿到的图片
                final int finalRequestCode = requestCode;
                Observable.create(new ObservableOnSubscribe<List<String>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                        List<String> filePathsTemp = new ArrayList<>();
                        for (MediaEntity mediaEntity : medias) {
                            String imgPath = Utils.getPathByUri(BBSPublishingActivity.this, mediaEntity.getUri());
                            filePathsTemp.add(imgPath);
                        }
                        emitter.onNext(filePathsTemp);
                    }
                }).compose(RxUtils.applySchedulers()).subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> filePathsTmp) throws Exception {
                        uploadFile(1, filePathsTmp, finalRequestCode);
                    }
                });
            }
        } else if (requestCode == 8000 && resultCode == RESULT_OK) {
            // Videos use MediaEntity.getPath directly instead of resolving the URI, and every file
            // is checked for size before anything uploads.
            List<MediaEntity> medias = MediaPicker.obtainMediaResults(data);
            if (medias != null) {
                // The first bad file stops the loop: more than 10 * 1024 * 1024 = 10,485,760 bytes
                // gives type 1, zero bytes gives type 2. A file whose size read throws is logged
                // and still kept.
                int selectFileSizeErrorType = 0;//0选择的视频没有误，1大小超出10M，2选择的视频有误
                GetFileSize getF = new GetFileSize();
                List<String> filePathsTmp = new ArrayList<>();
                for (int i = 0; i < medias.size(); i++) {
                    filePathsTmp.add(medias.get(i).getPath());
                    File f = new File(medias.get(i).getPath());
                    try {
                        long fileSize = getF.getFileSizes(f);
                        if (fileSize > 10 * 1024 * 1024) {
                            selectFileSizeErrorType = 1;
                            break;
                        } else if (fileSize == 0) {
                            selectFileSizeErrorType = 2;
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Any error type shows its toast and returns, so no file in the selection is
                // uploaded.
                if (selectFileSizeErrorType == 1) {
                    ToastUtils.showShort("\u9009\u62e9\u7684\u89c6\u9891\u4e0d\u80fd\u5927\u4e8e10M");
                    return;
                } else if (selectFileSizeErrorType == 2) {
                    ToastUtils.showShort("\u9009\u62e9\u7684\u89c6\u9891\u6709\u8bef");
                    return;
                }

                // Reached only when every file passed, and then the video chain starts with
                // subtype 2.
                uploadFile(2, filePathsTmp, requestCode);
            }
        } else if (requestCode == 9001 && resultCode == RESULT_OK) {//9001为选择封面图片的请求码
            // Same path resolution as 9000, but code 9001 sends the upload to the cover branch of
            // apiUpRequest instead of the body.
            final List<MediaEntity> medias = MediaPicker.obtainMediaResults(data);
            if (medias != null) {
                //用rxjava在异步线程中处理拿到的数据，并且上传拿到的图片
                final int finalRequestCode = requestCode;
                Observable.create(new ObservableOnSubscribe<List<String>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                        List<String> filePathsTemp = new ArrayList<>();
                        for (MediaEntity mediaEntity : medias) {
                            String imgPath = Utils.getPathByUri(BBSPublishingActivity.this, mediaEntity.getUri());
                            filePathsTemp.add(imgPath);
                        }
                        emitter.onNext(filePathsTemp);
                    }
                }).compose(RxUtils.applySchedulers()).subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> filePathsTmp) throws Exception {
                        uploadFile(1, filePathsTmp, finalRequestCode);
                    }
                });
            }
        }
    }
}
