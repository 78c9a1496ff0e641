package com.mivinex.lab.networkspeed.application;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$app;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.blankj.utilcode.util.Utils;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.evredex.SwSdk;
import com.squareup.leakcanary.LeakCanary;
import com.mivinex.lab.networkspeed.channel.ChannelUtils;
import com.mivinex.lab.networkspeed.config.SdkInitConfig;
import com.mivinex.lab.networkspeed.utils.DbManager;
import com.umeng.analytics.MobclickAgent;
import com.zhy.changeskin.SkinManager;

/**
 * Application subclass that keeps the process-wide instance, which getInstance returns.
 */
public class NetworkSpeedApplication extends Application {
    private static NetworkSpeedApplication instance;

    /**
     * Static mutable fields shared by anything in the process; nothing here synchronizes access to
     * them.
     */
    public static int apkCheck = 0;
    public static String updateApkUrl = "";

    /**
     * Returns null until onCreate has assigned the instance.
     */
    public static NetworkSpeedApplication getInstance() {
        return instance;
    }

    /**
     * Runs only while the stored flag is true, which is the default. Any exception from the SDK is
     * swallowed so startup carries on without it.
     */
    private void initSwSdk() {
        try {
            if (SdkInitConfig.isInitSwSdk()) {
                SwSdk.init(NetworkSpeedApplication.this, "YOUR_SW_APP_KEY", ChannelUtils.getChannel());
                SwSdk.setDebugMode(false);
            }
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup so that code reached from later calls can already use
        // getInstance.
        instance = this;
        Utils.init(this);

        // ARouter is set up in every process, including the leak analyzer process.
        ARouter.init(this);
        // ARouter finds generated route classes by scanning the APK's dex files, which a build
        // without its Gradle plugin (and a JVM) does not have; the app's routes are added here.
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$app());
        // the leak analyzer process skips the rest of the initialization
        if (!LeakCanary.isInAnalyzerProcess(this)) {
            // Everything from here on runs only outside the analyzer process.
            LeakCanary.install(this);
            SkinManager.getInstance().init(this);
            FeedbackAPI.init(this, "YOUR_FEEDBACK_APP_KEY");
            DbManager.init(this);
            //Is Sdk debug mode on
            MobclickAgent.setDebugMode(false);
            //Set default mode
            MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
            //Key encryption
            MobclickAgent.enableEncrypt(true);
            //log init
            Logger.init("FLYING")
                    .methodCount(1)
                    .hideThreadInfo()
                    .logLevel(LogLevel.NONE)
                    .methodOffset(0);

            // 初始化SDK
            // 此处传入 appId 和 AppKey(可选) 请填写各自信息
            initSwSdk();
        }

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
