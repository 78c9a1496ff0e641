/*
 * Reacts to package-added broadcasts: strips the scheme prefix from the intent data, and when the
 * installed package is com.mivinex.lab.networkspeed it calls SystemUtils.handlePackageInstalled
 * with this app's own package name.
 */
package com.mivinex.lab.networkspeed.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mivinex.lab.networkspeed.utils.SystemUtils;
import com.mivinex.lab.networkspeed.utils.LogUtils;

public class SystemBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.log("SystemBroadcastReceiver","onReceive ");
        // Any other action falls through the switch without effect.
        switch (intent.getAction()) {
            case Intent.ACTION_PACKAGE_ADDED:
                // 接收广播：设备上新安装了一个应用程序包
                String packageName = intent.getDataString();
                if (!TextUtils.isEmpty(packageName)) {
                    // The data string has the form "package:com.example.app"; cutting after the
                    // first colon leaves "com.example.app". Without a colon nothing happens.
                    int index = packageName.indexOf(":");
                    if (index >= 0) {
                        packageName = packageName.substring(index+1);
                        if (TextUtils.equals(packageName, "com.mivinex.lab.networkspeed")) {
                            SystemUtils.handlePackageInstalled(context, context.getPackageName());
                        }
                    }
                }
                break;

        }
    }
}
