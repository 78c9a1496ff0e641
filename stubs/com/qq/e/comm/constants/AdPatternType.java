// Stand-in for the Tencent ad SDK (GDT, com.qq.e; not served by any Maven registry).
// The ad pattern types the app compares against.
package com.qq.e.comm.constants;

public final class AdPatternType {

    public static final int NATIVE_VIDEO = 2;

    private AdPatternType() {
    }
}
