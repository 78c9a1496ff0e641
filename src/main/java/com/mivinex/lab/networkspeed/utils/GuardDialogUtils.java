/*
 * Shows an update prompt when the fetched config has set apkCheck to 1. Its confirm button starts
 * DownloadApkService with updateApkUrl from the same config. Only the latest dialog is kept in a
 * static field, and a call made while one is still showing dismisses the old one first.
 */
package com.mivinex.lab.networkspeed.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.mivinex.lab.networkspeed.service.DownloadApkService;
import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.application.NetworkSpeedApplication;

/**
 * 提示下载更新安装包的弹窗
 */
public class GuardDialogUtils {

    private static AlertDialog dialog;

    /**
     * apkCheck stays 0 until ConfigLoader stores a fetched value, so a call made before a fetch
     * shows nothing.
     */
    public static void showIfNeeded(Context context) {
        if (NetworkSpeedApplication.apkCheck == 1) {
            showDialog(context);
        }
    }


    /**
     * The context has to be able to host a dialog window, such as an Activity. The static field
     * keeps the last dialog, and with it that context, alive after it closes.
     */
    private static void showDialog(final Context context) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        dialog = new AlertDialog.Builder(context).create();

        LinearLayout view = (LinearLayout) View.inflate(context, R.layout.dialog_guard, null);

        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.logDebug("GuardUtils", "updateApkUrl: " + NetworkSpeedApplication.updateApkUrl);
                // With no URL the button only closes the dialog.
                if (!TextUtils.isEmpty(NetworkSpeedApplication.updateApkUrl)) {
                    Intent intent = new Intent(context, DownloadApkService.class);
                    intent.putExtra("URL", NetworkSpeedApplication.updateApkUrl);
                    context.startService(intent);
                }
                // This cancels whatever dialog the static field holds at click time, which is the
                // one built here unless a later call has replaced it.
                dialog.cancel();
            }
        });
        dialog.setView(view);
        // 点击外部不可取消
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            // A transparent decor and wrap_content size let the layout's own background and size
            // show instead of the default dialog frame.
            decorView.setBackgroundResource(android.R.color.transparent);
            window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        dialog.show();
    }

}
