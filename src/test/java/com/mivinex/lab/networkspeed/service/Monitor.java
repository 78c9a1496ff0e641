/*
 * Static helpers shared by the tests of ListenerService and NetChangeListenerService. connectWifi
 * fakes a connected Wi-Fi before a service starts, and changeConnectivity fires the system
 * broadcast and lets the service's delay pass. awaitPopup and awaitRequests poll by alternately
 * running the main looper and sleeping real time, so HTTP work off the main thread can finish and
 * its callbacks run. checkPopupRules drives a service's private rule method by reflection, with
 * the field names passed in, because the two services name them differently.
 */
package com.mivinex.lab.networkspeed.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stubserver.StubServer;

/** What the tests of the two network-change monitors share. */
class Monitor {
    static void connectWifi(String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Both the Wi-Fi slot and the active network are set, so a service that asks either one
        // sees TYPE_WIFI, i.e. net type 1.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
    }

    /** The system tells of a connectivity change; the service's 5 s delay passes. */
    static void changeConnectivity() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // 5100 ms is 100 ms past the service's 5 s delay, so the delayed task is due and runs
        // within this idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
    }

    /** The popup's intent, once DNS, ping and look-up have run. */
    static Intent awaitPopup() throws InterruptedException {
        Intent next = null;
        // Up to 400 rounds of at least 50 ms each, about 20 s, before giving up.
        for (int i = 0; i < 400 && next == null; i++) {
            settle(50);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(NetChangePopActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits until the stand-in server has had count requests containing text. */
    static void awaitRequests(String text, int count) throws InterruptedException {
        for (int i = 0; i < 400 && requests(text) < count; i++) {
            settle(50);
        }
        // The extra settle after the count is reached lets response handling finish and gives an
        // unexpected extra request time to arrive, so exact-count assertions that follow can catch
        // it.
        settle(300);
    }

    /** Runs the main thread's work, lets a request it started arrive, runs it again. */
    static void settle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int requests(String text) {
        int n = 0;
        for (String request : StubServer.requests) {
            // contains() rather than startsWith(), so text may be any part of the recorded request
            // line.
            n += request.contains(text) ? 1 : 0;
        }
        return n;
    }

    /** A service's popup rules, asked through its rule method with the named fields set. */
    static void checkPopupRules(Object service, String rule, String ping, String type) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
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
        // Net type 1 is allowed once and refused on the immediate second ask, so a true answer for
        // this type changes what the next call sees.
        assertTrue(ask(service, rule));
        assertFalse(ask(service, rule));
        set(service, "channel", "ABC");
        // Setting the channel field lets the rule allow again; turning off is_monitor_net_state or
        // a landscape configuration then refuses.
        assertTrue(ask(service, rule));
        SpUtils.putBoolean(app, "is_monitor_net_state", false);
        assertFalse(ask(service, rule));
        SpUtils.putBoolean(app, "is_monitor_net_state", true);
        RuntimeEnvironment.setQualifiers("+land");
        assertFalse(ask(service, rule));
    }

    private static boolean ask(Object service, String rule) throws Exception {
        // callInstanceMethod reaches the private rule method; its Boolean result is unboxed by the
        // caller.
        return (Boolean) ReflectionHelpers.callInstanceMethod(service, rule);
    }

    private static void set(Object service, String name, Object value) {
        ReflectionHelpers.setField(service, name, value);
    }
}
