/*
 * Shows the current Wi-Fi connection (name, channel and signal strength as a percentage) and a
 * list of gateway details. onCreateView binds the views, builds the list adapter over one shared
 * list, and wires the refresh triggers. refreshWifiState is the single routine that redraws
 * everything: it runs when the refresh icon is tapped or when a NetStateChangeEvent arrives on the
 * bus. When the device is not on Wi-Fi it resets the screen to empty values. When it is on Wi-Fi
 * it fills the connection fields and starts a background fetch whose result refills the list in
 * place.
 */
package com.mivinex.lab.networkspeed.fragment;

import android.annotation.SuppressLint;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class WifiAnalyzeFragment extends MyBaseFragment {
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
    /**
     * The same list instance is handed to the adapter. Every clear or addAll on it is followed by
     * notifyDataSetChanged so the RecyclerView redraws.
     */
    private List<GateWayDetail> gateWayDetails;
    private WifiAnalyzeAdapter adapter;
    /** The running gateway fetch; a refresh drops it, so its rows never add to the new ones. */
    private Subscription gatewayFetch;
    /**
     * Kept from bind so onDestroyView can clear the view fields.
     */
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wifi_analyze, container, false);
        // Binding must come first, because initRecyclerView and bindListeners both use the bound
        // views.
        unbinder = ButterKnife.bind(this, view);
        initRecyclerView();
        bindListeners();

        return view;
    }

    @SuppressLint("SetTextI18n")
    private void refreshWifiState(boolean showToast) {
        // The running fetch is cancelled on both branches. On the no-Wi-Fi path this stops a late
        // result from refilling the list that is about to be cleared.
        if (gatewayFetch != null) gatewayFetch.unsubscribe();
        // showToast is true only for a tap on refresh; bus events pass false, so automatic
        // refreshes stay silent.
        if (!WifiUtils.isWifiConnected(context)) {
            if (showToast) {
                ToastUtil.show(context, "需在wifi网络下进行！");
            }
            mTvWifiName.setText("");
            mTvConnected.setText("未连接");
            mTvCurrentChannel.setText("当前信道");
            mPbSignalLevel.setProgress(0);
            mTvProgress.setText("0%");
            gateWayDetails.clear();
            adapter.notifyDataSetChanged();
            mLlCurrentWifi.setVisibility(View.GONE);
            mTvNotWifiPrompt.setVisibility(View.VISIBLE);
        } else {
            mLlCurrentWifi.setVisibility(View.VISIBLE);
            mTvNotWifiPrompt.setVisibility(View.GONE);
            String wifiName = WifiUtils.getSsid(context);
            // Android reports "<unknown ssid>" when the name is not available, so a fixed
            // placeholder is shown instead.
            if (TextUtils.equals(wifiName, "<unknown ssid>")) {
                wifiName = "name";
            }
            mTvWifiName.setText(wifiName);
            mTvConnected.setText("已连接");
            mTvCurrentChannel.setText("当前信道 " + WifiUtils.getChannel(context));
            int wifiRssi = WifiUtils.getRssi(context);
            // map the RSSI onto a 0..100 percentage
            int level = WifiManager.calculateSignalLevel(wifiRssi, 101);
            Logger.logWarn("wifiRssiInfo", "wifiRssi: " + wifiRssi + "  level: " + level);
            mPbSignalLevel.setProgress(level);
            mTvProgress.setText(level + "%");
            // The gateway lookup runs in create and emits its list once per subscription.
            gatewayFetch = Observable.create(new Observable.OnSubscribe<List<GateWayDetail>>() {
                @Override
                public void call(Subscriber<? super List<GateWayDetail>> subscriber) {
                    subscriber.onNext(WifiUtils.getGateWayDetails(context));
                }
            })
            .subscribeOn(rx.schedulers.Schedulers.io())
            .doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    gateWayDetails.clear();
                    adapter.notifyDataSetChanged();
                }
            }).subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<List<GateWayDetail>>() {
                @SuppressLint("SetTextI18n")
                @Override
                public void call(List<GateWayDetail> list) {
                    // The list was emptied in doOnSubscribe and any earlier fetch was
                    // unsubscribed, so only this fetch's rows end up in the list.
                    gateWayDetails.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRvWifiChannel.setLayoutManager(layoutManager);
        gateWayDetails = new ArrayList<>();
        adapter = new WifiAnalyzeAdapter(context, gateWayDetails, null);
        mRvWifiChannel.setAdapter(adapter);
    }

    private void bindListeners() {
        mIvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshWifiState(true);
            }
        });
        // Every network-state change posted to the bus triggers a redraw. observeOn moves delivery
        // to the main thread because refreshWifiState changes views.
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
                        refreshWifiState(false);
                    }
                });
    }

    @Override
    protected void onPrepareData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets every bound view field to null; calling it a second time throws.
        unbinder.unbind();
    }
}
