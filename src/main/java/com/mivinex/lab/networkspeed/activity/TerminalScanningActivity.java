/*
 * Shows the devices found on the current Wi-Fi network in a list. onCreate binds the views, then
 * initView sets the header, builds the adapter over the shared terminals list and starts the first
 * scan; the refresh button calls scanTerminals again. Each scan clears the list and shows a
 * loading dialog on the main thread and does the lookup on an IO thread. Back on the main thread
 * it puts this device first, followed by the sorted results. The scanning flag is reset on the
 * success, empty-map and error paths and keeps scans from overlapping.
 */
package com.mivinex.lab.networkspeed.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.adapter.TerminalAdapter;
import com.mivinex.lab.networkspeed.bean.TerminalInfo;
import com.mivinex.lab.networkspeed.config.AppConfig;
import com.mivinex.lab.networkspeed.utils.AppDataUtils;
import com.mivinex.lab.networkspeed.utils.Logger;
import com.mivinex.lab.networkspeed.utils.ToastUtil;
import com.mivinex.lab.networkspeed.utils.WifiUtils;
import com.mivinex.lab.networkspeed.view.TerminalLoadingDialog;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @ClassName: TerminalScanningActivity
 * @Description: 终端扫描页面
 */
public class TerminalScanningActivity extends BaseActivity {

    /**
     * Each annotated field is filled by ButterKnife.bind in onCreate from the given id; a missing
     * id makes binding throw.
     */
    @BindView(R.id.iv_back)
    ImageView mIvBack;

    @BindView(R.id.iv_refresh)
    ImageView mIvRefresh;

    @BindView(R.id.tv_wifi_name)
    TextView mTvWifiName;

    @BindView(R.id.tv_terminal_num)
    TextView mTvTerminalNum;

    @BindView(R.id.lv_terminal)
    ListView mLvTerminal;

    @BindView(R.id.iv_wifi_logo)
    ImageView mIvWifiLogo;

    /**
     * 终端集合
     */
    private List<TerminalInfo> terminals;

    /**
     * 适配器
     */
    private TerminalAdapter terminalAdapter;

    /**
     * 是否正在扫描中
     */
    private boolean scanning;

    /**
     * 扫描加载框
     */
    private TerminalLoadingDialog loadingDialog;

    /**
     * A scan or manufacturer load that throws ends the attempt as an empty map does.
     */
    private final Action1<Throwable> onScanError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            // Errors from every chain arrive here through observeOn(mainThread), so hiding the
            // dialog and showing a toast are allowed; clearing scanning lets refresh start again.
            throwable.printStackTrace();
            scanning = false;
            hideLoading();
            ToastUtil.show(context, "刷新数据失败！");
        }
    };

    private void initView() {
        // The placeholder "<unknown ssid>" is shown as an empty header instead.
        String wifiName = WifiUtils.getSsid(this);
        if (TextUtils.equals(wifiName, "<unknown ssid>"))
            wifiName = "";
        mTvWifiName.setText(wifiName);
        // 设置wifi的logo
        if (TextUtils.equals(SkinManager.getInstance().getSuffix(), ""))
            mIvWifiLogo.setImageResource(R.drawable.wifi4);
        else
            mIvWifiLogo.setImageResource(R.drawable.wifi4_blue);

        // The adapter is built over this same list, so the later clear and add calls change what
        // it shows once notifyDataSetChanged runs; replacing the list object would disconnect it.
        terminals = new ArrayList<>();
        terminalAdapter = new TerminalAdapter(terminals, context);
        mLvTerminal.setAdapter(terminalAdapter);
        // An exception thrown synchronously while starting the first scan is only logged, so the
        // page still opens; asynchronous failures go to onScanError instead.
        try {
            scanTerminals();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLoading() {
        // The dialog is created on first use and reused for later scans.
        if (loadingDialog == null) {
            loadingDialog = new TerminalLoadingDialog(context);
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        // Null-safe because onDestroy can run when no scan ever reached showLoading, for example
        // after scanTerminals threw early.
        if (null != loadingDialog)
            loadingDialog.dismiss();
    }

    /**
     * Refreshes the header and runs at most one scan at a time. While a scan runs, further calls
     * only show a toast. If AppConfig.manufacturerMap is empty, the manufacturer map is loaded
     * first, and the scan runs only if that map is non-empty.
     */
    private void scanTerminals() {
        // The header is refreshed on every call, even one that is then rejected because a scan is
        // already running.
        String wifiName = WifiUtils.getSsid(this);
        if (TextUtils.equals(wifiName, "<unknown ssid>"))
            wifiName = "";
        mTvWifiName.setText(wifiName);
        // An empty skin suffix selects the default wifi4 icon; any other suffix selects
        // wifi4_blue.
        if (TextUtils.equals(SkinManager.getInstance().getSuffix(), ""))
            mIvWifiLogo.setImageResource(R.drawable.wifi4);
        else
            mIvWifiLogo.setImageResource(R.drawable.wifi4_blue);
        // The flag is set before subscribing and cleared only when results, an empty map or an
        // error arrive, so taps during a scan are rejected.
        if (scanning) {
            ToastUtil.show(context, "正在扫描...");
        } else {
            scanning = true;
            if (AppConfig.manufacturerMap.size() > 0) {
                // 扫描路由设备信息
                Observable.create(new Observable.OnSubscribe<List<TerminalInfo>>() {
                    @Override
                    public void call(Subscriber<? super List<TerminalInfo>> subscriber) {
                        // Runs on an IO thread; an exception thrown by getTerminalList is routed
                        // to onScanError.
                        subscriber.onNext(WifiUtils.getTerminalList(context));
                    }
                }).subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Because the mainThread subscribeOn comes after this operator, resetting
                        // the count and list and showing the dialog run on the main thread before
                        // the IO work starts.
                        mTvTerminalNum.setText("0");
                        terminals.clear();
                        terminalAdapter.notifyDataSetChanged();
                        showLoading();
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                        .compose(this.<List<TerminalInfo>>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<List<TerminalInfo>>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void call(List<TerminalInfo> terminalInfoList) {
                        Logger.logWarn("terminal", "========Observable========" + terminalInfoList.size());
                        // 升序排序
                        Collections.sort(terminalInfoList);
                        // The results are first sorted in place by TerminalInfo's own ordering.
                        // The count includes this device: with three devices found it shows 4, the
                        // local entry first and the three sorted ones after it.
                        mTvTerminalNum.setText("" + (terminalInfoList.size() + 1));
                        terminals.clear();
                        // 添加本机设备信息
                        String localMac = WifiUtils.getMacAddress(context);
                        String localIp = WifiUtils.getIpAddress(context);
                        // The local entry is built from this device's own IP and MAC and is kept
                        // out of the sort.
                        TerminalInfo localTerminal = new TerminalInfo(localIp, localMac);
                        terminals.add(localTerminal);
                        terminals.addAll(terminalInfoList);
                        terminalAdapter.notifyDataSetChanged();
                        // Clearing the flag after the list is filled lets the next refresh start a
                        // new scan.
                        scanning = false;
                        hideLoading();
                    }
                }, onScanError);
            } else {
                // 加载厂商数据
                Observable.create(new Observable.OnSubscribe<Map<String, String>>() {
                    @Override
                    public void call(Subscriber<? super Map<String, String>> subscriber) {
                        // Loaded on an IO thread; an exception here also ends in onScanError.
                        subscriber.onNext(AppDataUtils.loadManufacturerMap(context));
                    }
                }).subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Same main-thread reset as the direct-scan branch, so one dialog covers
                        // both the map load and the scan that follows.
                        mTvTerminalNum.setText("0");
                        terminals.clear();
                        terminalAdapter.notifyDataSetChanged();
                        showLoading();
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                        .compose(this.<Map<String, String>>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<Map<String, String>>() {
                    @Override
                    public void call(Map<String, String> map) {
                        // A null or empty map ends the attempt with the failure toast and no scan.
                        if (null != map && map.size() > 0) {
                            // 扫描路由设备信息
                            Observable.create(new Observable.OnSubscribe<List<TerminalInfo>>() {
                                @Override
                                public void call(Subscriber<? super List<TerminalInfo>> subscriber) {
                                    // There is no doOnSubscribe here because the list was already
                                    // cleared and the dialog is still showing from the map load.
                                    subscriber.onNext(WifiUtils.getTerminalList(context));
                                }
                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .compose(TerminalScanningActivity.this.<List<TerminalInfo>>bindUntilEvent(ActivityEvent.DESTROY))
                                    .subscribe(new Action1<List<TerminalInfo>>() {
                                @SuppressLint("SetTextI18n")
                                @Override
                                public void call(List<TerminalInfo> terminalInfoList) {
                                    Logger.logWarn("terminal", "========Observable========" + terminalInfoList.size());
                                    // 升序排序
                                    Collections.sort(terminalInfoList);
                                    // Same result handling as the direct branch: the count is the
                                    // number of results plus one for this device.
                                    mTvTerminalNum.setText("" + (terminalInfoList.size() + 1));
                                    terminals.clear();
                                    // 添加本机设备信息
                                    String localMac = WifiUtils.getMacAddress(context);
                                    String localIp = WifiUtils.getIpAddress(context);
                                    TerminalInfo localTerminal = new TerminalInfo(localIp, localMac);
                                    terminals.add(localTerminal);
                                    terminals.addAll(terminalInfoList);
                                    terminalAdapter.notifyDataSetChanged();
                                    scanning = false;
                                    hideLoading();
                                }
                            }, onScanError);
                        } else {
                            // Without this reset, scanning would stay true and every later refresh
                            // would only show the toast.
                            scanning = false;
                            hideLoading();
                            ToastUtil.show(context, "刷新数据失败！");
                        }
                    }
                }, onScanError);
            }
        }
    }

    private void setListeners() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any scan still running is unsubscribed by its DESTROY binding once the page
                // closes.
                finish();
            }
        });
        mIvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guarded like the first scan, so a synchronous failure in scanTerminals cannot
                // crash the click handler.
                try {
                    scanTerminals();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up every annotated view in
        // it, and initView needs those views, so this order is required.
        setContentView(R.layout.activity_terminal_scanning);
        ButterKnife.bind(this);
        initView();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog still showing from an unfinished scan before the activity goes away.
        hideLoading();
        super.onDestroy();
    }
}
