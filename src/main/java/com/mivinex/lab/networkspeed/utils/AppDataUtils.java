/*
 * Static helpers for the speed-test screens. They filter server-supplied ad, menu and app-wall
 * lists, fetch news feeds and the location city over HTTP, build a device-info JSON string, check
 * permissions, load a six-character-key lookup table from assets and start a click animation. The
 * list filters change the given list in place through its iterator and return that same list, or
 * null for null input; installed "apk" packages are dropped, and several filters also read AdCache
 * records or AppConfig.adSwitchOn. checkDailyEntry calls AdCache.clear at most once per day. The
 * network methods use OkHttpUtils callbacks and report through the small interfaces declared here,
 * while AppConfig's static fields act as shared state.
 */
package com.mivinex.lab.networkspeed.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.CacheUtils;
import com.velmemex.cleanmaster.manager.CleanMasterBridge;
import com.velmemex.modulebase.download.CacheProvider;
import com.mivinex.lab.networkspeed.activity.WebWithTopActivity;
import com.mivinex.lab.networkspeed.application.NetworkSpeedApplication;
import com.mivinex.lab.networkspeed.bean.DongfangNewsModel;
import com.mivinex.lab.networkspeed.bean.JumeiAdModel;
import com.mivinex.lab.networkspeed.bean.JumeiWallModel;
import com.mivinex.lab.networkspeed.bean.SpeedData;
import com.mivinex.lab.networkspeed.bean.IpInfo;
import com.mivinex.lab.networkspeed.bean.TtNewsModel;
import com.mivinex.lab.networkspeed.config.AppConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * @desc 应用中涉及网络数据处理相关的工具类
 */
public class AppDataUtils {

    /**
     * 解析不广告的版本号
     */
    public static int getNoAdType(Context context, String noAdValue, int fallbackType) {
        Logger.logWarn("ccccc", "parseNoAdVersionCode");
        // A null or empty value returns 1 without reading the version; 1 is also returned when
        // nothing matches, so only a match yields fallbackType.
        if (TextUtils.isEmpty(noAdValue)) {
            return 1;
        }
        Logger.logWarn("ccccc", "noAdType=" + fallbackType);

        // The value is a comma list of exact codes and inclusive min-max ranges, checked in order
        // against the installed version code, and the first hit returns fallbackType. Example:
        // with "3,10-12" and version 11, "3" misses, then 10 <= 11 <= 12 returns fallbackType.
        int versionCode = SystemUtils.getVersionCode(context);
        String[] versions = noAdValue.split(",");
        for (String version : versions) {
            if (version.contains("-")) {
                // Only the first two pieces are used, so "10-12-15" reads as the range 10 to 12.
                String[] minMax = version.split("-");
                try {
                    int min = Integer.parseInt(minMax[0]);
                    int max = Integer.parseInt(minMax[1]);
                    Logger.logWarn("ccccc", "minCode: " + min + "   maxCode: " + max);

                    // Both bounds are inclusive, and a range whose min is above its max matches
                    // nothing.
                    if (versionCode >= min && versionCode <= max) {
                        return fallbackType;
                    }
                } catch (NumberFormatException e) {
                    // A malformed entry such as "abc" is skipped and the loop moves on to the next
                    // entry.
                    e.printStackTrace();
                }
            } else {
                try {
                    // Entries are not trimmed, so "3, 5" leaves " 5", which fails to parse and is
                    // skipped.
                    int code = Integer.parseInt(version);
                    Logger.logWarn("ccccc", "" + code);
                    if (code == versionCode) {
                        return fallbackType;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return 1;
    }

    /**
     * 获取设备信息
     */
    public static String getDeviceInfo(Context context) {
        // Builds a JSON object with "mac" and "device_id"; any exception in the whole process,
        // including both address files being missing, makes the method return null.
        try {
            JSONObject json = new JSONObject();
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            String device_id = null;
            // The telephony id is read only when hasPermission reports READ_PHONE_STATE granted;
            // otherwise device_id stays null and the later fallbacks apply.
            if (AppDataUtils.hasPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
                device_id = tm.getDeviceId();
            }

            String mac = null;
            FileReader fstream = null;
            try {
                // If the wlan0 address file is missing, eth0 is tried; a missing eth0 file throws
                // out of this block to the outer catch.
                fstream = new FileReader("/sys/class/net/wlan0/address");
            } catch (FileNotFoundException e) {
                fstream = new FileReader("/sys/class/net/eth0/address");
            }

            if (fstream != null) {
                BufferedReader in = null;
                try {
                    in = new BufferedReader(fstream, 1024);
                    // Only the first line of the file is taken as the address.
                    mac = in.readLine();
                } catch (IOException e) {
                    // mac 保持为 null
                } finally {
                    if (fstream != null) {
                        try {
                            fstream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // org.json removes a key put with a null value, so an unread address leaves no "mac"
            // key in the output.
            json.put("mac", mac);

            // device_id falls back in order: telephony id, then the address read above, then
            // ANDROID_ID from secure settings; each step runs only if the result so far is null or
            // empty.
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 过滤开屏广告
     */
    public static List<SpeedData.SplashBean> filterSplashList(Context context, List<SpeedData.SplashBean> list) {
        // Null input returns null; otherwise entries are removed from the caller's own list
        // through the iterator, and that same list is returned.
        if (list == null) {
            return null;
        }
        Iterator<SpeedData.SplashBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            SpeedData.SplashBean adBean = iterator.next();
            String adType = adBean.getType();
            String pkg = adBean.getPkgName();
            String id = adBean.getId();
            // Only entries typed "apk" with a non-empty package name are checked for installation,
            // and an installed one is removed before its click and show records are read.
            if (TextUtils.equals(adType, "apk")) {
                if (!TextUtils.isEmpty(pkg)) {
                    if (SystemUtils.isAppInstalled(context, pkg)) {
                        iterator.remove();
                        continue;
                    }
                }
            }
            // Any entry with a recorded click is removed whatever its type; the records are looked
            // up by the entry's id.
            boolean click = AdCache.getClick(context, id, false);
            if (click) {
                iterator.remove();
                continue;
            }

            int showTimes = AdCache.getShowTimes(context, id, 0);
            // An entry survives up to four recorded shows. Example: showTimes 4 keeps it, 5
            // removes it.
            if (showTimes > 4) {
                iterator.remove();
                continue;
            }
        }
        return list;
    }

    /**
     * 打开网页
     */
    public static void openWebPage(Context context, String url, String title, boolean fromNews) {
        // A null or empty url does nothing; the title and the news flag are added only when set,
        // so the receiving activity finds them absent otherwise.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, WebWithTopActivity.class);
            intent.putExtra("intent_key_web_url", url);
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra("intent_key_web_title", title);
            }
            if (fromNews) {
                intent.putExtra("intent_key_is_from_news", true);
            }
            // Starting an activity from a non-Activity context such as the application requires
            // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws at startActivity.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Failure hook shared by both news loaders; it is called from their request-building catch,
     * from onError and from onResponse when parsing yields nothing usable.
     */
    public interface ErrorCallback {
        void onFail();
    }

    /**
     * Receives the data list of a parsed response from loadDongfangNews, only when that list is
     * non-empty.
     */
    public interface DongfangNewsListener {
        void onDongfangNews(List<DongfangNewsModel.DataBean> dataBeanList);
    }

    /**
     * Receives the parsed "data" array from loadTtNews, only when that list is non-empty.
     */
    public interface TtNewsListener {
        void onTtNews(List<TtNewsModel> ttNewsList);
    }

    /**
     * Completion hook for fetchLocationCity, called once per lookup whether or not a city was
     * saved.
     */
    public interface DoneCallback {
        void onDone();
    }

    /**
     * 启动点击动画(宽高同时放大缩小，左右晃动)
     */
    public static void startViewAnimation(View target) {
        if (target != null) {
            // Scales from 90% to 110% of size over 1000 ms; this constructor pivots at the view's
            // top-left corner, so growth extends right and down.
            Animation scaleAnimation = new ScaleAnimation(0.9f, 1.1f, 0.9f, 1.1f);
            // Rocks between -10 and 10 degrees around the view's center.
            Animation rotateAnimation = new RotateAnimation(-10, 10,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(1000);
            rotateAnimation.setDuration(100);
            rotateAnimation.setRepeatMode(Animation.REVERSE);
            // 30 repeats in REVERSE mode give 31 passes of 100 ms, about 3100 ms of swinging, so
            // the rotation outlasts the 1000 ms scale.
            rotateAnimation.setRepeatCount(30);
            // Passing false lets each child keep its own interpolator instead of sharing the
            // set's.
            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(rotateAnimation);
            // No fill-after is set, so the view returns to its normal size and angle once the set
            // ends.
            target.startAnimation(animationSet);

        }
    }

    /**
     * 获取定位城市，成功会保存城市到SP中
     */
    public static void fetchLocationCity(final DoneCallback callback) {
        // Requests IP info for the caller's own address; a parseable reply with code 0 and a
        // non-empty city saves that city under "sp_key_location_city".
        OkHttpUtils
                .get()
                .url("http://ip.taobao.com/service/getIpInfo.php?ip=myip")
                .addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows 7)")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request tries the second endpoint once. If that one fails too,
                        // the callback is called without a city.
                        fetchLocationCityFallback(callback);
                    }

                    @Override
                    public void onResponse(String responseString, int id) {
                        // A reply that arrives but cannot be parsed, has a non-zero code or has no
                        // city does not try the second endpoint; only onError does.
                        if (!TextUtils.isEmpty(responseString)) {
                            try {
                                IpInfo taobaoIpInfo = JSON.parseObject(responseString, IpInfo.class);
                                if (taobaoIpInfo != null && taobaoIpInfo.getCode() == 0) {
                                    IpInfo.DataBean data = taobaoIpInfo.getData();
                                    if (data != null) {
                                        String region = data.getRegion();
                                        String city = data.getCity();
                                        if (!TextUtils.isEmpty(city)) {
                                            // Every occurrence of "市" is removed, not only a
                                            // trailing one.
                                            city = city.replace("市", "");
                                            SpUtils.putString(NetworkSpeedApplication.getInstance(), "sp_key_location_city", city);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // onDone runs after every response, saved city or not, so callers read the
                        // stored value to learn the result.
                        if (callback != null) {
                            callback.onDone();
                        }
                    }
                });
    }

    /**
     * Same request and parsing as fetchLocationCity against a second endpoint; there is no further
     * fallback, so an error here ends the lookup with onDone and any previously stored city
     * remains.
     */
    private static void fetchLocationCityFallback(final DoneCallback callback) {
        OkHttpUtils
                .get()
                .url("http://ip.taobao.com/service/getIpInfo2.php?ip=myip")
                .addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows 7)")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callback != null) {
                            callback.onDone();
                        }
                    }

                    @Override
                    public void onResponse(String responseString, int id) {
                        if (!TextUtils.isEmpty(responseString)) {
                            try {
                                IpInfo taobaoIpInfo = JSON.parseObject(responseString, IpInfo.class);
                                if (taobaoIpInfo != null && taobaoIpInfo.getCode() == 0) {
                                    IpInfo.DataBean data = taobaoIpInfo.getData();
                                    if (data != null) {
                                        String region = data.getRegion();
                                        String city = data.getCity();
                                        if (!TextUtils.isEmpty(city)) {
                                            city = city.replace("市", "");
                                            SpUtils.putString(NetworkSpeedApplication.getInstance(), "sp_key_location_city", city);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (callback != null) {
                            callback.onDone();
                        }
                    }
                });
    }

    /**
     * 东方头条
     */
    public static void loadDongfangNews(
            Object tag, String url, final DongfangNewsListener listener, final ErrorCallback callback) {
        // The outer catch covers exceptions thrown while building or starting the request, such as
        // an invalid url, and reports them through onFail on the calling thread.
        try {
            OkHttpUtils
                    .get()
                    .url(url)
                    .tag(tag)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Logger.logException("kkkkkk", "getNewsDataError", e);
                            if (callback != null) {
                                callback.onFail();
                            }
                        }

                        @Override
                        public void onResponse(String responseString, int id) {
                            // Parse errors are swallowed and leave newsModel null, which routes to
                            // onFail below.
                            DongfangNewsModel newsModel = null;
                            try {
                                if (!TextUtils.isEmpty(responseString)) {
                                    newsModel = JSON.parseObject(responseString, DongfangNewsModel.class);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Logger.logWarn("kkkkkk", "newsModel: " + newsModel);
                            // A parsed model whose data is null or empty reaches neither the
                            // listener nor the callback; only a null model calls onFail.
                            if (newsModel != null) {
                                List<DongfangNewsModel.DataBean> data = newsModel.getData();
                                if (data != null && data.size() > 0) {
                                    if (listener != null) {
                                        listener.onDongfangNews(data);
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFail();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail();
            }
        }
    }

    /**
     * 头条
     */
    public static void loadTtNews(
            Object tag, String url, final TtNewsListener listener, final ErrorCallback callback) {
        // Same request shape and outer catch as loadDongfangNews.
        try {
            OkHttpUtils
                    .get()
                    .url(url)
                    .tag(tag)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Logger.logException("kkkkkk", "onError=", e);
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFail();
                            }
                        }

                        @Override
                        public void onResponse(String responseString, int id) {
                            // The response must be a JSON object whose "data" field holds an
                            // array; that field's text is parsed again as a TtNewsModel list.
                            List<TtNewsModel> ttNewsModelList = null;
                            try {
                                if (!TextUtils.isEmpty(responseString)) {
                                    com.alibaba.fastjson.JSONObject obj = JSON.parseObject(responseString);
                                    if (obj != null) {
                                        ttNewsModelList = JSON.parseArray(obj.getString("data"), TtNewsModel.class);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Unlike loadDongfangNews, a missing or empty list also calls onFail,
                            // so each response notifies the listener or the callback, never both.
                            if (ttNewsModelList != null && !ttNewsModelList.isEmpty()) {
                                if (listener != null) {
                                    listener.onTtNews(ttNewsModelList);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFail();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail();
            }
        }
    }

    /**
     * 应用广告开关
     */
    public static void applyAdSwitch(boolean needAd) {
        // The flag is forwarded only when AppConfig.cleanMasterEnabled and AppConfig.adSwitchOn
        // are both true; otherwise the call does nothing, and any exception from the bridge is
        // swallowed.
        if (AppConfig.cleanMasterEnabled && AppConfig.adSwitchOn) {
            try {
                CleanMasterBridge.setNeedAd(needAd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 当前是否展示头条新闻
     */
    public static boolean isTtNewsSource() {
        // True when the stored news source is "tt", which is also the default when nothing is
        // stored, or whenever AppConfig.adSwitchOn is off, regardless of the stored value.
        return TextUtils.equals(SpUtils.getString(NetworkSpeedApplication.getInstance(), "sp_key_news_source", "tt"), "tt")
                || !AppConfig.adSwitchOn;
    }

    /**
     * 兼容6.0之前版本判定权限
     */
    public static boolean hasPermission(Context context, String permission) {
        // On API 23 and above the check goes through Context.checkSelfPermission by reflection;
        // any reflective failure, including a non-Integer result, leaves the answer false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermission = false;
            try {
                Object obj = Class.forName("android.content.Context")
                        .getMethod("checkSelfPermission", String.class)
                        .invoke(context, permission);
                int result = ((Integer) obj).intValue();
                hasPermission = (result == PackageManager.PERMISSION_GRANTED);
            } catch (Exception e) {
            }
            return hasPermission;
        } else {
            // Below API 23 permissions are granted at install, so the package manager check for
            // this app's own package answers directly.
            int permissionResult = context.getPackageManager().checkPermission(permission, context.getPackageName());
            return (permissionResult == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * 过滤顶部菜单下方列表
     */
    public static List<SpeedData.MenuBean> filterMenuList(Context context, List<SpeedData.MenuBean> list) {
        // Menu entries are not matched against click or show records; only installed "apk"
        // packages are removed, in place.
        if (list == null) {
            return null;
        }
        Iterator<SpeedData.MenuBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            SpeedData.MenuBean menuBean = iterator.next();
            String adType = menuBean.getType();
            String pkg = menuBean.getPkgName();
            if (TextUtils.equals(adType, "apk")) {
                if (!TextUtils.isEmpty(pkg)) {
                    if (SystemUtils.isAppInstalled(context, pkg)) {
                        iterator.remove();
                        continue;
                    }
                }
            }
        }
        return list;
    }

    /**
     * 检查每日进入广告
     */
    public static void checkDailyEntry(Context context) {
        // The default of 0 is never today, so the first launch always clears the ad records and
        // stores the time. The stored time changes only on the first entry of each new day.
        // checkDailyEntry is the only place in this class that calls AdCache.clear.
        long lastEnter = SpUtils.getLong(context, "last_enter_app_time", 0L);
        // DateUtils.isToday compares against the current day in the device's default time zone, so
        // a time-zone change can count as a new day.
        boolean today = DateUtils.isToday(lastEnter);
        if (!today) {
            AdCache.clear(context);
            SpUtils.putLong(context, "last_enter_app_time", System.currentTimeMillis());
        }
    }

    /**
     * 过滤悬浮层
     */
    public static List<SpeedData.FloatBean> filterFloatList(Context context, List<SpeedData.FloatBean> list) {
        // Same install and click checks as filterSplashList, but with no show-count limit, so a
        // float entry stays until its click is recorded.
        if (list == null) {
            return null;
        }
        Iterator<SpeedData.FloatBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            SpeedData.FloatBean adBean = iterator.next();
            String adType = adBean.getType();
            String pkg = adBean.getPkgName();
            String id = adBean.getId();
            if (TextUtils.equals(adType, "apk")) {
                if (!TextUtils.isEmpty(pkg)) {
                    if (SystemUtils.isAppInstalled(context, pkg)) {
                        iterator.remove();
                        continue;
                    }
                }
            }
            boolean click = AdCache.getClick(context, id, false);
            if (click) {
                iterator.remove();
                continue;
            }
        }
        return list;
    }

    /**
     * 加载厂商映射表到内存
     */
    public static Map<String, String> loadManufacturerMap(Context context) {
        // Each trimmed line longer than 6 characters maps its first 6 characters to the text from
        // index 7, skipping the single separator at index 6. Example: "A1B2C3 Name" maps "A1B2C3"
        // to "Name"; a 7-character line maps to an empty string and shorter lines are ignored.
        BufferedReader reader = null;
        try {
            AssetManager manager = context.getAssets();
            InputStream inputStream = manager.open("manufacturer.txt");
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            // The shared map is replaced before reading, with an initial capacity of 24000; a
            // later line with a duplicate key overwrites the earlier one.
            AppConfig.manufacturerMap = new HashMap<>(24000);
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() > 6) {
                    String macPrefix = line.substring(0, 6);
                    String manufacturer = line.substring(7);
                    AppConfig.manufacturerMap.put(macPrefix, manufacturer);
                }
            }
        } catch (Exception e) {
            // If reading fails midway, the partly filled map stays in AppConfig and is returned;
            // if the asset cannot be opened, manufacturerMap keeps whatever it held before,
            // possibly null, and a toast is shown.
            e.printStackTrace();
            ToastUtil.show(context, "初始化数据出错");
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return AppConfig.manufacturerMap;
    }

    /**
     * 过滤首页广告
     */
    public static List<SpeedData.AdBean> filterAdList(Context context, List<SpeedData.AdBean> list) {
        // Same rules as filterSplashList: installed "apk" entries, clicked entries and entries
        // shown more than 4 times are removed in place.
        if (list == null) {
            return null;
        }
        Iterator<SpeedData.AdBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            SpeedData.AdBean adBean = iterator.next();
            String adType = adBean.getType();
            String pkg = adBean.getPkgName();
            String id = adBean.getId();
            if (TextUtils.equals(adType, "apk")) {
                if (!TextUtils.isEmpty(pkg)) {
                    if (SystemUtils.isAppInstalled(context, pkg)) {
                        iterator.remove();
                        continue;
                    }
                }
            }
            boolean click = AdCache.getClick(context, id, false);
            if (click) {
                iterator.remove();
                continue;
            }

            int showTimes = AdCache.getShowTimes(context, id, 0);
            if (showTimes > 4) {
                iterator.remove();
                continue;
            }
        }
        return list;
    }

    /**
     * 过滤墙
     */
    public static List<JumeiWallModel.ApksBean> filterApkWallList(Context context, List<JumeiWallModel.ApksBean> list) {
        // Removes installed "apk" packages in place and, among those kept, marks the ones whose
        // earlier download is still on disk; entries of other types or with no package pass
        // through untouched.
        if (list == null) {
            return null;
        }
        Iterator<JumeiWallModel.ApksBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            JumeiWallModel.ApksBean adBean = iterator.next();
            String adType = adBean.getType();
            String pkg = adBean.getPkg();
            String url = adBean.getDownload();
            if (TextUtils.equals(adType, "apk")) {
                if (!TextUtils.isEmpty(pkg)) {
                    if (SystemUtils.isAppInstalled(context, pkg)) {
                        iterator.remove();
                        continue;
                    }

                    // check file
                    CacheUtils cacheUtils = CacheProvider.getCacheUtils();
                    // The cache is read with the download URL as key and the result used as a file
                    // path; an entry gets that path and download state 2 only when the file
                    // exists, otherwise it is left unchanged.
                    if (cacheUtils != null) {
                        String path = cacheUtils.getString(url);
                        if (!TextUtils.isEmpty(path)) {
                            if (new File(path).exists()) {
                                adBean.setFilePath(path);
                                adBean.setDownloadState(2);
                            }
                        }
                    }

                }
            }
        }
        return list;
    }

    /**
     * 过滤顶部广告
     */
    public static List<JumeiAdModel.TopAdBean> filterTopAdList(Context context, List<JumeiAdModel.TopAdBean> list) {
        if (list == null) {
            return null;
        }
        // The switch is read once per call. With it off, only entries whose adfree is exactly 1
        // survive; with it on, adfree is ignored.
        boolean adSwitchOn = AppConfig.adSwitchOn;
        Iterator<JumeiAdModel.TopAdBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            JumeiAdModel.TopAdBean adBean = iterator.next();

            if (!adSwitchOn && adBean.getAdfree() != 1) {
                iterator.remove();
                continue;
            }

            String adType = adBean.getType();
            String pkg = adBean.getPkgname();
            // The install check runs after the switch check, so an entry can be dropped by either
            // rule.
            if (TextUtils.equals(adType, "apk")) {
                if (!TextUtils.isEmpty(pkg)) {
                    if (SystemUtils.isAppInstalled(context, pkg)) {
                        iterator.remove();
                        continue;
                    }
                }
            }
        }
        return list;
    }

    /**
     * 过滤功能广告
     */
    public static List<JumeiAdModel.FunctionBean.AdsBean> filterFunctionAdList(Context context,
                                                                               List<JumeiAdModel.FunctionBean.AdsBean> list) {
        if (list == null) {
            return null;
        }
        // Same switch and install rules as filterTopAdList, applied to function ads.
        boolean adSwitchOn = AppConfig.adSwitchOn;
        Iterator<JumeiAdModel.FunctionBean.AdsBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            JumeiAdModel.FunctionBean.AdsBean adBean = iterator.next();

            if (!adSwitchOn && adBean.getAdfree() != 1) {
                iterator.remove();
                continue;
            }

            String adType = adBean.getType();
            String pkg = adBean.getPkgname();
            if (TextUtils.equals(adType, "apk")) {
                if (!TextUtils.isEmpty(pkg)) {
                    if (SystemUtils.isAppInstalled(context, pkg)) {
                        iterator.remove();
                        continue;
                    }
                }
            }
        }
        return list;
    }

    /**
     * 过滤信息流广告
     */
    public static List<JumeiAdModel.MiAdBean> filterMiAdList(Context context, List<JumeiAdModel.MiAdBean> list) {
        if (list == null) {
            return null;
        }
        Iterator<JumeiAdModel.MiAdBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            JumeiAdModel.MiAdBean adBean = iterator.next();
            // filterMiAdsList removes from and returns the list it is given, so adList is the same
            // object as ads unless ads is null.
            List<JumeiAdModel.MiAdBean.AdsBean> ads = adBean.getAds();
            List<JumeiAdModel.MiAdBean.AdsBean> adList = filterMiAdsList(context, ads);
            // A group with a null ads list, or with no ads left after filtering, is removed from
            // the outer list.
            if (adList == null || adList.isEmpty()) {
                iterator.remove();
            } else {
                // 对齐
                if (adList.size() % 2 == 1) {
                    // An odd count is padded with one placeholder built from "local_jumei_news" to
                    // make it even. Example: 3 surviving ads become 4, while 2 stay 2.
                    adList.add(new JumeiAdModel.MiAdBean.AdsBean("local_jumei_news"));
                }
                adBean.setAds(adList);
            }
        }
        return list;
    }

    public static List<JumeiAdModel.MiAdBean.AdsBean> filterMiAdsList(Context context,
                                                                      List<JumeiAdModel.MiAdBean.AdsBean> list) {
        // Null input returns null, which makes filterMiAdList drop the group; otherwise the same
        // switch and install rules as filterTopAdList apply in place.
        if (list == null) {
            return null;
        }
        boolean adSwitchOn = AppConfig.adSwitchOn;
        Iterator<JumeiAdModel.MiAdBean.AdsBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            JumeiAdModel.MiAdBean.AdsBean adBean = iterator.next();

            if (!adSwitchOn && adBean.getAdfree() != 1) {
                iterator.remove();
                continue;
            }

            String adType = adBean.getType();
            String pkg = adBean.getPkgname();
            if (TextUtils.equals(adType, "apk")) {
                if (!TextUtils.isEmpty(pkg)) {
                    if (SystemUtils.isAppInstalled(context, pkg)) {
                        iterator.remove();
                        continue;
                    }
                }
            }
        }
        return list;
    }

    /**
     * 过滤大图广告
     */
    public static List<JumeiAdModel.BigAdBean> filterBigAdList(Context context, List<JumeiAdModel.BigAdBean> list) {
        if (list == null) {
            return null;
        }
        // Same switch and install rules as filterTopAdList, applied to big-image ads.
        boolean adSwitchOn = AppConfig.adSwitchOn;
        Iterator<JumeiAdModel.BigAdBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            JumeiAdModel.BigAdBean adBean = iterator.next();

            if (!adSwitchOn && adBean.getAdfree() != 1) {
                iterator.remove();
                continue;
            }

            String adType = adBean.getType();
            String pkg = adBean.getPkgname();
            if (TextUtils.equals(adType, "apk")) {
                if (!TextUtils.isEmpty(pkg)) {
                    if (SystemUtils.isAppInstalled(context, pkg)) {
                        iterator.remove();
                        continue;
                    }
                }
            }
        }
        return list;
    }

}
