package com.mivinex.lab.networkspeed.bean.event;

/**
 * Posted when the connectivity changes; tells whether a network is connected now.
 */
public class NetStateChangeEvent {
    private boolean connected;

    public NetStateChangeEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
