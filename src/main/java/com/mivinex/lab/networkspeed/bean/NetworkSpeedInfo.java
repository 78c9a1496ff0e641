/*
 * Collects download samples in two parallel lists of durations and byte counts, and derives a
 * filtered average and a maximum from them. getAvgSpeedStep1 computes a base rate over the later
 * samples; getAvgSpeed and getMaxSpeed then keep only the per-sample rates just above that base
 * before choosing a value. clear() must run first, because it is what creates the lists.
 */
package com.mivinex.lab.networkspeed.bean;

import com.mivinex.lab.networkspeed.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetworkSpeedInfo {
    /**
     * Network speed
     */
    public volatile long speed = 0;
    /**
     * Average network speed during download
     */
    public volatile long avgSpeed = 0;
    /**
     * The bytes that have been downloaded
     */
    public long hadFinishedBytes = 0;
    /**
     * Parallel to tmpBytesList: index i pairs one duration with the bytes received during it. Both
     * lists stay null until clear() is called.
     */
    public List<Long> tmpDurList;
    public List<Long> tmpBytesList;

    public void clear() {
        speed = 0;
        avgSpeed = 0;
        hadFinishedBytes = 0;
        tmpDurList = new ArrayList<>();
        tmpBytesList = new ArrayList<>();
    }

    /**
     * Unrelated to the avgSpeed field: it recomputes from the samples. If more than 10 rates fall
     * in the window, it returns the 10th largest (15 qualifying rates give index 5); otherwise it
     * returns the base rate, or -1 when there is no duration.
     */
    public long getAvgSpeed() {
        long avgSpeedFinal;
        long avgSpeed1 = getAvgSpeedStep1();
        if (avgSpeed1 == -1) {
            avgSpeedFinal = -1;
        } else {
            List<Long> hightList = new ArrayList<>();
            for (int i = 0; i < tmpDurList.size(); i++) {
                long dur = tmpDurList.get(i);
                long bytes = tmpBytesList.get(i);
                if (dur > 0) {
                    long speed = bytes * 1000 / (dur * 1024);
                    Logger.logWarn("ssssss", speed+"");
                    // Keeps only rates strictly between the base and 1.4 times it; with a base of
                    // 1000, only 1001 to 1399 pass.
                    if (speed > avgSpeed1 && speed < 1.4 * avgSpeed1) {
                        hightList.add(speed);
                    }
                }
            }
            Collections.sort(hightList);
            int index;
            int size = hightList.size();
            if (size > 10) {
                index = size - 10;
                avgSpeedFinal = hightList.get(index);
            } else {
                if (size > 1) {
                    hightList.get(0);
                }
                avgSpeedFinal = avgSpeed1;
            }
        }
        return avgSpeedFinal;
    }

    public long getAvgSpeedStep1() {
        long avgSpeed = -1;
        // Skips the first third of the samples by integer division: 10 samples give lowSize 3, so
        // indices 3 to 9 are summed.
        int lowSize = tmpBytesList.size() / 3;
        long bytes = 0;
        for (int i = lowSize; i < tmpBytesList.size(); i++) {
            bytes += tmpBytesList.get(i);
        }
        long dur = 0;
        for (int i = lowSize; i < tmpDurList.size(); i++) {
            dur += tmpDurList.get(i);
        }
        if (dur == 0) {
            avgSpeed = -1;
        } else {
           // With durations in milliseconds this is KB/s: 2048000 bytes over 1000 gives
           // 2048000*1000/(1000*1024) = 2000.
           avgSpeed = bytes * 1000 / (dur * 1024);
        }
        return avgSpeed;
    }

    /**
     * 获取下载的最大速度
     */
    public long getMaxSpeed() {
        long maxSpeedFinal;
        long avgSpeed1 = getAvgSpeedStep1();
        if (avgSpeed1 == -1) {
            maxSpeedFinal = -1;
        } else {
            List<Long> hightList = new ArrayList<>();
            for (int i = 0; i < tmpDurList.size(); i++) {
                long dur = tmpDurList.get(i);
                long bytes = tmpBytesList.get(i);
                if (dur > 0) {
                    long speed = bytes * 1000 / (dur * 1024);
                    if (speed > avgSpeed1 && speed < 1.4 * avgSpeed1) {
                        hightList.add(speed);
                    }
                }
            }
            Collections.sort(hightList);
            int size = hightList.size();
            if (size > 0) {
                // Returns the largest rate inside the window, so a sample at or above 1.4 times
                // the base is never reported as the maximum.
                maxSpeedFinal = hightList.get(size - 1);
            } else {
                maxSpeedFinal = avgSpeed1;
            }
        }
        return maxSpeedFinal;
    }

    @Override
    public String toString() {
        return "NetworkSpeedInfo{" +
                "speed=" + speed +
                ", avgSpeed=" + avgSpeed +
                ", hadFinishedBytes=" + hadFinishedBytes +
                ", tmpDurList=" + tmpDurList +
                ", tmpBytesList=" + tmpBytesList +
                '}';
    }
}
