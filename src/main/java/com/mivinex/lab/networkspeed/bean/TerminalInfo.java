/*
 * Describes a device on the local network by IP and MAC, and sorts the gateway first and the rest
 * by the last numeric part of the IP.
 */
package com.mivinex.lab.networkspeed.bean;

import android.text.TextUtils;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.mivinex.lab.networkspeed.utils.WifiUtils;

public class TerminalInfo implements Comparable<TerminalInfo> {
    private String ip;
    private String mac;
    private String gateWay;

    public TerminalInfo(String ip, String mac) {
        this.ip = ip;
        this.mac = mac;
        // The gateway lookup runs once per instance; if it throws, gateWay stays null and
        // compareTo falls back to numeric ordering.
        try {
            gateWay = WifiUtils.getGateWay(FeedbackAPI.mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int compareTo(TerminalInfo o) {
        int flag;
        // This side is checked first, so when both IPs equal the gateway the result is still -1.
        if (TextUtils.equals(ip, gateWay)) {
            flag = -1;
        } else if (TextUtils.equals(o.ip, gateWay)) {
            flag = 1;
        } else {
            try {
                int index0 = ip.lastIndexOf(".");
                int index1 = o.ip.lastIndexOf(".");
                int digit0 = Integer.parseInt(ip.substring(index0 + 1));
                int digit1 = Integer.parseInt(o.ip.substring(index1 + 1));
                // Last parts 20 and 3 give 17, so the device ending in 3 sorts first; a null ip or
                // a non-numeric tail yields 0.
                flag = digit0 - digit1;
            } catch (Exception e) {
                flag = 0;
                e.printStackTrace();
            }
        }
        return flag;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    @Override
    public String toString() {
        return "TerminalInfo{" +
                "ip='" + ip + '\'' +
                ", mac='" + mac + '\'' +
                '}';
    }
}
