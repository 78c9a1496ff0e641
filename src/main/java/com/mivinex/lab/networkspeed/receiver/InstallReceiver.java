/*
 * Turns package-installed broadcasts into InstallEvent posts on the app's bus, carrying the
 * installed package name. When that name matches this app's own package string, it also calls
 * SystemUtils.handlePackageInstalled with the context's package name.
 */
package com.mivinex.lab.networkspeed.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mivinex.lab.networkspeed.bean.event.InstallEvent;
import com.mivinex.lab.networkspeed.utils.RxBus;
import com.mivinex.lab.networkspeed.utils.SystemUtils;

public class InstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A broadcast without an action is ignored, which also keeps the switch from receiving
        // null.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        switch (action) {
            case Intent.ACTION_PACKAGE_ADDED:
                // data string has the form "package:<name>"
                String data = intent.getDataString();
                if (!TextUtils.isEmpty(data)) {
                    // For example, "package:com.example.app" has its colon at index 7, so
                    // substring(8) yields "com.example.app". Data with no colon posts nothing.
                    int index = data.indexOf(":");
                    if (index >= 0) {
                        String packageName = data.substring(index + 1);
                        RxBus.getInstance().post(new InstallEvent(packageName));
                        // Every added package is posted above; this extra step runs only for the
                        // one hard-coded name.
                        if (TextUtils.equals(packageName, "com.mivinex.lab.networkspeed")) {
                            SystemUtils.handlePackageInstalled(context, context.getPackageName());
                        }
                    }
                }
                break;
            default:
        }
    }
}
