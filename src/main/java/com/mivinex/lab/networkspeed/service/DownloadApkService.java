/*
 * Downloads an APK in the background from the URL, package, name and icon passed as intent extras,
 * then starts an activity to open the finished file. It skips the work when the package is already
 * installed or the same URL is already downloading, shows toasts, and drives a progress
 * notification from the download callbacks. The shared downloadingUrls set ties requests together:
 * a URL is added before the request and removed on completion, error or a thrown exception.
 */
package com.mivinex.lab.networkspeed.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mivinex.lab.networkspeed.utils.SystemUtils;
import com.mivinex.lab.networkspeed.utils.FileIntentUtils;
import com.mivinex.lab.networkspeed.utils.FileUtil;
import com.mivinex.lab.networkspeed.utils.NotificationHelper;
import com.mivinex.lab.networkspeed.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;

/**
 * 异步下载apk
 */
public class DownloadApkService extends IntentService {
    /** The URLs being downloaded now. */
    public static final Set<String> downloadingUrls = Collections.synchronizedSet(new HashSet<String>());

    private Context appContext;
    private NotificationHelper notificationHelper;

    public DownloadApkService() {
        super("DownloadApkService");
    }

    @Override
    public void onCreate() {
        // The service itself serves as the context for toasts, file paths and the notification.
        appContext = this;
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String pkg = intent.getStringExtra("PKG");
        String name = intent.getStringExtra("NAME");
        String url = intent.getStringExtra("URL");
        String icon = intent.getStringExtra("ICON");

        // Checked first so an already installed package is not downloaded again.
        if (SystemUtils.isAppInstalled(appContext, pkg)) {
            ToastUtil.show(appContext, "该应用已经存在");
            return;
        }

        // 防止重复下载
        if (downloadingUrls.contains(url)) {
            ToastUtil.show(appContext, "正在下载中...");
            return;
        }

        // Fallback name kept if the URL cannot be cut.
        String fileName = "speed.apk";
        try {
            fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(name))
            ToastUtil.show(appContext, "准备下载\"" + name + "\"");
        else
            ToastUtil.show(appContext, "开始下载");

        notificationHelper = new NotificationHelper(appContext, icon);
        notificationHelper.show();

        try {
            // Added before the request starts so a second intent for the same URL is rejected from
            // now on.
            downloadingUrls.add(url);
            OkHttpUtils.get()
                    .url(url)
                    .build()
                    .execute(new FileCallBack(FileUtil.getDownloadDir(appContext), fileName) {
                        // Clears the URL first so it can be requested again, then builds an intent
                        // for the file and starts it.
                        public void onDownloadComplete(File file, int id) {
                            downloadingUrls.remove(url);
                            Intent intent = FileIntentUtils.getOpenFileIntent(file);
                            // 打开下载完成的apk文件
                            startActivity(intent);
                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            // progress is a fraction from 0 to 1, scaled here to a whole
                            // percentage, so 0.375 shows as 37.
                            notificationHelper.updateProgress((int) (100 * progress));
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            downloadingUrls.remove(url);
                            // Removes the progress notification so a failed download leaves none
                            // behind.
                            notificationHelper.getNotificationManager().cancel(NotificationHelper.NOTIFICATION_ID);
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            // Success is routed through onDownloadComplete so both paths share one
                            // cleanup.
                            onDownloadComplete(response, id);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // Frees the URL if building or starting the request threw, so a later request for it
            // is not blocked.
            downloadingUrls.remove(url);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
