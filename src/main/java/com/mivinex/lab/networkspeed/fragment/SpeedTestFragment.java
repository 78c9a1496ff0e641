/*
 * Runs a staged network test on one screen and shows the outcome on dials and text fields. DNS
 * lookup time, ping time and download speed are measured in that order. Each stage runs on a
 * ThreadPool worker or its own thread and reports to the main-thread uiHandler by message code;
 * the handler updates the views and starts the next stage. The download thread and a polling
 * thread share speedInfo, stopRequested and allUrlsFailed, and when polling ends the result is
 * saved and the result screen opens. The fragment also follows connectivity broadcasts,
 * skin-change events, a cached JSON config that feeds side-menu items and test URLs, and a
 * rotating floating ad.
 */
package com.mivinex.lab.networkspeed.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.activity.HistoryActivity;
import com.mivinex.lab.networkspeed.activity.MainActivity;
import com.mivinex.lab.networkspeed.activity.ResultActivity;
import com.mivinex.lab.networkspeed.bean.IpInfo;
import com.mivinex.lab.networkspeed.bean.NetworkSpeedInfo;
import com.mivinex.lab.networkspeed.bean.SpeedData;
import com.mivinex.lab.networkspeed.bean.TestResult;
import com.mivinex.lab.networkspeed.bean.event.ChangeSkinEvent;
import com.mivinex.lab.networkspeed.bean.event.MenuAdClickEvent;
import com.mivinex.lab.networkspeed.bean.event.TryChangeSkinEvent;
import com.mivinex.lab.networkspeed.service.DownloadApkService;
import com.mivinex.lab.networkspeed.utils.AdCache;
import com.mivinex.lab.networkspeed.utils.AppDataUtils;
import com.mivinex.lab.networkspeed.utils.DbManager;
import com.mivinex.lab.networkspeed.utils.EventTracker;
import com.mivinex.lab.networkspeed.utils.GuardDialogUtils;
import com.mivinex.lab.networkspeed.utils.Logger;
import com.mivinex.lab.networkspeed.utils.NetworkInfoHelper;
import com.mivinex.lab.networkspeed.utils.RxBus;
import com.mivinex.lab.networkspeed.utils.SpUtils;
import com.mivinex.lab.networkspeed.utils.SystemUtils;
import com.mivinex.lab.networkspeed.utils.ThreadPool;
import com.mivinex.lab.networkspeed.utils.ToastUtil;
import com.mivinex.lab.networkspeed.view.ArcView;
import com.mivinex.lab.networkspeed.view.NeedleView;
import com.umeng.analytics.AnalyticsConfig;
import com.zhy.android.percent.support.PercentRelativeLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.util.List;

import okhttp3.Call;
import rx.functions.Action1;

public class SpeedTestFragment extends MyBaseFragment {

    /**
     * The three download-test URLs are static, so every instance shares them. loadAppConfig fills
     * them from the cached config, and they are tried in an order that depends on netState. A null
     * or empty entry makes measureDownloadSpeed fall back to the stored standby URL.
     */
    private static String wifiTestUrl = "";
    private static String testUrl = "";
    private static String backupTestUrl = "";

    @BindView(R.id.arc_view)
    ArcView arcView;
    @BindView(R.id.btn_start_test)
    Button btnStartTest;
    @BindView(R.id.needle_view)
    NeedleView needleView;
    @BindView(R.id.iv_drawer)
    ImageView ivDrawer;
    @BindView(R.id.btn_history)
    Button btnHistory;
    @BindView(R.id.btn_retry)
    Button btnRetry;
    @BindView(R.id.tv_net_type)
    TextView tvNetType;
    @BindView(R.id.tv_dns_delay)
    TextView tvDnsDelay;
    @BindView(R.id.tv_net_delay)
    TextView tvNetDelay;
    @BindView(R.id.tv_current_speed)
    TextView tvCurrentSpeed;
    @BindView(R.id.tv_avg_speed)
    TextView tvAvgSpeed;
    @BindView(R.id.iv_net_type)
    ImageView ivNetType;
    @BindView(R.id.ll_two_btn)
    LinearLayout llTwoBtn;
    @BindView(R.id.tv_operator)
    TextView mTvOperator;
    @BindView(R.id.tv_outer_ip)
    TextView mTvOuterIp;
    @BindView(R.id.tv_current_speed_unit)
    TextView mTvCurrentSpeedUnit;
    @BindView(R.id.tv_avg_speed_unit)
    TextView mTvAvgSpeedUnit;
    @BindView(R.id.iv_float_ad)
    ImageView mIvFloatAd;

    /**
     * Counts taps on the network icon; the fourth tap in a row shows a device-info toast and
     * resets the count.
     */
    private int logoTapCount = 0;
    /**
     * Set when the result screen is launched; onResume reads it once to swap the single start
     * button for the two-button row, then clears it.
     */
    private boolean resultShown = false;
    private int netState = 1;//当前网络连接状态 1 WiFi 2 移动网络 3 无网络
    private long currentSpeedKbps;//当前下载速度KB/s
    private long avgSpeedKbps;//平均下载速度KB/s
    private int dnsDelayMs;//DNS时延ms
    private int netDelayMs;//网络时延ms
    private NetworkSpeedInfo speedInfo;
    /**
     * Selects which button carries the test labels: 1 uses btnStartTest, 2 uses btnRetry. It
     * switches to 2 after the first test with a non-zero average, and is never set back to 1 here.
     */
    private int buttonMode = 1;
    private boolean stopRequested = false;//是否请求停止测速 默认false
    private boolean canStartTest = true;//是否可以开始测速 默认true
    private boolean allUrlsFailed = false;//是否所有地址都尝试过,且都失败 默认false
    private boolean isFirstLoad = true;
    /**
     * Frame animations for the network icon, one per network type and skin; which one runs depends
     * on netState and the skin suffix.
     */
    private AnimationDrawable wifiAnimation, wifiBlueAnimation, netAnimation, netBlueAnimation;
    /**
     * Created on first use and reused for every later download prompt; only its content view is
     * replaced.
     */
    private Dialog downloadDialog;
    @BindView(R.id.rl_main)
    RelativeLayout mRlMain;
    @BindView(R.id.rl_content)
    PercentRelativeLayout mRlContent;
    @BindView(R.id.textView1)
    TextView mTvTitle;
    /**
     * Parsed from the cached config string; stays null when the string is missing or not valid
     * JSON, and loadAppConfig then stops early.
     */
    private JSONObject appConfig;
    private List<SpeedData.MenuBean> menuItems;
    private List<SpeedData.FloatBean> floatAds;
    /**
     * Index of the floating ad currently shown; onResume uses it to pick the next ad.
     */
    private int floatAdIndex;
    @BindView(R.id.iv_new)
    ImageView ivNew;
    /**
     * One animator shared by the DNS, ping and current-speed fields. startRotateAnimation moves it
     * from view to view as the stages advance, so only one field animates at a time.
     */
    private ObjectAnimator rotateAnimator;

    /**
     * Downloads from url over a raw socket and fills speedInfo with running and average speed.
     * Returns 0 on success and -1 when nothing usable arrived, the average could not be computed,
     * or any exception was thrown. The stop label is posted once the request is sent. The read
     * loop exits on end of stream, on a user stop, or on a size or time cap.
     */
    private int measureDownloadSpeed(String url) {
        speedInfo.clear();
        allUrlsFailed = false;

        int result = 0;
        Socket socket = null;
        BufferedWriter writer = null;
        InputStream in = null;
        // A null or empty URL, such as a config key that was absent, is replaced by the standby
        // URL saved from the config, or by the built-in default when none was saved.
        if(TextUtils.isEmpty(url)){
            url = SpUtils.getString(mContext, "standby_test_url", "http://static.iqiyi.com/ext/common/IQIYIsetup_appstore.exe");
        }

        try {
            String host = new URL(url).getHost();
            // Port 80 is used whatever port or scheme the URL names. The request below is plain
            // HTTP written by hand.
            SocketAddress socketAddr = new InetSocketAddress(host, 80);
            socket = new Socket();
            socket.connect(socketAddr, 5000);
            socket.setReceiveBufferSize(4096000);//设置接收缓存为4M 尽量减少对流速的影响
            // Reads that stall for more than 5 s throw, and the catch below turns that into -1.
            socket.setSoTimeout(5000);
            OutputStreamWriter osw = new OutputStreamWriter(socket.getOutputStream());
            writer = new BufferedWriter(osw);
            // The absolute URL goes in the request line, with the Host header added after it.
            writer.write("GET " + url + " HTTP/1.1\r\n");
            writer.write("Host: " + host + "\r\n");
            // Asking the server to close lets in.read return -1 once the body ends, which is one
            // of the loop's exit conditions.
            writer.write("Connection: close \r\n");
            writer.write("User-Agent: Mozilla/5.0 (Windows NT 6.3; rv:36.0) Gecko/20100101 Firefox/36.0 \r\n");
            writer.write("\r\n");
            writer.flush();
            in = socket.getInputStream();

            // Each read takes up to 10240 bytes. The count includes the response headers, because
            // the stream is read raw.
            final int BUFFER_SIZE = 10240;
            byte[] buf = new byte[BUFFER_SIZE];

            // 4096 KB is 4 MiB, or 4194304 bytes, the point where the 8-second check below is made
            // once.
            long exitKb = 4096;// 退出用的下载量门槛
            long begin = System.currentTimeMillis();
            // Posted to the main thread because views cannot be touched from this worker. Only
            // this post turns the button into a stop button, so the stop click handlers can only
            // fire after a download has started.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.logDebug("======", "显示终止测速");
                    if (buttonMode == 1) {
                        btnStartTest.setText("终止测速");
                    } else {
                        btnRetry.setText("终止测速");
                    }
                }
            });
            // Reset for each attempt so that a stop pressed during an earlier attempt does not end
            // this one.
            stopRequested = false;
            boolean isAdjustExitKb = false;//是否统一校正退出门槛KB
            int tmpCount = 0;
            long lastWriteIntervalTime = 0;//上次写入国测量列表的时间间隔
            long tmpSpeed = 0;
            int len;
            // Reads until the stream ends. downloadStartT marks the start of the current sampling
            // chunk, and downloadEndT is the time of the latest read.
            for (long downloadStartT = begin, downloadEndT; (len = in.read(buf)) != -1; ) {
                downloadEndT = System.currentTimeMillis();
                tmpCount++;
                tmpSpeed += len;
                speedInfo.hadFinishedBytes += len;
                int drop_factor = 10;//数据大幅度波动比例
                // A chunk is closed after at least 100 KB (102400 bytes) or more than 20 reads,
                // whichever comes first.
                if (tmpSpeed >= 1024 * 100 || tmpCount > 20) {
                    if (downloadEndT - downloadStartT > 0) {
                        speedInfo.tmpBytesList.add(tmpSpeed);
                        speedInfo.tmpDurList.add(downloadEndT - downloadStartT);
                        // A chunk updates the displayed speed only if it lasted at least a tenth
                        // of the last accepted chunk, which filters out bursts. If the last one
                        // took 400 ms, a 30 ms chunk goes into the lists but leaves speed
                        // unchanged, and lastWriteIntervalTime stays 400.
                        if (lastWriteIntervalTime <= 0 || downloadEndT - downloadStartT >= lastWriteIntervalTime / drop_factor) {
                            // Bytes per millisecond, scaled to KB per second. For example, 204800
                            // bytes in 400 ms gives 204800*1000/(1024*400) = 500 KB/s.
                            speedInfo.speed = tmpSpeed * 1000L / (1024L * (downloadEndT - downloadStartT));//单位KB/s
                            lastWriteIntervalTime = downloadEndT - downloadStartT;
                        }
                    }
                    // The next chunk starts at this read whether or not the chunk was recorded,
                    // including a chunk with zero elapsed time, which is dropped.
                    downloadStartT = downloadEndT;
                    tmpCount = 0;
                    tmpSpeed = 0;
                }
                //当前下载量首次大于退出门槛时校正一次
                if (!isAdjustExitKb && speedInfo.hadFinishedBytes > (1024 * exitKb)) {
                    // Set on the first pass over 4 MiB so the check runs only once.
                    isAdjustExitKb = true;
                    // The division truncates to whole seconds, so the exit needs at least 9000 ms
                    // since begin.
                    if ((downloadEndT - begin) / 1000 > 8)
                        break;//如果校正门槛后总时长 > 8*1000 则退出
                }
                // The hard caps are 20 MiB (20971520 bytes) or at least 11000 ms of total time;
                // the second value is again truncated to whole seconds.
                if (speedInfo.hadFinishedBytes > (1024L * 20480) || (downloadEndT - begin) / 1000 > 10/*下载量或时长达到阈值 则退出*/)
                    break;
                if (stopRequested) {
                    Logger.logDebug("======", "isStopNetSpeedTest");
                    break;
                }

            }
            // Fewer than 1 KB in total, headers included, counts as a failed download, and the
            // caller moves on to the next URL.
            if (speedInfo.hadFinishedBytes < 1024) {
                Logger.logDebug("======", "没有正常读到测试文件");
                return -1;
            }
            long intervalTime = System.currentTimeMillis() - begin;
            if (intervalTime > 0) {
                // A -1 from getAvgSpeed fails this attempt. On success the stored avgSpeed is what
                // ends the polling loop in runSpeedTestTasks.
                long avgSpeed = speedInfo.getAvgSpeed();
                if (avgSpeed == -1) {
                    Logger.logDebug("======", "avgSpeed = -1");
                    return -1;
                }
                speedInfo.avgSpeed = avgSpeed;
                Logger.logDebug("======", "avgSpeed=" + avgSpeed);
            } else {
                Logger.logDebug("======", "intervalTime = 0");
                ToastUtil.show(mContext, "intervalTime = 0");
            }

        } catch (Exception e) {
            // Covers connect or read timeouts, unknown hosts and malformed URLs alike. Each one
            // yields -1, and the finally block below still closes whatever was opened.
            e.printStackTrace();
            Logger.logException("======", "loadFileFromUrlException" + url + e.getMessage(), e);
            ToastUtil.show(mContext, "网络测试失败，将进行重试");
            result = -1;
        } finally {
            try {
                if (in != null) in.close();
                if (writer != null) writer.close();
                if (socket != null) socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Stays 0 unless the catch ran; the earlier failures return -1 directly.
        return result;
    }

    /**
     * Bound to the main looper so worker threads can post view updates. Codes 1 and 2 end the DNS
     * stage and start ping, 3 and 4 end ping and start the download, 7 is a live speed update, 8
     * finishes the test, and 2468 steps the floating-ad rotation.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // DNS failure still moves on to the ping stage, so one failed stage does not stop
                // the sequence.
                case 1:
                    tvDnsDelay.setBackgroundResource(R.drawable.circle);
                    tvDnsDelay.setText("fail");
                    startRotateAnimation(tvNetDelay);
                    startPingTest();
                    break;
                case 2:
                    tvDnsDelay.setBackgroundResource(R.drawable.circle);
                    // Code 2 carries the lookup time in milliseconds as an Integer in msg.obj.
                    dnsDelayMs = (Integer) msg.obj;
                    tvDnsDelay.setText(dnsDelayMs + "");
                    startRotateAnimation(tvNetDelay);
                    startPingTest();
                    break;
                case 3:
                    tvNetDelay.setBackgroundResource(R.drawable.circle);
                    tvNetDelay.setText("fail");
                    startRotateAnimation(tvCurrentSpeed);
                    // Ping failure likewise moves on to the download stage.
                    runSpeedTestTasks();
                    break;
                case 4:
                    tvNetDelay.setBackgroundResource(R.drawable.circle);
                    netDelayMs = (Integer) msg.obj;
                    tvNetDelay.setText("" + netDelayMs);
                    startRotateAnimation(tvCurrentSpeed);
                    runSpeedTestTasks();
                    break;
                // Sent about every 200 ms by the polling thread with the latest chunk speed.
                case 7:
                    tvCurrentSpeed.setBackgroundResource(R.drawable.circle);
                    if (currentSpeedKbps < 1024) {
                        tvCurrentSpeed.setText(currentSpeedKbps + "");
                        mTvCurrentSpeedUnit.setText("kB/s");
                    } else {
                        int decimal = 100;//小数位 两位
                        // Under 1024 KB/s the value is shown as is. Above that it is converted to
                        // MB/s, truncated to two decimals and multiplied by 8 for megabits. For
                        // example, 1536 KB/s becomes 1.5 and is shown as 12.0 Mb/s.
                        double currentSpeedMb = (int) (((double) currentSpeedKbps / (double) 1024) * decimal) / (double) decimal;
                        tvCurrentSpeed.setText(currentSpeedMb * 8 + "");
                        mTvCurrentSpeedUnit.setText("Mb/s");
                    }
                    // The needle angle is driven by the raw KB/s value, whichever unit the text
                    // uses.
                    needleView.setRotateAngle(currentSpeedKbps);
                    break;
                // Sent once, when polling stops because an average exists or every URL failed. It
                // shows the final current and average speeds, stops the animations, saves the
                // result and resets the button after a short delay.
                case 8:
                    Logger.logDebug("======", "COMPLETE_SPEED_TEST_PROGRESS");
                    if (rotateAnimator.isStarted()) {
                        rotateAnimator.end();
                    }
                    tvCurrentSpeed.setBackgroundResource(R.drawable.circle);
                    if (currentSpeedKbps < 1024) {
                        tvCurrentSpeed.setText(currentSpeedKbps + "");
                        mTvCurrentSpeedUnit.setText("kB/s");
                    } else {
                        int decimal = 100;//小数位 两位
                        double currentSpeedMb = (int) (((double) currentSpeedKbps / (double) 1024) * decimal) / (double) decimal;
                        tvCurrentSpeed.setText(currentSpeedMb * 8 + "");
                        mTvCurrentSpeedUnit.setText("Mb/s");
                    }
                    tvAvgSpeed.setBackgroundResource(R.drawable.circle);
                    // A -1 average is shown as 0. Zero then skips both the database insert and the
                    // result screen.
                    avgSpeedKbps = speedInfo.avgSpeed;
                    if (avgSpeedKbps == -1) {
                        avgSpeedKbps = 0;
                    }
                    tvAvgSpeed.setText(avgSpeedKbps + " ");
                    // Same unit rule as the current speed: for example, 2048 KB/s shows as 2.0*8 =
                    // 16.0 Mb/s.
                    if (avgSpeedKbps < 1024) {
                        tvAvgSpeed.setText(avgSpeedKbps + "");
                        mTvAvgSpeedUnit.setText("kB/s");
                    } else {
                        int decimal = 100;//小数位 两位
                        double avgSpeedMb = (int) (((double) avgSpeedKbps / (double) 1024) * decimal) / (double) decimal;
                        tvAvgSpeed.setText(avgSpeedMb * 8 + "");
                        mTvAvgSpeedUnit.setText("Mb/s");
                    }
                    needleView.setRotateAngle(currentSpeedKbps);
                    stopNetIconAnimation();
                    // Runs before the delayed reset, so avgSpeedKbps still holds this test's
                    // average when it is saved.
                    saveTestResult();
                    // After 500 ms the test can be started again and the active button gets its
                    // idle label back. The new label is what the click handlers check for.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            canStartTest = true;
                            if (buttonMode == 1) {//重置为“开始测速”按钮
                                btnStartTest.setText("开始测速");
                                Logger.logDebug("======", "重置为开始测速");
                            } else {//重置为“重新测速”按钮
                                btnRetry.setText("重新测速");
                                Logger.logDebug("======", "重置为重新测速");
                            }
                            // Only a non-zero average opens the result screen. That also switches
                            // the fragment to the retry button and lets onResume show the
                            // two-button row.
                            if (avgSpeedKbps != 0) {/*平均速度为0不跳转结果页*/
                                buttonMode = 2;
                                resultShown = true;
                                mContext.startActivity(new Intent(mContext, ResultActivity.class));
                            }
                        }
                    }, 500);
                    break;
                // msg.obj is the index of the ad to show. An empty list hides the ad view. An
                // index past the end restarts at 0 through a new message.
                case 2468:
                    if (floatAds == null || floatAds.size() <= 0) {
                        mIvFloatAd.clearAnimation();
                        mIvFloatAd.setVisibility(View.GONE);
                        return;
                    }
                    floatAdIndex = (Integer) msg.obj;
                    if (floatAdIndex >= floatAds.size()) {
                        uiHandler.sendMessage(obtainMessage(2468, 0));
                        return;
                    }
                    final SpeedData.FloatBean adBean = floatAds.get(floatAdIndex);
                    showFloatAd(adBean);
                    // getDur is in seconds. A duration of 5 schedules the next index after 5000
                    // ms; a duration of 0 or less keeps this ad showing with no further rotation.
                    long duration = adBean.getDur() * 1000;
                    if (duration > 0) {
                        uiHandler.sendMessageDelayed(obtainMessage(2468, floatAdIndex + 1), duration);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Registered in onCreate for connectivity changes only, so the Wi-Fi state case is never
     * delivered here.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    onNetworkChanged();
                    break;
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Starts as a host name. measureDnsDelay replaces it with the resolved IP whenever a lookup
     * succeeds, and later tests keep that IP.
     */
    private String pingTarget = "www.baidu.com";//ping域名 默认百度

    /**
     * Left empty; setup happens in onCreate and onCreateView instead.
     */
    @Override
    protected void lazyLoad() {
    }

    /*开始DNS时延测试*/
    public void startDnsTest() {
        // The lookup blocks, so it runs on a pool thread. The result reaches the UI only through
        // uiHandler.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String dnsHost = NetworkInfoHelper.getDnsHost();
                int delay = measureDnsDelay(dnsHost, 5000);
                // 0 means the lookup failed or had not finished within the 5000 ms wait, and it is
                // reported as a failure.
                if (delay == 0) {
                    uiHandler.sendEmptyMessage(1);
                } else {
                    Message message = uiHandler.obtainMessage(2, delay);
                    // Success is posted 1200 ms late, which delays the start of the ping stage by
                    // the same amount.
                    uiHandler.sendMessageDelayed(message, 1200);
                }
            }
        });


    }

    /*开始Ping测试*/
    public void startPingTest() {

        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Waits up to 8000 ms for three pings; 0 means no average could be read.
                int pingDelay = measurePingDelay(pingTarget, 8000);
                if (pingDelay == 0) {
                    uiHandler.sendEmptyMessage(3);
                } else {
                    Message message = uiHandler.obtainMessage(4, pingDelay);
                    uiHandler.sendMessage(message);
                }
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // fragment and not just its view.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(networkReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // ButterKnife must bind before initAnimations and bindListeners, because both use the
        // bound views.
        final View layout = inflater.inflate(R.layout.fragment_speed_test, container, false);
        ButterKnife.bind(this,layout);
        initAnimations();
        bindListeners();
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return layout;
    }

    private void initAnimations() {
        // API 24 and 25 get an alpha animator in place of the rotation one. Its end listener
        // restores full opacity on the view it last targeted.
        if(Build.VERSION.SDK_INT ==24 || Build.VERSION.SDK_INT == 25){
            rotateAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext, R.animator.alpha_speed_test);
            rotateAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The target is read back from the animator, because startRotateAnimation
                    // changes it for each stage.
                    try {
                        ObjectAnimator animator = (ObjectAnimator) animation;
                        View target = (View) animator.getTarget();
                        if(target != null){
                            target.setAlpha(1.0f);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }else {
            rotateAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext, R.animator.rotation_speed_test);
        }

        // Created once per view creation. Each test afterwards only clears it, so the handler and
        // both worker threads share this one object.
        speedInfo = new NetworkSpeedInfo();
        wifiAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.wifi_animation_drawable);
        netAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.net_animation_drawable);
        wifiBlueAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.wifi_animation_drawable_blue);
        netBlueAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.net_animation_drawable_blue);
        // The needle draws against the arc view, so the two must be linked before any speed is
        // shown.
        needleView.setArcView(arcView);
        needleView.setEndSpeedTestListener(new NeedleView.EndSpeedTestListener() {
        });
        // Runs last because it relies on the bound views, uiHandler and the host MainActivity's
        // menu adapter.
        loadAppConfig();
    }

    /**
     * Subscriptions use bindToLifecycle, so they end with the fragment and do not outlive it.
     */
    private void bindListeners() {

        //换肤notification
        RxBus.getInstance().toObservable(ChangeSkinEvent.class)
                .compose(this.<ChangeSkinEvent>bindToLifecycle()).subscribe(new Action1<ChangeSkinEvent>() {
            @Override
            public void call(ChangeSkinEvent event) {
                // Any running icon animation is stopped first, since it belongs to the old skin,
                // and a static Wi-Fi icon is set for the new one.
                try {
                    if (wifiAnimation.isRunning()) wifiAnimation.stop();
                    if (wifiBlueAnimation.isRunning()) wifiBlueAnimation.stop();
                    if (netAnimation.isRunning()) netAnimation.stop();
                    if (netBlueAnimation.isRunning()) netBlueAnimation.stop();
                    String suffix = com.zhy.changeskin.SkinManager.getInstance().getSuffix();
                    Logger.logWarn("bbbbbb", "suffix: " + suffix);
                    if (TextUtils.equals(suffix, "")) {
                        ivNetType.setImageResource(R.drawable.wifi4);
                    } else {
                        ivNetType.setImageResource(R.drawable.wifi4_blue);

                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtil.showDebug(mContext, "SpeedTestFragmentChangeSkinEventError");
                }
            }
        });

        RxBus.getInstance().toObservable(TryChangeSkinEvent.class)
                .compose(this.<TryChangeSkinEvent>bindToLifecycle()).subscribe(new Action1<TryChangeSkinEvent>() {
            @Override
            public void call(TryChangeSkinEvent event) {
                // Any running icon animation means a test is in progress, so the skin switch is
                // refused.
                if (wifiAnimation.isRunning() || wifiBlueAnimation.isRunning() || netAnimation.isRunning() || netBlueAnimation.isRunning()) {
                    ToastUtil.show(mContext, "测速过程中暂不支持换肤");
                    return;
                }
                // Toggles between the default skin (empty suffix) and "blue", then posts
                // ChangeSkinEvent so subscribers such as the handler above redraw.
                if (TextUtils.equals(com.zhy.changeskin.SkinManager.getInstance().getSuffix(), "")) {
                    com.zhy.changeskin.SkinManager.getInstance().changeSkin("blue");
                } else {
                    com.zhy.changeskin.SkinManager.getInstance().changeSkin("");
                }
                RxBus.getInstance().post(new ChangeSkinEvent());
            }
        });

        //菜单广告被点击后刷新小红点
        RxBus.getInstance().toObservable(MenuAdClickEvent.class)
                .compose(this.<MenuAdClickEvent>bindToLifecycle()).subscribe(new Action1<MenuAdClickEvent>() {
            @Override
            public void call(MenuAdClickEvent event) {
                refreshMenuBadge();
            }
        });

        // The action depends on the button's current label: the start label begins a test, the
        // stop label requests a stop, and any other label, such as the in-progress one, is
        // ignored.
        btnStartTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // netState 3 is set by onNetworkChanged when there is no connection.
                if (netState == 3) {//无网络连接不可开始测速
                    ToastUtil.show(mContext, "请检查网络状况");
                    return;
                }
                if (TextUtils.equals(btnStartTest.getText(), "开始测速")) {

                    // canStartTest blocks a second start until the message-8 reset or a lost
                    // connection sets it back to true.
                    if (canStartTest) {//点击开始测速
                        canStartTest = false;
                        Logger.logDebug("======", "开始测速");
                        btnStartTest.setText("测速中...");
                        speedInfo.clear();
                        // Clears the stored DNS, ping and average values and restores the
                        // placeholder backgrounds before the new run fills them again.
                        resetSpeedViews();
                        startRotateAnimation(tvDnsDelay);
                        startDnsTest();
                        startNetIconAnimation();
                        String netType = NetworkInfoHelper.getNetType(mContext);
                        EventTracker.onEvent(mContext, "speed_test_click", "net_type", netType);
                    }
                } else if (TextUtils.equals(btnStartTest.getText(), "终止测速")) {
                    // The download loop sees this flag on its next read and exits.
                    // runSpeedTestTasks then skips the remaining URLs and the polling loop ends
                    // with message 8.
                    stopRequested = true;//“终止测速”
                    if (rotateAnimator.isStarted()) rotateAnimator.end();
                    stopNetIconAnimation();
                }
            }
        });

        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, HistoryActivity.class));
            }
        });

        // Mirrors the start button's logic for the retry button, used once buttonMode is 2, but
        // without the analytics event.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (netState == 3) {//无网络连接不可开始测速
                    ToastUtil.show(mContext, "请检查网络状况");
                    return;
                }

                if (TextUtils.equals(btnRetry.getText(), "重新测速")) {
                    if (canStartTest) {//点击重新测速
                        canStartTest = false;
                        Logger.logDebug("======", "重新测速");
                        btnRetry.setText("测速中...");
                        speedInfo.clear();
                        resetSpeedViews();
                        startRotateAnimation(tvDnsDelay);
                        startDnsTest();
                        startNetIconAnimation();
                    }
                } else if (TextUtils.equals(btnRetry.getText(), "终止测速")) {
                    stopRequested = true;//“终止测速”
                    if (rotateAnimator.isStarted()) rotateAnimator.end();
                    stopNetIconAnimation();
                }
            }
        });

        ivNetType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fourth tap finds the count at 3. Each earlier tap schedules a reset one
                // second later, so all four taps must fall within about a second of the first.
                if (logoTapCount == 3) {
                    logoTapCount = 0;
                    String manufacture = Build.BRAND;
                    String model = Build.MODEL;
                    String channel = AnalyticsConfig.getChannel(mContext);
                    String apkVer = SystemUtils.getVersionName(mContext);
                    int sysVer = SystemUtils.getSystemVersion(mContext);
                    ToastUtil.show(mContext, manufacture + "    " + model + "    " + channel + "    " + apkVer + "    " + sysVer);
                } else {
                    logoTapCount++;
                    ivNetType.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            logoTapCount = 0;
                        }
                    }, 1000);
                }
            }
        });

        // Assumes the host activity is MainActivity and opens its drawer from the left edge.
        ivDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) (mContext)).mDrawLayout.openDrawer(Gravity.LEFT);
            }
        });
    }


    //检测远程与本地版本
    private void loadAppConfig() {
        //取出缓存的json数据
        String appcfg = SpUtils.getString(mContext, "sp_key_app_config", "");

        // A missing or malformed cached string leaves appConfig null, and the method returns
        // before touching the menu, ads or URLs.
        try {
            appConfig = JSON.parseObject(appcfg);
        } catch (Exception e) {
            e.printStackTrace();

        }
        if(appConfig != null){
            // The guard dialog is offered only when the running package name differs from the one
            // written here.
            if(!TextUtils.equals(mContext.getPackageName(), "com.mivinex.lab.networkspeed")){
                GuardDialogUtils.showIfNeeded(mContext);
            }
        }else {
            return;
        }

        //开关控制
        boolean showFloat = true;
        boolean showMenu = true;

        // Per-channel switches apply only when the config's "ver" matches the installed version
        // name. Otherwise both the menu and the floating ad stay on.
        if (TextUtils.equals(SystemUtils.getVersionName(mContext), (String) appConfig.get("ver"))) {

            //先取当前渠道
            String channel = AnalyticsConfig.getChannel(mContext);
            List<SpeedData.DataBean> channelArray = JSON.parseArray(appConfig.getJSONArray("data") + "", SpeedData.DataBean.class);
            if (channelArray != null && channelArray.size() > 0) {
                for (int i = 0; i < channelArray.size(); i++) {
                    if (TextUtils.equals(channelArray.get(i).getChannel(), channel)) {
                        // The first entry whose channel matches wins; a value of 0 turns the
                        // feature off and any other value turns it on.
                        showMenu = channelArray.get(i).getMenu() == 0 ? false : true;
                        showFloat = channelArray.get(i).getFloatX() == 0 ? false : true;
                        break;
                    }
                }
            }
        }
        if(showMenu){
            //填充侧滑条动态数据
            menuItems = JSON.parseArray(appConfig.getJSONArray("menu") + "", SpeedData.MenuBean.class);
            if (menuItems != null && menuItems.size() > 0) {
                // After filtering, the remaining items are inserted at index 1 of the activity's
                // menu list, so the entry at index 0 stays first.
                menuItems = AppDataUtils.filterMenuList(mContext, menuItems);
                ((MainActivity) (mContext)).menuBeans.addAll(1, menuItems);
            }
            ((MainActivity) (mContext)).menuAdapter.notifyDataSetChanged();
            //小红点通知
            refreshMenuBadge();
        }

        if(showFloat){
            floatAds = JSON.parseArray(appConfig.getString("float"), SpeedData.FloatBean.class);
            if (floatAds != null && floatAds.size() > 0) {
                floatAds = AppDataUtils.filterFloatList(mContext, floatAds);
                if (floatAds != null && floatAds.size() > 0) {
                    // Pending rotation steps are dropped so only one 2468 chain runs, starting
                    // from index 0.
                    uiHandler.removeMessages(2468);
                    uiHandler.obtainMessage(2468, 0).sendToTarget();
                }
            }
        }

        // A missing key gives null. measureDownloadSpeed treats that the same as an empty URL and
        // uses the standby address.
        String configTestUrl = (String) appConfig.get("testUrl");
        String configWifiTestUrl = (String) appConfig.get("testUrlWifi");
        String configBackupTestUrl = (String) appConfig.get("testUrlBak");

        SpeedTestFragment.wifiTestUrl = configWifiTestUrl;
        SpeedTestFragment.testUrl = configTestUrl;
        SpeedTestFragment.backupTestUrl = configBackupTestUrl;

        // Only the Wi-Fi URL is saved as the standby address read by measureDownloadSpeed.
        if (!TextUtils.isEmpty(configWifiTestUrl))//保存测试文件地址
            SpUtils.putString(mContext, "standby_test_url", configWifiTestUrl);

    }

    /**
     * Shows the red dot if any menu item's newVer is above the version saved under its id (default
     * 0). With newVer 3 and saved 2 the dot appears, and the loop stops at the first such item.
     */
    private void refreshMenuBadge() {
        ivNew.setVisibility(View.GONE);
        if (menuItems != null && menuItems.size() > 0) {
            for (int i = 0; i < menuItems.size(); i++) {
                SpeedData.MenuBean menuItem = menuItems.get(i);
                // The saved version is keyed by the item id and read as an int.
                long savedVer = SpUtils.getInt(mContext, menuItem.getId(), 0);
                if (menuItem.getNewVer() > savedVer) {
                    ivNew.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
    }


    /**
     * Picks the frame animation by network type and skin. In state 3 nothing starts, so the icon
     * stays as it is.
     */
    private void startNetIconAnimation() {
        String skinName = com.zhy.changeskin.SkinManager.getInstance().getSuffix();
        if (netState == 1) {
            if(TextUtils.equals(skinName, "")){
                ivNetType.setImageDrawable(wifiAnimation);
                wifiAnimation.start();
            }else {
                ivNetType.setImageDrawable(wifiBlueAnimation);
                wifiBlueAnimation.start();
            }
        } else if (netState == 2) {
            if(TextUtils.equals(skinName, "")){
                ivNetType.setImageDrawable(netAnimation);
                netAnimation.start();
            }else {
                ivNetType.setImageDrawable(netBlueAnimation);
                netBlueAnimation.start();
            }
        }
    }

    /**
     * Stops the same animation startNetIconAnimation chose and puts back the matching static icon.
     * It relies on netState and the skin being unchanged in between.
     */
    private void stopNetIconAnimation() {
        String skinName = com.zhy.changeskin.SkinManager.getInstance().getSuffix();
        if (netState == 1) {
            if(TextUtils.equals(skinName, "")){
                wifiAnimation.stop();
                ivNetType.setImageResource(R.drawable.wifi4);
            }else {
                wifiBlueAnimation.stop();
                ivNetType.setImageResource(R.drawable.wifi4_blue);
            }
        } else if (netState == 2) {
            if(TextUtils.equals(skinName, "")){
                netAnimation.stop();
                ivNetType.setImageResource(R.drawable.net4);
            }else {
                netBlueAnimation.stop();
                ivNetType.setImageResource(R.drawable.net4_blue);
            }
        }
    }

    /**
     * Maps the type string to netState: "WiFi" gives 1, the no-network string gives 3, and
     * anything else gives 2. The labels and the public IP lookup are refreshed to match.
     */
    private void onNetworkChanged() {
        final String netType = NetworkInfoHelper.getNetType(mContext);
        Logger.logDebug("netType", "netType=" + netType);
        if (TextUtils.equals(netType, "WiFi")) {
            netState = 1;
            if(TextUtils.equals(com.zhy.changeskin.SkinManager.getInstance().getSuffix(), "")){
                ivNetType.setImageResource(R.drawable.wifi4);
            }else {
                ivNetType.setImageResource(R.drawable.wifi4_blue);

            }
            //取出连接的WiFi名称 设置显示
            String wifiName = NetworkInfoHelper.getWifiName(mContext);
            if (!TextUtils.isEmpty(wifiName)) {
                // Quote characters are removed so a quoted SSID is shown without them.
                wifiName = wifiName.replace("\"", "");
                tvNetType.setText(wifiName);
            }
            fetchIpInfo();

        } else if (TextUtils.equals(netType, "无网络连接")) {
            // Losing the connection unlocks the start button and restores the idle label and icon.
            // It does not set stopRequested.
            netState = 3;
            if (rotateAnimator.isStarted()) rotateAnimator.end();
            stopNetIconAnimation();
            canStartTest = true;
            if (buttonMode == 1) {//重置为“开始测速”按钮
                btnStartTest.setText("开始测速");
            } else {//重置为“重新测速”按钮
                btnRetry.setText("重新测速");
            }
            ivNetType.setImageResource(R.mipmap.no_net);
            tvNetType.setText(netType);
            mTvOperator.setText("");
            mTvOuterIp.setText("");
        } else {
            // Any type other than Wi-Fi or none is shown as mobile, with its type string as the
            // label.
            netState = 2;
            if(TextUtils.equals(com.zhy.changeskin.SkinManager.getInstance().getSuffix(), "")){
                ivNetType.setImageResource(R.drawable.net4);
            }else {
                ivNetType.setImageResource(R.drawable.net4_blue);
            }
            tvNetType.setText(netType);
            fetchIpInfo();
        }
    }

    /**
     * Second IP lookup, used only when fetchIpInfo fails. On failure here nothing changes, so the
     * IP and operator fields keep their old text.
     */
    private void fetchIpInfoFallback() {

        OkHttpUtils.get()
                .url("http://ip.taobao.com/service/getIpInfo.php?ip=myip")
                .addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows 7)")
                .tag(this)
                .build().execute(new StringCallback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String s, int i) {
                try {
                    Logger.logWarn("zzzzzz", "response3: " + s);
                    IpInfo ipInfo = JSON.parseObject(s, IpInfo.class);
                    // Both fields are set only when the response parses and has a data object.
                    if (ipInfo != null && ipInfo.getData() != null) {
                        mTvOuterIp.setText("外网IP: " + ipInfo.getData().getIp());
                        mTvOperator.setText("(" + ipInfo.getData().getIsp() + ")");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                Logger.logDebug("zzzzzz", "onError3: " + e.getMessage());
            }
        });
    }

    /**
     * First IP lookup. A parse error, a response with no data object, or a network error each fall
     * through to fetchIpInfoFallback. The tag(this) on the request ties it to this fragment in
     * OkHttpUtils.
     */
    private void fetchIpInfo() {

        OkHttpUtils.get()
                .url("http://ip.taobao.com/service/getIpInfo2.php?ip=myip")
                .addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows 7)")
                .tag(this)
                .build().execute(new StringCallback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String s, int i) {
                try {
                    Logger.logWarn("zzzzzz", "response3: " + s);
                    IpInfo ipInfo = JSON.parseObject(s, IpInfo.class);
                    if (ipInfo != null && ipInfo.getData() != null) {
                        mTvOuterIp.setText("外网IP: " + ipInfo.getData().getIp());
                        mTvOperator.setText("(" + ipInfo.getData().getIsp() + ")");

                    } else {
                        // An empty or unusable answer is treated the same as a network error.
                        fetchIpInfoFallback();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    fetchIpInfoFallback();
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                Logger.logDebug("zzzzzz", "onError3: " + e.getMessage());
                fetchIpInfoFallback();
            }
        });
    }

    /**
     * Stores one TestResult row when the average is non-zero and a network is present. The peak
     * speed comes from speedInfo, and the Wi-Fi name is added on Wi-Fi.
     */
    private void saveTestResult() {
        String netType = NetworkInfoHelper.getNetType(mContext);
        if (avgSpeedKbps != 0 && !TextUtils.equals(netType, "无网络连接")) {
            long maxSpeed = speedInfo.getMaxSpeed();
            //如果峰值不大于平均速度 则用平均速度*1.2来代替峰值
            if (maxSpeed <= avgSpeedKbps) {
                // For example, an average of 500 KB/s with a peak of 480 stores a peak of
                // (long)(500*1.2) = 600.
                maxSpeed = (long) (avgSpeedKbps * 1.2);
            }
            // The null id leaves key assignment to the DAO. The DNS and ping values are those
            // stored by the handler for this run, or 0 if a stage failed.
            TestResult testResult = new TestResult(null, System.currentTimeMillis(), netType, null, maxSpeed, avgSpeedKbps, dnsDelayMs, netDelayMs);
            if (TextUtils.equals("WiFi", netType)) {
                String wifiName = NetworkInfoHelper.getWifiName(mContext);
                if (!TextUtils.isEmpty(wifiName)) {
                    wifiName = wifiName.replace("\"", "");
                    testResult.setWifiName(wifiName);
                }
            }
            // Written on the main thread, from the message-8 handler.
            DbManager.getInstance().getDaoSession().getTestResultDao().insert(testResult);
        }

    }

    /**
     * currentSpeedKbps is not cleared here; the polling thread overwrites it from speedInfo.speed.
     */
    private void resetSpeedViews() {
        dnsDelayMs = 0;
        netDelayMs = 0;
        avgSpeedKbps = 0;

        tvDnsDelay.setText("");
        tvDnsDelay.setBackgroundResource(R.drawable.dns_delay);

        tvNetDelay.setText("");
        tvNetDelay.setBackgroundResource(R.drawable.net_delay);

        tvCurrentSpeed.setText("");
        tvCurrentSpeed.setBackgroundResource(R.drawable.current_speed);

        tvAvgSpeed.setText("");
        tvAvgSpeed.setBackgroundResource(R.drawable.avg_speed);
    }

    /*开始旋转动画*/
    private void startRotateAnimation(View view) {
        // Ending the previous run first means the shared animator moves cleanly to the next
        // stage's view.
        stopRotateAnimation();
        final String netType = NetworkInfoHelper.getNetType(mContext);
        if (TextUtils.equals(netType, "无网络连接"))//无网络连接不开始旋转动画
            return;
        // An ObjectAnimator can take a new target between runs, which is how one animator serves
        // several fields.
        rotateAnimator.setTarget(view);
        rotateAnimator.start();
    }

    /**
     * The null check covers calls made before initAnimations has created the animator.
     */
    private void stopRotateAnimation() {
        if (null != rotateAnimator && rotateAnimator.isStarted())
            rotateAnimator.end();
    }

    /**
     * Starts two pool tasks: one downloads from up to three URLs in turn, the other polls
     * speedInfo every 200 ms for the UI. The polling task's loop runs until the downloader stores
     * an average or marks every URL as failed.
     */
    private void runSpeedTestTasks() {
        final String netType = NetworkInfoHelper.getNetType(mContext);
        if (TextUtils.equals(netType, "无网络连接"))//无网络连接不开始测速
            return;

        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Logger.logDebug("======", "url1=" + wifiTestUrl + "\nurl2=" + testUrl + "\nurl3=" + backupTestUrl);
                // Also cleared per attempt inside measureDownloadSpeed; this clear covers the
                // short time before the first socket opens.
                stopRequested = false;//上次测速的终止不影响本次
                // On Wi-Fi the order is Wi-Fi URL, then mobile URL, then backup. On mobile the
                // first two are swapped. A failed attempt moves on only if no stop was requested.
                switch (netState) {
                    case 1:
                        Logger.logDebug("======", "use_1=" + wifiTestUrl);
                        int code_1 = measureDownloadSpeed(wifiTestUrl);
                        if (code_1 == -1 && !stopRequested) {
                            Logger.logDebug("======", "use_2=" + testUrl);
                            int code_2 = measureDownloadSpeed(testUrl);
                            // Each analytics event records that the previous URL failed. For
                            // example, "url1" is sent once the first URL has failed and the second
                            // is being tried.
                            EventTracker.onEvent(mContext, "speedTestError", "wifiUrl", "url1");
                            if (code_2 == -1 && !stopRequested) {
                                Logger.logDebug("======", "use_3=" + backupTestUrl);
                                int code_3 = measureDownloadSpeed(backupTestUrl);
                                EventTracker.onEvent(mContext, "speedTestError", "wifiUrl", "url2");
                                if (code_3 == -1) {
                                    // Unblocks the polling loop, which otherwise waits for a
                                    // non-zero average that will never come.
                                    allUrlsFailed = true;
                                    EventTracker.onEvent(mContext, "speedTestError", "wifiUrl", "url3");
                                }
                            }
                        }
                        break;
                    case 2:
                        Logger.logDebug("======", "use_1=" + testUrl);
                        int code_4 = measureDownloadSpeed(testUrl);
                        if (code_4 == -1 && !stopRequested) {
                            Logger.logDebug("======", "use_2=" + wifiTestUrl);
                            int code_5 = measureDownloadSpeed(wifiTestUrl);
                            EventTracker.onEvent(mContext, "speedTestError", "netUrl", "url1");
                            if (code_5 == -1 && !stopRequested) {
                                Logger.logDebug("======", "use_3=" + backupTestUrl);
                                int code_6 = measureDownloadSpeed(backupTestUrl);
                                EventTracker.onEvent(mContext, "speedTestError", "netUrl", "url2");
                                if (code_6 == -1) {
                                    allUrlsFailed = true;
                                    EventTracker.onEvent(mContext, "speedTestError", "netUrl", "url3");
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                // a stop tries no other address; the collecting loop below ends with it
                if (stopRequested) allUrlsFailed = true;
            }
        });

        // Reads the fields the download task writes. Every update goes through uiHandler, since
        // this thread cannot touch views.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //采集速度到测试完毕时间间隔
                while (speedInfo.avgSpeed == 0 && !allUrlsFailed) {
                    // Copied into the field read by message 7, so the handler shows the value as
                    // of this poll.
                    currentSpeedKbps = speedInfo.speed;
                    uiHandler.sendEmptyMessage(7);
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // One final read after the loop, so message 8 shows the last chunk speed even when
                // the loop ended between polls.
                currentSpeedKbps = speedInfo.speed;
                uiHandler.sendEmptyMessage(8);
            }
        });
    }

    /**
     * Times InetAddress.getByName on a separate thread and waits at most timeout ms. A lookup
     * still running at that point reads as 0, and so does a failed one. On success pingTarget
     * becomes the resolved IP, so the ping stage needs no second lookup.
     */
    private int measureDnsDelay(String hostName, long timeout) {

        int delay = 0;

        //启动子线程计算DNS时延
        try {
            DnsLookupTask dnsLookupTask = new DnsLookupTask(hostName);
            Thread dnsTimer = new Thread(dnsLookupTask);
            dnsTimer.start();
            // join returns after timeout even if the lookup is still running; the thread is left
            // to finish on its own.
            dnsTimer.join(timeout);
            delay = dnsLookupTask.getDelayMs();
            //从dns耗时任务中获取返回的域名IP
            InetAddress inetAddress = dnsLookupTask.getResolvedAddress();
            if (inetAddress != null) {
                String ip = inetAddress.getHostAddress();
                // Set only when the lookup completed within the wait; otherwise the previous ping
                // target stays.
                pingTarget = ip;//如果获取到IP则用IP作为Ping目标
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return delay;
    }

    /**
     * Same pattern as the DNS timer: a ping thread, a bounded join, then the value read back, with
     * 0 standing for failure or timeout.
     */
    private int measurePingDelay(String ip, long timeout) {
        int delay = 0;
        try {
            PingTask pingTask = new PingTask(ip);
            Thread pingThread = new Thread(pingTask);
            pingThread.start();
            pingThread.join(timeout);
            delay = pingTask.getPingDelay();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return delay;
    }

    /**
     * Holds one lookup's time and address. Both stay at their defaults, 0 and null, until run
     * completes without error.
     */
    private class DnsLookupTask implements Runnable {
        private final String hostName;
        private int delayMs;
        private InetAddress resolvedAddress;

        public DnsLookupTask(String hostName) {
            this.hostName = hostName;
        }

        public InetAddress getResolvedAddress() {
            return resolvedAddress;
        }

        public synchronized int getDelayMs() {
            return delayMs;
        }

        @Override
        public void run() {
            long begin, end;
            begin = System.currentTimeMillis();
            try {
                resolvedAddress = InetAddress.getByName(hostName);
            } catch (Exception e) {
                e.printStackTrace();
                // Returning here leaves delayMs at 0, which the caller treats as failure.
                return;
            }
            end = System.currentTimeMillis();
            delayMs = (int) (end - begin);
        }
    }

    /**
     * Runs the system ping command and keeps the integer part of the average round-trip time in
     * milliseconds, or 0 when it cannot be parsed.
     */
    private class PingTask implements Runnable {
        private String host;
        private int pingDelay = 0;

        public PingTask(String host) {
            this.host = host;
        }

        public synchronized int getPingDelay() {
            return pingDelay;
        }

        public synchronized void setPingDelay(int pingDelay) {
            this.pingDelay = pingDelay;
        }

        @Override
        public void run() {
            String result = null;
            try {
                // Three echo requests; the summary line is printed only after all of them, which
                // the 8000 ms join has to allow for.
                Process p = Runtime.getRuntime().exec("ping -c 3 " + host);
                BufferedReader buf = new BufferedReader(new InputStreamReader(p.getInputStream()));
                String str = "";
                while ((str = buf.readLine()) != null) {
                    if (str.contains("avg")) {
                        // The slash is searched from index 20, past the min/avg/max labels. For
                        // "rtt min/avg/max/mdev = 10.1/12.4/14.0/1.2 ms" it finds the slash after
                        // 10.1, and the text up to the next dot gives 12.
                        int i = str.indexOf("/", 20);
                        int j = str.indexOf(".", i);
                        result = str.substring(i + 1, j);
                        break;
                    }
                }
                buf.close();
                p.destroy();
                if (result != null) {
                    // parseInt throws on non-numeric text; the catch then keeps the delay at 0.
                    pingDelay = (Integer.parseInt(result));
                    setPingDelay(pingDelay);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the ad image into the floating view. Only after it loads does the view start its
     * animation and take clicks. A click opens a web page for type "url" or a download prompt for
     * type "apk", then marks the ad as clicked and hides the view.
     */
    private void showFloatAd(final SpeedData.FloatBean adBean) {
        if (adBean != null) {
            final String adId = adBean.getId();
            final String adName = adBean.getName();
            final String adType = adBean.getType();
            final String adIconUrl = adBean.getIcon();
            final String adImgUrl = adBean.getPic();
            final String adUrl = adBean.getUrl();
            final String adPkgName = adBean.getPkgName();

            mIvFloatAd.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(adImgUrl).crossFade().into(new GlideDrawableImageViewTarget(mIvFloatAd) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    super.onResourceReady(resource, glideAnimation);
                    // The impression is logged only while the fragment is visible, though the
                    // animation and click handler are set either way.
                    if (SpeedTestFragment.this.isVisible()) {
                        EventTracker.onEvent(mContext, "floatShowAd", "adId", adId);
                    }
                    AppDataUtils.startViewAnimation(mIvFloatAd);
                    mIvFloatAd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.equals(adType, "url")) {
                                AppDataUtils.openWebPage(mContext, adUrl, adName, false);
                            } else if (TextUtils.equals(adType, "apk")) {
                                showDownloadDialog(adUrl, adName, adIconUrl, adPkgName);
                            }
                            EventTracker.onEvent(mContext, "floatClickAd", "adId", adId);
                            // The clicked flag is stored before refiltering, so the new list can
                            // drop this ad for later rotation steps.
                            AdCache.putClick(mContext, adId, true);
                            floatAds = AppDataUtils.filterFloatList(mContext, floatAds);
                            mIvFloatAd.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                }
            });

        }
    }

    /**
     * Asks before starting a download. Confirming hands the URL, name, icon and package to
     * DownloadApkService through intent extras.
     */
    private void showDownloadDialog(final String url, final String name, final String icon, final String pkg) {
        // Outside touches do not close the dialog, so it closes only through its two buttons.
        if (downloadDialog == null) {
            downloadDialog = new Dialog(getActivity(), R.style.MyDialog);
            downloadDialog.setCanceledOnTouchOutside(false);
        }
        // A fresh view is inflated on each call, so its listeners capture this call's arguments.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_download_apk, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText("确定打开\"" + name + "\" ?");
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DownloadApkService.class);
                intent.putExtra("URL", url);
                intent.putExtra("NAME", name);
                intent.putExtra("ICON", icon);
                intent.putExtra("PKG", pkg);
                getActivity().startService(intent);
                downloadDialog.dismiss();
            }
        });
        downloadDialog.setContentView(view);
        downloadDialog.show();
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending message and Runnable, which ends the ad rotation,
        // delayed DNS results and pending button resets.
        uiHandler.removeCallbacksAndMessages(null);
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        // Pairs with the registration in onCreate.
        if (networkReceiver != null) {
            mContext.unregisterReceiver(networkReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Runs when returning from the result screen after a test with a non-zero average: the
        // single start button is replaced by the history and retry row.
        if (resultShown) {//显示重新测速按钮
            btnStartTest.setVisibility(View.GONE);
            llTwoBtn.setVisibility(View.VISIBLE);
            resultShown = false;
        }
        if (floatAds != null && floatAds.size() > 0) {
            // Resumes the rotation at the next ad, wrapping to 0 after the last one. For example,
            // with 3 ads and index 2 it restarts at 0.
            if (floatAdIndex == floatAds.size() - 1) {
                uiHandler.obtainMessage(2468, 0).sendToTarget();
            } else {
                uiHandler.obtainMessage(2468, floatAdIndex + 1).sendToTarget();
            }
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        // Stops the ad rotation while the screen is hidden; onResume starts it again.
        uiHandler.removeMessages(2468);
        super.onStop();
    }
}
