package com.mivinex.lab.networkspeed.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.mivinex.lab.networkspeed.application.NetworkSpeedApplication;

import java.io.File;

public class FileIntentUtils {

    /**
     * 获取打开文件的intent
     */
    public static Intent getOpenFileIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority has to match the FileProvider declared for the app, and the file has
            // to lie under one of its configured paths; otherwise getUriForFile throws
            // IllegalArgumentException.
            Uri contentUri = FileProvider.getUriForFile(
                    NetworkSpeedApplication.getInstance(),
                    "com.mivinex.lab.networkspeed.fileProvider",
                    file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, getMimeType(file));
        } else {
            intent.setDataAndType(Uri.fromFile(file), getMimeType(file));
        }

        return intent;
    }

    private static String getMimeType(File file) {
        String name = file.getName();
        String type = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();
        String mimeType;
        switch (type) {
            case "m4a":
            case "mp3":
            case "mid":
            case "xmf":
            case "ogg":
            case "wav":
                mimeType = "audio/*";
                break;
            case "3gp":
            case "mp4":
                mimeType = "video/*";
                break;
            case "jpg":
            case "gif":
            case "png":
            case "jpeg":
            case "bmp":
                mimeType = "image/*";
                break;
            // This type lets the system package installer handle downloaded apk files.
            case "apk":
                mimeType = "application/vnd.android.package-archive";
                break;
            case "pptx":
            case "ppt":
                mimeType = "application/vnd.ms-powerpoint";
                break;
            case "docx":
            case "doc":
                mimeType = "application/vnd.ms-word";
                break;
            case "xlsx":
            case "xls":
                mimeType = "application/vnd.ms-excel";
                break;
            case "pdf":
                mimeType = "application/pdf";
                break;
            default:
                //other ext file type
                mimeType = "*/*";
                break;
        }
        return mimeType;
    }
}
