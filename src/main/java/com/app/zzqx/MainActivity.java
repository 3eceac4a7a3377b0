/*
 * Hosts the app's four-tab main screen, where a bottom bar drives a pager of home, yqtb, forum and
 * my fragments and this activity passes network results into them. On creation it sizes the status
 * bar spacer and builds the pages. It then either requests a token or checks the login, and runs
 * an upgrade check. checkLogin, getUserInfoStatus and requestCity each post through Api.apiPost,
 * parse JSON with Gson in the callback and apply the result on the UI thread. A login result
 * reruns those requests, and the back key needs two presses within two seconds to exit.
 */
package com.app.zzqx;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.zzqx.adapter.MyPagerAdapter;
import com.app.zzqx.bean.CheckLoginBean;
import com.app.zzqx.bean.UserInfoStatusBean;
import com.app.zzqx.bean.YqtbCityBean;
import com.app.zzqx.fragment.ForumFragment;
import com.app.zzqx.fragment.HomeFragment;
import com.app.zzqx.fragment.MyFragment;
import com.app.zzqx.fragment.YqtbFragment;
import com.app.zzqx.util.Api;
import com.app.zzqx.util.MyCallBack;
import com.app.zzqx.util.StatusBarUtil;
import com.app.zzqx.util.UpgradeCheckUtil;
import com.app.zzqx.util.Utils;
import com.app.zzqx.util.klog.KLog;
import com.app.zzqx.view.NoScrollViewPager;
import com.blankj.utilcode.util.StringUtils;
import com.chaychan.library.BottomBarItem;
import com.chaychan.library.BottomBarLayout;
import com.google.gson.Gson;
import com.lljjcoder.bean.CustomCityData;
import com.wlf.mediapick.MediaPicker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class MainActivity extends AppActivity {

    @BindView(R.id.bbl)
    BottomBarLayout mBottomBarLayout;

    @BindView(R.id.vp_content)
    NoScrollViewPager viewPager;

    private  ForumFragment forum;

    private  YqtbFragment yqtb;

    private  MyFragment my;

    /**
     * Region entries rebuilt by each successful requestCity response and handed to yqtb; each
     * holds the server id as a string and its name.
     */
    private List<CustomCityData> mXzListData = new ArrayList<>();
    @BindView(R.id.bra_view)
    View braView;

    private ArrayList<Fragment> fragmentList;
    /**
     * Static and volatile because the timer thread resets it while the UI thread reads it; it is
     * true only during the two seconds after a first back press.
     */
    private static volatile Boolean isExit = false;

    private boolean isLogin = false;
    /**
     * Cleared by the first successful requestCity response, which is always forwarded to yqtb even
     * when tab 1 is not showing.
     */
    private boolean isFirst = true;
    private boolean isFirstUserInfoStatus = true;

    /**
     * Last selected bottom-bar position, read by requestCity to decide whether a later region list
     * reaches yqtb.
     */
    private int currentIndex = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // The spacer view gets exactly the status bar's height, and tab 3 later hides it when the
        // status bar turns translucent.
        ViewGroup.LayoutParams lp =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
               StatusBarUtil.getStatusBarHeight(this));
        braView.setLayoutParams(lp);

        StatusBarUtil.setColorNoTranslucent(this,getResources().getColor(R.color.bar_bg));
        StatusBarUtil.setLightMode(this);
        initView();
        initEvent();

        // With no stored token the user id is also cleared and a new token is requested; otherwise
        // the stored token is checked with the server.
        if(Utils.getToken(this).isEmpty()){
            Utils.setUserId(this,"");
            Api.getToken(this);
        }else {
            Log.e("TYL","token : present");
            checkLogin();
        }

        // Runs an upgrade check on every creation of this activity.
        UpgradeCheckUtil.getInstance().check(this);
    }

    /**
     * Posts type check_login; errno 0 copies the server's login flag into isLogin and errno 4
     * empties the stored token. Other errnos and network failures change nothing.
     */
    public void checkLogin(){
        Map<Object,Object> map = new HashMap<>();
        map.put("type","check_login");
        Api.apiPost(this, "empower/overview", map, new MyCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(String data) {
                // Parsing runs on the callback's thread; only the field writes move to the UI
                // thread.
                CheckLoginBean loginBean = new Gson().fromJson(data,CheckLoginBean.class);

                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(loginBean.getErrno() ==0){
                            isLogin=loginBean.getData().isIs_login();
                        }else if(loginBean.getErrno() ==4){
                            Utils.setToken(MainActivity.this,"");
                        }

                    }
                });
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaPicker.clearCache(this);
    }

    private void initEvent() {

        viewPager.setScroll(false);
        mBottomBarLayout.setOnItemSelectedListener(new BottomBarLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition) {

                // Stored before any branch so that requestCity can tell whether tab 1 is showing
                // when its response arrives.
                currentIndex = currentPosition;
                if(currentPosition ==1) {
                    // Tab 1 needs a user id; without one LoginActivity is started, and
                    // onActivityResult reacts to its result code rather than to this request code.
                    if (StringUtils.isEmpty(Utils.getUserid(MainActivity.this))){
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        MainActivity.this.startActivityForResult(intent, 33333);
                    }
                    // Selecting tab 1 again while already on it reloads all of yqtb's data and
                    // reruns the region and material-status requests; a plain switch to tab 1 does
                    // not.
                    if(currentPosition == previousPosition) {
                        yqtb.requestCheckStatus();
                        yqtb.requestHistoryDate();
                        // 第一次默认请求市辖区下的 第一个城市
                        yqtb.requestShenShiQu(1, 0);
                        requestCity();
                        getUserInfoStatus();
                    }
                }

                if(currentPosition ==3){
                    my.reFreshUI();
                }
                // Every tab but 3 restores the coloured bar with light-mode icons, so leaving tab
                // 3 undoes its translucent, dark-icon style and shows the spacer again.
                if(currentPosition!=3){
                    braView.setVisibility(View.VISIBLE);
                    StatusBarUtil.setColorNoTranslucent(MainActivity.this,getResources().getColor(R.color.bar_bg));
                    StatusBarUtil.setLightMode(MainActivity.this);
                }else {
                    braView.setVisibility(View.GONE);
                    StatusBarUtil.setTranslucentForImageViewInFragment(MainActivity.this, 0, null);
                    StatusBarUtil.setDarkMode(MainActivity.this);
                }
                viewPager.setCurrentItem(currentPosition);
            }
        });
    }




    private void initView() {
        // Page order fixes the tab indices used elsewhere: 0 home, 1 yqtb, 2 forum, 3 my.
        fragmentList = new ArrayList<>();
         HomeFragment home = new HomeFragment();
        fragmentList.add(home);
         yqtb = new YqtbFragment();
        fragmentList.add(yqtb);
         forum = new ForumFragment();
        fragmentList.add(forum);
          //我的
        my = new MyFragment();
        fragmentList.add(my);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragmentList));
        // With four pages, a limit of 3 keeps all of them retained by the pager whichever tab is
        // shown.
        viewPager.setOffscreenPageLimit(3);
        mBottomBarLayout.setViewPager(viewPager);

        // 第一次请求区县城市
        requestCity();

        // Both requests run after the fragments exist, because their responses call into yqtb and
        // my.
        getUserInfoStatus();
    }

    /**
     * Errno 0 passes has_material to yqtb. Both branches do the same, apart from clearing
     * isFirstUserInfoStatus. Errno 5 clears the user id and refreshes tab 3.
     */
    private void getUserInfoStatus() {
        Map<Object,Object> map = new HashMap<>();
        map.put("type","check_material");
        Api.apiPost(this,"member/overview", map, new MyCallBack() {
            // Network failures are ignored and nothing retries.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(String data) {
                UserInfoStatusBean infoStatusBean = new Gson().fromJson(data,UserInfoStatusBean.class);

                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(infoStatusBean.getErrno() ==0) {
                            if (isFirstUserInfoStatus) {
                                yqtb.setUserInfoStatus(infoStatusBean.getData().isHas_material());
                                isFirstUserInfoStatus = false;
                            } else {
                                yqtb.setUserInfoStatus(infoStatusBean.getData().isHas_material());
                            }
                        }else if(infoStatusBean.getErrno() ==5){
                            Utils.setUserId(MainActivity.this,"");
                            my.reFreshUI();
                        }
                    }
                });

            }
        });
    }

    /**
     * 加载所有区县
     */
    public void requestCity() {
        Map<Object,Object> map = new HashMap<>();
        // grade 4 and parent_id 2636 are sent as given; the response's tabulation list becomes
        // mXzListData.
        map.put("grade",4);
        map.put("parent_id",2636);
        Api.apiPost(this,"region/gain_tabulation", map, new MyCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(String data) {
                YqtbCityBean cityBean = new Gson().fromJson(data,YqtbCityBean.class);

                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(cityBean.getErrno() ==0) {
                            // Cleared before refilling, so a repeat response replaces the list
                            // instead of appending to it.
                            mXzListData.clear();
                            for (int i = 0; i < cityBean.getData().getTabulation().size(); i++) {
                                CustomCityData customCityData = new CustomCityData(String.valueOf(cityBean.getData().getTabulation().get(i).getId()),
                                        cityBean.getData().getTabulation().get(i).getName());
                                mXzListData.add(customCityData);

                            }
                            // Example: the call from initView always reaches yqtb, while a later
                            // call from onActivityResult made while tab 0 shows refreshes
                            // mXzListData but leaves yqtb unchanged. isFirst flips only on an
                            // errno 0 response.
                            if (isFirst) {
                                yqtb.setQuxianData(mXzListData);
                                isFirst = false;
                            } else {
                                if (currentIndex == 1) {
                                    yqtb.setQuxianData(mXzListData);
                                }
                            }
                        }

                    }
                });
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        Log.e("TYL", "requestCode requestCode : "+requestCode);
        Log.e("TYL", "resultCode  resultCode: "+resultCode);

        //登录 返回登录数据
        if (resultCode == 33333) {
            // Result code 33333, not the request code, marks a return from login, and every
            // user-dependent request is rerun.
            my.reFreshUI();
            // 重新加载 县区 ，填报日期
            checkLogin();
            requestCity();
            getUserInfoStatus();
            yqtb.requestCheckStatus();
            yqtb.requestHistoryDate();
            // 第一次默认请求市辖区下的 第一个城市
            yqtb.requestShenShiQu(1, 0);
        }

        //注册论坛成功返回
        KLog.i("MainActivity===REGISTER_BBS====12346");
        if(resultCode == 12346) {
            // A result code of 12346 makes the forum page retry its data load.
            forum.retryInitData();
        }
        // Every result, whatever its codes, is then passed to each fragment the support fragment
        // manager holds.
        if(getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0){
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private static final int MY_PERMISSION_REQUEST_CODE = 10000;

    /**
     * Returns false at the first permission not granted; an empty array returns true.
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    private void openAppDetails() {
        // The positive button opens this package's app details settings screen; the negative
        // button only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("应用需要访问 “外部存储器”，请到 “应用信息 -> 权限” 中授予！");
        builder.setPositiveButton("去手动授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                // The settings screen opens in a new task, leaves no history entry and stays out
                // of recents.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On tab 1 a back press first closes yqtb's loading indicator if one shows; only otherwise
        // does it count toward exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (viewPager.getCurrentItem() == 1){
                if(yqtb.isShowLoading()) {
                    yqtb.closeLoading();
                }else{
                    exitBy2Click();
                }
            }else {
                exitBy2Click();
            }
        }
        // Returns false for every key, so no key press is reported as handled here.
        return false;
    }


    private void exitBy2Click() {
        // The first press sets isExit and shows a toast, and a timer resets the flag after 2000
        // ms. A second press within that window finishes the activity and ends the process with
        // System.exit(0).
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    // Its one task done, the timer's thread ends.
                    timer.cancel();
                }
            }, 2000);

        } else {
            finish();
            System.exit(0);
        }
    }

    private void checkP() {

    }
}
