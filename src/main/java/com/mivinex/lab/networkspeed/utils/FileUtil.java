package com.mivinex.lab.networkspeed.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where downloaded files go.
 */
public class FileUtil {

    /** The app's download folder on external storage (no storage permission needed). */
    public static String getDownloadDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir.getAbsolutePath();
    }
}
