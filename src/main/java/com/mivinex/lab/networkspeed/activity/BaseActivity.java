package com.mivinex.lab.networkspeed.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.eguan.monitor.EguanMonitorAgent;
import com.mivinex.lab.networkspeed.config.AppConfig;
import com.mivinex.lab.networkspeed.utils.StatusBarHelper;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLayoutWidgetActivity;
import com.zhy.changeskin.SkinManager;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AutoLayoutWidgetActivity {
    protected Context context;
    protected StatusBarHelper statusBar;

    /**
     * FLAG_TRANSLUCENT_STATUS exists from API 19, so this is only called behind a KitKat check.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean enable) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (enable) {
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        window.setAttributes(params);
    }

    /**
     * 设置状态栏颜色
     */
    protected void setStatusBarColor(int colorResId) {
        // statusBar is created only on API 19 and up, so on older devices this does nothing.
        if (statusBar != null) {
            statusBar.setStatusBarTintResource(colorResId);
        }
    }

    /**
     * 启动界面
     */
    protected void startTargetActivity(Class<?> targetClass) {
        // Relies on the context field, which is set in onCreate.
        Intent intent = new Intent(context, targetClass);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, since subclasses read context in their own onCreate after super returns.
        context = this;
        // Paired with the call in onDestroy on the same object.
        SkinManager.getInstance().register(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            statusBar = new StatusBarHelper(this);
            statusBar.setStatusBarTintEnabled(true);
            statusBar.setStatusBarTintResource(android.R.color.transparent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        SkinManager.getInstance().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        try {
            // The second agent is forwarded only when the privacy flag is on. Any exception is
            // printed and swallowed so the pause completes.
            if (AppConfig.privacyEnabled) {
                EguanMonitorAgent.getInstance().onPause(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        try {
            // Same rule as onPause: the flag gates the call, and exceptions are printed and
            // swallowed.
            if (AppConfig.privacyEnabled) {
                EguanMonitorAgent.getInstance().onResume(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
