/*
 * Fetches the cleaner's ad configuration and answers through the listener, falling back to the
 * cached copy. requestAd reads the address from the manifest meta-data; without one, it answers at
 * once from the cache on the caller's thread. Otherwise it sends a GET with a "ch" channel
 * parameter, tagged with the activity. A body that parses is stored before being passed on, while
 * a failed request or an unparsable body falls back to the cache. parse maps null or bad JSON to
 * null, so the listener can receive null.
 */
package com.velmemex.cleanmaster.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.CacheUtils;
import com.umeng.analytics.AnalyticsConfig;
import com.velmemex.cleanmaster.bean.CleanAdModel;
import com.velmemex.modulebase.download.CacheProvider;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 请求清理模块广告配置: from the address in the manifest's CLEAN_AD_URL meta-data, for this
 * app's channel. The last good answer is kept under "clean" in the shared cache and stands in
 * when a request fails.
 */
public class AdRequester {

    private static final String CACHE_KEY = "clean";

    public interface OnAdLoadedListener {
        /** On the main thread; null when there is no config. */
        void onAdLoaded(CleanAdModel adModel);
    }

    public static void requestAd(Activity activity, final OnAdLoadedListener listener) {
        String url = configUrl(activity);
        if (url == null) {
            listener.onAdLoaded(parse(cached()));
            return;
        }
        // A null channel becomes an empty "ch" value, so the parameter is always sent.
        String channel = AnalyticsConfig.getChannel(activity);
        OkHttpUtils.get()
                .url(Uri.parse(url).buildUpon().appendQueryParameter("ch", channel == null ? "" : channel).toString())
                .tag(activity)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onAdLoaded(parse(cached()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CleanAdModel adModel = parse(response);
                        CacheUtils cacheUtils = CacheProvider.getCacheUtils();
                        // Only a body that parses is cached, so a broken answer never replaces the
                        // last good one. With no cache instance, the answer is used but not kept.
                        if (adModel != null && cacheUtils != null) {
                            cacheUtils.put(CACHE_KEY, response);
                        }
                        // When the fresh body does not parse, the cached config is used instead,
                        // so to the listener a bad answer looks like a failed request.
                        listener.onAdLoaded(adModel != null ? adModel : parse(cached()));
                    }
                });
    }

    private static String configUrl(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all; a missing key also
            // yields null.
            return info.metaData == null ? null : info.metaData.getString("CLEAN_AD_URL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static String cached() {
        CacheUtils cacheUtils = CacheProvider.getCacheUtils();
        return cacheUtils == null ? null : cacheUtils.getString(CACHE_KEY);
    }

    private static CleanAdModel parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            // Any parse exception becomes null instead of propagating, so callers treat bad JSON
            // as no config.
            return JSON.parseObject(json, CleanAdModel.class);
        } catch (Exception e) {
            return null;
        }
    }
}
