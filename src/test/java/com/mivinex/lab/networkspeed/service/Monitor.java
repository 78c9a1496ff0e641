package com.mivinex.lab.networkspeed.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.mivinex.lab.networkspeed.activity.NetChangePopActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

import stubserver.StubServer;

/** What the tests of the network-change monitor share: a Wi-Fi link, broadcasts, waiting. */
class Monitor {

    /** The device is on the Wi-Fi network named ssid. */
    static void connectWifi(String ssid) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("02:00:00:00:00:" + Integer.toHexString(0x10 + ssid.length()));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** The system tells of a connectivity change; the service's 5 s delay passes. */
    static void changeConnectivity() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
    }

    /** The popup's intent, once the DNS, ping and look-up have run; null after 20 s. */
    static Intent awaitPopup() throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && NetChangePopActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Waits until the stand-in server has had count requests whose line contains text. */
    static void awaitRequests(String text, int count) throws InterruptedException {
        for (int i = 0; i < 400 && requests(text) < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int requests(String text) {
        int n = 0;
        for (String request : StubServer.requests) {
            n += request.contains(text) ? 1 : 0;
        }
        return n;
    }
}
