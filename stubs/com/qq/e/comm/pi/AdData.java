// Stand-in for the Tencent ad SDK (GDT, com.qq.e; not served by any Maven registry).
// What an ad view is showing.
package com.qq.e.comm.pi;

public interface AdData {

    String getTitle();

    String getDesc();

    /** One of AdPatternType's values, e.g. AdPatternType.NATIVE_VIDEO. */
    int getAdPatternType();

    /** An extra facet of the ad, e.g. its VideoPlayer; null when it has none. */
    <T> T getProperty(Class<T> type);

    interface VideoPlayer {
        int getVideoState();

        int getDuration();

        int getCurrentPosition();
    }
}
