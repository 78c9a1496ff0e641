/*
 * Runs as a long-lived foreground service that, after each connectivity change, measures the
 * current network and may pop up a screen describing it. A change broadcast waits 5 seconds, then
 * resolves a host on a pool thread, pings the resolved address, reads the network type and fetches
 * the public IP and carrier from a web page. Each step reports back through a main-looper handler
 * by message code, and that handler starts the next step. The shared fields (timings, network type
 * and name, IP, carrier) fill in along this chain and are packed into the popup's state. Whether
 * the popup opens depends on a user switch, screen orientation, the channel and times kept in
 * preferences.
 */
package com.mivinex.lab.networkspeed.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;

import com.mivinex.lab.networkspeed.activity.NetChangePopActivity;
import com.mivinex.lab.networkspeed.bean.NetState;
import com.mivinex.lab.networkspeed.utils.LogUtils;
import com.mivinex.lab.networkspeed.utils.NetworkInfoHelper;
import com.mivinex.lab.networkspeed.utils.SpUtils;
import com.mivinex.lab.networkspeed.utils.ThreadPool;
import com.umeng.analytics.AnalyticsConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

public class NetChangeListenerService extends Service {
    /**
     * Starts as a hostname but is replaced by the resolved IP literal after each successful
     * lookup; after a failed lookup the previous value is pinged again.
     */
    private String targetHost = "www.baidu.com";
    private String channel = "";
    /**
     * 1 means Wi-Fi, 2 any other connected type and 3 no connection, as set in updateNetState.
     */
    private int netType = 1;
    private String netName = "";
    private String ipAddress = "";
    private String isp = "";
    private Context context;
    private ConnectivityManager connectivityManager;


    /**
     * Set to false by the first connectivity broadcast, so only the broadcast delivered at
     * registration is skipped.
     */
    private boolean ignoreBroadcast = true;

    /**
     * Bound to the main looper, so each result is handled and each next step is started on the
     * main thread, whatever pool thread sent the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:            //解析域名失败
                    dnsTime = 0;
                    pingTargetHost();
                    break;

                case 2:         //解析域名完成
                    dnsTime = (int) msg.obj;
                    pingTargetHost();
                    break;

                case 3:           //ping目标主机失败，网络不通畅
                    pingTime = 0;
                    updateNetState();
                    break;

                case 4:           //ping目标主机成功
                    pingTime = (int) msg.obj;
                    updateNetState();
                    break;
            }
        }
    };
    /**
     * Both are in milliseconds; 0 records a failed lookup or ping rather than a measured time.
     */
    private int dnsTime;
    private int pingTime;
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    LogUtils.log("receiver", "connectivity_action");
                    if (ignoreBroadcast) {
                        //注册广播时会立即收到一次广播，过滤掉
                        // 只忽略第一个广播，后面的正常处理
                        ignoreBroadcast = false;
                        return;
                    }

                    // Wi-Fi is checked before mobile, but both branches schedule the same work; if
                    // neither is CONNECTED, nothing is measured.
                    NetworkInfo.State wifiState;
                    NetworkInfo.State mobileState;

                    NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                    wifiState = wifiNetworkInfo != null ? wifiNetworkInfo.getState() : null;
                    mobileState = mobileNetworkInfo != null ? mobileNetworkInfo.getState() : null;

                    LogUtils.log("NetChange", "wifiState: " + wifiState + "      mobileState: " + mobileState);

                    if (wifiState == NetworkInfo.State.CONNECTED) {
                        // Each qualifying broadcast posts its own delayed task, so several quick
                        // changes give several measurement chains.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                resolveTargetHost();
                            }
                        }, 5000);
                    } else if (mobileState == NetworkInfo.State.CONNECTED) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                resolveTargetHost();
                            }
                        }, 5000);
                    }
                    break;
            }
        }
    };

    public NetChangeListenerService() {
    }

    /**
     * Sends message 1 when no address came back within the 2000 ms wait, else sets targetHost and
     * sends message 2 with the elapsed time: one of the two per lookup.
     */
    public void resolveTargetHost() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The start time is taken after the host is chosen, so the reported time covers
                // only resolveHost.
                String netHost = NetworkInfoHelper.getDnsHost();
                long start = System.currentTimeMillis();
                InetAddress address = resolveHost(netHost, 2000);
                if (address == null) {
                    handler.sendEmptyMessage(1);
                } else {
                    // Storing the IP literal means the ping that follows needs no second name
                    // lookup.
                    targetHost = address.getHostAddress();
                    handler.obtainMessage(2, (int) (System.currentTimeMillis() - start)).sendToTarget();
                }
            }
        });

    }

    /**
     * 解析目标网站IP，并回调执行结果
     *
     * @param host    目标域名
     * @param timeout 最大允许超时时间
     * @return 解析后的IP，当解析失败时，返回null
     */
    private InetAddress resolveHost(String host, long timeout) {
        DnsLookupTask dnsLookupTask;
        InetAddress address = null;
        try {
            dnsLookupTask = new DnsLookupTask(host);
            Thread lookupThread = new Thread(dnsLookupTask);
            lookupThread.start();
            // Waits at most the timeout; a lookup still running is not stopped, and its address is
            // simply not read, so null is returned.
            lookupThread.join(timeout);
            address = dnsLookupTask.getAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return address;
    }

    public void pingTargetHost() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // An 8000 ms ceiling on a three-packet ping; a result of 0 covers a timeout, an
                // unparsable output and an exception alike.
                int pingResult = pingHost(targetHost, 8000);
                if (pingResult == 0) {
                    //Ping失败
                    handler.sendEmptyMessage(3);
                } else {
                    //Ping成功
                    Message msg = handler.obtainMessage(4, pingResult);
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Ping 目标主机
     *
     * @param host    目标域名
     * @param timeout 最大超时时间
     * @return ping值，单位毫秒（ms），当ping 超时，返回0
     */
    private int pingHost(String host, long timeout) {
        int result = 0;
        try {
            PingTask pingTask = new PingTask(host);
            Thread pingThread = new Thread(pingTask);
            pingThread.start();
            // As in resolveHost, the ping thread keeps running past the timeout, and its result at
            // that moment (0 if not yet set) is returned.
            pingThread.join(timeout);
            result = pingTask.getPingResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @SuppressLint("SetTextI18n")
    private int parseIpInfo(String str) {
        if (str == null || str.isEmpty())
            return -1;

        // Matches a dotted quad followed later on the same line by one of the listed carrier
        // names; the greedy .* makes group 2 the last such name on that line.
        String regex = "(\\d+\\.\\d+\\.\\d+\\.\\d+).*(电信|移动|联通|广电|长城宽带|鹏博士|歌华)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);

        while (matcher.find()) {
            // groupCount reports the pattern's two groups, so the first match found is used.
            if (matcher.groupCount() == 2) {
                ipAddress = matcher.group(1).trim();
                isp = matcher.group(2);

                // The popup is attempted only once both the IP and the carrier are known; a return
                // of 0 tells the caller not to try the fallback source.
                showNetStatePopup();
                return 0;
            }
        }
        return -1;
    }

    private boolean shouldShowPopup() {
        //距离上次弹出已过去的时间
        long lastTime = SpUtils.getLong(context, "last_pop_net_state_time", 0L);
        long elapsedTime = System.currentTimeMillis() - lastTime;

        //秒数
        long elapsedSec = elapsedTime / 1000;

        //分钟
        long elapsedMin = elapsedSec / 60;

        //半小时数
        int elapsedHalfHours = (int) (elapsedMin / 30);
        // Whole half hours since the last popup, rounded down: 29 min 59 s gives 0 (no popup), 30
        // min gives 1. With no stored time the default 0 makes the elapsed time huge, so it
        // returns true.
        return elapsedHalfHours >= 1;
    }

    private void updateNetState() {
        // netName first takes the type description and is overwritten with the SSID (quotes
        // removed) only on Wi-Fi.
        String netDesc = NetworkInfoHelper.getNetType(context);
        netName = netDesc;
        if (TextUtils.equals(netDesc, "WiFi")) {
            netType = 1;
            netName = NetworkInfoHelper.getWifiName(context);
            if (!TextUtils.isEmpty(netName)) {
                netName = netName.replace("\"", "");
            }
            fetchIpFromIp138();
        } else if (TextUtils.equals(netDesc, "无网络连接")) {
            netType = 3;
        } else {
            netType = 2;
            fetchIpFromIp138();
        }

    }

    /**
     * 获取公网IP及运营商
     */
    private void fetchIpFromIp138() {
        // First IP source; a network error, a page with no match or a parse exception each hand
        // over to fetchIpFromIpCn.
        OkHttpUtils
                .get()
                .url("http://1212.ip138.com/ic.asp")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        fetchIpFromIpCn();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Html.fromHtml removes the markup so the regex runs over the page's
                            // visible text.
                            String result = String.valueOf(Html.fromHtml(response));
                            int parseResult = parseIpInfo(result);
                            if (parseResult < 0) {
                                fetchIpFromIpCn();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            fetchIpFromIpCn();
                        }
                    }

                    @Override
                    public String parseNetworkResponse(Response response, int id) throws IOException {
                        try {
                            // The page is decoded as GBK; if reading fails, the library's default
                            // string parsing is used instead.
                            return new String(response.body().bytes(), "GBK");
                        } catch (Exception e) {
                            e.printStackTrace();
                            return super.parseNetworkResponse(response, id);
                        }
                    }
                });
    }

    private void fetchIpFromIpCn() {
        OkHttpUtils
                .get()
                .url("http://www.ip.cn/")
                .addHeader("User-Agent", "curl 7.35.0")
                .build()
                .execute(new StringCallback() {

                    // Last source in the chain: a failure here ends the chain without a popup.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            String result = String.valueOf(Html.fromHtml(response));
                            // The parse result is ignored because no further source exists.
                            parseIpInfo(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 显示网络状态
     */
    private void showNetStatePopup() {
        // The network may have been measured, but the popup still needs every check in
        // canShowPopup to pass.
        if (!canShowPopup())
            return;
        NetState netState = new NetState(dnsTime, pingTime, netType, netName, ipAddress, isp);
        Intent intent = new Intent(context, NetChangePopActivity.class);
        intent.putExtra("net_state", netState);
        // Needed because the activity is started from the service's context rather than from
        // another activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        // Recorded only after a popup is actually started, which resets the half-hour wait in
        // shouldShowPopup.
        SpUtils.putLong(context, "last_pop_net_state_time", System.currentTimeMillis());
    }

    private boolean canShowPopup() {
        //开关是否打开
        if (!SpUtils.getBoolean(context, "is_monitor_net_state", true))
            return false;
        // Only portrait mode can show the popup; any other orientation returns false before the
        // other checks.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (TextUtils.equals(channel, "ABC")) {
                //ABC渠道不判断网络状况，直接展示
                return true;
            } else {
                //ping超过500ms的展示
                if (pingTime >= 500)
                    return true;

                // The flag is stored under a per-network key, so each Wi-Fi network gets one
                // immediate popup and later visits fall through to the half-hour rule.
                if (netType == 1) {//当前在连着Wifi时，若没有展示过，将会立即展示一次
                    String key = NetworkInfoHelper.getNetworkKey(context);
                    boolean showed = SpUtils.getBoolean(context, key, false);
                    if (!showed) {
                        SpUtils.putBoolean(context, key, true);
                        return true;
                    }
                }
                return shouldShowPopup();
            }
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is refused with an exception.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Read once here; only the "ABC" value changes popup behaviour in canShowPopup.
        channel = AnalyticsConfig.getChannel(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registering delivers a broadcast right away, which the receiver drops through
        // ignoreBroadcast.
        registerReceiver(connectivityReceiver, intentFilter);

        if (Build.VERSION.SDK_INT < 18) {
            startForeground(1059, new Notification());
        } else {
            // From API 18 on, the inner service also enters the foreground with the same
            // notification id and then stops itself, while this service stays in the foreground.
            startService(new Intent(this, GrayInnerService.class));
            startForeground(1059, new Notification());
        }
    }

    /**
     * 以相同通知ID进入前台后立即停止自身的辅助服务
     */
    public static class GrayInnerService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Uses the same id as the outer service's startForeground call before stopping.
            startForeground(1059, new Notification());
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            throw new UnsupportedOperationException("Not yet implemented");
        }

        @Override
        public void onCreate() {
            super.onCreate();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered first so the restarted instance can register its own receiver in onCreate.
        unregisterReceiver(connectivityReceiver);
        // Starts a new instance whenever this one is destroyed.
        startService(new Intent(this, NetChangeListenerService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.log("wwwww", "netchange_onStartCommand");
        LogUtils.log("JobSchedulerService", "NetChangeListenerService   onStartCommand");
        // Asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    /**
     * 解析域名的线程任务
     */
    private class DnsLookupTask implements Runnable {

        private final String hostName;
        private InetAddress address;

        public DnsLookupTask(String hostName) {
            this.hostName = hostName;
        }

        /**
         * Both accessors are synchronized because the lookup thread writes the address while the
         * caller's thread reads it after join.
         */
        public synchronized InetAddress getAddress() {
            return address;
        }

        public synchronized void setAddress(InetAddress address) {
            this.address = address;
        }

        public void run() {
            try {
                // On an unknown host the address stays null, which resolveHost returns as failure.
                InetAddress address = InetAddress.getByName(hostName);
                setAddress(address);
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 执行 ping 命令的线程任务
     */
    private class PingTask implements Runnable {
        private String host;
        private int pingResult = 0;

        public PingTask(String host) {
            this.host = host;
        }

        private synchronized int getPingResult() {
            return pingResult;
        }

        private synchronized void setPingResult(int result) {
            this.pingResult = result;
        }

        @Override
        public void run() {
            try {
                // Three echo requests; only the summary line containing "avg" is read.
                Process pingProcess = Runtime.getRuntime().exec("ping -c 3 " + host);
                BufferedReader buf = new BufferedReader(new InputStreamReader(pingProcess.getInputStream()));
                String          str = null;
                while ((str = buf.readLine()) != null) {
                    // If no line contains "avg", the loop ends with str null and the result stays
                    // 0.
                    if (str.contains("avg")) {
                        break;
                    }
                }
                buf.close();
                pingProcess.destroy();
                if (str != null) {
                    // For "rtt min/avg/max/mdev = 10.123/20.456/30.789/4.000 ms", the first "/"
                    // from index 20 is at 29 and the next "." is at 32, so substring(30, 32) gives
                    // an average of 20 ms, with the fraction dropped.
                    int i = str.indexOf("/", 20);
                    int j = str.indexOf(".", i);
                    pingResult = Integer.parseInt(str.substring(i + 1, j));
                    // Written through the synchronized setter so the joining thread in pingHost
                    // reads the stored value.
                    setPingResult(pingResult);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
