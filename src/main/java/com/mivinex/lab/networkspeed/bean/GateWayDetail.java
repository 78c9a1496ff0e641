/*
 * Groups Wi-Fi scan results around one channel number, splitting them into networks on the same
 * frequency band as the current connection and networks on a different band.
 */
package com.mivinex.lab.networkspeed.bean;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.List;

public class GateWayDetail {
    private int channel;
    /**
     * wifi in the different frequency band of current wifi
     */
    private List<ScanResult> differentFrequencyScanResultList;
    /**
     * wifi in the same frequency band of current wifi
     */
    private List<ScanResult> sameFrequencyScanResultList;

    /**
     * Both lists start empty rather than null, so callers can add to them at once; the setters can
     * still replace them with any list, including null.
     */
    public GateWayDetail(int channel) {
        this.channel = channel;
        sameFrequencyScanResultList = new ArrayList<>();
        differentFrequencyScanResultList = new ArrayList<>();
    }

    public int getChannel() {
        return channel;
    }

    public List<ScanResult> getDifferentFrequencyScanResultList() {
        return differentFrequencyScanResultList;
    }

    public List<ScanResult> getSameFrequencyScanResultList() {
        return sameFrequencyScanResultList;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setDifferentFrequencyScanResultList(List<ScanResult> differentFrequencyScanResultList) {
        this.differentFrequencyScanResultList = differentFrequencyScanResultList;
    }

    public void setSameFrequencyScanResultList(List<ScanResult> sameFrequencyScanResultList) {
        this.sameFrequencyScanResultList = sameFrequencyScanResultList;
    }
}
