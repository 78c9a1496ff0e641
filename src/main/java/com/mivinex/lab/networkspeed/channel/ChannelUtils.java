package com.mivinex.lab.networkspeed.channel;

import com.mivinex.lab.networkspeed.application.NetworkSpeedApplication;
import com.umeng.analytics.AnalyticsConfig;

public class ChannelUtils {

    /**
     * Reads the channel through the application instance, so callers need no context.
     */
    public static String getChannel(){
        return AnalyticsConfig.getChannel(NetworkSpeedApplication.getInstance());
    }
}
