/*
 * Downloads the remote app config from AppConfig.url and merges any per-channel or per-city
 * override block into it. It then saves the merged JSON to preferences and copies chosen fields
 * into static flags on AppConfig, SdkInitConfig and NetworkSpeedApplication. Readers of those
 * values, such as AdSortHelper.pickRandomAd and GuardDialogUtils.showIfNeeded, see a fetch's
 * result only after its response has been handled. On a network error, or when the body is not
 * valid JSON, only the news source is reset to "tt" and the error callback runs.
 */
package com.mivinex.lab.networkspeed.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivinex.lab.networkspeed.application.NetworkSpeedApplication;
import com.mivinex.lab.networkspeed.bean.SpeedData;
import com.mivinex.lab.networkspeed.config.AppConfig;
import com.mivinex.lab.networkspeed.config.SdkInitConfig;
import com.umeng.analytics.AnalyticsConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class ConfigLoader {

    /**
     * The tag lets the caller cancel the request through OkHttpUtils. Both callbacks are optional
     * and may be null.
     */
    public static void fetchConfig(final ErrorCallback errorCallback, final ConfigCallback configCallback, Object tag) {
        OkHttpUtils.get()
                .url(AppConfig.url)
                .tag(tag)
                .build()
                .execute(new StringCallback() {
                    // This is also called from parseResponse with a null Call when parsing throws,
                    // so an ErrorCallback must accept a null call.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 默认新闻源
                        SpUtils.putString(NetworkSpeedApplication.getInstance(), "sp_key_news_source", "tt");
                        if (errorCallback != null) {
                            errorCallback.onFailure(call, e, id);
                        }
                    }

                    public void parseResponse(String response, int id) {
                        JSONObject appConfig = null;
                        try {
                            appConfig = JSON.parseObject(response);

                        } catch (Exception e) {
                            e.printStackTrace();
                            // After onError the method goes on, but appConfig is still null, so
                            // nothing else runs and onSuccess is not called. The same holds if
                            // parsing returns null without throwing; in that case neither callback
                            // runs.
                            onError(null, e, id);
                        }
                        if (appConfig != null) {
                            String adName = AdSortHelper.getAdSortName(appConfig);
                            // Only keys that already exist at the top level are overwritten, and
                            // new keys in the override block are ignored. Example:
                            // {"newssrc":"tt","groupA":{"newssrc":"x","extra":1}} with adName
                            // "groupA" ends with newssrc "x" and no top-level "extra".
                            if (!TextUtils.isEmpty(adName) && appConfig.containsKey(adName)) {
                                JSONObject jsonObject = appConfig.getJSONObject(adName);
                                if (jsonObject != null && !jsonObject.isEmpty()) {
                                    for (String key : jsonObject.keySet()) {
                                        if (appConfig.containsKey(key)) {
                                            appConfig.put(key, jsonObject.get(key));
                                        }
                                    }
                                }
                            }

                            // The merged config, which still contains the override block, is what
                            // pickRandomAd reads later.
                            SpUtils.putString(NetworkSpeedApplication.getInstance(), "sp_key_app_config", appConfig.toJSONString());
                            // getIntValue gives 0 for a missing key, so the update dialog stays
                            // off unless the config sets apkCheck to 1.
                            NetworkSpeedApplication.apkCheck = appConfig.getIntValue("apkCheck");
                            NetworkSpeedApplication.updateApkUrl = (String) appConfig.get("updateApk");
                            String newssrc = appConfig.getString("newssrc");
                            if (!TextUtils.isEmpty(newssrc)) {
                                SpUtils.putString(NetworkSpeedApplication.getInstance(), "sp_key_news_source", newssrc);
                            } else {
                                SpUtils.putString(NetworkSpeedApplication.getInstance(), "sp_key_news_source", "tt");
                            }

                            // jmwallEnabled is only ever set to true here, so once on it stays on
                            // for the process even if a later fetch sends 0.
                            if (appConfig.getIntValue("jmwall") == 1) {
                                AppConfig.jmwallEnabled = true;
                            }

                            String thirdAd = appConfig.getString("3rdAd");
                            // qqThirdAd is true only when 3rdAd is exactly "qq", and false when it
                            // is missing or has any other value.
                            if (!TextUtils.isEmpty(thirdAd) && "qq".equals(thirdAd)) {
                                AppConfig.qqThirdAd = true;
                            } else {
                                AppConfig.qqThirdAd = false;
                            }

                            if (appConfig.getIntValue("swsdk") == 1) {
                                SdkInitConfig.setInitSwSdk(true);
                            } else {
                                SdkInitConfig.setInitSwSdk(false);
                            }

                            // Any nonzero popclean value turns popClean on; a missing key turns it
                            // off.
                            AppConfig.popClean = appConfig.getIntValue("popclean") != 0;
                            //开屏广告开关
                            int splash;
                            // When the config's "ver" equals the running version name, the splash
                            // switch comes from the "data" entry whose channel equals the install
                            // channel, and stays 1 (on) if no entry matches. Otherwise
                            // AppDataUtils.getNoAdType decides it from no3rdADVerCode and
                            // no3rdADType.
                            if (TextUtils.equals(SystemUtils.getVersionName(NetworkSpeedApplication.getInstance()), appConfig.getString("ver"))) {
                                String channel = AnalyticsConfig.getChannel(NetworkSpeedApplication.getInstance());
                                List<SpeedData.DataBean> dataList = JSON.parseArray("" + appConfig.getJSONArray("data"), SpeedData.DataBean.class);
                                splash = 1;
                                if (dataList != null && dataList.size() > 0) {
                                    for (int i = 0; i < dataList.size(); i++) {
                                        SpeedData.DataBean dataBean = dataList.get(i);
                                        if (TextUtils.equals(dataBean.getChannel(), channel)) {
                                            splash = dataBean.getSplash();
                                            // floatEnabled is only ever switched off here and
                                            // never back on, while nativeX is copied from the
                                            // matching entry as is.
                                            if (dataBean.getFloatX() == 0)
                                                AppConfig.floatEnabled = false;
                                            AppConfig.nativeX = dataBean.getNativeX();
                                            break;
                                        }
                                    }
                                }
                            } else {
                                String noADVer = appConfig.getString("no3rdADVerCode");
                                int noADType = appConfig.getIntValue("no3rdADType");
                                splash = AppDataUtils.getNoAdType(NetworkSpeedApplication.getInstance(), noADVer, noADType);
                            }
                            // Only 0 turns the splash ad off; any other value, such as 2, turns it
                            // on.
                            if (splash == 0) {
                                AppConfig.splashEnabled = false;
                            } else {
                                AppConfig.splashEnabled = true;
                            }

                            if (configCallback != null) {
                                // onSuccess receives the merged config text, not the raw response.
                                configCallback.onSuccess(appConfig.toJSONString(), id);
                            }
                        }

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);
                    }
                });
    }



    /**
     * Called with the merged config text after all flags and preferences have been updated.
     */
    public interface ConfigCallback {
        void onSuccess(String config, int id);
    }

    public interface ErrorCallback {
        void onFailure(Call call, Exception e, int id);
    }

}
