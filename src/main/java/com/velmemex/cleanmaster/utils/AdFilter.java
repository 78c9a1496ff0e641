package com.velmemex.cleanmaster.utils;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.CacheUtils;
import com.mivinex.lab.networkspeed.utils.SystemUtils;
import com.velmemex.cleanmaster.bean.CleanAdModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告过滤: ads the user clicked stay hidden for two days, and an APK ad is hidden while its app
 * is installed.
 */
public class AdFilter {

    private static final String CACHE_NAME = "cleanadfilter";
    /** 两天（秒） */
    private static final int FILTER_SECONDS = 172800;

    private static CacheUtils cache() {
        return CacheUtils.getInstance(CACHE_NAME, 1024 * 1024, Integer.MAX_VALUE);
    }

    public static void clear(Context context) {
        cache().clear();
    }

    public static void setFiltered(Context context, String id, boolean filtered) {
        cache().put(id + "filtered", filtered, FILTER_SECONDS);
    }

    /** A new list without the filtered floats; null for null. */
    public static List<CleanAdModel.FloatBean> filterFloats(Context context, List<CleanAdModel.FloatBean> list) {
        if (list == null) {
            return null;
        }
        List<CleanAdModel.FloatBean> shown = new ArrayList<>();
        for (CleanAdModel.FloatBean floatBean : list) {
            if (TextUtils.equals(floatBean.getType(), "apk") && SystemUtils.isAppInstalled(context, floatBean.getPkgName())) {
                continue;
            }
            if ((boolean) cache().getSerializable(floatBean.getId() + "filtered", false)) {
                continue;
            }
            shown.add(floatBean);
        }
        return shown;
    }
}
