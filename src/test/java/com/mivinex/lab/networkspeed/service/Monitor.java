package com.mivinex.lab.networkspeed.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
import com.mivinex.lab.networkspeed.utils.SpUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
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

    /** Lets a request that the main thread has started reach the stand-in server. */
    static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The popup rules of a service, asked through its rule method with the named fields set: the
     * switch, the orientation, channel "ABC", a slow ping, the first visit of a Wi-Fi, 30 minutes.
     */
    static void checkPopupRules(Object service, String rule, String ping, String type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        set(service, type, 2);
        assertTrue(ask(service, rule));
        SpUtils.putLong(app, "last_pop_net_state_time", now - 29 * 60000L);
        assertFalse(ask(service, rule));
        SpUtils.putLong(app, "last_pop_net_state_time", now - 31 * 60000L);
        assertTrue(ask(service, rule));
        SpUtils.putLong(app, "last_pop_net_state_time", now);
        set(service, ping, 500);
        assertTrue(ask(service, rule));
        set(service, ping, 0);
        set(service, type, 1);
        assertTrue(ask(service, rule));
        assertFalse(ask(service, rule));
        set(service, "channel", "ABC");
        assertTrue(ask(service, rule));
        SpUtils.putBoolean(app, "is_monitor_net_state", false);
        assertFalse(ask(service, rule));
        SpUtils.putBoolean(app, "is_monitor_net_state", true);
        RuntimeEnvironment.setQualifiers("+land");
        assertFalse(ask(service, rule));
    }

    private static boolean ask(Object service, String rule) throws Exception {
        Method method = service.getClass().getDeclaredMethod(rule);
        method.setAccessible(true);
        return (Boolean) method.invoke(service);
    }

    private static void set(Object service, String name, Object value) throws Exception {
        Field field = service.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(service, value);
    }

    static int requests(String text) {
        int n = 0;
        for (String request : StubServer.requests) {
            n += request.contains(text) ? 1 : 0;
        }
        return n;
    }
}
