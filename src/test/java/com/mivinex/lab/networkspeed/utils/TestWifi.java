/*
 * Sets the shadow WifiManager's connection info, DHCP info and scan results for one fake Wi-Fi and
 * returns the manager for further shadow calls; ap() builds scan results to pass in, each with the
 * same BSSID and WPA2 capabilities.
 */
package com.mivinex.lab.networkspeed.utils;

import static org.robolectric.Shadows.shadowOf;
import android.content.*;
import android.net.*;
import android.net.wifi.*;
import org.robolectric.*;
import org.robolectric.shadows.*;
import java.net.*;
import java.util.*;

/**
 * Test setup: this device on a Wi-Fi whose addresses lie in 127.0.0.0/8 (a /29: hosts .1 to .6),
 * so that a LAN scan probes loopback only.
 */
public final class TestWifi {
    public static final String IP = "127.0.0.5";
    public static final String GATEWAY = "127.0.0.6";
    public static final String MAC = "00:0c:29:12:34:56";

    public static WifiManager connect(String ssid, int frequency, ScanResult... scan) throws Exception {
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(IP));
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setMacAddress(MAC);
        shadowOf(info).setFrequency(frequency);
        shadowOf(info).setRssi(-60);
        shadowOf(wifiManager).setConnectionInfo(info);
        DhcpInfo dhcpInfo = new DhcpInfo();
        dhcpInfo.ipAddress = address(IP);
        dhcpInfo.gateway = address(GATEWAY);
        dhcpInfo.netmask = address("255.255.255.248");
        shadowOf(wifiManager).setDhcpInfo(dhcpInfo);
        shadowOf(wifiManager).setScanResults(Arrays.asList(scan));
        return wifiManager;
    }

    public static ScanResult ap(String ssid, int frequency, int level) {
        return ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", "[WPA2]", level, frequency);
    }

    /** The address as WifiManager gives it: first octet in the lowest byte. */
    private static int address(String ip) throws Exception {
        byte[] b = InetAddress.getByName(ip).getAddress();
        return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 24;
    }
}
