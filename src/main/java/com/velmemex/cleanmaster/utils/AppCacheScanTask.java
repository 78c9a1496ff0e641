package com.velmemex.cleanmaster.utils;

import com.velmemex.cleanmaster.bean.AppCacheLevel0;

/**
 * 应用缓存扫描任务: what a cache scan reports, on the scanner's thread.
 */
public final class AppCacheScanTask {

    private AppCacheScanTask() {
    }

    public interface OnCacheScanListener {
        void onCacheFound(AppCacheLevel0 appCacheLevel0);

        void onCacheScanFinished();
    }
}
