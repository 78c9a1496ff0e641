/*
 * Scans the devices on the current Wi-Fi network and shows them in a list, with this device first
 * and a total count, or shows a prompt when there is no Wi-Fi. scanTerminals is the single entry
 * point: a tap on the refresh icon calls it with manual set, which enables toasts and the loading
 * dialog, and a network-state event calls it silently. Each scan resets the list on the main
 * thread, then runs the manufacturer-map load (only when the cached map is empty) and the device
 * scan on io threads. Results come back to the main thread. The scanning flag keeps a second scan
 * from starting while one is running. The list field is shared with the adapter, so every update
 * is an in-place change followed by notifyDataSetChanged.
 */
package com.mivinex.lab.networkspeed.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.adapter.TerminalAdapter;
import com.mivinex.lab.networkspeed.bean.TerminalInfo;
import com.mivinex.lab.networkspeed.bean.event.ChangeSkinEvent;
import com.mivinex.lab.networkspeed.bean.event.NetStateChangeEvent;
import com.mivinex.lab.networkspeed.config.AppConfig;
import com.mivinex.lab.networkspeed.utils.AppDataUtils;
import com.mivinex.lab.networkspeed.utils.Logger;
import com.mivinex.lab.networkspeed.utils.RxBus;
import com.mivinex.lab.networkspeed.utils.ToastUtil;
import com.mivinex.lab.networkspeed.utils.WifiUtils;
import com.mivinex.lab.networkspeed.view.TerminalLoadingDialog;
import com.trello.rxlifecycle.android.FragmentEvent;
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
 * Holds the scan state across calls; the view fields are filled by ButterKnife.bind in
 * onCreateView and must not be touched before it.
 */
public class TerminalScanFragment extends MyBaseFragment {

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
    @BindView(R.id.tv_not_wifi_prompt)
    TextView mTvNotWifiPrompt;
    @BindView(R.id.rl_wifi_num)
    RelativeLayout mRlWifiNum;

    private TerminalAdapter terminalAdapter;
    /**
     * Also the adapter's backing list, so it is only cleared and refilled, never reassigned after
     * initViews.
     */
    private List<TerminalInfo> terminalInfos;
    private boolean scanning;
    /**
     * Created on first use and reused for later scans.
     */
    private TerminalLoadingDialog loadingDialog;

    /**
     * A scan or manufacturer load that throws ends the attempt as an empty map does.
     */
    private final Action1<Throwable> onScanError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
            // Clearing the flag here lets the next refresh or network event start a fresh scan.
            scanning = false;
            hideLoadingDialog();
            ToastUtil.show(context, "刷新数据失败！");
        }
    };

    @Override
    protected void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must precede initViews and initListeners, because both read the bound fields.
        final View view = inflater.inflate(R.layout.fragment_terminal_scan, container, false);
        ButterKnife.bind(this, view);
        initViews();
        initListeners();
        return view;
    }

    @SuppressLint("SetTextI18n")
    private void scanTerminals(final boolean manual) {
        // Without Wi-Fi nothing is scanned: the list and count are emptied and the prompt replaces
        // the network header. Only a manual refresh also gets a toast.
        if (!WifiUtils.isWifiConnected(context)) {
            if (manual) {
                ToastUtil.show(context, "需在wifi网络下进行！");
            }
            mTvWifiName.setText("");
            mTvTerminalNum.setText("0");
            terminalInfos.clear();
            terminalAdapter.notifyDataSetChanged();
            mRlWifiNum.setVisibility(View.GONE);
            mTvNotWifiPrompt.setVisibility(View.VISIBLE);
        } else {
            mRlWifiNum.setVisibility(View.VISIBLE);
            mTvNotWifiPrompt.setVisibility(View.GONE);

            String ssid = WifiUtils.getSsid(context);
            mTvWifiName.setText(ssid);
            // An empty skin suffix means the default skin and picks the plain logo; any other
            // suffix picks the blue one.
            if (TextUtils.equals(SkinManager.getInstance().getSuffix(), "")) {
                mIvWifiLogo.setImageResource(R.drawable.wifi4);
            } else {
                mIvWifiLogo.setImageResource(R.drawable.wifi4_blue);
            }
            // A network event that arrives mid-scan is dropped here, apart from the toast.
            if (scanning) {
                ToastUtil.show(context, "正在扫描...");
            } else {
                // Set before any work starts. It is cleared only after a result is shown, after
                // the map load yields nothing, after an error or with the view; until then, later
                // calls just show the in-progress toast.
                scanning = true;
                // Cached data present: scan right away, otherwise load it first
                if (AppConfig.manufacturerMap.size() > 0) {
                    Observable.create(new Observable.OnSubscribe<List<TerminalInfo>>() {
                        @Override
                        public void call(Subscriber<? super List<TerminalInfo>> subscriber) {
                            // Runs on an io thread because of the subscribeOn(Schedulers.io())
                            // nearest the source, keeping the blocking scan off the main thread.
                            subscriber.onNext(WifiUtils.getTerminalList(context));
                        }
                    }).subscribeOn(Schedulers.io())
                            .doOnSubscribe(new Action0() {
                                @Override
                                public void call() {
                                    // This reset runs on the main thread, since the
                                    // subscribeOn(mainThread) placed after doOnSubscribe decides
                                    // where it runs, so it may touch views. The loading dialog
                                    // appears only for a tap.
                                    mTvTerminalNum.setText("0");
                                    terminalInfos.clear();
                                    terminalAdapter.notifyDataSetChanged();
                                    if (manual) {
                                        showLoadingDialog();
                                    }
                                }
                            })
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(this.<List<TerminalInfo>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                            .subscribe(new Action1<List<TerminalInfo>>() {
                                @SuppressLint("SetTextI18n")
                                @Override
                                public void call(List<TerminalInfo> terminalInfos) {
                                    Logger.logWarn("terminal", "========Observable========" + terminalInfos.size());
                                    try {
                                        // Sorting relies on TerminalInfo's natural ordering and
                                        // happens before this device is prepended, so this device
                                        // stays at index 0 whatever its order.
                                        Collections.sort(terminalInfos);
                                        // The count includes this device, which is listed first
                                        mTvTerminalNum.setText("" + (terminalInfos.size() + 1));
                                        // The qualified name is needed because the lambda
                                        // parameter shadows the field; clearing the parameter
                                        // instead would leave the adapter's list stale.
                                        TerminalScanFragment.this.terminalInfos.clear();
                                        String currentName = WifiUtils.getDeviceName(context);
                                        String currentIP = WifiUtils.getIpAddress(context);
                                        // This device is built from its own name and IP rather
                                        // than taken from the scan. For example, a scan returning
                                        // three devices yields four rows and a count of 4.
                                        TerminalInfo curTerminalInfo = new TerminalInfo(currentIP, currentName);
                                        TerminalScanFragment.this.terminalInfos.add(curTerminalInfo);
                                        TerminalScanFragment.this.terminalInfos.addAll(terminalInfos);
                                        terminalAdapter.notifyDataSetChanged();
                                        scanning = false;
                                        hideLoadingDialog();
                                    } catch (Exception e) {
                                        // A failure while showing results is only printed; it does
                                        // not reach onScanError.
                                        e.printStackTrace();
                                    }
                                }
                            }, onScanError);
                } else {
                    Observable.create(new Observable.OnSubscribe<Map<String, String>>() {
                        @Override
                        public void call(Subscriber<? super Map<String, String>> subscriber) {
                            // Loaded on an io thread when the cached map is empty. The list reset
                            // and the dialog come from the doOnSubscribe below, just as in the
                            // cached branch.
                            subscriber.onNext(AppDataUtils.loadManufacturerMap(context));
                        }
                    }).subscribeOn(Schedulers.io())
                            .doOnSubscribe(new Action0() {
                                @Override
                                public void call() {
                                    mTvTerminalNum.setText("0");
                                    terminalInfos.clear();
                                    terminalAdapter.notifyDataSetChanged();
                                    if (manual) {
                                        showLoadingDialog();
                                    }
                                }
                            })
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(this.<Map<String, String>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                            .subscribe(new Action1<Map<String, String>>() {
                                @Override
                                public void call(Map<String, String> map) {
                                    // A null or empty map ends the attempt with the same toast as
                                    // an error, and no device scan is run.
                                    if (map != null && map.size() > 0) {
                                        // Nested scan without its own doOnSubscribe, because the
                                        // outer chain has already cleared the list and shown the
                                        // dialog for this attempt.
                                        Observable.create(new Observable.OnSubscribe<List<TerminalInfo>>() {
                                            @Override
                                            public void call(Subscriber<? super List<TerminalInfo>> subscriber) {
                                                subscriber.onNext(WifiUtils.getTerminalList(context));
                                            }
                                        }).subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .compose(TerminalScanFragment.this.<List<TerminalInfo>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                                                .subscribe(new Action1<List<TerminalInfo>>() {
                                                    @SuppressLint("SetTextI18n")
                                                    @Override
                                                    public void call(List<TerminalInfo> terminalInfos) {
                                                        Logger.logWarn("terminal", "========Observable========" + terminalInfos.size());
                                                        try {
                                                            Collections.sort(terminalInfos);
                                                            // The count includes this device, which is listed first
                                                            mTvTerminalNum.setText("" + (terminalInfos.size() + 1));
                                                            TerminalScanFragment.this.terminalInfos.clear();
                                                            String currentName = WifiUtils.getDeviceName(context);
                                                            String currentIP = WifiUtils.getIpAddress(context);
                                                            TerminalInfo curTerminalInfo = new TerminalInfo(currentIP, currentName);
                                                            TerminalScanFragment.this.terminalInfos.add(curTerminalInfo);
                                                            TerminalScanFragment.this.terminalInfos.addAll(terminalInfos);
                                                            terminalAdapter.notifyDataSetChanged();
                                                            scanning = false;
                                                            hideLoadingDialog();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }, onScanError);
                                    } else {
                                        scanning = false;
                                        hideLoadingDialog();
                                        ToastUtil.show(context, "刷新数据失败！");
                                    }
                                }
                            }, onScanError);
                }
            }
        }
    }

    private void initViews() {
        // Fills the header once at creation. No scan starts here; the list stays empty until a
        // refresh tap or a network-state event.
        String ssid = WifiUtils.getSsid(context);
        mTvWifiName.setText(ssid);
        if (TextUtils.equals(SkinManager.getInstance().getSuffix(), "")) {
            mIvWifiLogo.setImageResource(R.drawable.wifi4);
        } else {
            mIvWifiLogo.setImageResource(R.drawable.wifi4_blue);
        }

        // The adapter receives this same instance, which is why scanTerminals mutates it in place
        // and then notifies the adapter.
        terminalInfos = new ArrayList<>();
        terminalAdapter = new TerminalAdapter(terminalInfos, context);
        mLvTerminal.setAdapter(terminalAdapter);
    }

    private void initListeners() {
        mIvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Exceptions thrown synchronously while starting the scan are printed rather
                    // than crashing the click handler.
                    scanTerminals(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Re-picks the Wi-Fi logo whenever the skin changes, using the same suffix rule as
        // scanTerminals.
        RxBus.getInstance().toObservable(ChangeSkinEvent.class)
                .compose(bindToLifecycle())
                .subscribe(new Action1<ChangeSkinEvent>() {
                    @Override
                    public void call(ChangeSkinEvent changeSkinEvent) {
                        if (TextUtils.equals(SkinManager.getInstance().getSuffix(), "")) {
                            mIvWifiLogo.setImageResource(R.drawable.wifi4);
                        } else {
                            mIvWifiLogo.setImageResource(R.drawable.wifi4_blue);
                        }
                    }
                });

        // Network changes trigger a silent rescan. Events are moved to the main thread because
        // scanTerminals updates views directly.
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
                        try {
                            scanTerminals(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void showLoadingDialog() {
        // Lazy creation means a dialog exists only after the first manual scan.
        if (loadingDialog == null) {
            loadingDialog = new TerminalLoadingDialog(context);
        }
        loadingDialog.show();
    }

    private void hideLoadingDialog() {
        // Does nothing when no dialog was ever created or it is already hidden, so every scan end
        // path can call it unconditionally.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the scans end with the view; the next view may scan again
        scanning = false;
        hideLoadingDialog();
    }
}
