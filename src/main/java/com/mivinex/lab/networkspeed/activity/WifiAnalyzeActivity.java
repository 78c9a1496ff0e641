/*
 * Shows the current Wi-Fi connection (its name, channel and signal level as a percentage) and a
 * list of gateway details that is loaded off the main thread into a RecyclerView. onCreate binds
 * the views, builds the list and its adapter and fills the screen once. It then wires the refresh
 * button and a bus subscription for network-state events, and both of these call refreshWifiState.
 * That method owns the shared gatewayDetails list, which the adapter displays, and the
 * gatewayFetch subscription, which it cancels at each call before it may start a new one.
 */
package com.mivinex.lab.networkspeed.activity;

import android.annotation.SuppressLint;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.adapter.WifiAnalyzeAdapter;
import com.mivinex.lab.networkspeed.bean.GateWayDetail;
import com.mivinex.lab.networkspeed.bean.event.NetStateChangeEvent;
import com.mivinex.lab.networkspeed.utils.Logger;
import com.mivinex.lab.networkspeed.utils.RxBus;
import com.mivinex.lab.networkspeed.utils.ToastUtil;
import com.mivinex.lab.networkspeed.utils.WifiUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WifiAnalyzeActivity extends BaseActivity {

    @BindView(R.id.tv_wifi_name)
    TextView mTvWifiName;
    @BindView(R.id.tv_current_channel)
    TextView mTvCurrentChannel;
    @BindView(R.id.pb_signal_level)
    ProgressBar mPbSignalLevel;
    @BindView(R.id.rv_wifi_channel)
    RecyclerView mRvWifiChannel;
    @BindView(R.id.tv_progress)
    TextView mTvProgress;
    @BindView(R.id.iv_refresh)
    ImageView mIvRefresh;
    @BindView(R.id.tv_connected)
    TextView mTvConnected;
    @BindView(R.id.tv_not_wifi_prompt)
    TextView mTvNotWifiPrompt;
    @BindView(R.id.ll_current_wifi)
    LinearLayout mLlCurrentWifi;

    private WifiAnalyzeAdapter adapter;
    /**
     * The same list instance that the adapter renders. It is cleared and refilled in place rather
     * than replaced, so the adapter keeps seeing every change after notifyDataSetChanged.
     */
    private List<GateWayDetail> gatewayDetails;
    /** The running gateway fetch; a refresh drops it, so its rows never add to the new ones. */
    private Subscription gatewayFetch;

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRvWifiChannel.setLayoutManager(linearLayoutManager);

        gatewayDetails = new ArrayList<>();
        adapter = new WifiAnalyzeAdapter(context, gatewayDetails, null);
        mRvWifiChannel.setAdapter(adapter);

        // Fills the screen once at start, without a toast. It needs gatewayDetails and adapter to
        // be set above, because both branches of refreshWifiState touch them.
        refreshWifiState(false);
    }

    @SuppressLint("SetTextI18n")
    private void refreshWifiState(boolean showToast) {
        // This runs before the connectivity check, so the not-connected branch also stops a
        // pending fetch from refilling the list it empties.
        if (gatewayFetch != null) gatewayFetch.unsubscribe();
        if (!WifiUtils.isWifiConnected(context)){
            if (showToast){
                ToastUtil.show(context, "需在wifi网络下进行！");
            }
            // Resets every field to its empty state and empties the list, so nothing from an
            // earlier connection stays visible.
            mTvWifiName.setText("");
            mTvConnected.setText("未连接");
            mTvCurrentChannel.setText("当前信道");
            mPbSignalLevel.setProgress(0);
            mTvProgress.setText("0%");

            gatewayDetails.clear();
            adapter.notifyDataSetChanged();

            mLlCurrentWifi.setVisibility(View.GONE);
            mTvNotWifiPrompt.setVisibility(View.VISIBLE);
        }else {
            mLlCurrentWifi.setVisibility(View.VISIBLE);
            mTvNotWifiPrompt.setVisibility(View.GONE);

            String wifiName = WifiUtils.getSsid(context);
            // When the SSID comes back as the literal "<unknown ssid>", a fixed label is shown
            // instead.
            if (TextUtils.equals(wifiName, "<unknown ssid>")){
                wifiName = "name";
            }
            mTvWifiName.setText(wifiName);
            mTvConnected.setText("已连接");
            mTvCurrentChannel.setText("当前信道"+" "+WifiUtils.getChannel(context));
            int wifiRssi = WifiUtils.getRssi(context);
            // Asks for 101 levels, so the result ranges from 0 to 100 and is shown unchanged on
            // the bar and as percent text.
            int level = WifiManager.calculateSignalLevel(wifiRssi, 101);
            Logger.logWarn("wifiRssiInfo", "wifiRssi: "+wifiRssi+"  level: "+level);
            mPbSignalLevel.setProgress(level);
            mTvProgress.setText(level+"%");

            // In RxJava 1 the subscribeOn closest to the source decides where the source runs, so
            // the lookup runs on an io thread. The later mainThread subscribeOn only moves the
            // doOnSubscribe clearing onto the main thread, where the adapter may be touched.
            gatewayFetch = Observable.create(new Observable.OnSubscribe<List<GateWayDetail>>() {
                @Override
                public void call(Subscriber<? super List<GateWayDetail>> subscriber) {
                    // Emits the whole list as one item and sends no completion, so the
                    // subscription ends only through unsubscribe.
                    subscriber.onNext(WifiUtils.getGateWayDetails(context));
                }
            }).subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            // Empties the shared list just before the lookup starts, so no rows
                            // show while it runs.
                            gatewayDetails.clear();
                            adapter.notifyDataSetChanged();
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<GateWayDetail>>() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void call(List<GateWayDetail> gatewayDetails) {
                            // The parameter shadows the field, hence the qualified name. The new
                            // rows are appended to the list the adapter holds.
                            WifiAnalyzeActivity.this.gatewayDetails.addAll(gatewayDetails);
                            adapter.notifyDataSetChanged();
                        }
                    });
        }
    }

    private void bindListeners() {
        mIvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true shows the toast when the device is not on Wi-Fi.
                refreshWifiState(true);
            }
        });

        // observeOn moves each event to the main thread, because refreshWifiState updates views.
        RxBus.getInstance().toObservable(NetStateChangeEvent.class)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NetStateChangeEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(NetStateChangeEvent netStateChangeEvent) {
                        // Runs for every event, whether the network came up or went down, because
                        // refreshWifiState checks the state itself.
                        refreshWifiState(false);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_analyze);
        // Must run before initRecyclerView, which reads the bound views.
        ButterKnife.bind(this);

        // Creates gatewayDetails and the adapter before refreshWifiState touches them. Listeners are
        // attached only after that.
        initRecyclerView();
        bindListeners();
    }
}
