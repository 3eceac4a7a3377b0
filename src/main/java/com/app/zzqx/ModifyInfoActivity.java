/*
 * Shows and edits the signed-in member's profile: avatar, name, gender, birthday and ID-card
 * number. On creation it binds the views and sets up click handlers, a loading popup and a date
 * picker. It then fetches the profile and a password-set flag from the server, which fill the
 * views and fields such as name, sex and headimg_path that later click handlers read and change.
 * Choosing an avatar requests storage permission, picks a gallery image with cropping, compresses
 * it and stores the compressed file's path in changeHead. Submitting validates the inputs, uploads
 * the new avatar first when changeHead is set, then posts the profile after a phone-binding check
 * and finishes with result 33333 on success.
 */
package com.app.zzqx;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.zzqx.bean.GetIsSetPsdBean;
import com.app.zzqx.bean.OperationBean;
import com.app.zzqx.bean.UploadDataBean;
import com.app.zzqx.bean.UserInfoBean;
import com.app.zzqx.util.Api;
import com.app.zzqx.util.AppUtil;
import com.app.zzqx.util.HttpUpListener;
import com.app.zzqx.util.MyCallBack;
import com.app.zzqx.util.MyOnCompressListener;
import com.app.zzqx.util.StatusBarUtil;
import com.app.zzqx.util.Utils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.jph.takephoto.app.TakePhotoFragmentActivity;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

/**
 * Extends TakePhotoFragmentActivity so that the gallery pick and crop started through
 * getTakePhoto() report back through the takeSuccess, takeFail and takeCancel overrides below.
 */
public class ModifyInfoActivity extends TakePhotoFragmentActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_head)
    ImageView mImgHead;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_birth)
    TextView mTvBirth;
    @BindView(R.id.et_idcard)
    EditText mEtIdcard;
    @BindView(R.id.ll_phone)
    View ll_phone;
    @BindView(R.id.ll_wx)
    View ll_wx;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.tv_wx_hint)
    TextView tv_wx_hint;
    @BindView(R.id.tv_phone_hint)
    TextView tv_phone_hint;
    private String head = "";
    /**
     * Empty means no new avatar was picked, so submit sends headimg_path unchanged; once
     * compression succeeds it holds the local compressed file path, which switches submit to
     * upload first.
     */
    private String changeHead = "";
    /**
     * The suffix and path from the server are joined into head, but the avatar view is loaded from
     * headimg_path alone.
     */
    private String headimg_suffix = "";
    private String headimg_path = "";
    private String name = "";
    private String personalSignature = "";
    /**
     * Gender code: 1 is male and 2 is female; sex - 1 is also the preselected index in the gender
     * list.
     */
    private int sex = 1;
    /**
     * Overwritten from the birthday text view at submit time, so the text shown on screen is what
     * gets sent.
     */
    private String birth = "";
    /**
     * Only used to fill the ID-card field; submit reads the edit text directly.
     */
    private String idcard = "";

    /**
     * Built once in initData before the profile request is sent, because the response handler
     * calls setDate on it.
     */
    private TimePickerView pvTime = null;
    //从服务器获取用户是否设置密码的标识 用于决定点击重新设置密码的后续页面
    private boolean isSetPsd = false;

    /**
     * Read from Utils at startup; 1 shows the WeChat row as bound, any other value as unbound.
     */
    private int loginType;
    private static int PERSONALSIGNATURECODE = 5555;

    /**
     * One popup shared by compression, upload and submit; each step changes its title and
     * dismisses it on every outcome.
     */
    private LoadingPopupView loadingPopup;

    /**
     * Created in onCreate so that it exists before any click can request permissions.
     */
    public RxPermissions rxPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rxPermissions = new RxPermissions(this);
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.bar_bg));
        StatusBarUtil.setLightMode(this);
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it, and initData uses those views.
        setContentView(R.layout.activity_modify_info);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        mTvTitle.setText("修改资料");
        loginType = Utils.getLoginType(this);
        if (loginType == 1) {
            tv_wx_hint.setText("已绑定");
        } else {
            tv_wx_hint.setText("未绑定");
        }

        // throttleFirst keeps only the first click in each 600 ms window; for example, taps at 0
        // ms and 300 ms open one bind screen, while a tap at 700 ms opens another.
        RxView.clicks(ll_phone)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // loginType 0 disables phone binding from this row. Any other login type
                        // opens the bind screen, and its result is not handled in
                        // onActivityResult.
                        if (loginType!=0){
                            Intent intent = new Intent(ModifyInfoActivity.this,BindMobilePhoneActivity.class);
                            startActivityForResult(intent, 1);
                        }
                    }
                });

        RxView.clicks(ll_wx)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                });

        // Back presses and outside touches cannot close this popup, so it stays until code
        // dismisses it; it is created here with an empty title that each step replaces.
        loadingPopup = new XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .isLightNavigationBar(true)
                .isViewMode(true)
                .asLoading("");

        //时间选择器
        if (pvTime == null) {
            // The allowed range runs from 1 January 1900 (Calendar months start at 0) to today's
            // date, so future birthdays cannot be chosen.
            Calendar selectedDate = Calendar.getInstance();
            Calendar startDate = Calendar.getInstance();
            startDate.set(1900, 0, 1);
            Calendar endDate = Calendar.getInstance();
            endDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
            pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // The yyyy-MM-dd pattern matches the one requestUserInfo parses, so a selected
                    // date round-trips through the birthday text.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    mTvBirth.setText(format.format(date));
                }
            })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setCancelText("取消")//取消按钮文字
                    .setSubmitText("确认")//确认按钮文字
                    .setContentTextSize(18)//滚轮文字大小
                    .setTitleSize(20)//标题文字大小
                    .setTitleText("请选择")//标题文字
                    .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                    .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                    .setRangDate(startDate, endDate)//起始终止年月日设定
                    .setLabel("年", "月", "日", "", "", "")
                    .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .build();
        }
        // The two requests are independent and their responses can arrive in either order.
        requestUserInfo();
        requestIsSetPsd();
    }

    /**
     * 拉取个人信息数据
     */
    private void requestUserInfo() {
        Map<Object, Object> map = new HashMap<>();
        // The same member/detail endpoint is posted with type "modify" when the profile is
        // submitted.
        map.put("type", "gain");
        Api.apiPost(this, "member/detail", map, new MyCallBack() {
            @Override
            public void onResponse(String response) {
                UserInfoBean bean = new Gson().fromJson(response, UserInfoBean.class);
                // View updates run through runOnUiThread so they happen on the main thread
                // whatever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A nonzero errno leaves every field at its default and the views blank;
                        // network failures are also ignored.
                        if (bean.getErrno() == 0) {
                            headimg_suffix = bean.getData().getHeadimg_suffix();
                            headimg_path = bean.getData().getHeadimg_path();
                            head = headimg_suffix + headimg_path;
                            name = bean.getData().getRealname();
                            // Any gender value other than 2 is treated as male, so an unset gender
                            // shows as 男 with sex 1.
                            if (bean.getData().getGender() == 2) {
                                sex = 2;
                                mTvSex.setText("女");
                            } else {
                                sex = 1;
                                mTvSex.setText("男");
                            }
                            birth = bean.getData().getBirthday();
                            // If parsing fails, c keeps the current time, so the picker opens on
                            // today while the raw string is still displayed.
                            if (!birth.isEmpty()) {
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                Calendar c = Calendar.getInstance();
                                try {
                                    c.setTime(format.parse(birth));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                pvTime.setDate(c);//设置回显时间
                            }
                            idcard = bean.getData().getCard_number();
                            mTvName.setText(name);
                            mTvBirth.setText(birth);
                            mEtIdcard.setText(idcard);

                            // Loads the server path into a circular avatar, falling back to the
                            // default head image while loading or on error.
                            Glide.with(ModifyInfoActivity.this)
                                    .load(headimg_path)
                                    .placeholder(R.mipmap.modify_default_head)
                                    .error(R.mipmap.modify_default_head)
                                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                    .into(mImgHead);

                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });

    }

    /**
     * Until this answers with errno 0, isSetPsd stays false, so the password row opens
     * ForgetPsdActivity.
     */
    private void requestIsSetPsd() {
        Map<Object, Object> map = new HashMap<>();
        map.put("type", "check");
        Api.apiPost(this, "member/password", map, new MyCallBack() {
            @Override
            public void onResponse(String response) {
                GetIsSetPsdBean bean = new Gson().fromJson(response, GetIsSetPsdBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bean.getErrno() == 0) {
                            isSetPsd = bean.getData().isHas_password();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Clicks are only handled when Utils.isFastClick returns true; otherwise the click is dropped.
     */
    @OnClick({R.id.back, R.id.ll_head, R.id.ll_name, R.id.ll_birth, R.id.ll_sex, R.id.tv_shdz, R.id.tv_xgmm, R.id.tv_modify,R.id.ll_personal})
    public void onViewClick(View view) {
        if (Utils.isFastClick()) {
            switch (view.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.ll_head:
                    // The gallery is opened only if both storage permissions are granted; a denial
                    // does nothing.
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    if (aBoolean) {
                                        // A timestamp-named file under a temp folder on external
                                        // storage is the crop output target; its folder is created
                                        // first if missing.
                                        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                                        if (!file.getParentFile().exists()) {
                                            file.getParentFile().mkdirs();
                                        }
                                        Uri imageUri = Uri.fromFile(file);
                                        //从相册选取
                                        getTakePhoto().onPickFromGalleryWithCrop(imageUri, getCropOptions());
                                    }
                                }
                            });
                    break;
                case R.id.ll_name:
                    // The popup is prefilled with the current name; confirming only updates name
                    // and the label, and nothing is sent until submit.
                    new XPopup.Builder(this)
                            .hasStatusBarShadow(false)
                            .isDestroyOnDismiss(true)
                            .autoOpenSoftInput(true)
                            .isViewMode(true)
                            .dismissOnTouchOutside(false)
                            .asInputConfirm("修改昵称", null, name, "请输入昵称",
                                    new OnInputConfirmListener() {
                                        @Override
                                        public void onConfirm(String text) {
                                            name = text;
                                            mTvName.setText(text);
                                        }
                                    })
                            .show();
                    break;
                case R.id.ll_personal:
                    // A result code of 4444 from this screen makes onActivityResult set 33333 as
                    // this screen's result without finishing.
                    startActivityForResult(new Intent(this, PersonalSignatureActivity.class), 4444);
                    break;
                case R.id.ll_birth:
                    // Closes the soft keyboard first so it does not cover the picker.
                    Utils.closeActivityInput(this);
                    pvTime.show();
                    break;
                case R.id.ll_sex:
                    // The current choice is preselected by index: sex 2 gives index 1 (女); a
                    // selection at position p stores p + 1.
                    new XPopup.Builder(this)
                            .isDestroyOnDismiss(true)
                            .asCenterList("请选择性别", new String[]{"男", "女"}, null,
                                    sex - 1, new OnSelectListener() {
                                        @Override
                                        public void onSelect(int position, String text) {
                                            sex = position + 1;
                                            mTvSex.setText(text);
                                        }
                                    })
                            .show();
                    break;
                case R.id.tv_shdz:
                    startActivityForResult(new Intent(this, DeliveryAddressAddActivity.class), 4444);
                    break;
                case R.id.tv_xgmm:
                    // The choice depends on the flag from requestIsSetPsd; both targets share
                    // request code 33333, handled in onActivityResult.
                    if (isSetPsd) {
                        //已设置过密码，进入就得修改密码
                        startActivityForResult(new Intent(this, ModifyPsdActivity.class), 33333);
                    } else {
                        //未设置过密码，进入就得设置密码
                        startActivityForResult(new Intent(this, ForgetPsdActivity.class), 33333);
                    }
                    break;
                case R.id.tv_modify:
                    Map<Object, Object> mapSubmit = new HashMap<>();
                    // Checks run in order name, birthday, ID card; the first empty one shows a
                    // toast and aborts with no request sent.
                    birth = mTvBirth.getText().toString().trim();
                    String idcardInput = mEtIdcard.getText().toString().trim();
                    if (name.isEmpty()) {
                        ToastUtils.showLongToast(this, "请输入您的姓名");
                        return;
                    }
                    if (birth.isEmpty()) {
                        ToastUtils.showLongToast(this, "请选择您的生日日期");
                        return;
                    }
                    if (idcardInput.isEmpty()) {
                        ToastUtils.showLongToast(this, "请输入您的身份证号码");
                        return;
                    }
                    mapSubmit.put("type", "modify");
                    mapSubmit.put("realname", name);
                    mapSubmit.put("birthday", birth);
                    mapSubmit.put("card_number", idcardInput);
                    mapSubmit.put("gender", sex);
                    // Without a new avatar, the current server path is sent as headimg right away;
                    // otherwise submitImage uploads the file and fills headimg before submitting.
                    if (changeHead.isEmpty()) {
                        loadingPopup.show();
                        mapSubmit.put("headimg", headimg_path);
                        submitMyinfo(mapSubmit);
                    } else {
                        loadingPopup.show();
                        submitImage(mapSubmit);
                    }
                    break;
            }
        }
    }

    /**
     * isbindPhone is given two callbacks: the first posts the profile map, and the second only
     * dismisses the loading popup.
     */
    private void submitMyinfo(final Map<Object, Object> map) {
        loadingPopup.show();
        AppUtil.INSTANCE.isbindPhone(this, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                //提交资料
                loadingPopup.show();
                loadingPopup.setTitle("提交中...");
                Api.apiPost(ModifyInfoActivity.this, "member/detail", map, new MyCallBack() {
                    @Override
                    public void onResponse(String response) {
                        OperationBean bean = new Gson().fromJson(response, OperationBean.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (bean.getErrno() == 0) {
                                    // On success the popup closes after a one-second delay, then
                                    // the screen reports 33333 to its caller and finishes.
                                    loadingPopup.delayDismissWith(1000, new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showLongToast(ModifyInfoActivity.this, "修改成功");
                                            setResult(33333);
                                            finish();
                                        }
                                    });
                                } else {
                                    // A nonzero errno closes the popup and shows a failure toast,
                                    // leaving the screen open for another try.
                                    loadingPopup.dismiss();
                                    ToastUtils.showLongToast(ModifyInfoActivity.this, "修改失败");
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure only closes the popup, with no message.
                        loadingPopup.dismiss();
                    }
                });

            }
        }, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                loadingPopup.dismiss();
            }
        });

    }

    /**
     * 提交已修改好了的头像给服务器
     */
    private void submitImage(final Map<Object, Object> mapSubmit) {
        // Uploads the changeHead file under the form field "headimg"; only after errno 0 does
        // mapSubmit get its headimg value and go to submitMyinfo.
        loadingPopup.setTitle("图片上传中...");
        Api.postUpRequest(this, "member/upload_headimg", "headimg", changeHead, new HttpUpListener() {
            @Override
            public void onResponse(String response) {
                UploadDataBean bean = new Gson().fromJson(response, UploadDataBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bean.getErrno() == 0) {
                            Runnable timerTask = new Runnable() {
                                @Override
                                public void run() {
                                    // Suffix is prepended to path, the same way head is built when
                                    // loading. submitMyinfo runs on the UI thread.
                                    mapSubmit.put("headimg", bean.getData().getSuffix() + bean.getData().getPath());
                                    submitMyinfo(mapSubmit);
                                }
                            };
                            // The submit is posted on the main looper one second after a
                            // successful upload.
                            new Handler(Looper.getMainLooper()).postDelayed(timerTask, 1000);
                        } else {
                            // On upload failure, no profile request is made and changeHead stays
                            // set, so the next submit uploads again.
                            ToastUtils.showLongToast(ModifyInfoActivity.this, "头像上传失败");
                            loadingPopup.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                loadingPopup.dismiss();
            }

            @Override
            public void onUpFile(long totalSize, long currentSize) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 4444 result from the address or signature screens marks this screen's result as 33333
        // but keeps it open.
        if (requestCode == 4444 && resultCode == 4444) {
            setResult(33333);
        }

        // A 33333 result from either password screen is passed on to the caller and also closes
        // this screen.
        if (requestCode == 33333 && resultCode == 33333) {
            setResult(33333);
            finish();
        }
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Only the original path of the single picked image is used; it is wrapped in a
        // one-element list for Utils.compress.
        super.takeSuccess(result);
        Log.e("TYL", "result.getImages():" + result.getImage().getOriginalPath());
        String img = result.getImage().getOriginalPath();
        List<String> imgs = new ArrayList<>();
        imgs.add(img);
        //压缩图片 启动压缩的开始回调
        Utils.compress(this, imgs, new MyOnCompressListener() {
            @Override
            public void onStart() {
                // The popup is shown while compression runs.
                loadingPopup.setTitle("头像加载中...");
                loadingPopup.show();
            }

            @Override
            public void onSuccess(final File file) {
                // changeHead and the preview are updated only after the popup's one-second delayed
                // dismissal, so a submit within that second still sends the old avatar.
                loadingPopup.delayDismissWith(1000, new Runnable() {
                    @Override
                    public void run() {
                        //压缩成功后调用，返回压缩后的图片文件
                        changeHead = file.getPath();
                        Glide.with(ModifyInfoActivity.this)
                                .load(changeHead)
                                .placeholder(R.mipmap.modify_default_head)
                                .error(R.mipmap.modify_default_head)
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(mImgHead);
                    }
                });

            }

            @Override
            public void onError(Throwable e) {
                //当压缩过程出现问题时调用
                ToastUtils.showLongToast(ModifyInfoActivity.this, "头像加载失败");
                loadingPopup.dismiss();
            }
        });
    }


    /**
     * 裁剪参数
     */
    private CropOptions getCropOptions() {
        //创建裁剪参数对象
        int height = Integer.parseInt("400");
        // Both sides are 400, so the crop aspect is 400:400, a square.
        int width = Integer.parseInt("400");
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setAspectX(width).setAspectY(height);
        // Passing false tells TakePhoto not to use its own crop screen.
        builder.setWithOwnCrop(false);
        return builder.create();
    }
}
