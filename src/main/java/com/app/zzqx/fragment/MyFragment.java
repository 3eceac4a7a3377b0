/*
 * Drives the member "my" screen, switching between a logged-out prompt and a logged-in profile
 * that shows points, sign-in state, name, signature and avatar. reFreshUI decides the mode from
 * the stored user id, and when logged in it fires two POSTs whose responses update fields and
 * views on the UI thread. onViewClick routes taps to other activities, sending logged-out users to
 * login for most targets. Signing in posts to member/sign, shows a popup with the points earned,
 * and re-fetches the overview once that popup closes. ButterKnife must bind the views before
 * initView runs, because reFreshUI writes to them.
 */
package com.app.zzqx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.zzqx.AppFragment;
import com.app.zzqx.BBSReplyDetailsActivity;
import com.app.zzqx.IntegralMallActivity;
import com.app.zzqx.LoginActivity;
import com.app.zzqx.ModifyInfoActivity;
import com.app.zzqx.MyCollectActivity;
import com.app.zzqx.OrderListActivity;
import com.app.zzqx.PingLunHuiFuActivity;
import com.app.zzqx.R;
import com.app.zzqx.SettingActivity;
import com.app.zzqx.TouSuHuiFuActivity;
import com.app.zzqx.bean.GetIsSetPsdBean;
import com.app.zzqx.bean.MemberSignBean;
import com.app.zzqx.bean.MyCenterBean;
import com.app.zzqx.util.Api;
import com.app.zzqx.util.AppUtil;
import com.app.zzqx.util.MyCallBack;
import com.app.zzqx.util.Utils;
import com.app.zzqx.view.pup.IntegralSignPopupView;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MyFragment extends AppFragment {

    /**
     * Injected by MyFragment_ViewBinding during ButterKnife.bind in onCreateView; these fields are
     * null before binding and again after unbind.
     */
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.ll_username)
    View llUsername;
    @BindView(R.id.tv_personalSignature)
    TextView tvPersonalSignature;
    @BindView(R.id.tv_jifen)
    TextView tvJifen;
    @BindView(R.id.ll_sign)
    View llSign;
    @BindView(R.id.iv_sign)
    ImageView iv_sign;
    @BindView(R.id.tv_sign)
    TextView tv_sign;
    @BindView(R.id.tv_setting)
    TextView tv_setting;


    /**
     * Created once in initView and reused for every sign request, so apiMemberSign depends on
     * initView having run first.
     */
    private LoadingPopupView loadingPopup;


    /**
     * Recomputed on each reFreshUI call from whether the stored user id is non-empty; onViewClick
     * reads it to choose between opening a screen and gotoLogin.
     */
    private boolean isLogin = false;
    /**
     * Holds the server's has_password flag; it changes only on an errno 0 reply, so a failed or
     * rejected check keeps the previous value.
     */
    private boolean isSetPsd = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // Binding has to come before initView, since reFreshUI sets visibility and text on these
        // bound views.
        ButterKnife.bind(this, view);

        initView();

        return view;
    }

    /**
     * Posts type=check to member/password; onFailure does nothing, so only a successful parse with
     * errno 0 touches isSetPsd.
     */
    private void requestIsSetPsd() {
        Map<Object, Object> map = new HashMap<>();
        map.put("type", "check");
        Api.apiPost(getActivity(), "member/password", map, new MyCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(String json) {
                GetIsSetPsdBean getIsSetPsdBean = new Gson().fromJson(json, GetIsSetPsdBean.class);
                // The callback may arrive off the main thread, so the field is updated through
                // runOnUiThread.
                // The fragment may be detached by now; there is then no screen to update.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getIsSetPsdBean.getErrno() == 0) {
                            isSetPsd = getIsSetPsdBean.getData().isHas_password();
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts type=make_center to member/overview. On errno 0 it fills the profile views and caches
     * the bind-phone flag, name and avatar through Utils. Errno 5 logs the user out locally. Any
     * other errno leaves the screen as it was.
     */
    private void getUserInfo() {
        Map<Object, Object> map = new HashMap<>();
        map.put("type", "make_center");
        Api.apiPost(getActivity(), "member/overview", map, new MyCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(String json) {
                MyCenterBean myCenterBean = new Gson().fromJson(json, MyCenterBean.class);
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (myCenterBean.getErrno() == 0) {
                            Utils.setIsBindPhone(getActivity(), myCenterBean.getData().getIs_bind_phone());
                            // StringUtils.isEmpty also covers null, so a missing or empty integral
                            // is shown as "0" rather than a blank field.
                            if (StringUtils.isEmpty(myCenterBean.getData().getIntegral())) {
                                myCenterBean.getData().setIntegral("0");
                            }
                            tvJifen.setText(myCenterBean.getData().getIntegral());
                            // Only is_sign equal to 1 counts as already signed: the sign row stops
                            // taking clicks and shows the done icon. Any other value makes it
                            // clickable again, so a later refresh can restore the button.
                            if (myCenterBean.getData().getIs_sign() == 1) {
                                llSign.setClickable(false);
                                tv_sign.setText("已签到");
                                iv_sign.setImageResource(R.mipmap.ic_0322_2);
                            } else {
                                llSign.setClickable(true);
                                tv_sign.setText("签到");
                                iv_sign.setImageResource(R.mipmap.ic_0322_1);
                            }


                            tvUsername.setText(myCenterBean.getData().getRealname());
                            Utils.setUserName(getActivity(), myCenterBean.getData().getRealname());
                            if (myCenterBean.getData().getAutograph().isEmpty()) {
                                tvPersonalSignature.setText("还没有编辑个性签名，快去编辑！");
                            } else {
                                tvPersonalSignature.setText(myCenterBean.getData().getAutograph());
                            }
                            // The avatar is circle-cropped, with default_head shown while it loads
                            // and when the load fails.
                            Glide.with(MyFragment.this)
                                    .load(myCenterBean.getData().getPortrait())
                                    .placeholder(R.mipmap.default_head)
                                    .error(R.mipmap.default_head)
                                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                    .into(imgHead);
                            Utils.setUserHead(getActivity(), myCenterBean.getData().getPortrait());
                        } else if (myCenterBean.getErrno() == 5) {
                            // The user id is cleared first, so reFreshUI sees isLogin as false and
                            // takes the logged-out branch. That branch does not call getUserInfo
                            // again, which keeps errno 5 from looping.
                            Utils.setUserId(getActivity(), "");
                            reFreshUI();
                            gotoLogin();
                        }
                    }
                });
            }
        });
    }

    /**
     * Refreshes the screen for the current login state, then lazily builds the loading popup; the
     * null check keeps repeated calls from creating a second popup.
     */
    private void initView() {
        reFreshUI();
        if (loadingPopup == null) {
            loadingPopup = new XPopup.Builder(getActivity())//生成一个LoadingPopup对象
                    .dismissOnBackPressed(false)
                    .isLightNavigationBar(true)
                    .isViewMode(true)
                    .asLoading("");
        }
    }

    /**
     * Public so the login state can be re-evaluated from outside. It returns early once the
     * fragment is detached, and in the logged-in case every call sends both network requests
     * again.
     */
    public void reFreshUI() {
        if (getActivity() == null) {
            return;
        }
        isLogin = !Utils.getUserid(getActivity()).isEmpty();
        if (isLogin) {
            tvLogin.setVisibility(View.GONE);
            llUsername.setVisibility(View.VISIBLE);

            requestIsSetPsd();
            getUserInfo();


        } else {
            tvLogin.setVisibility(View.VISIBLE);
            llUsername.setVisibility(View.GONE);

            tvUsername.setText("");
            tvPersonalSignature.setText("还没有登录哦~登录后使用更多功能！");


            // In logged-out mode the avatar is reset to the default head, using the same circle
            // crop as a real avatar.
            Glide.with(this)
                    .load(R.mipmap.default_head)
                    .placeholder(R.mipmap.default_head)
                    .error(R.mipmap.default_head)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(imgHead);
        }
    }

    @OnClick({R.id.img_head, R.id.ll_name, R.id.tv_tshf, R.id.tv_plhf, R.id.tv_wdsc, R.id.tv_login, R.id.ll_sign,
            R.id.tv_integral_mall, R.id.tv_bbs_reply, R.id.tv_order, R.id.tv_setting})
    public void onViewClick(View view) {
        // A click is handled only when Utils.isFastClick returns true; otherwise it is dropped
        // before any routing happens.
        if (!Utils.isFastClick())
            return;
        switch (view.getId()) {
            // Avatar and name share one path. When logged in, opening ModifyInfoActivity is
            // wrapped in a Consumer handed to AppUtil.INSTANCE.isbindPhone, so it starts only if
            // that helper invokes the consumer.
            case R.id.img_head:
            case R.id.ll_name:
                if (isLogin) {
                    AppUtil.INSTANCE.isbindPhone(getActivity(), new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            Intent intent = new Intent(getActivity(), ModifyInfoActivity.class);
                            startActivityForResult(intent, 33333);
                        }
                    });

                } else {
                    gotoLogin();
                }
                break;
            case R.id.tv_login:
                gotoLogin();
                break;
            // Settings, profile edit and login all use the same request code, 33333.
            case R.id.tv_setting: {
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    startActivityForResult(intent, 33333);
                } else {
                    gotoLogin();
                }
            }
            break;
            case R.id.tv_tshf: {
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), TouSuHuiFuActivity.class);
                    startActivity(intent);
                } else {
                    gotoLogin();
                }
            }
            break;
            case R.id.tv_plhf: {
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), PingLunHuiFuActivity.class);
                    startActivity(intent);
                } else {
                    gotoLogin();
                }
            }
            break;
            // Unlike most targets, this case does not check isLogin first; the sign request is
            // gated only by the isbindPhone callback.
            case R.id.ll_sign:
                AppUtil.INSTANCE.isbindPhone(getActivity(), new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        apiMemberSign();
                    }
                });
                break;
            case R.id.tv_bbs_reply: {
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), BBSReplyDetailsActivity.class);
                    intent.putExtra("pageType", 1);
                    startActivity(intent);
                } else {
                    gotoLogin();
                }
            }
            break;
            // The integral mall opens even for logged-out users. It is started from the hosting
            // activity, so by Android's rules its result goes to that activity rather than to this
            // fragment.
            case R.id.tv_integral_mall: {
                Intent intent = new Intent(getActivity(), IntegralMallActivity.class);
                getActivity().startActivityForResult(intent, 33333);
            }
            break;
            case R.id.tv_order: {
                if (isLogin) {
                    startActivity(new Intent(getActivity(), OrderListActivity.class));
                } else {
                    gotoLogin();
                }
            }
            break;

            case R.id.tv_wdsc: {
                if (isLogin) {
                    startActivity(new Intent(getActivity(), MyCollectActivity.class));
                } else {
                    gotoLogin();
                }
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts LoginActivity for a result with the shared request code; onActivityResult here only
     * forwards to super.
     */
    public void gotoLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivityForResult(intent, 33333);
    }

    /**
     * 签到
     */
    public void apiMemberSign() {
        // The loading popup is shown before the request, and both the failure and the response
        // callbacks dismiss it on the UI thread.
        loadingPopup.show();
        HashMap<Object, Object> map = new HashMap<>();
        Api.apiPost(getActivity(), "member/sign", map, new MyCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingPopup.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(String json) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingPopup.dismiss();
                        MemberSignBean memberSignBean = GsonUtils.fromJson(json, MemberSignBean.class);

                        // A non-zero errno shows the server's errmsg as a short toast, and no
                        // popup appears.
                        if (memberSignBean.getErrno() != 0) {
                            ToastUtils.showShort(memberSignBean.getErrmsg());
                        } else {
                            // The earned points come from the first data element, or "0" when data
                            // is null or empty. For example, data ["5"] produces a label built
                            // from "5".
                            String integral = memberSignBean.getData() != null && memberSignBean.getData().size() > 0 ? memberSignBean.getData().get(0) : "0";
                            IntegralSignPopupView signPopupView = new IntegralSignPopupView(getActivity());
                            signPopupView.setIntegralNum("获得积分+" + integral + "分");
                            // The popup is destroyed when dismissed. Its onDismiss calls
                            // getUserInfo, so the points total and sign state refresh only after
                            // the user closes it.
                            new XPopup.Builder(getActivity())
                                    .isDestroyOnDismiss(true)
                                    .setPopupCallback(new SimpleCallback() {
                                        @Override
                                        public void onShow(BasePopupView popupView) {

                                        }

                                        @Override
                                        public void onDismiss(BasePopupView popupView) {
                                            getUserInfo();
                                        }
                                    })
                                    .asCustom(signPopupView).show();
                        }
                    }
                });
            }
        });
    }
}
