// Stand-in for Alibaba's feedback SDK FeedbackAPI (com.alibaba.sdk.android.feedback; not served
// by any Maven registry). The feedback service is not part of this build: init keeps the
// application in mContext (which the app reads), and openFeedbackActivity only logs.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public final class FeedbackAPI {

    private static final String TAG = "FeedbackAPI";

    /** The application given to init; null before it. */
    public static Context mContext;

    private FeedbackAPI() {
    }

    public static void init(Application application, String appKey) {
        mContext = application;
    }

    public static void openFeedbackActivity() {
        Log.i(TAG, "openFeedbackActivity: the feedback service is not available in this build");
    }
}
