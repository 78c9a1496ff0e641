package com.mivinex.lab.networkspeed.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.velmemex.modulebase.download.CacheProvider;
import com.mivinex.lab.networkspeed.bean.event.DownloadHighQualityAppEvent;
import com.mivinex.lab.networkspeed.bean.event.DownloadOurAppEvent;
import com.mivinex.lab.networkspeed.utils.FileIntentUtils;
import com.mivinex.lab.networkspeed.utils.RxBus;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class HighQualityAppDownloadService extends IntentService {

    private Context context;

    public HighQualityAppDownloadService() {
        super("HighQualityAppDownloadService");
    }

    /**
     * Starts this service to perform action Foo with the given parameters. If the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startDownload(Context context, String url, String boutiqueId) {
        Intent intent = new Intent(context, HighQualityAppDownloadService.class);
        intent.setAction("com.hd.fly.flashlight.service.action.FOO");
        intent.putExtra("com.hd.fly.flashlight.service.extra.PARAM1", url);
        intent.putExtra("com.hd.fly.flashlight.service.extra.PARAM2", boutiqueId);
        context.startService(intent);
    }

    private void downloadApk(String url, final String boutiqueId) {
        String fileName = "speed.apk";
        try {
            fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String destFileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/appmaker/apk";
        try {
            OkHttpUtils.get()
                    .url(url)
                    .build()
                    .execute(new FileCallBack(destFileDir, fileName) {
                        // each download's progress steps are measured from its own start
                        private float lastProgress;

                        public void onDownloaded(File result, int id) {
                            Intent intent = FileIntentUtils.getOpenFileIntent(result);
                            context.startActivity(intent);
                            RxBus.getInstance().post(new DownloadOurAppEvent(2,boutiqueId));
                            RxBus.getInstance().post(new DownloadHighQualityAppEvent(boutiqueId, 1.0F, result.getAbsolutePath()));
                            CacheProvider.put(url, result.getAbsolutePath());
                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            if ((progress - lastProgress) * 100 > 3){
                                lastProgress = progress;
                                if (progress < 1){
                                    RxBus.getInstance().post(new DownloadHighQualityAppEvent(boutiqueId, progress));
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            RxBus.getInstance().post(new DownloadHighQualityAppEvent(boutiqueId, true));
                            CacheProvider.remove(url);
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            onDownloaded(response, id);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            RxBus.getInstance().post(new DownloadHighQualityAppEvent(boutiqueId, true));
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // the download ends after this service stops, so its callbacks use the application
        context = getApplicationContext();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.hd.fly.flashlight.service.action.FOO".equals(action)) {
                final String url = intent.getStringExtra("com.hd.fly.flashlight.service.extra.PARAM1");
                final String boutiqueId = intent.getStringExtra("com.hd.fly.flashlight.service.extra.PARAM2");
                downloadApk(url, boutiqueId);
            }
        }
    }

}
