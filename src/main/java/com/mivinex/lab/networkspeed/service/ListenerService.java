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
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.mivinex.lab.networkspeed.activity.NetChangePopActivity;
import com.mivinex.lab.networkspeed.bean.IpInfo;
import com.mivinex.lab.networkspeed.bean.NetState;
import com.mivinex.lab.networkspeed.utils.AppDataUtils;
import com.mivinex.lab.networkspeed.utils.ConfigLoader;
import com.mivinex.lab.networkspeed.utils.Logger;
import com.mivinex.lab.networkspeed.utils.NetworkInfoHelper;
import com.mivinex.lab.networkspeed.utils.SpUtils;
import com.mivinex.lab.networkspeed.utils.ThreadPool;
import com.umeng.analytics.AnalyticsConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;

import okhttp3.Call;

public class ListenerService extends Service{
    private String targetHost = "www.baidu.com";
    private Context context;
    private int dnsDelay;
    private int pingDelay;

    private String channel = "";
    private int networkType = 1;  //1wifi 2数据流量 3无网络
    private String networkName = "";
    private String externalIp = "";
    private String isp = "";


    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // dns解析不成功
                    dnsDelay = 0;
                    pingTarget();
                    break;
                case 2: //dns解析成功
                    dnsDelay = (int) msg.obj;
                    pingTarget();
                    break;
                case 3: // ping对方不成功
                    pingDelay = 0;
                    updateNetworkState();
                    break;
                case 4: // ping对方成功
                    pingDelay = (int) msg.obj;
                    updateNetworkState();
                    break;
                case 3762:
                    AppDataUtils.applyAdSwitch(false);
                    break;
            }
        }
    };

    // 监听网络状况 开启activity
    private BroadcastReceiver netChangeReceiver = new BroadcastReceiver() {
        private long lastChangeTime;
        public int connectCount = 0;

        @Override
        public void onReceive(Context context, final Intent intent) {
            final String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION: // 网络发生变化 这里在网络变化广播中进行简单过滤
                    if (!NetworkUtils.isConnected()) {
                        return;
                    }
                    long span = System.currentTimeMillis() - lastChangeTime;
                    if (connectCount != 0 && span > 2000) {
                        lastChangeTime = System.currentTimeMillis();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                resolveTargetHost();
                            }
                        }, 5 * 1000);
                    } else {
                        connectCount++;
                    }
                    break;
                case Intent.ACTION_SCREEN_ON: {
                    String appConfig = SpUtils.getString(ListenerService.this.context, "sp_key_app_config","");
                    if (TextUtils.isEmpty(appConfig)){
                        ConfigLoader.fetchConfig(null,null,null);
                    } else{
                        long lastUpdateTime = SPUtils.getInstance().getLong("PREF_LAST_UPDATE_CONFIG_TIME", 0);
                        if (TimeUtils.getTimeSpan(System.currentTimeMillis(),lastUpdateTime,TimeConstants.DAY ) >= 1){
                            SPUtils.getInstance().put("PREF_LAST_UPDATE_CONFIG_TIME", System.currentTimeMillis());
                            ConfigLoader.fetchConfig(null,null,null);
                        }
                    }
                    break;
                }

                case Intent.ACTION_USER_PRESENT: //解锁后延迟发送消息
                    handler.removeMessages(3762);
                    handler.sendEmptyMessageDelayed(3762,
                            6 * 1000);
                    break;
            }
        }
    };


    private InetAddress resolveHost(String host, long timeout) {
        InetAddress target = null;
        try {
            DnsResolveTask dnsResolveTask = new DnsResolveTask(host);
            Thread thread = new Thread(dnsResolveTask);
            thread.start();
            thread.join(timeout);
            target = dnsResolveTask.getAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return target;
    }

    /**
     * ping指定ip
     */
    private int pingHost(String host, long timeout) {
        int result = 0;
        try {
            PingTask pingTask = new PingTask(host);
            Thread thread = new Thread(pingTask);
            thread.start();
            thread.join(timeout);
            result = pingTask.getResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * ping指定ip的线程类
     */
    private class PingTask implements Runnable {

        private String host = null;
        private int result = 0;

        public PingTask(String host) {
            this.host = host;
        }

        private synchronized int getResult() {
            return result;
        }


        private synchronized void setResult(int result) {
            this.result = result;
        }

        @Override
        public void run() {
            try {
                Process process = Runtime.getRuntime()
                        .exec("ping -c 3 " + host);
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(process.getInputStream()));
                String str = null;
                while ((str = reader.readLine()) != null) {
                    if (str.contains("avg")) {
                        break;
                    }
                }
                reader.close();
                process.destroy();
                if (str != null) {
                    // 取统计行中 avg 的整数部分
                    int index = str.indexOf("/", 20);
                    setResult(result = Integer.parseInt(str.substring(
                            index + 1, str.indexOf(".", index))));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * dns解析host的线程类
     */
    private class DnsResolveTask implements Runnable {
        private final String hostName;
        private InetAddress address;

        public DnsResolveTask(String hostName) {
            this.hostName = hostName;
        }

        public synchronized InetAddress getAddress() {
            return address;
        }

        public synchronized void setAddress(InetAddress address) {
            this.address = address;
        }

        @Override
        public void run() {
            try {
                InetAddress inetAddress = InetAddress.getByName(hostName);
                setAddress(inetAddress);
            } catch (UnknownHostException e) {
                // 解析远程服务器失败
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断网络是否超过30分钟没有弹出窗口
     */
    private boolean shouldPopNetState() {
        long currentPopTime = System.currentTimeMillis();
        long lastPopTime = SpUtils.getLong(context,
                "last_pop_net_state_time", 0L);

        int diff = (int) ((currentPopTime - lastPopTime) / 1000 / 60 / 30);

        return diff >= 1;
    }

    private void updateNetworkState() {
        networkName = NetworkInfoHelper.getNetType(context);
        if (TextUtils.equals(networkName, "WiFi")) {
            networkType = 1;
            networkName = NetworkInfoHelper.getWifiName(context);
            if (!TextUtils.isEmpty(networkName)){
                networkName = networkName.replace("\"","");
            }
            fetchIpInfoPrimary();

        } else if (TextUtils.equals(networkName, "无网络连接")) {
            networkType = 3;
        } else {
            networkType = 2;
            fetchIpInfoPrimary();
        }
    }

    private void fetchIpInfoPrimary(){
        String url = "http://ip.taobao.com/service/getIpInfo2.php?ip=myip";
        OkHttpUtils.get()
                .url(url)
                .addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows 7)")
                .tag(this)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.logDebug("zzzzzz", "onError3: " + e.getMessage());
                        fetchIpInfoFallback();
                    }

                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onResponse(String response, int id) {
                        parseIpInfo(response, id);
                    }

                    @SuppressLint("SetTextI18n")
                    public void parseIpInfo(String response, int id) {
                        try {
                            Logger.logWarn("zzzzzz", "response3: " + response);
                            IpInfo ipInfo = JSON.parseObject(response, IpInfo.class);
                            if (ipInfo != null && ipInfo.getData() != null) {
                                externalIp = "外网IP: " + ipInfo.getData().getIp();
                                isp = "(" + ipInfo.getData().getIsp() + ")";
                                showNetStatePopup();
                            } else {
                                fetchIpInfoFallback();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            fetchIpInfoFallback();
                        }

                    }
                });
    }

    private void fetchIpInfoFallback() {
        String url = "http://ip.taobao.com/service/getIpInfo.php?ip=myip";
        OkHttpUtils.get()
                .url(url)
                .addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows 7)")
                .tag(this)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.logDebug("zzzzzz", "onError3: " + e.getMessage());
                    }

                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onResponse(String response, int id) {
                        parseIpInfo(response, id);
                    }

                    @SuppressLint("SetTextI18n")
                    public void parseIpInfo(String response, int id) {
                        try {
                            Logger.logWarn("zzzzzz", "response3: " + response);
                            IpInfo ipInfo = JSON.parseObject(response, IpInfo.class);
                            if (ipInfo != null && ipInfo.getData() != null) {
                                externalIp = "外网IP: " + ipInfo.getData().getIp();
                                isp = "(" + ipInfo.getData().getIsp() + ")";
                                showNetStatePopup();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void showNetStatePopup() {
        if (shouldShowPopup()) {
            NetState state = new NetState(dnsDelay, pingDelay, networkType, networkName, externalIp, isp);
            Intent intent = new Intent(context, NetChangePopActivity.class);
            intent.putExtra("net_state", state);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            SpUtils.putLong(context, "last_pop_net_state_time", System.currentTimeMillis());
        }
    }

    private boolean shouldShowPopup() {
        boolean result = false;
        boolean state = SpUtils.getBoolean(context, "is_monitor_net_state", true);
        int orientation = this.getResources().getConfiguration().orientation;

        if (state && (orientation == Configuration.ORIENTATION_PORTRAIT)) {
            if (TextUtils.equals(channel, "ABC")) {
                result = true;
            } else {
                if (pingDelay >= 500) { //ping请求延迟大于500ms，直接显示弹窗
                    result = true;
                } else {
                    if (networkType == 1) {
                        String networkKey = NetworkInfoHelper.getNetworkKey(context);
                        boolean hasPopThisNetwork = SpUtils.getBoolean(context, networkKey, false);
                        if (!hasPopThisNetwork) {
                            SpUtils.putBoolean(context, networkKey, true);
                            result = true;
                        } else result = shouldPopNetState();
                    } else {
                        result = shouldPopNetState();
                    }
                }
            }
        }

        return result;
    }

    /**
     * 解析目标主机地址，解析失败时直接进入ping
     **/
    public void resolveTargetHost() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String target = NetworkInfoHelper.getDnsHost();
                long startTime = System.currentTimeMillis();
                InetAddress ip = resolveHost(target, 2000);
                if (ip == null) {
                    handler.sendEmptyMessage(1);
                } else {
                    targetHost = ip.getHostAddress();
                    handler.obtainMessage(2, (int) (System.currentTimeMillis() - startTime)).sendToTarget();
                }
            }
        });
    }

    public void pingTarget() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int pingDelay = pingHost(targetHost, 8000);
                if (pingDelay == 0) {
                    handler.sendEmptyMessage(3);
                } else {
                    Message message = handler.obtainMessage(4, pingDelay);
                    handler.sendMessage(message);
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not yet implemented
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        channel = AnalyticsConfig.getChannel(this);

        IntentFilter netChangeFilter = new IntentFilter();
        netChangeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netChangeFilter.addAction(Intent.ACTION_SCREEN_ON);
        netChangeFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(netChangeReceiver, netChangeFilter);
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(1059, new Notification());
        } else {
            Intent innerIntent = new Intent(this, GrayInnerService.class);
            startService(innerIntent);
            startForeground(1059, new Notification());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(netChangeReceiver);
        startService(new Intent(this, ListenerService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logWarn("wwwww", "netchange_onStartCommand");
        Logger.logWarn("JobSchedulerService", "NetChangeListenerService   onStartCommand");
        return Service.START_STICKY;
    }


    public static class GrayInnerService extends Service{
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

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(1059, new Notification());
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
    }
}
