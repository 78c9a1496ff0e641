package com.mivinex.lab.networkspeed.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * The current connection: its type, the Wi-Fi's name and a key per Wi-Fi network.
 */
public class NetworkInfoHelper {

    /** The host whose name lookup and ping measure the delays. */
    private static final String DNS_HOST = "www.baidu.com";

    /** "WiFi", "无网络连接" (no connection) or the mobile generation ("2G" to "5G"). */
    public static String getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "无网络连接";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WiFi";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "3G";
        }
    }

    /** The SSID of the connected Wi-Fi, as the system gives it (usually in quotes). */
    public static String getWifiName(Context context) {
        WifiInfo info = getWifiInfo(context);
        return info == null ? "" : info.getSSID();
    }

    /** A key for the connected Wi-Fi network: its SSID and access point. */
    public static String getNetworkKey(Context context) {
        WifiInfo info = getWifiInfo(context);
        if (info == null) {
            return "wifi_";
        }
        return "wifi_" + info.getSSID() + "_" + info.getBSSID();
    }

    public static String getDnsHost() {
        return DNS_HOST;
    }

    private static WifiInfo getWifiInfo(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }
}
