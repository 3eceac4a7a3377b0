/*
 * Wraps OkHttp calls to the app's backend: JSON posts with a token header, plain GETs, token
 * fetches, multipart file uploads, a resumable upload and file downloads. apiPost and
 * postUpRequest read the stored token through Utils. When it is empty, apiPost fetches one with
 * reGetToken and then sends itself again, while postUpRequest starts getToken and asks the user to
 * repeat the action. Backend replies whose errno is not "0" are cut down to errno and errmsg
 * before the caller sees them. The resumable upload keeps its URL, file, offsets, call and
 * listener in static fields, which stop, deleteCurrentFile and destroy read or clear, and
 * postUpRequest also writes the listener field. Every request is enqueued asynchronously, and only
 * some callbacks are moved to the UI thread.
 */
package com.app.zzqx.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.app.zzqx.BindMobilePhoneActivity;
import com.app.zzqx.bean.TokenBean;
import com.app.zzqx.util.klog.KLog;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.JsonUtils;
import com.google.gson.Gson;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

import org.json.JSONObject;

/**
 * Besides the static helpers, the methods from postRenewalUpRequest to destroy are instance
 * methods, yet they act only on static fields, so every instance shares a single upload state.
 */
public class Api {


    // The backend address; the system property zzqx.api.url points the app at another server.
    public static final String URL = System.getProperty("zzqx.api.url", "https://api.app-host.example/api/");

    /**
     * These two are full page addresses used as they are, not paths appended to URL.
     */
    public static final String PRIVACY_POLICY_URL = "https://www.app-host.example/privacy.html";

    public static final String USER_AGREEMENT_URL = "https://www.app-host.example/privacyb.html";
    private static final String TAG = "OkHttpUpUtil";


    /**
     * An absolute mock address that test() requests as it stands, with nothing put in front.
     */
    public static final String TESTURL = "http://www.sosoapi.com/pass/mock/12003/test/gettest";
    // 获取 token
    public static final String GETTOKEN = "index/attestation";
    // 首页轮播图
    public static final String BANNER = "banner/gain";
    // 首页主页数据
    public static final String HOMEDATA = "customized_overt/journalism";
    // 评论列表
    public static final String GETNEWSCOMMENTS = "article/gain_discuss";
    // 发表评论
    public static final String MAKECOMMENTS = "article/make_discuss";
    //发帖评论回复
    public static final String GAIN_DISCUSS_REPLY = "article/gain_discuss_reply";
    // 按照省份获取市
    public static final String GETCITY = "region/gain_tabulation";
    // 获取用户信息
    public static final String GETUSERINFO = "member/overview";
    // 资讯页面
    public static final String NEWSINFO = "article/gain_detail";
    //我的回答列表
    public static final String PLANSWERLIST = "member/article_discuss";
    public static final String TSANSWERLIST = "member/complaint_answer";
    //我的收藏
    public static final String MYCOLLECT = "article/gain_collect";
    // 获取完整用户信息
    public static final String GETORUPDATEUSERINFO = "member/detail";
    //提交证照图片
    public static final String ARTICLE_PROJECT_TACKLING = "article/project_tackling";
    //提交随手拍
    public static final String ARTICLE_UNAWARES = "article/unawares";
    //提交随手拍视频专题
    public static final String ARTICLE_VIDEO = "article/video";
    // 提交欲望榜
    public static final String ARTICLE_AMBITION_INDEX = "article/ambition_index";
    //欲望榜列表
    public static final String ARTICLE_AMBITION_LIST = "article/ambition_list";
    //商品列表
    public static final String PRODUCT_GOODS_LIST = "product/goods_list";
    //积分兑换商品
    public static final String PRODUCT_EXCHANGE_GOODS = "product/exchange_goods";
    //兑换详情
    public static final String PRODUCT_EXCHANGE_DETAIL = "product/exchange_detail";
    //兑换记录
    public static final String PRODUCT_EXCHANGE_RECORD = "product/exchange_record";
    //商品详情
    public static final String PRODUCT_GOODS_DETAIL = "product/goods_detail";
    // 获取文章列表
    public static final String ARTICLESYSTEM_GETFILELIST = "articleSystem/getFileList";
    // 获取文章分类列表
    public static final String ARTICLESYSTEM_GETCATEGORY = "articleSystem/getCategory";
    //论坛列表
    public static final String FORUM_GET_LIST = "forum/get_list";
    //板块列表
    public static final String FORUM_PLATE_LIST = "forum/plate_list";
    //热门列表
    public static final String FORUM_HOT_LIST = "forum/hot_list";
    //添加发布文章
    public static final String FORUM_ADD_POSTS = "forum/add_posts";
    //帖子详情
    public static final String FORUM_POSTS_DETAIL = "forum/posts_detail";
    //帖子评论评论列表
    public static final String FORUM_POSTS_COMMENT = "forum/posts_comment";
    //添加评论
    public static final String FORUM_ADD_COMMENT = "forum/add_comment";
    //评论回复
    public static final String FORUM_COMMENT_REPLY = "forum/comment_reply";
    //更新版本
    public static final String UPGRADE_CHECK_STATUS = "upgrade/check_status";
    //最新专题列表
    public static final String ZFLIST = "article/gain_tabulation";
    public static final String EMAILBOX_GETLIST = "emailBox/getList";
    public static final String EMAILBOX_DETAIL = "emailBox/detail";
    public static final String EMAILBOX_ADD_EMAIL = "emailBox/add_email";
    public static final String GETZXTSTYPE = "emailBox/getComplaintType";
    // 修改密码
    public static final String MODIFYPSD = "empower/password";
    public static final String CHANGECOLLECT = "article/change_collect";
    // 提交意见投诉
    public static final String SUBMITYQTB = "report/create_record";
    // 上传意见投诉图片
    public static final String UPLOADYQTBIMAGE = "report/upload_certificate";
    // 校验意见投诉状态
    public static final String YQTBCHECKSTATUS = "report/check_status";
    // 获取当前意见投诉历史数据
    public static final String YQTBHISTORYDATE = "report/gain_date";
    // 上传咨询投诉图片
    public static final String UPLOADZXTSIMAGE = "complaint/upload_image";
    // 上传咨询投诉音频
    public static final String UPLOADZXTSAUDIO = "complaint/upload_voice";
    // 上传咨询投诉视频
    public static final String UPLOADZXTSVIDEO = "complaint/upload_video";
    // 提交咨询投诉
    public static final String SUBMITZXTS = "complaint/create_record";
    /** 用户模块 */
        /** 注册*/
        public static final String REGISTER ="empower/register";
        /** 登录*/
        public static final String LOGIN ="empower/login";
        /** 退出登录*/
        public static final String LOGOUT ="empower/logout";
        /** 校验登录*/
        public static final String CHECKLOGIN ="empower/overview";
        /** 签名*/
        public static final String AUTOGRAPH ="member/autograph";
        /** 获取验证码*/
        public static final String GETVERIFY ="empower/verify";
        /** 修改原密码*/
        public static final String MODIFYOLDPSD ="member/password";
        /** 签到*/
        public static final String MEMBER_SIGN ="member/sign";
        /** 头像上传  文件*/
        public static final String UPLOADMYHEAD ="member/upload_headimg";
        /** 绑定手机号 */
        public static final String MEMBER_BIND_PHONE ="member/bind_phone";
        /** 查询搜索 */
        public static final String SEARCH ="article/search";
        /** 留言回复 */
        public static final String MEMBER_COMMENT_REPLY ="member/comment_reply";
    // 添加用户地址
    public static final String MEMBER_ADD_ADDRESS = "member/add_address";
    // 获取用户地址
    public static final String MEMBER_MY_ADDRESS = "member/my_address";
        /** 注销账户 */
    public static final String MEMBER_LOG_OFF = "member/log_off";


    /**
     * Upload state shared by every Api instance. mSign is 2 once postRenewalUpRequest starts and 0
     * after deleteCurrentFile or destroy. The two lengths hold the bytes already sent and the file
     * size, and they survive a failed call so that the next writeTo can resume.
     */
    private static int mSign;
    private static String mUpUrl;
    private static File mPath;
    private static Map<String, String> mParams;
    /**
     * Both postUpRequest and postRenewalUpRequest write this field, so whichever call stored it
     * last decides whose listener the resumable upload's callbacks reach.
     */
    private static HttpUpListener mHttpUpListener;
    /**
     * The resumable upload's call, kept so that stop and destroy can cancel it.
     */
    private static Call mCall;
    private static long mAlreadyUpLength;
    private static long mTotalLength;

    /**
     * Posts params as one JSON body to URL plus url, with the stored token in a token header, and
     * hands the reply text to myCallBack. When the stored token is empty, nothing is sent from
     * here: reGetToken fetches a token and then calls apiPost again with the same arguments.
     * params must not be null.
     */
    public static void apiPost(Activity activity, String url, Map<Object, Object> params, MyCallBack myCallBack){
        if (Utils.getToken(activity).isEmpty()){
            reGetToken(activity,url,params,myCallBack);
        }else{
            String token = Utils.getToken(activity);
            for (Map.Entry<Object, Object> entry : params.entrySet()) {
            }
            KLog.i("okhttp", "url===" + url);
            if (params != null){
                KLog.i("okhttp", "参数===" + new Gson().toJson(params));
            }

            // The whole map goes out as a single JSON object; Gson turns a map {page=1} into
            // {"page":1}.
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse("application/json;charset=utf-8")
                    , new Gson().toJson(params));
            Request request = new Request.Builder().addHeader("token", token).url(URL + url).post(requestBody).build();
            // A fresh OkHttpClient is built for each call, and enqueue returns at once; the
            // callbacks below run on an OkHttp worker thread.
            new OkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    // Once the activity is destroyed, a failure is dropped without reaching
                    // myCallBack and without a toast.
                    if (!activity.isDestroyed()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myCallBack.onFailure(call, e);
                                ToastUtils.showLongToast(activity, "网络异常");
                            }
                        });
                    }
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The same check drops every response after the activity is destroyed, so the
                    // caller then hears nothing at all.
                    if (!activity.isDestroyed()) {
                        if (response.isSuccessful()) {
                            // string() consumes the body, and it cannot be read a second time,
                            // which is why the text is kept in result.
                            String result = response.body().string();
                            Log.i("okhttp", url + " - result  :  " + result);

                            try {
                                // errno "0" leaves result as it arrived. Any other code, for
                                // example a reply with errno 3, errmsg bad and a data object, is
                                // rewritten to a JSON object holding only errno and errmsg, so
                                // callers never see the data part of an error reply.
                                String code = JsonUtils.getString(result, "errno");
                                if (!"0".equals(code)) {
                                    String msg = JsonUtils.getString(result, "errmsg");
                                    Map<String, String> map = new HashMap<>();
                                    map.put("errno", code);
                                    map.put("errmsg", msg);
                                    result = GsonUtils.toJson(map);
                                }
                                // Code 101 also opens BindMobilePhoneActivity, and myCallBack
                                // still receives the cut-down error text afterwards.
                                if ("101".equals(code)) {
                                    Intent intent = new Intent(activity, BindMobilePhoneActivity.class);
                                    activity.startActivity(intent);
                                }
                            } catch (Exception e) {
                                // A parse failure is only printed, and result then goes to the
                                // caller unchanged.
                                e.printStackTrace();
                            }

                            // Unlike the failure paths, this call is not posted to the UI thread,
                            // so myCallBack.onResponse runs on the OkHttp worker thread.
                            myCallBack.onResponse(result);
                        } else {
                            // A non-2xx status logs the body and then reaches the caller as an
                            // empty IOException with a toast, in the same shape as a network
                            // failure.
                            if(response.body() != null) {
                                Log.i("okhttp", url + " - Failure  :  " + response.body().string());
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    myCallBack.onFailure(call, new IOException());
                                    ToastUtils.showLongToast(activity, "服务器异常");
                                }
                            });
                        }
                    }
                 }

            });
        }
    }
    /**
     * Sends a GET to url exactly as given, with neither URL in front nor a token header. Only 2xx
     * replies reach myCallBack.onResponse; other statuses produce no callback. Both callbacks run
     * on the OkHttp worker thread.
     */
    public static void apiGet(String url, MyCallBack myCallBack){
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                myCallBack.onFailure(call,e);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    myCallBack.onResponse(result);
                }
            }
        });

    }
    /**
     * The fetch signs the current time in seconds with Utils.getSign. A failed fetch, or an error
     * reply, reaches the caller's onFailure as apiPost's own failures do.
     */
    public static void reGetToken(Activity activity,String requesturl, Map<Object, Object> requestmap ,MyCallBack myCallBack){
        long currentTimeMillis = System.currentTimeMillis();

        // time is the current time in whole seconds, and sign is computed from that same value, so
        // the two are produced together just before the request.
        int time = Utils.getSecondTimestamp(new Date(currentTimeMillis));
        int sign = Utils.getSign(time);

        // The body is a JSON object with the keys time, type and sign; data is copied into a
        // String-keyed map before it is serialized.
        Map<Object, Object> data = new HashMap<>();
        data.put("time", time);
        data.put("type", 2251);
        data.put("sign", sign);
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();


        // Every key put into data above is a String, so this cast cannot fail.
        for (Map.Entry<Object, Object> entry : data.entrySet()) {
            params.put((String) entry.getKey(),entry.getValue());
        }
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json;charset=utf-8")
                , gson.toJson(params));
        OkHttpClient okHttpClient = new OkHttpClient();
        // No token header is sent, because this request is the one that obtains the token.
        final Request request = new Request.Builder().url(URL + GETTOKEN)
                .post(body)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                   try{

                       String result = response.body().string();
                       try {
                           String code = JsonUtils.getString(result, "errno");
                           if (!"0".equals(code)) {
                               String msg = JsonUtils.getString(result, "errmsg");
                               Map<String, String> map = new HashMap<>();
                               map.put("errno", code);
                               map.put("errmsg", msg);
                               result = GsonUtils.toJson(map);
                           }
                       } catch (Exception e) {
                           e.printStackTrace();
                       }

                       // An error reply has no data field after the cut-down above, so getData()
                       // throws here and the outer catch reports it. The original request is then
                       // never sent.
                       TokenBean tokenBean = gson.fromJson(result, TokenBean.class);
                       Utils.setToken(activity, tokenBean.getData().getToken());
                       // apiPost is entered again with the original url, params and callback, and
                       // it reads the token through Utils.getToken once more.
                       apiPost(activity,requesturl,requestmap,myCallBack);
                    }catch (Exception e){
                        e.printStackTrace();
                        // This calls this Callback's own onFailure, so a parse error reaches
                        // myCallBack, wrapped in an IOException, together with the toast.
                        onFailure(call, new IOException(e));
                    }
                } else {
                    // A non-2xx status takes the same route, with an empty IOException.
                    onFailure(call, new IOException());
                }
            }
            @Override
            public void onFailure(Call call, IOException e) {
                // If the activity is gone, the caller is never told about the failure.
                if (!activity.isDestroyed()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            myCallBack.onFailure(call, e);
                            ToastUtils.showLongToast(activity, "网络异常");
                        }
                    });
                }
            }
        });
    }
    /**
     * Requests a token in the same way as reGetToken but reports nothing back: there is no
     * callback, failures are ignored, and a success only stores the token. A caller such as
     * postUpRequest therefore cannot wait for the result.
     */
    public static void getToken(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();

        int time = Utils.getSecondTimestamp(new Date(currentTimeMillis));
        int sign = Utils.getSign(time);

        Map<Object, Object> data = new HashMap<>();
        data.put("time", time);
        data.put("type", 2251);
        data.put("sign", sign);
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();


        for (Map.Entry<Object, Object> entry : data.entrySet()) {
            params.put((String) entry.getKey(),entry.getValue());
        }
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json;charset=utf-8")
                , gson.toJson(params));
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        final Request request = new Request.Builder().url(URL + GETTOKEN)
                .post(body)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // Unlike reGetToken, this path has no outer catch, so an exception while
                    // reading or mapping the body leaves the callback without storing anything.
                    String result = response.body().string();

                    try {
                        String code = JsonUtils.getString(result, "errno");
                        if (!"0".equals(code)) {
                            String msg = JsonUtils.getString(result, "errmsg");
                            Map<String, String> map = new HashMap<>();
                            map.put("errno", code);
                            map.put("errmsg", msg);
                            result = GsonUtils.toJson(map);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // As in reGetToken, an error reply makes getData() return nothing; the
                    // stored token then stays as it was.
                    TokenBean tokenBean = gson.fromJson(result, TokenBean.class);
                    if (tokenBean.getData() != null) {
                        Utils.setToken(activity, tokenBean.getData().getToken());
                    }
                }
            }
            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }
    /**
     * Fetches TESTURL and reads the body into a local string that is passed nowhere; failures are
     * ignored.
     */
    public static void test(){
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder().url(TESTURL)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String result = response.body().string();
                }
            }
            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * Uploads one file as a multipart part to URL plus upUrl, with the stored token header. With
     * an empty token it uploads nothing: it starts getToken and shows a toast asking the user to
     * try again. Listener callbacks are posted with runOnUiThread, without any check that the
     * activity is still alive.
     */
    public static void postUpRequest(final Activity activity, String upUrl, final String upType, String upFilePathAndName, HttpUpListener listener) {
        // The lock on activity covers only the token check and the start of the thread. The upload
        // itself runs after the lock is released, so two calls can upload at the same time.
        synchronized (activity) {
            String token = Utils.getToken(activity);
            if (token.isEmpty()){
                getToken(activity);
                ToastUtils.showLongToast(activity,"网络出了点问题，请重新操作");
            }else{
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final File file = new File(upFilePathAndName);
                        // The static listener is shared with postRenewalUpRequest; this upload's
                        // callbacks go to its own listener, so a later upload does not take them.
                        mHttpUpListener = listener;
                        MediaType mediaType = null;
                        if("complaint_video".equals(upType)){
                            mediaType = MediaType.parse("video/*");
                        } else if("complaint_voice".equals(upType)){
                            mediaType = MediaType.parse("audio/*");
                        } else {
                            mediaType = MediaType.parse("image/*");
                    }
                    RequestBody requestBody = RequestBody.create(mediaType
                            ,file);
                    MultipartBody.Builder builder = new MultipartBody.Builder();
                    builder.addFormDataPart(upType, file.getName(), requestBody);
                    builder.setType(MediaType.parse("multipart/form-data"));
                    MultipartBody multipartBody = builder.build();

                    // token was read under the lock above, and this thread keeps using that value
                    // even if the stored token changes in the meantime.
                    final Request request = new Request.Builder().addHeader("token", token).url(URL + upUrl).post(multipartBody).build();
                        new OkHttpClient()
                            .newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, final IOException e) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onFailure(call, e);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, final Response response) throws IOException {
                                if (response.isSuccessful()) {
                                    String body = null;
                                    try {
                                        // The body is read here, off the UI thread. If reading
                                        // fails, the listener gets null.
                                        body = response.body().string();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    final String string = body;
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (listener != null) {
                                                listener.onResponse(string);
                                            }
                                        }
                                    });
                                } else {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (listener != null) {
                                                listener.onFailure(call, new IOException());
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }).start();
            }

        }
    }

    /**
     * Starts a resumable multipart upload of one file to upUrl, which is used as a full address
     * without URL in front. All its inputs are copied into the static fields, and the body and
     * callbacks read those fields rather than the arguments, so a second call before the first
     * finishes overwrites them. params become text parts placed ahead of the file part named file.
     * The callbacks run on the OkHttp worker thread.
     */
    public void postRenewalUpRequest(String upUrl, File upFilePathAndName, Map<String, String> params, HttpUpListener listener) {
        // The lock covers only the start of the thread.
        synchronized (this) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // mSign 2 marks that an upload has been set up; deleteCurrentFile and destroy
                    // set it back to 0.
                    mSign = 2;
                    mUpUrl = upUrl;
                    mPath = upFilePathAndName;
                    mParams = params;
                    mHttpUpListener = listener;
                    RequestBody requestBody = new RequestBody() {
                        @Override
                        public MediaType contentType() {
                            // The body declares no content type of its own, so the file part
                            // carries no Content-Type.
                            return null;
                        }

                        @Override
                        public void writeTo(BufferedSink sink) throws IOException {
                            // The file is only read, so it is opened in "r" mode.
                            RandomAccessFile randomAccessFile = new RandomAccessFile(mPath, "r");
                            // The size is read only while none is recorded, so a resumed upload
                            // keeps the size taken on its first attempt.
                            if (mTotalLength == 0) {
                                mTotalLength = randomAccessFile.length();
                            }
                            // Skipping the bytes already sent is what makes the resume work: after
                            // 4096 of 5000 bytes have gone out, the next writeTo starts at byte
                            // 4096 and sends the last 904.
                            if (mAlreadyUpLength != 0) {
                                randomAccessFile.seek(mAlreadyUpLength);
                            }
                            // Progress is reported after each chunk of up to 2048 bytes. For a
                            // 5000-byte file sent from the start, the listener gets (5000, 2048),
                            // (5000, 4096) and (5000, 5000).
                            byte[] buffer = new byte[2048];
                            int len = 0;
                            try {
                                while ((len = randomAccessFile.read(buffer)) != -1) {
                                    sink.write(buffer, 0, len);
                                    mAlreadyUpLength += len;
                                    if (mHttpUpListener != null) {
                                        mHttpUpListener.onUpFile(mTotalLength, mAlreadyUpLength);
                                    }
                                }
                            } catch (Exception e) {
                                // 写入中断时保留已上传位置
                            } finally {
                                // The running counter, raised only after a buffer was written,
                                // stays the saved offset: a buffer read but not sent is sent again.
                                randomAccessFile.close();
                            }

                        }
                    };

                    MultipartBody.Builder builder = new MultipartBody.Builder();
                    if (mParams != null) {
                        for (String key : mParams.keySet()) {
                            builder.addFormDataPart(key, mParams.get(key));
                        }
                    }
                    builder.addFormDataPart("file", mPath.getName(), requestBody);
                    MultipartBody build = builder.build();
                    // The RANGE header is built from the offsets as they stand now, before writeTo
                    // runs. A fresh upload therefore sends bytes=0-0, because the size is only
                    // read inside writeTo, and a resume after 4096 of 5000 bytes sends
                    // bytes=4096-5000.
                    Request request = new Request.Builder()
                            .url(mUpUrl)
                            .header("RANGE", "bytes=" + mAlreadyUpLength + "-" + mTotalLength)
                            .post(build)
                            .build();
                    mCall = new OkHttpClient()
                            .newCall(request);
                    mCall.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // The listener is read when the callback fires, so it is whichever
                            // listener was stored last, or none after destroy.
                            if (mHttpUpListener != null) {
                                mHttpUpListener.onFailure(call, e);
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (mHttpUpListener != null) {
                                if (response.isSuccessful()) {
                                    mHttpUpListener.onResponse(response.body().string());
                                } else {
                                    mHttpUpListener.onFailure(call, new IOException());
                                }
                            }
                            // Both offsets are reset after any response, successful or not, so the
                            // next upload starts from byte zero. Only a network failure keeps them
                            // for a resume.
                            mAlreadyUpLength = 0;
                            mTotalLength = 0;
                        }
                    });
                }
            }).start();
        }
    }

    public void resume() {
        if (mSign == 0) {
            return;
        }
    }

    /**
     * Cancels the running upload but keeps the offsets, so a later postRenewalUpRequest continues
     * from mAlreadyUpLength. OkHttp reports the cancel to the listener through onFailure.
     */
    public void stop() {
        if (mCall != null) {
            mCall.cancel();
        }
    }

    //删除当前文件
    public void deleteCurrentFile() {
        if (mPath == null) {
            return;
        }
        if (!mPath.exists()) {
            return;
        }
        mPath.delete();
        mAlreadyUpLength = 0;
        mTotalLength = 0;
        mSign = 0;
    }

    /**
     * Cancels and drops the call, then clears the file, the listener, the offsets and mSign, so
     * the next upload starts from byte zero. mUpUrl and mParams keep their last values until
     * postRenewalUpRequest overwrites them.
     */
    public void destroy() {
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
        mSign = 0;
        mHttpUpListener = null;
        mPath = null;
        mHttpUpListener = null;
        mAlreadyUpLength = 0;
        mTotalLength = 0;
    }

    public interface CallToken {
        void call();
    }
    /**
     * Turns jsonObject into its JSON text as a body typed application/json. FormBody.create is
     * RequestBody's static create reached through the subclass, so the result is a plain body, not
     * form fields. A null jsonObject gives the text null.
     */
    private RequestBody changeJSON(JSONObject jsonObject) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        return FormBody.create(JSON, String.valueOf(jsonObject));
    }
    /**
     * A successful response is written to path, and the listener gets the absolute path; an error
     * status goes to onFailure.
     */
    public static void downLoadFile(String url,final String path, final HttpUpListener callRe){
        // The URL is used exactly as given, and both callbacks, like the file write that follows,
        // run on the OkHttp worker thread.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callRe.onFailure(call,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // The unread body is closed before the failure is reported, which releases the
                    // connection. The status goes into the message, for example HTTP 404.
                    response.close();
                    callRe.onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                writeFile(new File(path), response,callRe);
            }
        });
    }
    /**
     * Copies the body to file in 10 KB chunks, replacing any earlier content because the stream is
     * not opened for append. onResponse receives the absolute path once the copy finishes, before
     * the finally block closes the streams. Any exception while opening, reading or writing goes
     * to onFailure with a null call and an empty IOException, and some bytes may already be in the
     * file by then. An exception thrown by onResponse itself lands there too, so the listener can
     * receive both calls.
     */
    private static void writeFile(File file, Response response,HttpUpListener callRe) {
        InputStream is = response.body().byteStream();
        OutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            byte[] buf = new byte[1024 * 10];
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            callRe.onResponse(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            callRe.onFailure(null,new IOException());
        } finally {
            try {
                // fos is still null here when opening the file failed, which is why it is checked
                // before closing.
                if (is != null) is.close();
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
