// Stand-in for AndroidUtilCode's TimeUtils (not served for the support library): only the time
// span between two instants.
package com.blankj.utilcode.util;

public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * The distance between two instants in whole units (a TimeConstants value, e.g. MIN), always
     * positive and rounded down: 119 s with unit MIN gives 1.
     */
    public static long getTimeSpan(long millis1, long millis2, int unit) {
        return Math.abs(millis1 - millis2) / unit;
    }
}
