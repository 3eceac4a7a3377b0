/*
 * Runs one form that files either a complaint (category 2) or a letter (categories 1 and 3),
 * switching visible fields by the checked radio button. Time, area and type pickers fill string
 * fields that submit() validates; the area and type choices come from two server lists loaded into
 * the lists given to the picker configs. Picked files sit in a FileAdapter that keeps an empty
 * "add" tile last while there is room. submit() checks the inputs, and if any local file lacks a
 * network path it hands off to submitImage(), which uploads files in order and calls submit()
 * again. Once every file has a network path, submitZxts() posts the form and clears it on success.
 */
package com.app.zzqx.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.CursorLoader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.app.zzqx.AppFragment;
import com.app.zzqx.LoginActivity;
import com.app.zzqx.ModifyInfoActivity;
import com.app.zzqx.R;
import com.app.zzqx.bean.EmailBoxGetComplaintTypeBean;
import com.app.zzqx.bean.OperationBean;
import com.app.zzqx.bean.UploadDataBean;
import com.app.zzqx.bean.YqtbCityBean;
import com.app.zzqx.util.Api;
import com.app.zzqx.util.AppUtil;
import com.app.zzqx.util.HttpUpListener;
import com.app.zzqx.util.MyCallBack;
import com.app.zzqx.util.Utils;
import com.app.zzqx.util.klog.KLog;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.lljjcoder.Interface.OnCustomCityPickerItemClickListener;
import com.lljjcoder.bean.CustomCityData;
import com.lljjcoder.citywheel.CustomConfig;
import com.lljjcoder.style.citycustome.CustomCityPicker;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.wlf.mediapick.MediaPicker;
import com.wlf.mediapick.MediaPreviewActivity;
import com.wlf.mediapick.entity.MediaEntity;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.jetbrains.annotations.NotNull;

public class ZxtsFragment extends AppFragment {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rb_1)
    RadioButton rb1;
    @BindView(R.id.rg_category)
    RadioGroup rgCategory;
    @BindView(R.id.edit_title)
    EditText editTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.edit_address)
    EditText editAddress;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.recyclerview_img)
    RecyclerView recyclerviewImg;
    @BindView(R.id.tv_video)
    TextView tvVideo;
    @BindView(R.id.recyclerview_video)
    RecyclerView recyclerviewVideo;
    @BindView(R.id.tv_voice)
    TextView tvVoice;
    @BindView(R.id.recyclerview_audio)
    RecyclerView recyclerviewAudio;
    @BindView(R.id.ll_title)
    View llTitle;
    @BindView(R.id.ll_time)
    View llTime;
    @BindView(R.id.ll_area)
    View llArea;
    @BindView(R.id.ll_type)
    View llType;
    @BindView(R.id.ll_address)
    View llAddress;
    @BindView(R.id.tv_content_hint)
    TextView tvContentHint;
    @BindView(R.id.edit_xinjian_title)
    EditText editXinjianTitle;
    @BindView(R.id.ll_xinjian_title)
    LinearLayout llXinjianTitle;
    @BindView(R.id.rb_whether_public_1)
    RadioButton rbWhetherPublic1;
    @BindView(R.id.rb_whether_public_2)
    RadioButton rbWhetherPublic2;
    @BindView(R.id.rg_whether_public)
    RadioGroup rgWhetherPublic;
    @BindView(R.id.ll_whether_public)
    LinearLayout llWhetherPublic;

    /**
     * Public and set from outside; sent as "receiver" after adding one, so a pageType of 0 posts
     * receiver 1.
     */
    public int pageType;
    /**
     * Starts true, and only setUserInfoStatus changes it; when false, submit() shows a dialog
     * leading to ModifyInfoActivity instead of sending anything.
     */
    private boolean isFinishInfo = true;
    /**
     * The time, area and type strings stay empty until a picker fills them, and submit() treats
     * empty as not chosen. area and type hold the picked item's id, and type is parsed back to an
     * int when posted.
     */
    private String time = "";
    private String area = "";
    private String type = "";
    private TimePickerView pvTime = null;
    private CustomCityPicker mPickerarea = null;
    /**
     * This same list object is given to areaConfig in initData, and setQuxianData refills it in
     * place rather than replacing it.
     */
    private List<CustomCityData> mAreaListData = new ArrayList<>();
    private CustomCityPicker mPickertype = null;
    private List<CustomCityData> mTypeListData = new ArrayList<>();
    private List<MediaEntity> mediaEntityList = new ArrayList<>();
    private LoadingPopupView loadingPopup;
    FileAdapter fileAdapter;
    /**
     * Follows the category radio group: 1, 2 or 3, with 2 selecting the complaint fields in
     * letterCategoryChange and in submit().
     */
    private int letterCategory = 1;
    private CustomConfig areaConfig;
    private CustomConfig typeConfig;

    /**
     * The call order matters: views must be bound before initView uses them, and initEvent sets
     * listeners on the pickers that initData creates, so swapping those two would hit null
     * pickers.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zxts, container, false);
        ButterKnife.bind(this, view);
        initView();
        initData();
        initEvent();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads the area list once the view exists; requestType is started earlier from initData.
        requestCity();
    }

    /**
     * Both pickers show only the top wheel, so only the province argument is read. The chosen id
     * goes to area or type for submission and the name to the label. Setting the default province
     * name makes the picker reopen on the current choice, and submitZxts clears it again after a
     * successful post.
     */
    private void initEvent() {
        mPickerarea.setOnCustomCityPickerItemClickListener(new OnCustomCityPickerItemClickListener() {
            @Override
            public void onSelected(CustomCityData province, CustomCityData city, CustomCityData town) {
                if(province != null){
                    area = province.getId();
                    tvArea.setText(province.getName());
                    areaConfig.setDefaultProvinceName(province.getName());
                }else{
                    tvArea.setText("结果出错！");
                }
            }
        });
        mPickertype.setOnCustomCityPickerItemClickListener(new OnCustomCityPickerItemClickListener() {
            @Override
            public void onSelected(CustomCityData province, CustomCityData city, CustomCityData town) {
                if(province != null){
                    type = province.getId();
                    tvType.setText(province.getName());
                    typeConfig.setDefaultProvinceName(province.getName());
                }else{
                    tvType.setText("结果出错！");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Nested scrolling is turned off so the three lists scroll with the enclosing page rather than
     * on their own. Only the image list gets an adapter here; the video and audio lists receive
     * layout managers only.
     */
    private void initData() {
        recyclerviewImg.setNestedScrollingEnabled(false);
        recyclerviewVideo.setNestedScrollingEnabled(false);
        recyclerviewAudio.setNestedScrollingEnabled(false);
        //设置附件列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerviewImg.setLayoutManager(layoutManager);
        fileAdapter = new FileAdapter(R.layout.item_img_or_video);
        recyclerviewImg.setAdapter(fileAdapter);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerviewVideo.setLayoutManager(layoutManager2);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(getActivity());
        layoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerviewAudio.setLayoutManager(layoutManager3);
        // Both pickers share the same layout settings; they differ only in the data list each
        // config receives and in the field that initEvent writes to.
        mPickerarea = new CustomCityPicker(getActivity());
        mPickertype = new CustomCityPicker(getActivity());
        areaConfig = new CustomConfig.Builder()
                .title("请选择")
                .titleTextSize(18)//title字号
                .titleTextColor("#585858")//title字体颜色
                .titleBackgroundColor("#E9E9E9")//顶部标题栏背景色
                .confirTextColor("#585858")//确认按钮文字颜色
                .confirmText("确定")//确认按钮文字
                .confirmTextSize(16)//确认按钮字号
                .cancelTextColor("#585858")//取消按钮文字颜色
                .cancelText("取消")//取消按钮文字
                .cancelTextSize(16)//取消按钮字号

                .setCityData(mAreaListData)//数据 可使用默认数据
                .provinceCyclic(false)//省份滚轮是否可以循环滚动
                .setCityWheelType(CustomConfig.WheelType.PRO)//显示类，只显示省份一级，显示省市两级还是显示省市区三级
                .showBackground(true)//是否显示半透明背景
                .visibleItemsCount(7)//显示item的数量
                .drawShadows(true) //是否有阴影
                .setLineColor("#03a9f4") //中间横线的颜色
                .setCustomItemLayout(R.layout.item_city) //自定义条目的布局-必须设置
                .setCustomItemTextViewId(R.id.item_city_name_tv) //条目布局文本的id-必须设置
                .setLineHeigh(3) //中间横线的高度
                .build();
        //给picker设置参数
        mPickerarea.setCustomConfig(areaConfig);

        typeConfig = new CustomConfig.Builder()
                .title("请选择")
                .titleTextSize(18)//title字号
                .titleTextColor("#585858")//title字体颜色
                .titleBackgroundColor("#E9E9E9")//顶部标题栏背景色
                .confirTextColor("#585858")//确认按钮文字颜色
                .confirmText("确定")//确认按钮文字
                .confirmTextSize(16)//确认按钮字号
                .cancelTextColor("#585858")//取消按钮文字颜色
                .cancelText("取消")//取消按钮文字
                .cancelTextSize(16)//取消按钮字号

                .setCityData(mTypeListData)//数据 可使用默认数据
                .provinceCyclic(false)//省份滚轮是否可以循环滚动
                .setCityWheelType(CustomConfig.WheelType.PRO)//显示类，只显示省份一级，显示省市两级还是显示省市区三级
                .showBackground(true)//是否显示半透明背景
                .visibleItemsCount(7)//显示item的数量
                .drawShadows(true) //是否有阴影
                .setLineColor("#03a9f4") //中间横线的颜色
                .setCustomItemLayout(R.layout.item_city) //自定义条目的布局-必须设置
                .setCustomItemTextViewId(R.id.item_city_name_tv) //条目布局文本的id-必须设置
                .setLineHeigh(3) //中间横线的高度
                .build();
        //给picker设置参数
        mPickertype.setCustomConfig(typeConfig);

        requestType();
    }

    public void requestType() {
        // Posts an empty parameter map. A failed request is ignored, which leaves whatever types
        // were loaded before, so the type picker can end up empty.
        Api.apiPost(getActivity(), "emailBox/getComplaintType", new HashMap<>(), new MyCallBack() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) { }

            @Override
            public void onResponse(String response) {
                try {
                    // Parsing happens on the callback thread, and the list is only touched inside
                    // runOnUiThread, so the picker never sees it change off the main thread.
                    EmailBoxGetComplaintTypeBean postBean = GsonUtils.fromJson(response, EmailBoxGetComplaintTypeBean.class);
                    // The fragment may be detached by now; there is then no screen to update.
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(postBean != null){
                                // Server types replace the contents of the list the type picker
                                // config holds by reference, so a second call lists each once.
                                mTypeListData.clear();
                                for(int i = 0;i < postBean.getData().size();i++){
                                    // Ids become strings here because CustomCityData carries
                                    // string ids; submit() turns the picked one back into an int
                                    // with Integer.parseInt.
                                    CustomCityData cityData = new CustomCityData(String.valueOf(postBean.getData().get(i).getId()),postBean.getData().get(i).getName());
                                    mTypeListData.add(cityData);
                                }
                            }
                        }
                    });
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the views that do not depend on server data: title bar, category switch, loading
     * popup and date picker.
     */
    private void initView() {
        back.setVisibility(View.INVISIBLE);
        tvTitle.setText("在线投诉");
        rb1.setChecked(true);
        // Called directly because the checked-change listener is attached only after rb1 is
        // checked, so it would not see that first selection.
        letterCategoryChange();
        rgCategory.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_1) {
                    letterCategory = 1;
                } else if (checkedId == R.id.rb_2) {
                    letterCategory = 2;
                } else if (checkedId == R.id.rb_3) {
                    letterCategory = 3;
                }
                letterCategoryChange();
            }
        });
        // Built once. With back-press and outside-touch dismissal turned off, it stays up until
        // the request callbacks dismiss it.
        if (loadingPopup == null)
            loadingPopup = new XPopup.Builder(getActivity())
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .isLightNavigationBar(true)
                    .isViewMode(true)
                    .asLoading("");
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // The date range runs from the first day of 1950 through today's year, month and day, so
        // future dates cannot be chosen.
        startDate.set(1950, 0, 1);
        //结束时间
        Calendar endDate = Calendar.getInstance();
        endDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DATE));
        // The picked date is stored as yyyy-MM-dd, with month and day padded to two digits, and
        // that string is what submit() sends as start_time.
        pvTime = new TimePickerBuilder(getActivity(), (date, v) -> {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            time = format.format(date);
            tvTime.setText(time);
        }).setType(new boolean[]{true, true, true, false, false, false})// 年月日时分秒 的显示与否，不设置则默认全部显示
                .setCancelText("取消")
                .setSubmitText("确认")
                .setContentTextSize(18)
                .setTitleSize(20)
                .setTitleText("请选择")
                .setOutSideCancelable(false)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .build();
    }

    /**
     * Category 2 shows the five complaint rows and hides the letter title and the public-choice
     * row; any other value does the opposite. The content label and hint change to match, while
     * the shared content field keeps its text.
     */
    private void letterCategoryChange() {
        if (letterCategory == 2) {
            llXinjianTitle.setVisibility(View.GONE);
            llWhetherPublic.setVisibility(View.GONE);
            llTitle.setVisibility(View.VISIBLE);
            llTime.setVisibility(View.VISIBLE);
            llArea.setVisibility(View.VISIBLE);
            llType.setVisibility(View.VISIBLE);
            llAddress.setVisibility(View.VISIBLE);
            tvContentHint.setText("具体内容：");
            editContent.setHint("请填写具体内容");
        } else {
            llTitle.setVisibility(View.GONE);
            llTime.setVisibility(View.GONE);
            llArea.setVisibility(View.GONE);
            llType.setVisibility(View.GONE);
            llAddress.setVisibility(View.GONE);
            llXinjianTitle.setVisibility(View.VISIBLE);
            llWhetherPublic.setVisibility(View.VISIBLE);
            tvContentHint.setText("信件内容：");
            editContent.setHint("请填写信件内容");
        }
    }

    @OnClick({R.id.tv_time, R.id.btn_submit, R.id.tv_area, R.id.tv_type, R.id.tv_video, R.id.tv_voice})
    public void onViewClicked(View view) {
        // The handler acts only when Utils.isFastClick returns true. Its switch has cases for the
        // time, area, type and submit views, so a tap on tv_video or tv_voice does nothing.
        if (Utils.isFastClick()) {
            switch (view.getId()) {
                case R.id.tv_time:
                    // The keyboard is closed first so it does not cover the picker dialog.
                    Utils.closeFragmentInput(getActivity());
                    pvTime.show();
                    break;
                case R.id.tv_area:
                    Utils.closeFragmentInput(getActivity());
                    mPickerarea.showCityPicker();
                    break;
                case R.id.tv_type:
                    Utils.closeFragmentInput(getActivity());
                    mPickertype.showCityPicker();
                    break;
                case R.id.btn_submit:
                    // An empty user id means nobody is logged in: the login screen opens with
                    // request code 33333, which onActivityResult does not handle. Otherwise submit
                    // runs from the callback given to AppUtil.INSTANCE.isbindPhone.
                    if (Utils.getUserid(getActivity()).isEmpty()) {
                        ToastUtils.showLongToast(getActivity(), "请先登录");
                        startActivityForResult(new Intent(getActivity(), LoginActivity.class), 33333);
                    } else
                        AppUtil.INSTANCE.isbindPhone(getActivity(), new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                submit();
                            }
                        });
                    break;
            }
        }
    }

    /**
     * 发起投诉
     */
    private void submit() {
        // Can run several times for one press: after uploads, submitImage calls it again. Each
        // pass re-reads and re-checks every field, shows the loading popup again and builds a
        // fresh params map.
        if (isFinishInfo) {
            // Each check returns at the first missing value with a toast, so only the first gap is
            // reported, before the loading popup appears.
            if (letterCategory == 2) {//投诉的
                Map<Object, Object> params = new HashMap<Object, Object>();
                String title = editTitle.getText().toString().trim();
                if (title.isEmpty()) {
                    ToastUtils.showLongToast(getActivity(), "请填写主题");
                    return;
                }
                if (time.isEmpty()) {
                    ToastUtils.showLongToast(getActivity(), "请选择事发时间");
                    return;
                }
                if (area.isEmpty()) {
                    ToastUtils.showLongToast(getActivity(), "请选择事发区域");
                    return;
                }
                if (type.isEmpty()) {
                    ToastUtils.showLongToast(getActivity(), "请选择投诉类型");
                    return;
                }
                String address = editAddress.getText().toString().trim();
                if (address.isEmpty()) {
                    ToastUtils.showLongToast(getActivity(), "请填写详细地址");
                    return;
                }
                String content = editContent.getText().toString().trim();
                if (content.isEmpty()) {
                    ToastUtils.showLongToast(getActivity(), "请填写投诉具体内容");
                    return;
                }
                params.put("type", 2);
                params.put("title", title);
                params.put("start_time", time);
                params.put("start_address", area);
                // Throws if type is not numeric; the values come from the server ids converted in
                // requestType.
                params.put("complaint_type", Integer.parseInt(type));
                params.put("address", address);
                params.put("content", content);
                params.put("receiver", pageType + 1);
                params.put("video", "");
                params.put("voice", "");
                loadingPopup.show();
                // While the add tile is present it counts as an item, so more than one item means
                // at least one real file. With nine files the tile is gone and the count is nine.
                if (fileAdapter.getItemCount() > 1) {//有附件
                    //图片和视频
                    boolean isUpload = true;
                    //遍历
                    StringBuffer bufferimg = new StringBuffer();
                    // Network paths are joined with ";" in list order, for example two uploaded
                    // files "a" and "b" give "a;b". The add tile has no path and is skipped. The
                    // first file with a local path but no network path stops the scan and starts
                    // uploading.
                    for (int i = 0; i < fileAdapter.getData().size(); i++) {
                        MediaEntity mediaEntity = fileAdapter.getData().get(i);
                        String webPath = mediaEntity.getNetworkPath();//远程提交成功以后保存路径
                        String localPath = mediaEntity.getPath();
                        if(!StringUtils.isEmpty(webPath)){
                            if(bufferimg.length() > 0){
                                bufferimg.append(";");
                            }
                            bufferimg.append(webPath);
                        }
                        if(!StringUtils.isEmpty(localPath)){
                            if(StringUtils.isEmpty(webPath)){
                                isUpload = false;
                                break;
                            }
                        }
                    }
                    if(isUpload){//已经全部上传
                        params.put("image", bufferimg);//图片
                        submitZxts(params);//开始提交
                    }else{//回调再提交
                        // Uploads start from index zero; when they finish, submitImage calls
                        // submit() again, which repeats this scan and finds every file uploaded.
                        submitImage(0,params);
                    }
                } else {
                    params.put("image", "");//图片
                    submitZxts(params);//开始提交
                }
            } else {//信件的
                Map<Object, Object> params = new HashMap<Object, Object>();
                String title = editXinjianTitle.getText().toString().trim();
                if (title.isEmpty()) {
                    ToastUtils.showLongToast(getActivity(), "信件标题");
                    return;
                }
                // The first radio button sends is_show 0 and the second sends 1. If neither is
                // checked the value stays -1, which is rejected. submitZxts unchecks both after a
                // success, so the choice must be made again.
                int is_show = -1;
                if (rbWhetherPublic1.isChecked()) {
                    is_show = 0;
                } else if (rbWhetherPublic2.isChecked()) {
                    is_show = 1;
                }
                if (is_show == -1) {
                    ToastUtils.showLongToast(getActivity(), "请选择是否愿意公开");
                    return;
                }
                String content = editContent.getText().toString().trim();
                if (content.isEmpty()) {
                    ToastUtils.showLongToast(getActivity(), "请填写信件内容");
                    return;
                }
                // Posts the current category, 1 or 3, where the complaint branch sends a fixed 2.
                // Attachments go under "annex" instead of "image".
                params.put("type", letterCategory);
                params.put("title", title);
                params.put("is_show", is_show);
                params.put("content", content);
                params.put("receiver", pageType + 1);
                loadingPopup.show();
                if (fileAdapter.getItemCount() > 1) {//有附件
                    //图片和视频
                    boolean isUpload = true;
                    //遍历
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < fileAdapter.getData().size(); i++) {
                        MediaEntity mediaEntity = fileAdapter.getData().get(i);
                        String webPath = mediaEntity.getNetworkPath();//远程提交成功以后保存路径
                        String localPath = mediaEntity.getPath();
                        if(!StringUtils.isEmpty(webPath)){
                            if(buffer.length() > 0){
                                buffer.append(";");
                            }
                            buffer.append(webPath);
                        }
                        if(!StringUtils.isEmpty(localPath)){
                            if(StringUtils.isEmpty(webPath)){
                                isUpload = false;
                                break;
                            }
                        }
                    }
                    if(isUpload){//已经全部上传
                        params.put("annex", buffer);//附件
                        submitZxts(params);//开始提交
                    }else{//回调再提交
                        submitImage(0,params);
                    }
                } else {
                    params.put("annex", "");//附件
                    submitZxts(params);
                }
            }
        } else {
            // Confirming opens ModifyInfoActivity with request code 33333 and closes the dialog;
            // canceling leaves the form as it is.
            new SweetAlertDialog(getContext(), SweetAlertDialog.CUSTOM_IMAGE_TYPE).setTitleText("提示").setContentText("请完善个人资料再进行填报").setCustomImage(R.mipmap.dialog_warring).setCancelText("取消").setConfirmText("前往").setConfirmClickListener(sweetAlertDialog -> {
                startActivityForResult(new Intent(getActivity(), ModifyInfoActivity.class), 33333);
                sweetAlertDialog.dismiss();
            }).show();
        }
    }

    private void submitZxts(Map<Object, Object> params) {
        // A network failure only dismisses the popup, with no message. A response is parsed on the
        // callback thread and handled on the UI thread. errno 0 counts as success, and any other
        // value shows a failure toast after the same one-second delayed dismissal.
        Api.apiPost(getActivity(), "emailBox/add_email", params, new MyCallBack() {
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingPopup.dismiss();
                    }
                });
            }

            public void onResponse(final String response) {
                final OperationBean operationBean = new Gson().fromJson(response, OperationBean.class);
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (operationBean.getErrno() == 0) {
                            // After the popup closes, every input is reset: text fields, the time,
                            // area and type values with their picker defaults, and both radio
                            // buttons. The attachment list is rebuilt as just the add tile.
                            // letterCategory is left as it is, so the same layout stays on screen.
                            loadingPopup.delayDismissWith(1000, new Runnable() {
                                public void run() {
                                    ToastUtils.showLongToast(getActivity(), "提交成功");
                                    editTitle.setText("");
                                    time = "";
                                    pvTime.setDate(Calendar.getInstance());
                                    tvTime.setText("");
                                    area = "";
                                    areaConfig.setDefaultProvinceName("");
                                    tvArea.setText("");
                                    type = "";
                                    typeConfig.setDefaultProvinceName("");
                                    tvType.setText("");
                                    editAddress.setText("");
                                    editContent.setText("");
                                    editXinjianTitle.setText("");
                                    rbWhetherPublic1.setChecked(false);
                                    rbWhetherPublic2.setChecked(false);
                                    fileAdapter.getData().clear();
                                    fileAdapter.getData().add(fileAdapter.mAddFileInfo);
                                    fileAdapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            loadingPopup.delayDismissWith(1000, new Runnable() {
                                public void run() {
                                    ToastUtils.showLongToast(getActivity(), "提交失败");
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    private int requestIndex = 0;
    List<String> uplist = new ArrayList<>();

    /**
     * Uploads files one at a time, each request starting from the previous one's success callback.
     * It stops at the end of the list or at the add tile, which has an empty path and sits last,
     * then calls submit(). For two images plus the tile: index 0 uploads, index 1 uploads, index 2
     * is the tile and submit() runs. Every real entry from index 0 is uploaded, even one that
     * already has a network path.
     */
    private void submitImage(final int position, Map<Object, Object> params) {
        if (position >= fileAdapter.getItemCount()) {
            submit();
            return;
        }
        final MediaEntity info = fileAdapter.getItem(position);
        if (StringUtils.isEmpty(info.getPath())) {
            submit();
            return;
        }
        String fileType = "";
        String url = "";
        loadingPopup.setTitle("文件上传中...");
        // Only videos and image MIME types are uploaded. Any other type shows a toast, dismisses
        // the loading popup and returns.
        if(info.isVideo()){
            fileType = "complaint_video";
            url ="complaint/upload_video";
        }else{
            if(!TextUtils.isEmpty(info.getMimeType())&&info.getMimeType().toLowerCase().startsWith("image")){
                fileType = "complaint_image";
                url ="complaint/upload_image";
            }else{
                ToastUtils.showShortToast(getActivity(),"暂只支持上传图片和视频。");
                loadingPopup.dismiss();
                return;
            }
        }
        // The upload's URL and field name depend on the media kind chosen above. A failed request
        // only dismisses the popup; a response with a nonzero errno dismisses it and shows the
        // server's errmsg, which ends the chain.
        Api.postUpRequest(getActivity(), url,fileType, info.getPath(), new HttpUpListener() {
            public void onUpFile(long currentlength, long totallength) { }
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                loadingPopup.dismiss();
            }

            public void onResponse(final String response) {
                final UploadDataBean postBean = new Gson().fromJson(response, UploadDataBean.class);
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (postBean.getErrno() == 0) {
                            // The returned path is stored on the entry itself; the scan in
                            // submit() reads it through getNetworkPath.
                            info.setNetworkPath(postBean.getData().getPath());
                            submitImage(position+1, params);
                        } else {
                            loadingPopup.dismiss();
                            ToastUtils.showLongToast(getActivity(), postBean.getErrmsg());
                        }
                    }
                });
            }
        });
    }

    /**
     * Only REQUEST_CODE_CHOOSE_IMAGE_COVER, REQUEST_CODE_CHOOSE_IMAGE_COVER2 and
     * REQUEST_CODE_GET_MEDIA_LIST are acted on in onActivityResult.
     */
    public static final int REQUEST_CODE_CHOOSE_IMAGE = 9000;
    public static final int REQUEST_CODE_CHOOSE_IMAGE_COVER = 9001;
    public static final int REQUEST_CODE_CHOOSE_IMAGE_COVER2 = 9002;
    public static final int REQUEST_CODE_CHOOSE_VIDEO = 8000;
    public static final int REQUEST_CODE_CHOOSE_AUDIO = 7000;
    public static final int MY_PERMISSION_REQUEST_CODE = 10000;
    private static final int REQUEST_CODE_GET_MEDIA_LIST = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE_IMAGE_COVER && data != null) {
            List<MediaEntity> mResult = MediaPicker.obtainMediaResults(data);
            // Goes through FileAdapter's addData override, which keeps the add tile last or drops
            // it once the list would reach nine.
            fileAdapter.addData(mResult);
            fileAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_CODE_GET_MEDIA_LIST && data != null) {
            List<MediaEntity> mResult = MediaPicker.obtainMediaResults(data);
            //删除返回列表中的条目
            Map<String, Integer> map = new HashMap<>();
            // Each path is mapped to its index before any removal. The entries are taken from a
            // copy of that order and removed as objects, so several removals do not shift each
            // other. A full list gets its "add" tile back.
            List<MediaEntity> oldData = new ArrayList<>(fileAdapter.getData());
            for (int i = 0; i < fileAdapter.getData().size(); i++) {
                map.put(fileAdapter.getData().get(i).getPath(), i);
            }
            for (int i = 0; i < mResult.size(); i++) {
                // For example, with data [a, b, c] and a returned [a, c], the map is a→0, b→1,
                // c→2, both a and c are removed, and [b] remains.
                Integer oldPotion = map.get(mResult.get(i).getPath());
                if (oldPotion != null && oldPotion > -1) {
                    fileAdapter.getData().remove(oldData.get(oldPotion));
                }
            }
            if (mResult.size() > 0 && !fileAdapter.getData().contains(fileAdapter.mAddFileInfo)) {
                fileAdapter.getData().add(fileAdapter.mAddFileInfo);
            }
            fileAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_CODE_CHOOSE_IMAGE_COVER2 && data != null) {
            List<MediaEntity> mResult = MediaPicker.obtainMediaResults(data);
            if (mResult.size() > 0) {
                // Writes over the entry whose index was saved when "reselect" was chosen; only the
                // first picked file is used.
                fileAdapter.getData().set(fileAdapter.mChooseIndex, mResult.get(0));
                fileAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds the picked media plus one shared empty MediaEntity that acts as the "add" tile.
     * Entries are told apart by path: an empty path means the tile. At most nine entries are kept,
     * counting the tile.
     */
    class FileAdapter extends BaseQuickAdapter<MediaEntity, BaseViewHolder> {
        /**
         * Stays -1 until "reselect" is chosen on an item, which records that item's index for the
         * REQUEST_CODE_CHOOSE_IMAGE_COVER2 result.
         */
        public int mChooseIndex = -1;
        private MediaEntity mAddFileInfo = new MediaEntity();

        /**
         * The list starts out holding only the add tile.
         */
        public FileAdapter(int layoutResId) {
            super(layoutResId);
            addData(mAddFileInfo);
        }

        /**
         * If the tile is present and the new total would reach nine or more, the tile is removed
         * and the files are appended; otherwise they go in just before the tile. For example, two
         * files plus the tile (3) plus two new gives 5, so they land at index 2, ahead of the
         * tile. Four files plus the tile (5) plus five new gives 10, so the tile goes and nine
         * files remain.
         */
        @Override
        public void addData(@NonNull Collection<? extends MediaEntity> newData) {
            int addPotion = getData().indexOf(mAddFileInfo);
            if (addPotion != -1) {
                if (getItemCount() + newData.size() >= 9) {
                    getData().remove(addPotion);
                    addData(getItemCount(), newData);
                } else {
                    addData(getItemCount() - 1, newData);
                }
            } else {
                super.addData(newData);
                // Calls the single-item addData, not this collection override, so it does not
                // recurse.
                addData(mAddFileInfo);
            }
        }

        /**
         * An item with an empty path is the tile and shows only the add icon. A video shows its
         * first frame through Glide's frame(0) with a play badge, and an image loads from its
         * file. Clicks are throttled to one per 600 ms: the tile asks for storage permission, and
         * any other item opens a preview / reselect / delete menu.
         */
        @Override
        protected void convert(BaseViewHolder helper, MediaEntity item) {
            ImageView imgView = helper.getView(R.id.iv_img);
            ImageView mIvVideoPlay = helper.getView(R.id.iv_video_play);
            TextView mTvFailure = helper.getView(R.id.tv_failure);
            ImageView mIvImgAdd = helper.getView(R.id.iv_img_add);
            if (StringUtils.isEmpty(item.getPath())) {
                mIvImgAdd.setVisibility(View.VISIBLE);
                imgView.setVisibility(View.GONE);
            } else {
                mIvImgAdd.setVisibility(View.GONE);
                imgView.setVisibility(View.VISIBLE);
                if (item.isVideo()) {
                    mIvVideoPlay.setVisibility(View.VISIBLE);
                    Glide.with(ZxtsFragment.this).setDefaultRequestOptions(new RequestOptions().frame(0).centerCrop()).load(item.getPath()).placeholder(R.mipmap.news_placeholder).error(R.mipmap.news_error).into(imgView);
                } else {
                    mIvVideoPlay.setVisibility(View.GONE);
                    Glide.with(ZxtsFragment.this).load(new File(item.getPath())).placeholder(R.mipmap.news_placeholder).error(R.mipmap.news_error).into(imgView);
                }
            }
            RxView.clicks(helper.itemView).throttleFirst(600, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (StringUtils.isEmpty(item.getPath())) {
                                checkP();
                            } else {
                                String[] strings;
                                strings = new String[]{"预览", "重新选择", "删除"};
                                new XPopup.Builder(getActivity()).isDestroyOnDismiss(true)
                                        .asBottomList("", strings, null, new OnSelectListener() {
                                            @Override
                                            public void onSelect(int position, String text) {
                                                KLog.i("position===" + text);
                                                switch (position) {
                                                    case 0:
                                                        previewClick(item);
                                                        break;
                                                    case 1:
                                                        mChooseIndex = getData().indexOf(item);
                                                        MediaPicker.create(getActivity())
                                                                .setMaxPickNum(1)
                                                                .setMediaType(3)
                                                                .forResult(REQUEST_CODE_CHOOSE_IMAGE_COVER2);
                                                        break;
                                                    case 2:
                                                        // A full list gets its "add" tile back.
                                                        fileAdapter.getData().remove(item);
                                                        if (!fileAdapter.getData().contains(fileAdapter.mAddFileInfo)) {
                                                            fileAdapter.getData().add(fileAdapter.mAddFileInfo);
                                                        }
                                                        fileAdapter.notifyDataSetChanged();
                                                        break;
                                                }
                                            }
                                        }).show();
                            }
                        }
                    });
        }

        /**
         * The tile is left out of the preview list so that the clicked item's index matches the
         * list the preview screen gets. That screen's result comes back under
         * REQUEST_CODE_GET_MEDIA_LIST.
         */
        private void previewClick(MediaEntity clickItem) {
            List<MediaEntity> mediaPreviewList = new ArrayList<>();
            mediaPreviewList.addAll(fileAdapter.getData());
            mediaPreviewList.remove(fileAdapter.mAddFileInfo);
            MediaPreviewActivity.launchMediaPreviewActivity(getActivity(), mediaPreviewList, mediaPreviewList.indexOf(clickItem), REQUEST_CODE_GET_MEDIA_LIST);
        }
    }

    /**
     * Returns false while the popup has not been built yet.
     */
    public boolean isShowLoading() {
        return loadingPopup != null ? loadingPopup.isShow() : false;
    }

    public void closeLoading() {
        if (loadingPopup != null) {
            loadingPopup.dismiss();
        }
    }

    /**
     * Runs the MediaStore query straight on the calling thread through loadInBackground and
     * returns the DATA column of the first row.
     */
    public String getRealPathFromURI(Uri contentUri, Context context) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(context, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    /**
     * Opens the picker only when both storage permissions are granted; a denial does nothing. The
     * pick limit comes from getMaxPickNum, and the result arrives as
     * REQUEST_CODE_CHOOSE_IMAGE_COVER.
     */
    private void checkP() {
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(aBoolean -> {
            if (aBoolean) {
                MediaPicker.create(getActivity())
                        .setMaxPickNum(getMaxPickNum())
                        .setMediaType(3)
                        .forResult(REQUEST_CODE_CHOOSE_IMAGE_COVER);
            }
        });
    }

    /**
     * Returns the free slots out of nine, leaving the tile out of the count. For example, three
     * files plus the tile is 4 items, so 9 - 4 + 1 = 6; nine files with no tile gives 0.
     */
    private int getMaxPickNum() {
        int size;
        if (fileAdapter.getData().indexOf(fileAdapter.mAddFileInfo) == -1) {
            size = 9 - fileAdapter.getItemCount();
        } else {
            size = 9 - fileAdapter.getItemCount() + 1;
        }
        KLog.i("size====" + size);
        return size;
    }

    /**
     * Refills the list object that areaConfig holds, so the area picker uses the new rows without
     * being rebuilt.
     */
    public void setQuxianData(List<CustomCityData> quxianListData) {
        this.mAreaListData.clear();
        this.mAreaListData.addAll(quxianListData);
    }

    public void setUserInfoStatus(boolean isFinishInfo) {
        this.isFinishInfo = isFinishInfo;
    }

    /**
     * A staging list for requestCity's parsed rows, which are then copied into mAreaListData.
     */
    private List<CustomCityData> mXzListData = new ArrayList<>();

    /**
     * Sends fixed grade and parent_id values. A failed request or a nonzero errno leaves the area
     * list as it was, so the area picker can stay empty.
     */
    public void requestCity() {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("grade", 4);
        params.put("parent_id", 2636);
        Api.apiPost(getActivity(), "region/gain_tabulation", params, new MyCallBack() {
            public void onFailure(@NotNull Call call, @NotNull IOException e) { }

            public void onResponse(final String response) {
                final YqtbCityBean postBean = new Gson().fromJson(response, YqtbCityBean.class);
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (postBean.getErrno() == 0) {
                            mXzListData.clear();
                            for(int i = 0;i < postBean.getData().getTabulation().size();i++){
                                CustomCityData cityData = new CustomCityData(String.valueOf(postBean.getData().getTabulation().get(i).getId()),postBean.getData().getTabulation().get(i).getName());
                                mXzListData.add(cityData);
                            }
                            setQuxianData(mXzListData);
                        }
                    }
                });
            }
        });
    }
}
