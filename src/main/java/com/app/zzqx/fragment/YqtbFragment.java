/*
 * A single form screen for filing a report. Creating the view binds the widgets, builds the
 * loading popup and the pickers, and fires three requests: report status, already-filed dates, and
 * the top-level region list. The region pickers cascade: each choice clears the levels below it,
 * fetches the next level, and opens that level's picker when the data arrives. Picked images are
 * compressed into crossiamgelist. On finish, the form is validated, the images are uploaded one at
 * a time, and the record is posted; after that the form is reset and status and dates are fetched
 * again. The int ids use -1 for no selection, and a single loadingPopup is shown and dismissed
 * across every network step.
 */
package com.app.zzqx.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import com.app.zzqx.adapter.ImagesAdapter;
import com.app.zzqx.bean.HistoryDateBean;
import com.app.zzqx.bean.OperationBean;
import com.app.zzqx.bean.UploadDataBean;
import com.app.zzqx.bean.YqtbCityBean;
import com.app.zzqx.bean.YqtbStatusBean;
import com.app.zzqx.util.Api;
import com.app.zzqx.util.AppUtil;
import com.app.zzqx.util.HttpUpListener;
import com.app.zzqx.util.MyCallBack;
import com.app.zzqx.util.MyOnCompressListener;
import com.app.zzqx.util.Utils;
import com.app.zzqx.view.CalendarPopup;
import com.app.zzqx.view.CustomDialog;
import com.google.gson.Gson;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.Interface.OnCustomCityPickerItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.CustomCityData;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.citywheel.CustomConfig;
import com.lljjcoder.style.citycustome.CustomCityPicker;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.wlf.mediapick.MediaPicker;
import com.wlf.mediapick.entity.MediaEntity;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The network callbacks parse JSON on their own thread and then hand view and field updates to
 * runOnUiThread. Those updates are skipped once getActivity() returns null, so the fields below
 * are only changed on the UI thread.
 */
public class YqtbFragment extends AppFragment {
    @BindView(R.id.back)
    ImageView back;



    @BindView(R.id.tv_title)
    TextView tvTitle;






    @BindView(R.id.ll_isneed)
    LinearLayout llIsneed;

    @BindView(R.id.rl_success)
    RelativeLayout rlSuccess;


    private LoadingPopupView loadingPopup;

    @BindView(R.id.ll_isFirst)
    LinearLayout llIsFirst;
    /**
     * Starts true and is then set by requestCheckStatus: true only when report_class is "full".
     * When true, the finish handler validates the address fields and adds them to the submit map;
     * when false, it sends none of them.
     */
    private boolean isFirst = true;

    /**
     * Maps each date string from report/gain_date to "1". It is created in initView and never
     * reassigned, so the instance handed to CustomDialog is the same one the date responses fill.
     */
    private HashMap<String, String> markData;


    /**
     * Copied from the status response's report_class and sent as "class" by submitYqtb. It stays
     * empty until a status response with errno 0 and need_report true arrives.
     */
    private String reportType = "";
    @BindView(R.id.tv_choose_xiangzhen)
    TextView tvChooseXiangzhen;

    @BindView(R.id.et_addressinfo)
    EditText etAddressinfo;


    /**
     * Set from outside through setUserInfoStatus. When false, tapping finish shows a prompt
     * leading to ModifyInfoActivity instead of submitting.
     */
    private  boolean isFinishInfo = true;
    @BindView(R.id.rg_high)
    RadioGroup rgHigh;
    @BindView(R.id.rg_xinguan)
    RadioGroup rgXinguan;
    @BindView(R.id.rg_body)
    RadioGroup rgBody;

    /**
     * Region ids chosen in the pickers, with -1 meaning none. Picking shen resets shi and qu to
     * -1, and picking shi resets qu, so a lower id never belongs to an old parent. Ids come from
     * Integer.parseInt, so a non-numeric id from a picker throws NumberFormatException.
     */
    private int shen = -1;
    private int shi = -1;
    private int qu = -1;
    private int xiangzhen = -1;







    /**
     * Mirror the rb_high_is and rb_xinguan_is radio buttons and go back to false after a
     * successful submit.
     */
    private boolean isHigh = false;
    private boolean isXinguan = false;


    /**
     * Starts true to match rbBodyIs, which is the button submitSuccess checks on reset. It is sent
     * as have_fever.
     */
    private boolean isBody = true;

    private BasePopupView basePopupView;

    private CustomDialog customDialog;

    @BindView(R.id.rb_high_is)
    RadioButton rbHighIs;
    @BindView(R.id.rb_high_no)
    RadioButton rbHighNo;
    @BindView(R.id.rb_xinguan_is)
    RadioButton rbXinguanIs;
    @BindView(R.id.rb_xinguan_no)
    RadioButton rbXinguanNo;
    @BindView(R.id.rb_body_is)
    RadioButton rbBodyIs;
    @BindView(R.id.rb_body_no)
    RadioButton rbBodyNo;
    @BindView(R.id.tv_choose_shen)
    TextView tvChooseShen;

    @BindView(R.id.tv_choose_shi)
    TextView tvChooseShi;



    @BindView(R.id.tv_choose_quxian)
    TextView tvChooseQuxian;

    /**
     * Three-wheel picker whose listener sets shen, shi and qu together. It needs
     * init(getContext()) in initView before it is used.
     */
    private CityPickerView mPicker=new CityPickerView();
    /**
     * Each single-level picker is paired with its list, which is passed to setCityData in
     * initData. The lists are never reassigned, only cleared and refilled, so the object handed to
     * the config is always the one being updated.
     */
    private CustomCityPicker mPickerxz = null;
    private List<CustomCityData> mXzListData = new ArrayList<>();

    private CustomCityPicker mPickershen = null;
    private List<CustomCityData> mShenListData = new ArrayList<>();

    private CustomCityPicker mPickershi = null;
    private List<CustomCityData> mShiListData = new ArrayList<>();

    private CustomCityPicker mPickerqu = null;
    private List<CustomCityData> mQuListData = new ArrayList<>();

    private CityConfig cityConfig;
    private CustomConfig xzConfig;
    private CustomConfig shenConfig;
    private CustomConfig shiConfig;
    private CustomConfig quConfig;


    private ImagesAdapter imagesAdapter;
    @BindView(R.id.tv_pic)
    TextView tvPic;
    @BindView(R.id.recyclerview_img)
    RecyclerView recyclerviewImg;
    private CalendarPopup customCalendar;
    /**
     * The request code passed to every MediaPicker.forResult call; onActivityResult only acts on
     * this code.
     */
    private static final int REQUEST_CODE_CHOOSE_IMAGE = 9999;

    /**
     * mImageList holds the picked file paths, crossiamgelist the compressed copies that get
     * uploaded, and returniamgelist the server paths from each upload, in upload order, sent as
     * certificate.
     */
    private List<String> mImageList = new ArrayList<>();
    private List<String> crossiamgelist = new ArrayList<>();

    private List<String> returniamgelist = new ArrayList<>();
    /**
     * Counts compression successes; when it equals mImageList.size() the image strip is shown.
     */
    private int compressindex;
    /**
     * Index in crossiamgelist of the upload in flight; submitImage moves it forward one step per
     * successful response.
     */
    private int requestIndex = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run first: it creates the CustomCityPicker instances and imagesAdapter,
        // and initData and initEvent call methods on them. Running them in another order would
        // throw NullPointerException.
        View view = inflater.inflate(R.layout.fragment_yqtb, container, false);
        ButterKnife.bind(this, view);
        initView();
        initData();
        initEvent();
        return view;
    }

    private void initEvent() {

        // Stores the three chosen names as the config defaults, so the wheel's default names match
        // the last selection.
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                shen = Integer.parseInt(province.getId());
                shi = Integer.parseInt(city.getId());
                qu = Integer.parseInt(district.getId());


                tvChooseShen.setText(province.getName());
                tvChooseShi.setText(city.getName());
                tvChooseQuxian.setText(district.getName());


                cityConfig.setDefaultProvinceName(province.getName());
                cityConfig.setDefaultCityName(city.getName());
                cityConfig.setDefaultDistrict(district.getName());
            }

            @Override
            public void onCancel() {

            }
        });

        // The wheel type is PRO, so only the first argument carries a choice; city and district
        // are ignored. A null choice leaves xiangzhen unchanged and shows an error text.
        mPickerxz.setOnCustomCityPickerItemClickListener(new OnCustomCityPickerItemClickListener() {
            @Override
            public void onSelected(CustomCityData province, CustomCityData city, CustomCityData district) {
                if (province != null) {
                    xiangzhen = Integer.parseInt(province.getId());
                    tvChooseXiangzhen.setText(province.getName());
                    xzConfig.setDefaultProvinceName(province.getName());

                } else {
                    tvChooseXiangzhen.setText("结果出错！");
                }
            }
        });

        // Picking a province invalidates the city and district below it. Example: choosing id "41"
        // sets shen=41, clears both lists and labels, shows the popup, and calls
        // requestShenShiQu(2,41), which fills mShiListData and then opens mPickershi.
        mPickershen.setOnCustomCityPickerItemClickListener(new OnCustomCityPickerItemClickListener() {
            @Override
            public void onSelected(CustomCityData province, CustomCityData city, CustomCityData district) {
                if (province != null) {
                    shen = Integer.parseInt(province.getId());
                    shi=-1;
                    qu=-1;
                    mShiListData.clear();
                    mQuListData.clear();
                    tvChooseShi.setText("");
                    tvChooseQuxian.setText("");
                    loadingPopup.setTitle("加载数据中...");
                    loadingPopup.show();
                    // The request is asynchronous, so the label and default set on the next lines
                    // are in place before any response runs.
                    requestShenShiQu(2,shen);
                    tvChooseShen.setText(province.getName());
                    shenConfig.setDefaultProvinceName(province.getName());

                } else {
                    tvChooseShen.setText("结果出错！");
                }
            }
        });

        // Same chain one level down: clears only the district level and requests grade 3 for the
        // new shi, which opens mPickerqu once the list arrives.
        mPickershi.setOnCustomCityPickerItemClickListener(new OnCustomCityPickerItemClickListener() {
            @Override
            public void onSelected(CustomCityData province, CustomCityData city, CustomCityData district) {
                if (province != null) {
                    shi = Integer.parseInt(province.getId());
                    qu=-1;
                    mQuListData.clear();
                    tvChooseQuxian.setText("");
                    loadingPopup.setTitle("加载数据中...");
                    loadingPopup.show();
                    requestShenShiQu(3,shi);
                    tvChooseShi.setText(province.getName());
                    shiConfig.setDefaultProvinceName(province.getName());

                } else {
                    tvChooseShi.setText("结果出错！");
                }
            }
        });

        // The last level of the chain; it sets qu without any further request.
        mPickerqu.setOnCustomCityPickerItemClickListener(new OnCustomCityPickerItemClickListener() {
            @Override
            public void onSelected(CustomCityData province, CustomCityData city, CustomCityData district) {
                if (province != null) {
                    qu = Integer.parseInt(province.getId());
                    tvChooseQuxian.setText(province.getName());
                    quConfig.setDefaultProvinceName(province.getName());

                } else {
                    tvChooseQuxian.setText("结果出错！");
                }
            }
        });

        // Reads the group's current checked id rather than the checkedId argument. The flag is
        // true only while the "is" button is checked, so a cleared group reads as false.
        rgHigh.setOnCheckedChangeListener((group, checkedId) -> {
            isHigh = group.getCheckedRadioButtonId() == R.id.rb_high_is;
        });
        rgXinguan.setOnCheckedChangeListener((group, checkedId) -> {
            isXinguan = group.getCheckedRadioButtonId() == R.id.rb_xinguan_is;
        });

        rgBody.setOnCheckedChangeListener((group, checkedId) -> {
            isBody = group.getCheckedRadioButtonId() == R.id.rb_body_is;
        });
    }

    /**
     * All five configs share the same style. cityConfig uses three linked wheels (PRO_CITY_DIS),
     * while each CustomConfig uses a single wheel over its own list.
     */
    private void initData() {
        cityConfig = new CityConfig.Builder().title("请选择").titleTextSize(18).titleTextColor("#585858").titleBackgroundColor("#E9E9E9").confirTextColor("#585858").confirmText("确定")
                .confirmTextSize(16).cancelTextColor("#585858").cancelText("取消").cancelTextSize(16).provinceCyclic(false).cityCyclic(false).districtCyclic(false)
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS).showBackground(true)
                .visibleItemsCount(7)
                .drawShadows(true)
                .setLineColor("#03a9f4")
                .setCustomItemLayout(R.layout.item_city).setCustomItemTextViewId(R.id.item_city_name_tv).setLineHeigh(3).setShowGAT(true).build();
        mPicker.setConfig(cityConfig);

        xzConfig = new CustomConfig.Builder().title("请选择街道/乡/镇").titleTextSize(18).titleTextColor("#585858").titleBackgroundColor("#E9E9E9").confirTextColor("#585858").confirmText("确定")
                .confirmTextSize(16).cancelTextColor("#585858").cancelText("取消").cancelTextSize(16)
                .setCityData(mXzListData).provinceCyclic(false)
                .setCityWheelType(CustomConfig.WheelType.PRO)
                .showBackground(true)
                .visibleItemsCount(7)
                .drawShadows(true)
                .setLineColor("#03a9f4")
                .setCustomItemLayout(R.layout.item_city).setCustomItemTextViewId(R.id.item_city_name_tv).setLineHeigh(3).build();
        mPickerxz.setCustomConfig(xzConfig);

        shenConfig = new CustomConfig.Builder().title("请选择省").titleTextSize(18).titleTextColor("#585858").titleBackgroundColor("#E9E9E9").confirTextColor("#585858").confirmText("确定")
                .confirmTextSize(16).cancelTextColor("#585858").cancelText("取消").cancelTextSize(16)
                .setCityData(mShenListData).provinceCyclic(false)
                .setCityWheelType(CustomConfig.WheelType.PRO)
                .showBackground(true)
                .visibleItemsCount(7)
                .drawShadows(true)
                .setLineColor("#03a9f4")
                .setCustomItemLayout(R.layout.item_city).setCustomItemTextViewId(R.id.item_city_name_tv).setLineHeigh(3).build();
        mPickershen.setCustomConfig(shenConfig);

        shiConfig = new CustomConfig.Builder().title("请选择市").titleTextSize(18).titleTextColor("#585858").titleBackgroundColor("#E9E9E9").confirTextColor("#585858").confirmText("确定")
                .confirmTextSize(16).cancelTextColor("#585858").cancelText("取消").cancelTextSize(16)
                .setCityData(mShiListData).provinceCyclic(false)
                .setCityWheelType(CustomConfig.WheelType.PRO)
                .showBackground(true)
                .visibleItemsCount(7)
                .drawShadows(true)
                .setLineColor("#03a9f4")
                .setCustomItemLayout(R.layout.item_city).setCustomItemTextViewId(R.id.item_city_name_tv).setLineHeigh(3).build();
        mPickershi.setCustomConfig(shiConfig);

        quConfig = new CustomConfig.Builder().title("请选择区县").titleTextSize(18).titleTextColor("#585858").titleBackgroundColor("#E9E9E9").confirTextColor("#585858").confirmText("确定")
                .confirmTextSize(16).cancelTextColor("#585858").cancelText("取消").cancelTextSize(16)
                .setCityData(mQuListData).provinceCyclic(false)
                .setCityWheelType(CustomConfig.WheelType.PRO)
                .showBackground(true)
                .visibleItemsCount(7)
                .drawShadows(true)
                .setLineColor("#03a9f4")
                .setCustomItemLayout(R.layout.item_city).setCustomItemTextViewId(R.id.item_city_name_tv).setLineHeigh(3).build();
        mPickerqu.setCustomConfig(quConfig);


        // Tapping any thumbnail offers to pick again. The new result replaces the whole selection
        // in onActivityResult, not just the tapped image.
        imagesAdapter.setOnItemClickListener((view, position) -> {
            if (Utils.isFastClick()) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setTitleText("是否重新选择图片")
                        .setCancelText("取消").setConfirmText("确认")
                        .setConfirmClickListener(sDialog -> {
                            if (Utils.isFastClick()) {
                                // media type 1: images
                                MediaPicker.create(getActivity())
                                        .setMaxPickNum(9)
                                        .setMediaType(1)
                                        .forResult(REQUEST_CODE_CHOOSE_IMAGE);
                                sDialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }


    /**
     * Hides the back button and sets the title, then sends requests before the pickers exist. That
     * works because the grade-1 response only touches mShenListData, which exists from
     * construction, and not the picker.
     */
    private void initView() {
        back.setVisibility(View.INVISIBLE);
        tvTitle.setText("疫情填报");

        // Built once. Back press and outside touches cannot close it, so only code paths call
        // dismiss or delayDismissWith.
        if (loadingPopup == null) {
            loadingPopup = new XPopup.Builder(getActivity()).dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .isLightNavigationBar(true)
                    .isViewMode(true)
                    .asLoading("");
        }


        requestCheckStatus();
        requestHistoryDate();
        // Grade 1 with parent 0 fetches the provinces. No popup is shown for this call, and its
        // success branch does not dismiss one.
        requestShenShiQu(1,0);


        mPicker.init(getContext());
        mPickerxz=new CustomCityPicker(getActivity());
        mPickershen=new CustomCityPicker(getActivity());
        mPickershi=new CustomCityPicker(getActivity());
        mPickerqu=new CustomCityPicker(getActivity());

        // The strip scrolls horizontally, with nested scrolling turned off.
        recyclerviewImg.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerviewImg.setLayoutManager(linearLayoutManager);
        imagesAdapter = new ImagesAdapter();
        recyclerviewImg.setAdapter(imagesAdapter);

        // Created after requestHistoryDate was sent. When onResponse comes on a background thread,
        // runOnUiThread queues the put loop behind this method, so the map exists by the time the
        // loop runs.
        markData=new HashMap<>();
    }

    /**
     * Posts no parameters. On errno 0, each listed date gets the value "1". Keys are only added,
     * never removed, so repeated calls accumulate dates; a failure is ignored.
     */
    public void requestHistoryDate() {
        Map<Object, Object> params = new HashMap<>();
        Api.apiPost(getActivity(), "report/gain_date", params, new MyCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(String response) {
                HistoryDateBean dateBean = new Gson().fromJson(response, HistoryDateBean.class);
                // The fragment may be detached by now; there is then no screen to update.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dateBean.getErrno() == 0) {
                            for (int i = 0; i < dateBean.getData().getDate_tabulation().size(); i++) {
                                markData.put(dateBean.getData().getDate_tabulation().get(i),"1");
                            }
                        }
                    }
                });

            }
        });
    }


    /**
     * On errno 0, need_report true shows the form and hides the success panel, and report_class
     * "full" additionally shows the first-time section and sets isFirst. need_report false shows
     * only the success panel. Any other errno, including 208, leaves the screen as it was.
     */
    public void requestCheckStatus() {
        Map<Object, Object> params = new HashMap<>();
        Api.apiPost(getActivity(), "report/check_status", params, new MyCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(String response) {
                YqtbStatusBean yqtbStatusBean = new Gson().fromJson(response, YqtbStatusBean.class);
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (yqtbStatusBean.getErrno() == 0) {
                            if (yqtbStatusBean.getData().isNeed_report()) {
                                llIsneed.setVisibility(View.VISIBLE);
                                rlSuccess.setVisibility(View.GONE);
                                reportType = yqtbStatusBean.getData().getReport_class();
                                if ("full".equals(reportType)) {
                                    isFirst = true;
                                    llIsFirst.setVisibility(View.VISIBLE);
                                } else {
                                    isFirst = false;
                                    llIsFirst.setVisibility(View.GONE);
                                }
                            } else {
                                llIsneed.setVisibility(View.GONE);
                                rlSuccess.setVisibility(View.VISIBLE);
                            }
                        } else if (yqtbStatusBean.getErrno() == 208) {

                        }
                    }
                });

            }
        });
    }



    /**
     * Loads one level of the region tree: grade 1 is provinces with parent 0, grade 2 is cities of
     * province areaCode, and any other grade is districts of city areaCode. The provinces replace
     * the list the picker config holds (MainActivity asks again after a login); cities and
     * districts are appended, so callers clear those lists first.
     */
    public void requestShenShiQu(int type,int  areaCode) {
        // Example: requestShenShiQu(3,410100) posts grade=3 and parent_id=410100. On success the
        // returned entries are appended to mQuListData, and mPickerqu opens 1000 ms later, when
        // the popup is dismissed.
        Map<Object, Object> params = new HashMap<>();
        params.put("grade", type);
        params.put("parent_id", areaCode);
        Api.apiPost(getActivity(), "region/gain_tabulation", params, new MyCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadingPopup.dismiss();
            }

            @Override
            public void onResponse(String response) {
                YqtbCityBean yqtbCityBean = new Gson().fromJson(response, YqtbCityBean.class);

                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A nonzero errno, like onFailure, dismisses the loading popup shown for
                        // grades 2 and 3.
                        if (yqtbCityBean.getErrno() == 0) {
                            List<CustomCityData> list = new ArrayList<>();
                            for (int i = 0; i < yqtbCityBean.getData().getTabulation().size(); i++) {
                                // Ids are stored as strings because CustomCityData takes string
                                // ids; the picker listeners turn them back into ints with
                                // Integer.parseInt.
                                CustomCityData customCityData = new CustomCityData(String.valueOf(yqtbCityBean.getData().getTabulation().get(i).getId()), yqtbCityBean.getData().getTabulation().get(i).getName());
                                list.add(customCityData);
                            }


                            if (type==1) {
                                mShenListData.clear();
                                mShenListData.addAll(list);
                            } else if (type==2) {
                                mShiListData.addAll(list);

                                // The next-level picker opens only inside the dismissal callback,
                                // after the list has been filled.
                                loadingPopup.delayDismissWith(1000, new Runnable() {
                                    @Override
                                    public void run() {
                                        mPickershi.showCityPicker();
                                    }
                                });
                            } else  {
                                mQuListData.addAll(list);

                                loadingPopup.delayDismissWith(1000, new Runnable() {
                                    @Override
                                    public void run() {
                                        mPickerqu.showCityPicker();
                                    }
                                });
                            }
                        } else {
                            loadingPopup.dismiss();
                        }
                    }
                });

            }
        });
    }

    /**
     * Every branch runs only when Utils.isFastClick() returns true. The finish, history and
     * picture actions need a non-empty user id; without one they open LoginActivity for result
     * with request code 33333.
     */
    @OnClick({R.id.tv_pic, R.id.ll_choose_xiangzhen,R.id.ll_choose_shen,R.id.ll_choose_shi,R.id.ll_choose_quxian,R.id.btn_finish,R.id.tv_history})
    public void onViewClicked(View view) {
        if (Utils.isFastClick()) {
            switch (view.getId()) {
                case R.id.btn_finish:
                    if (Utils.getUserid(getActivity()).isEmpty()) {
                        ToastUtils.showLongToast(getActivity(), "请先登录");
                        Intent loginIntent =new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(loginIntent,33333);
                    } else {
                        // The whole submit path runs inside this callback, so nothing is validated
                        // or sent until AppUtil.INSTANCE.isbindPhone invokes accept.
                        AppUtil.INSTANCE.isbindPhone(getActivity(), new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean isBound) throws Exception {
                                if (isFinishInfo) {
                                    Map<Object,Object> map = new HashMap<>();
                                    String addressinfo = etAddressinfo.getText().toString().trim();
                                    // The checks run in order and stop at the first failure: all
                                    // three region ids, then xiangzhen, then a non-blank trimmed
                                    // address. Only qu is sent, as from_area, alongside now_town,
                                    // now_address and have_travel.
                                    if (isFirst) {
                                        if (shen == -1 || shi == -1 || qu == -1) {
                                            ToastUtils.showLongToast(getActivity(), "请选择地址");
                                            return;
                                        }
                                        if (xiangzhen == -1) {
                                            ToastUtils.showLongToast(getActivity(), "请选择街道/乡/镇");
                                            return;
                                        }
                                        if (addressinfo.isEmpty()) {
                                            ToastUtils.showLongToast(getActivity(), "请填写详细地址");
                                            return;
                                        }
                                        map.put("from_area", qu);
                                        map.put("now_town", xiangzhen);
                                        map.put("now_address", addressinfo);
                                        map.put("have_travel", isHigh);
                                    }




                                    // With compressed images, the upload chain starts at index 0
                                    // with an empty result list. With none, an empty certificate
                                    // list is sent and the record is posted at once.
                                    loadingPopup.show();
                                    if (crossiamgelist.size() >0 ) {
                                        requestIndex =0;
                                        returniamgelist.clear();
                                        loadingPopup.setTitle("图片上传中...");
                                        submitImage(map);
                                    } else {
                                        map.put("certificate",new ArrayList<>());
                                        submitYqtb(map);
                                    }
                                } else {
                                    SweetAlertDialog pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                                    pDialog.setTitleText("提示")
                                            .setContentText("请完善个人资料再进行填报")
                                            .setCustomImage(R.mipmap.dialog_warring)
                                            .setCancelText("取消").setConfirmText("前往")
                                            .setConfirmClickListener(sweetAlertDialog ->  {
                                                Intent intent = new Intent(getActivity(), ModifyInfoActivity.class);
                                                startActivityForResult(intent, 33333);
                                                sweetAlertDialog.dismiss();
                                            })
                                            .show();
                                }
                            }
                        });
                    }
                    break;
                case R.id.tv_history:
                    if (Utils.getUserid(getActivity()).isEmpty()) {
                        ToastUtils.showLongToast(getActivity(), "请先登录");
                        Intent loginIntent =new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(loginIntent,33333);
                    } else {
                        // Created on the first tap with markData and reused afterwards, so later
                        // taps show the same dialog object.
                        if (customDialog == null) {
                            customDialog = new CustomDialog(getActivity(), R.layout.custom_calendar_popup, markData);
                        }
                        customDialog.show();
                    }



                    break;
                case R.id.tv_pic:
                    if (Utils.getUserid(getActivity()).isEmpty()) {
                        ToastUtils.showLongToast(getActivity(), "请先登录");
                        Intent loginIntent =new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(loginIntent,33333);
                    } else {
                        // The picker opens only when the storage permissions are all granted; a
                        // denial does nothing here.
                        rxPermissions
                                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) throws Exception {
                                        if (aBoolean) {
                                            MediaPicker.create(getActivity())
                                                    .setMaxPickNum(9)
                                                    .setMediaType(1)
                                                    .forResult(REQUEST_CODE_CHOOSE_IMAGE);
                                        }
                                    }
                                });
                    }
                    break;
                case R.id.ll_choose_shen:
                    Utils.closeFragmentInput(getActivity());
                    mPickershen.showCityPicker();


                    break;
                // Needs shen first; mShiListData is filled only by the grade-2 request that
                // picking shen starts.
                case R.id.ll_choose_shi:
                    if (shen==-1) {
                        ToastUtils.showLongToast(getActivity(),"请先选择省");
                        return;
                    }

                    Utils.closeFragmentInput(getActivity());
                    mPickershi.showCityPicker();


                    break;
                // Both parent levels must be chosen, because mQuListData is filled only by the
                // grade-3 request that picking shi starts.
                case R.id.ll_choose_quxian:
                    if (shen==-1) {
                        ToastUtils.showLongToast(getActivity(),"请先选择省");
                        return;
                    }

                    if (shi==-1) {
                        ToastUtils.showLongToast(getActivity(),"请先选择市");
                        return;
                    }
                    Utils.closeFragmentInput(getActivity());
                    mPickerqu.showCityPicker();


                    break;
                // No precondition here; the town list comes only from setQuxianData.
                case R.id.ll_choose_xiangzhen:
                    Utils.closeFragmentInput(getActivity());
                    mPickerxz.showCityPicker();


                    break;
            }
        }
    }

    /**
     * Uploads crossiamgelist.get(requestIndex) as the "certificate" part, and each success starts
     * the next upload, so uploads run strictly one after another. Example with 3 images: indexes
     * 0, 1 and 2 are sent in turn; at index 2, which equals size-1, the record is posted with 3
     * paths. A failure or nonzero errno dismisses the popup and stops the chain.
     */
    private void submitImage(Map<Object, Object> map) {
        Api.postUpRequest(getActivity(), "report/upload_certificate", "certificate", crossiamgelist.get(requestIndex), new HttpUpListener() {
            @Override
            public void onUpFile(long count, long writeCount) {

            }
            @Override
            public void onFailure(Call call, IOException e) {
                loadingPopup.dismiss();
            }

            @Override
            public void onResponse(String response) {
                UploadDataBean dataBean = new Gson().fromJson(response, UploadDataBean.class);
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dataBean.getErrno() == 0) {
                            returniamgelist.add(dataBean.getData().getPath());
                            // Checking for the last index before moving on keeps requestIndex
                            // inside the list and posts the record exactly once per chain.
                            if (requestIndex == crossiamgelist.size() - 1) {
                                Runnable timerTask = new Runnable() {
                                    @Override
                                    public void run() {
                                        map.put("certificate",returniamgelist);
                                        requestIndex = 0;
                                        submitYqtb(map);
                                    }
                                };
                                // The final submit runs on the UI thread one second later.
                                new Handler(Looper.getMainLooper()).postDelayed(timerTask, 1000);
                            } else {
                                requestIndex += 1;
                                submitImage(map);
                            }
                        } else {
                            loadingPopup.dismiss();
                        }
                    }
                });
            }
        });
    }


    /**
     * Adds class, have_symptom and have_fever to whatever the finish handler already put in the
     * map, then posts it. On success the whole form goes back to its initial values after the 1000
     * ms dismissal.
     */
    private void submitYqtb(Map<Object, Object> map) {
        map.put("class",reportType);
        map.put("have_symptom",isXinguan);
        map.put("have_fever",isBody);
        loadingPopup.setTitle("提交中...");
        Api.apiPost(getActivity(), "report/create_record", map, new MyCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadingPopup.dismiss();
            }

            @Override
            public void onResponse(String response) {
                OperationBean operationBean = new Gson().fromJson(response, OperationBean.class);
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (operationBean.getErrno() == 0) {
                            loadingPopup.delayDismissWith(1000, new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showLongToast(getActivity(),"提交成功");

                                    // Clears the three-wheel defaults together with the ids, so
                                    // the picker's defaults match the now-empty form.
                                    cityConfig.setDefaultProvinceName("");
                                    shen=-1;
                                    cityConfig.setDefaultCityName("");
                                    shi=-1;
                                    cityConfig.setDefaultDistrict("");
                                    qu=-1;

                                    tvChooseShen.setText("");
                                    tvChooseShi.setText("");
                                    tvChooseQuxian.setText("");

                                    xzConfig.setDefaultProvinceName("");
                                    xiangzhen=-1;
                                    tvChooseXiangzhen.setText("");

                                    etAddressinfo.setText("");

                                    isHigh=false;
                                    isXinguan=false;
                                    isBody=true;
                                    // Setting the buttons fires the radio group listeners, which
                                    // recompute the same booleans assigned just above, so the
                                    // flags and buttons agree.
                                    rbHighIs.setChecked(false);
                                    rbHighNo.setChecked(true);
                                    rbXinguanIs.setChecked(false);
                                    rbXinguanNo.setChecked(true);
                                    rbBodyIs.setChecked(true);
                                    rbBodyNo.setChecked(false);


                                    // The adapter gets the now-empty crossiamgelist, and the "add
                                    // picture" text comes back in place of the strip.
                                    mImageList.clear();
                                    crossiamgelist.clear();
                                    returniamgelist.clear();
                                    imagesAdapter.setmList(crossiamgelist);
                                    tvPic.setVisibility(View.VISIBLE);
                                    recyclerviewImg.setVisibility(View.GONE);


                                    // Status is fetched again so the success panel can replace the
                                    // form when no further report is needed, and the history dates
                                    // pick up the new entry.
                                    requestCheckStatus();
                                    requestHistoryDate();
                                }
                            });

                        } else {
                            loadingPopup.dismiss();
                            ToastUtils.showLongToast(getActivity(),"提交失败");
                        }
                    }
                });

            }
        });
    }

    /**
     * Returns false before initView has built the popup.
     */
    public boolean isShowLoading() {
        if (loadingPopup != null) {
            return loadingPopup.isShow();
        }
        return false;
    }

    /**
     * Dismissal is null-safe, so this can be called before the popup exists.
     */
    public void closeLoading() {
        if (loadingPopup != null) {
            loadingPopup.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for REQUEST_CODE_CHOOSE_IMAGE is handled; a cancelled pick
        // leaves the previous images in place.
        if (requestCode == REQUEST_CODE_CHOOSE_IMAGE && resultCode == Activity.RESULT_OK) {
            List<MediaEntity> mediaEntityList = MediaPicker.obtainMediaResults(data);
            if (mediaEntityList != null) {
                List<String> pathlist = new ArrayList<>();
                for (MediaEntity mediaEntity : mediaEntityList) {
                    // Each MediaEntity URI is turned into a file path with Utils.getPathByUri
                    // before compression.
                    String realPathFromURI = Utils.getPathByUri(getActivity(), mediaEntity.getUri());
                    new File(realPathFromURI);
                    pathlist.add(realPathFromURI);
                }
                // The new selection replaces the old one, and the counter and compressed list
                // restart from zero, so leftovers from an earlier pick cannot be counted.
                mImageList.clear();
                mImageList.addAll(pathlist);
                compressindex = 0;
                crossiamgelist.clear();
                loadingPopup.show();
                loadingPopup.setTitle("图片加载中...");
                Utils.compress(getActivity(), mImageList, new MyOnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // Example with 4 images: the counter goes 1, 2, 3, 4, and only at 4 is the
                        // popup dismissed and the strip shown.
                        compressindex += 1;
                        crossiamgelist.add(file.getPath());
                        if (compressindex == mImageList.size()) {
                            loadingPopup.delayDismissWith(1000, new Runnable() {
                                @Override
                                public void run() {
                                    imagesAdapter.setmList(crossiamgelist);
                                    tvPic.setVisibility(View.GONE);
                                    recyclerviewImg.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showLongToast(getActivity(), "图片加载失败");
                        loadingPopup.dismiss();
                    }
                });
            }
        }
    }


    /**
     * Queries the DATA column with loadInBackground synchronously on the calling thread. It reads
     * the first row, closes the cursor, and expects the query to return at least one row.
     */
    public String getRealPathFromURI(Uri contentUri, Context activity) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader mCursorLoader = new CursorLoader(
                activity, contentUri, proj, null, null,
                null);
        Cursor cursor = mCursorLoader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }
    /**
     * The request code for ActivityCompat.requestPermissions in checkP; onRequestPermissionsResult
     * only acts on this code.
     */
    private static final int MY_PERMISSION_REQUEST_CODE = 10000;
    /**
     * 申请权限
     */
    private void checkP() {
        // If camera and both storage permissions are already granted, the picker opens at once;
        // otherwise the request goes out, and the result is handled in onRequestPermissionsResult.
        if (checkPermissionAllGranted(new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        })) {
            MediaPicker.create(getActivity())
                    .setMaxPickNum(9)
                    .setMediaType(1)
                    .forResult(REQUEST_CODE_CHOOSE_IMAGE);
            return;
        }
        ActivityCompat.requestPermissions(getActivity(), new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, MY_PERMISSION_REQUEST_CODE);
    }

    /**
     * 检查权限是否全部拥有
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        // Returns false at the first permission not granted; an empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array leaves isAllGranted true, so the picker opens.
        if (requestCode == MY_PERMISSION_REQUEST_CODE) {
            boolean isAllGranted = true;
            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                // 如果所有的权限都授予了，则打开图片选择
                MediaPicker.create(getActivity())
                        .setMaxPickNum(9)
                        .setMediaType(1)
                        .forResult(REQUEST_CODE_CHOOSE_IMAGE);
            } else {
                // 弹出对话框告诉用户需要权限的原因, 并引导用户去应用权限管理中手动打开权限按钮
                openAppDetails();
            }
        }
    }

    /**
     * 打开 APP 的详情设置
     */
    private void openAppDetails() {
        // The button opens the system details page for this package as a new task, kept out of the
        // back stack and recents; the cancel button just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("应用需要访问 “外部存储器”，请到 “应用信息 -> 权限” 中授予！");
        builder.setPositiveButton("去手动授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Replaces the town list in place, keeping the same list object that xzConfig was given in
     * initData.
     */
    public void setQuxianData(List<CustomCityData> mlist) {
        mXzListData.clear();
        mXzListData.addAll(mlist);
    }

    /**
     * Takes effect at the next finish tap, where it chooses between submitting and the profile
     * prompt.
     */
    public void setUserInfoStatus(boolean isFinishInfo) {
        this.isFinishInfo=isFinishInfo;
    }
}
