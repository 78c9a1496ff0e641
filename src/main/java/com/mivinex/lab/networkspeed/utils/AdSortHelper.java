/*
 * Chooses which ad to show from the app config that ConfigLoader saved under "sp_key_app_config".
 * pickRandomAd parses that JSON, filters its "ad" array through AppDataUtils.filterAdList and
 * hands one random entry to the callback. getAdSortName looks for an override name, first by
 * install channel in "spChannelAd" and then by the saved city in "spCityAd". ConfigLoader uses
 * that name as a key whose object overwrites matching top-level config fields.
 */
package com.mivinex.lab.networkspeed.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mivinex.lab.networkspeed.application.NetworkSpeedApplication;
import com.mivinex.lab.networkspeed.bean.SpeedData;
import com.umeng.analytics.AnalyticsConfig;

import java.util.List;
import java.util.Random;

public class AdSortHelper {

    /**
     * The callback runs synchronously on the caller's thread. It is never called when the stored
     * config is missing or cannot be parsed, or when the filter returns null. It receives null
     * when the filtered list is empty.
     */
    public static void pickRandomAd(Context context, AdCallback callback) {
        String appConfigJson = SpUtils.getString(context, "sp_key_app_config", "");
        JSONObject appConfig = null;
        try {
            appConfig = JSON.parseObject(appConfigJson);

        } catch (Exception e) {
            e.printStackTrace();
        }
        //não nula ——>随机广告
        if (appConfig != null) {
            // The "ad" array is turned back into text so fastjson can parse it into typed AdBean
            // objects.
            List<SpeedData.AdBean> adListTmp = AppDataUtils.filterAdList(context, JSON.parseArray("" + appConfig.getJSONArray("ad"), SpeedData.AdBean.class));
            if (adListTmp != null) {
                int adListTmpSize = adListTmp.size();
                if (adListTmpSize > 0) {
                    // nextInt(size) returns a value from 0 to size-1, so each ad has the same
                    // chance; for example, size 3 picks index 0, 1 or 2.
                    int r = new Random().nextInt(adListTmpSize);
                    callback.onAdSelected(adListTmp.get(r));
                } else {
                    callback.onAdSelected(null);
                }
            }
        }
    }

    /**
     * Returns null for a null config, the first matching adName, or "" when nothing matches.
     * Callers test the result with TextUtils.isEmpty, so both null and "" mean no override. A
     * channel match always wins over a city match, and any match also shows a toast.
     */
    public static String getAdSortName(JSONObject appConfig) {
        Logger.logDebug("getAdSortName", "111111111");
        String returnAdName = null;
        if (appConfig == null) return null;
        else {
            String spChannelAdStr = appConfig.getString("spChannelAd");
            String spCityAdStr = appConfig.getString("spCityAd");
            Logger.logDebug("getAdSortName", "spChannelAdStr: " + spChannelAdStr + "   spCityAdStr：" + spCityAdStr);
            // Each list is read as JSON text and parsed as an array of objects with spName and
            // adName. The first entry whose spName equals the channel or city is used.
            if (!TextUtils.isEmpty(spChannelAdStr)) {
                JSONArray spChannelAdArray = JSON.parseArray(spChannelAdStr);
                String channel = AnalyticsConfig.getChannel(NetworkSpeedApplication.getInstance());
                if (spChannelAdArray != null && spChannelAdArray.size() > 0) {
                    for (int i = 0; i < spChannelAdArray.size(); i++) {
                        JSONObject spChannelObj = spChannelAdArray.getJSONObject(i);
                        if (TextUtils.equals(spChannelObj.getString("spName"), channel)) {
                            returnAdName = spChannelObj.getString("adName");
                            Logger.logDebug("getAdSortName", "channel: " + channel + "   adName：" + returnAdName);
                            ToastUtil.show(NetworkSpeedApplication.getInstance(), "匹配到channel："+ channel);
                            return returnAdName;
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(spCityAdStr)) {
                JSONArray spCityAdArray = JSON.parseArray(spCityAdStr);
                if (spCityAdArray != null && spCityAdArray.size() > 0) {
                    // The city defaults to "", so a list entry whose spName is "" would match when
                    // no city has been saved.
                    String city = SpUtils.getString(NetworkSpeedApplication.getInstance(), "sp_key_location_city", "");
                    for (int i = 0; i < spCityAdArray.size(); i++) {
                        JSONObject spChannelObj = spCityAdArray.getJSONObject(i);
                        if (TextUtils.equals(spChannelObj.getString("spName"), city)) {
                            returnAdName = spChannelObj.getString("adName");
                            Logger.logDebug("getAdSortName", "city: " + city + "   adName：" + returnAdName);
                            ToastUtil.show(NetworkSpeedApplication.getInstance(), "匹配到city："+ city);
                            return returnAdName;
                        }
                    }
                }
            }
        }
        Logger.logDebug("getAdSortName", "222222222");
        return "";
    }


    /**
     * Receives the picked ad, or null when filtering left no ads.
     */
    public interface AdCallback {
        void onAdSelected(SpeedData.AdBean ad);
    }

}
