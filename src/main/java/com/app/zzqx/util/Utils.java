/*
 * Static helpers for an Android app, built on MyApplication's application context and main-thread
 * Handler: posting work to the main thread, building query URLs, clipboard and bitmap download,
 * service and process lookup, locale switching, fixed-scale decimal arithmetic, a click throttle,
 * hiding the keyboard, and storing login data in SharedPreferences. The user-info setters and
 * getters pair up on keys in the "UserInfo" preferences file, while the token lives in a separate
 * "tokenCode" file, so a value is only found by a getter that uses the same file and key. getSign
 * chains mul, div and add, so the rounding rules of those three fix its output. compress writes
 * Luban output into an external-storage directory that getImagesPath and createPathIfNotExist
 * create on demand. The only mutable static fields are the last click time and the last compress
 * listener.
 */
package com.app.zzqx.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.LocaleList;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.app.zzqx.base.MyApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class Utils {
    public static final int FORGETPSD = 0xd431;
    public static final int REGISTER = 0x3039;
    public static final int REGISTER_BBS = 0x303a;
    public static final int REFRECODE = 0x8235;
    public static final int REFREGXQM = 0x115c;
    /**
     * Name of the preferences file that holds every user field; the token is kept apart under
     * TOKENCODE.
     */
    private static final String USERINFOCODE = "UserInfo";
    private static final String USERNAME  = "Username";
    private static final String USERID    = "Userid";
    private static final String ISBINDPHONE = "ISBINDPHONE";
    private static final String LOGIN_TYPE = "LOGIN_TYPE";
    private static final String USERHEAD  = "Userhead";
    private static final String TOKENCODE = "tokenCode";
    private static final String TOKEN = "token";
    /**
     * Scale used only by divide; div and mul ignore it.
     */
    private static final int DEF_DIV_SCALE = 2;
    // 点击间隔时间
    private static final int  MIN_CLICK_DELAY_TIME = 500;
    /**
     * Time of the most recent isFastClick call, in epoch milliseconds; it starts at 0, so the
     * first call always sees a large gap.
     */
    private static long lastClickTime;
    /**
     * Log tag used by compress; getbitmap logs under the literal "TAG" instead.
     */
    public static final String TAG = "TYL";
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String SECRET = "";
    /*手机号码正则表达式*/
    public static final String PHONETELREGEX = "^((13[0-9])|(14[5,7,9])|(15[^4])|(18[0-9])|(17[0,1,3,5,6,7,8]))\\d{8}$";
    /*密码正则表达式*/
    public static final String PASSWORDTELREGEX = "[0-9a-zA-Z_]{6,20}";

    /**
     * Application context from MyApplication; helpers that take no Context parameter resolve their
     * system services and resources through it.
     */
    public static Context getContext() {
        return MyApplication.getContext();
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    /**
     * 获取主线程的 Handler
     *
     * @return Handler
     */
    public static Handler getMainThreadHandler() {
        return MyApplication.getHandler();
    }

    /**
     * 保证任务在主线程中执行
     */
    public static void postTaskSafely(Runnable task) {
        // Compares the calling thread's kernel thread id with the id MyApplication recorded for
        // the main thread.
        int curThreadId = android.os.Process.myTid();
        if (curThreadId == MyApplication.getMainThreadId()) {
            // 当前就主线程
            task.run();
        } else {
            // Off the main thread the task only runs later, once the main looper reaches it, so
            // the caller cannot rely on it having finished when this returns.
            getMainThreadHandler().post(task);
        }
    }

    /**
     * 延时在主线程执行任务
     *
     * @param task        任务Runnable对象
     * @param delayMillis 延时时间(毫秒)
     */
    public static void postTaskDelay(Runnable task, int delayMillis) {
        // The delay is measured from this call; the Runnable instance is what removeTask later
        // needs to cancel it.
        Utils.getMainThreadHandler().postDelayed(task, delayMillis);
    }

    /**
     * 移除任务
     *
     * @param task 任务Runnable对象
     */
    public static void removeTask(Runnable task) {
        // Handler.removeCallbacks matches by Runnable identity, so pass the same instance given to
        // postTaskDelay; a task that has already run is unaffected.
        Utils.getMainThreadHandler().removeCallbacks(task);
    }

    /**
     * Appends "key=value&" for each entry directly after url, so the caller supplies any "?"
     * separator, and keys and values are trimmed but not URL-encoded. Example: url "api?" with
     * {a=" 1", b="2"} builds "api?a=1&b=2&", and the trailing "&" is then cut off; entry order
     * follows the map's iteration order.
     */
    public static String jointURL(Map<String, String> params, String url) {
        StringBuffer sb = new StringBuffer(url);
        Set<Map.Entry<String, String>> set = params.entrySet();
        Iterator<Map.Entry<String, String>> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            sb.append(entry.getKey().trim() + "=" + entry.getValue().trim() + "&");
        }
        // Removes the single trailing "&" left by the last appended pair.
        sb.delete(sb.length() - 1, sb.length());
        return sb.toString().trim();
    }

    public static void copyText(String text) {
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // "QRCode" is only the clip's label; the copied content is text.
        ClipData mClipData = ClipData.newPlainText("QRCode", text);
        cm.setPrimaryClip(mClipData);
    }

    /**
     * Opens a blocking HTTP connection on the calling thread, so it must be called off the main
     * thread, where Android throws NetworkOnMainThreadException, which is not caught here. Returns
     * null on an IOException, on OutOfMemoryError while decoding, or when BitmapFactory cannot
     * decode the stream.
     */
    public static Bitmap getbitmap(String imageUri) {
        Log.v("TAG", "getbitmap:" + imageUri);
        Bitmap bitmap = null;
        try {
            //检测访问网络权限 AndroidMainfest.xml  uses-permission android:name="android.permission.INTERNET"
            URL url = new URL(imageUri);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream returns null rather than throwing when the bytes are not an image, so a
            // null result does not always mean a network failure.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
            Log.v("TAG", "image download finished." + imageUri);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            bitmap = null;
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
            Log.v("TAG", "getbitmap bmp fail---");
        }
        return bitmap;

    }

    /**
     * Scans at most 200 running-service entries and matches the fully qualified class name
     * exactly; the loop keeps going after a match, but the result is the same as returning early.
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> lists = activityManager.getRunningServices(200);
        if (lists.size() <= 0) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : lists) {
            if (info.service.getClassName().equals(serviceName)) {
                isRunning = true;
            }
        }
        return isRunning;
    }

    /**
     * Each operand goes through Double.toString so BigDecimal sees the short decimal form; new
     * BigDecimal(0.1) would carry the full binary expansion. Example: add(0.1, 0.2) gives 0.3, not
     * 0.30000000000000004, and the sum is rounded half-up to 2 places.
     */
    public static double add(double d1, double d2) {
        BigDecimal p = new BigDecimal(Double.toString(d1));
        BigDecimal v = new BigDecimal(Double.toString(d2));
        return p.add(v).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double subtract(double d1, double d2) {
        BigDecimal p = new BigDecimal(Double.toString(d1));
        BigDecimal v = new BigDecimal(Double.toString(d2));
        return p.subtract(v).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Rounds the product half-up to 2 places, e.g. multiply(1.005, 1) gives 1.01, because
     * Double.toString yields "1.005" before the rounding.
     */
    public static double multiply(double d1, double d2) {
        BigDecimal p = new BigDecimal(Double.toString(d1));
        BigDecimal v = new BigDecimal(Double.toString(d2));
        return p.multiply(v).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Rounds the quotient half-up to DEF_DIV_SCALE places, e.g. divide(10, 3) gives 3.33; a zero
     * divisor makes BigDecimal.divide throw ArithmeticException.
     */
    public static double divide(double d1, double d2) {
        BigDecimal p = new BigDecimal(Double.toString(d1));
        BigDecimal v = new BigDecimal(Double.toString(d2));
        return p.divide(v, DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Unlike multiply, keeps the full exact product with no rounding before converting back to
     * double; getSign depends on this.
     */
    public static double mul(double d1, double d2) {
        BigDecimal p = new BigDecimal(Double.toString(d1));
        BigDecimal v = new BigDecimal(Double.toString(d2));
        return p.multiply(v).doubleValue();
    }

    /**
     * Takes boxed Doubles, so a null argument throws NullPointerException while unboxing; the
     * quotient keeps 10 places, which getSign's rounding depends on.
     */
    public static double div(Double x, Double y) {
        BigDecimal p = new BigDecimal(Double.toString(x));
        BigDecimal v = new BigDecimal(Double.toString(y));
        return p.divide(v, 10, BigDecimal.ROUND_HALF_UP).doubleValue();//保留10位小数
    }

    /**
     * 获取手机IMEI号
     */
    public static String getIMEI(Context mContext) {
        //获取系统服务
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        //获取IMEI号
        return tm.getDeviceId();
    }

    /**
     * Accepted values for setLanguage; getLanguage does not return these strings.
     */
    public static final String CHINESE = "Chinese";
    public static final String ENGLISH = "English";

    /**
     * 设置语言
     */
    public static void setLanguage(String language) {
        Resources resources = getContext().getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                switch (language) {
                    case CHINESE:
                        config.setLocales(new LocaleList(Locale.CHINESE));
                        break;
                    case ENGLISH:
                        config.setLocales(new LocaleList(Locale.ENGLISH));
                        break;
                    default:
                        config.setLocales(new LocaleList(Locale.ENGLISH));
                        break;
                }
            } else {
                switch (language) {
                    case CHINESE:
                        config.locale = Locale.CHINESE;
                        break;
                    case ENGLISH:
                        config.locale = Locale.ENGLISH;
                        break;
                    default:
                        config.locale = Locale.ENGLISH;
                        break;
                }
            }

            Locale.setDefault(config.locale);
            // Changes the shared Resources of the application context; activities that already
            // inflated their views keep their old strings until they are recreated.
            resources.updateConfiguration(config, dm);

    }

    /**
     * 获得语言
     */
    public static String getLanguage() {
        Locale locale;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getContext().getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getContext().getResources().getConfiguration().locale;
        }
        return locale.getLanguage();
    }

    /**
     * 获取进程Name
     */
    public static String getProcessName(Context context, int myPid) {
        // Looks up the name of the process whose pid matches myPid; it returns null when the
        // system gives no process list or no entry has that pid.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();

        if (runningAppProcesses == null || runningAppProcesses.isEmpty()) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            if (runningAppProcessInfo.pid == myPid) {
                return runningAppProcessInfo.processName;
            }
        }

        return null;
    }

    /**
     * 获取Assets文件数据
     */
    public static InputStream getAssetsData(String path) {
        // The caller owns the returned stream and must close it; a missing asset is logged and
        // turned into null.
        try {
            return getContext().getResources().getAssets().open(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 距上次点击是否已超过最小间隔，并记录本次点击时间
     */
    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        boolean timeD = ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME);
        lastClickTime = curClickTime;
        return timeD;
    }

    /**
     * Fragment关闭软键盘
     */
    public static void closeFragmentInput(final FragmentActivity act) {
        // Nothing is hidden when no view has focus, since the window token comes from the focused
        // view.
        View view = act.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Activity关闭软键盘
     */
    public static void closeActivityInput(final Activity act) {
        View view = act.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /**
     * 存Id
     */
    public static void setUserId(Activity context, String userId) {
        // A destroyed activity makes every setter here skip silently and every getter return "" or
        // 0, which callers cannot tell from a value that was never stored.
        if (context.isDestroyed()) {
            return;
        }
        SharedPreferences store = context
                .getSharedPreferences(USERINFOCODE, Context.MODE_PRIVATE);
        if (store == null)
            return;

        SharedPreferences.Editor editor = store.edit();
        editor.putString(USERID, userId);
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so a
        // getter called right after sees the new value.
        editor.apply();
    }
    /**
     * 存是否绑定手机号
     */
    public static void setIsBindPhone(Activity context, int isBindPhone) {
        if (context.isDestroyed()) {
            return;
        }
        SharedPreferences store = context
                .getSharedPreferences(USERINFOCODE, Context.MODE_PRIVATE);
        if (store == null) {
            return;
        }
        SharedPreferences.Editor editor = store.edit();
        // Stored as an int; getIsBindPhone returns 0 both for a stored 0 and for no stored value.
        editor.putInt(ISBINDPHONE, isBindPhone);
        editor.apply();
    }
    /**
     * 取出是否绑定手机号
     */
    public static int getIsBindPhone(Activity context) {
        if (context.isDestroyed()) {
            return 0;
        }
        SharedPreferences store = context
                .getSharedPreferences(USERINFOCODE, Context.MODE_PRIVATE);
        if (store == null) {
            return 0;
        }
        return store.getInt(ISBINDPHONE, 0);
    }
    /**
     * 真实姓名
     */
    public static void setIsRealName(Activity context, String realName) {
        if (context.isDestroyed()) {
            return;
        }
        SharedPreferences store = context
                .getSharedPreferences(USERINFOCODE, Context.MODE_PRIVATE);
        if (store == null) {
            return;
        }
        SharedPreferences.Editor editor = store.edit();
        // "ISREALNAME" is a literal key shared only with getRealName; changing it in one place
        // loses values saved under the other.
        editor.putString("ISREALNAME", realName);
        editor.apply();
    }
    /**
     * 取出真实姓名
     */
    public static String getRealName(Activity context) {
        if (context.isDestroyed()) {
            return "";
        }
        SharedPreferences store = context
                .getSharedPreferences(USERINFOCODE, Context.MODE_PRIVATE);
        if (store == null) {
            return "";
        }

        return store.getString("ISREALNAME", "");
    }
    /**
     * 存登录类型
     */
    public static void setLoginType(Activity context, int type) {
        if (context.isDestroyed()) {
            return;
        }
        SharedPreferences store = context
                .getSharedPreferences(USERINFOCODE, Context.MODE_PRIVATE);
        if (store == null) {
            return;
        }
        SharedPreferences.Editor editor = store.edit();
        // getLoginType returns 0 when nothing has been stored, so 0 should not be used as a real
        // login type.
        editor.putInt(LOGIN_TYPE, type);
        editor.apply();
    }
    /**
     * 取出登录类型
     */
    public static int getLoginType(Activity context) {
        if (context.isDestroyed()) {
            return 0;
        }
        SharedPreferences store = context
                .getSharedPreferences(USERINFOCODE, Context.MODE_PRIVATE);
        if (store == null) {
            return 0;
        }
        return store.getInt(LOGIN_TYPE, 0);
    }

    /**
     * 取出id
     */
    public static String getUserid(Activity context) {
        if (context.isDestroyed()) {
            return "";
        }
        SharedPreferences store = context
                .getSharedPreferences(USERINFOCODE, Context.MODE_PRIVATE);
        if (store == null) {
            return "";
        }

        return store.getString(USERID, "");
    }

    /**
     * 存账户
     */
    public static void setUserName(Activity context, String userName) {
        if (context.isDestroyed()) {
            return;
        }
        SharedPreferences store = context
                .getSharedPreferences(USERINFOCODE, Context.MODE_PRIVATE);
        if (store == null)
            return;
        SharedPreferences.Editor editor = store.edit();
        editor.putString(USERNAME, userName);
        editor.apply();
    }

    /**
     * 取出账户
     */
    public static String getUserName(Activity context) {
        if (context.isDestroyed()) {
            return "";
        }
        SharedPreferences store = context
                .getSharedPreferences(USERINFOCODE, Context.MODE_PRIVATE);
        if (store == null) {
            return "";
        }

        return store.getString(USERNAME, "");
    }

    /**
     * 存头像地址
     */
    public static void setUserHead(Activity context, String userHead) {
        if (context.isDestroyed()) {
            return;
        }
        SharedPreferences store = context
                .getSharedPreferences(USERINFOCODE, Context.MODE_PRIVATE);
        if (store == null)
            return;

        SharedPreferences.Editor editor = store.edit();
        editor.putString(USERHEAD, userHead);
        editor.apply();
    }

    /**
     * 取出头像地址
     */
    public static String getUserHead(Activity context) {
        if (context.isDestroyed()) {
            return "";
        }
        SharedPreferences store = context
                .getSharedPreferences(USERINFOCODE, Context.MODE_PRIVATE);
        if (store == null) {
            return "";
        }

        return store.getString(USERHEAD, "");
    }


    /**
     * 存token
     */
    public static void setToken(Activity context, String token) {
        if (context.isDestroyed()) {
            return;
        }
        SharedPreferences store = context
                .getSharedPreferences(TOKENCODE, Context.MODE_PRIVATE);
        if (store == null) {
            return;
        }

        SharedPreferences.Editor editor = store.edit();
        editor.putString(TOKEN, token);
        editor.apply();
    }

    /**
     * 取出token
     */
    public static String getToken(Activity context) {
        if (context.isDestroyed()) {
            return "";
        }
        SharedPreferences store = context
                .getSharedPreferences(TOKENCODE, Context.MODE_PRIVATE);
        if (store == null) {
            return "";
        }

        return store.getString(TOKEN, "");
    }

    /*
     * 时间戳转换
     */
    public static int getSecondTimestamp(Date date) {
        if (null == date) {
            return 0;
        }
        String timestamp = String.valueOf(date.getTime());
        int length = timestamp.length();
        if (length > 3) {
            return Integer.valueOf(timestamp.substring(0, length - 3));
        } else {
            return 0;
        }
    }

    public static int getSecondTimestampTwo(Date date) {
        if (null == date) {
            return 0;
        }
        // Same seconds value as getSecondTimestamp for positive times, computed by long division,
        // with the same int range limit.
        return Integer.valueOf(String.valueOf(date.getTime() / 1000));
    }

    /**
     * 由秒级时间戳的年月日时分秒计算签名值
     */
    public static int getSign(long seconds) {
        // Each field is formatted in the device's default time zone, so the same seconds value can
        // give a different sum, and so a different sign, on devices in other zones.
        Date date = new Date(seconds * 1000);
        int year = Integer.parseInt(new SimpleDateFormat("yyyy").format(date));
        int month = Integer.parseInt(new SimpleDateFormat("MM").format(date));
        int day = Integer.parseInt(new SimpleDateFormat("dd").format(date));
        int hour = Integer.parseInt(new SimpleDateFormat("HH").format(date));
        int minute = Integer.parseInt(new SimpleDateFormat("mm").format(date));
        int second = Integer.parseInt(new SimpleDateFormat("ss").format(date));
        int sum = year + month + day + hour + minute + second;
        // Example: 2021-03-04 05:06:07 gives sum = 2021+3+4+5+6+7 = 2046; 2046/21 = 97.4285714286
        // (10 places), times 31 = 3020.2857142866, plus 338900 = 341920.29 after the two-place
        // rounding in add, then the int cast truncates to 341920. The result changes if any
        // rounding step or its order changes.
        return (int) add(mul(div((double) sum, (double) 21), 31), 338900);
    }

    /**
     * The latest caller's listener; each batch reports to the listener of its own call.
     */
    private static MyOnCompressListener mMyOnCompressListener;
    /**
     * Luban does the compression itself; this method only sets the target directory, the 2000
     * threshold (Luban measures it in KB) and the filter, then forwards each callback to
     * compressListener. getImagesPath returns null when external storage is not mounted or the
     * directory cannot be created, and that null is passed on to Luban unchecked.
     */
    public static void compress(Context context, List<String> photos, MyOnCompressListener compressListener) {
        String pathUri = getImagesPath();
        System.out.println("_Path->" + pathUri);

        mMyOnCompressListener = compressListener;
        Luban.with(context)
                .load(photos)
                .ignoreBy(2000)
                .setTargetDir(pathUri)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Skips empty paths and files ending in ".gif" in any letter case, so
                        // animated GIFs are never compressed.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.e(TAG, "I'm start");
                        if (compressListener != null) {
                            compressListener.onStart();
                        }
                    }

                    @Override
                    public void onSuccess(File file) {
                        if (compressListener != null) {
                            compressListener.onSuccess(file);
                        }

                        // Logs the size in whole kilobytes by integer division, e.g. a 153600-byte
                        // file logs "150k".
                        Log.e(TAG, "压缩后图片大小->" + file.length() / 1024 + "k");
                        Log.e(TAG, "getAbsolutePath->" + file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (compressListener != null) {
                            compressListener.onError(e);
                        }
                        e.printStackTrace();
                    }
                }).launch();

    }

    /**
     * Paths ending in ".jpg" (lower case only) are trimmed by subPath without touching the content
     * resolver; any other uri is resolved through the MediaStore DATA column of its first row.
     */
    public static String getPathByUri(Context context, Uri uri) {
        String imgPath = "";
        String pathImgName = uri.getPath();
        if (pathImgName.endsWith(".jpg")) {
            System.out.println("path-->" + subPath(pathImgName));
            return subPath(pathImgName);
        } else {
            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor c = context.getContentResolver().query(uri, filePath, null, null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePath[0]);
            imgPath = c.getString(columnIndex);
            c.close();
        }
        return imgPath;
    }

    /**
     * Drops the first path segment. Example: "/storage/emulated/0/a.jpg" splits to ["", "storage",
     * ...], so endIndex is 7 and substring(8) returns "/emulated/0/a.jpg".
     */
    private static String subPath(String path) {
        String[] child = path.split("/");
        int endIndex = child[1].length();
        return path.substring(endIndex + 1, path.length());
    }

    private static final String SD_APP_DIR_NAME = "TestDir";
    private static final String PHOTO_DIR_NAME = "photo";

    /**
     * Builds "/TestDir/photo" under the external storage root, creating it if needed; it may
     * return null.
     */
    private static String getImagesPath() {
        return createPathIfNotExist("/" + SD_APP_DIR_NAME + "/" + PHOTO_DIR_NAME);
    }

    /**
     * pathDir must start with "/" because it is appended directly to the storage root. A directory
     * that already exists is returned as is, and null is returned when storage is not mounted or
     * mkdirs fails.
     */
    private static String createPathIfNotExist(String pathDir) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Log.e("path", "SD卡不存在");
            return null;
        }
        String dbDir = Environment.getExternalStorageDirectory().getAbsolutePath() + pathDir;
        System.out.println("dbDir->" + dbDir);
        File dirFile = new File(dbDir);
        if (!dirFile.exists()) {
            if (!dirFile.mkdirs()) {
                Log.e("path", "文件夹创建失败");
                return null;
            }
        }
        return dbDir;
    }
}
