/*
 * Formats a millisecond epoch timestamp given as text, using a SimpleDateFormat pattern in the
 * device's default time zone and locale.
 */
package com.mivinex.lab.networkspeed.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatUtils {


    public static String formatTimestamp(String time,String formatStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        Log.d("pppp",time);
        // time must be decimal milliseconds or Long.valueOf throws NumberFormatException; for
        // example "0" formats the epoch start in local time.
        Long timestamp = Long.valueOf(time);
        return sdf.format(new Date(timestamp));
    }
}
