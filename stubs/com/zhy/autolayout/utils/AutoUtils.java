// Stand-in for AutoLayout's AutoUtils (com.zhy:autolayout, not served by any Maven registry).
// AutoLayout rescales a view's sizes, paddings and margins from the design screen (set in the
// manifest) to the device screen. No design screen is used here, so views keep the sizes their
// layouts give them and autoSize is a no-op.
package com.zhy.autolayout.utils;

import android.view.View;

public final class AutoUtils {

    private AutoUtils() {
    }

    /** No-op: layouts are used at their declared sizes. */
    public static void autoSize(View view) {
    }
}
