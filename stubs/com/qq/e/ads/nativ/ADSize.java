// Stand-in for the Tencent ad SDK (GDT, com.qq.e; not served by any Maven registry).
// The size requested for an ad view, in dp or one of the two special values.
package com.qq.e.ads.nativ;

public class ADSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
