package com.evredex.init;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.evredex.net.ReportClient;

/**
 * Prepares the SDK inside CoreService: reads the report server's address from the manifest's
 * meta-data "SW_REPORT_URL".
 */
public class AppBootstrap {

    public static void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.getString("SW_REPORT_URL") != null) {
                ReportClient.setReportUrl(metaData.getString("SW_REPORT_URL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // keeps the address it had
        }
    }
}
