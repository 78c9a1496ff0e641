// Stand-in for AndroidUtilCode's TimeConstants (not served for the support library): the length
// of each time unit in milliseconds, as used by TimeUtils.getTimeSpan.
package com.blankj.utilcode.constant;

public final class TimeConstants {

    public static final int MSEC = 1;
    public static final int SEC = 1000;
    public static final int MIN = 60000;
    public static final int HOUR = 3600000;
    public static final int DAY = 86400000;

    private TimeConstants() {
    }
}
