/*
 * Builds a screen of promoted content: a two-column grid of function entries, a vertical list of
 * app and link ads, a top and a bottom image banner, and optionally two native express ads placed
 * in frame containers. onCreateView binds the views, then initViews sets up banners and adapters,
 * checks the network, fetches a JSON ad description and requests native ads, and bindListeners
 * wires the click handlers and a network-change subscription that triggers loading again. The ad
 * lists are filled in place by the HTTP callback and read by the click and page listeners.
 * onDestroyView releases the handler callbacks, the bound views, the dialog and the native ad
 * views.
 */
package com.mivinex.lab.networkspeed.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.mivinex.lab.networkspeed.service.DownloadApkService;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.activity.WifiAnalyzeActivity;
import com.mivinex.lab.networkspeed.adapter.FunctionAdapter;
import com.mivinex.lab.networkspeed.adapter.MiAdAdapter;
import com.mivinex.lab.networkspeed.adapter.MiAdListeners;
import com.mivinex.lab.networkspeed.adapter.OnItemClickListener;
import com.mivinex.lab.networkspeed.bean.JumeiAdModel;
import com.mivinex.lab.networkspeed.bean.event.NetStateChangeEvent;
import com.mivinex.lab.networkspeed.config.AppConfig;
import com.mivinex.lab.networkspeed.utils.AppDataUtils;
import com.mivinex.lab.networkspeed.utils.EventTracker;
import com.mivinex.lab.networkspeed.utils.RxBus;
import com.mivinex.lab.networkspeed.utils.SystemUtils;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Description: 福利
 */

public class WelfareFragment extends MyBaseFragment implements NativeExpressAD.NativeExpressADListener {

    /**
     * Also used as a sign that the views are still bound: once the unbinder has run, ButterKnife
     * sets it to null, and the HTTP callback returns without touching any view.
     */
    @BindView(R.id.tv_name_function)
    TextView mTvNameFunction;
    @BindView(R.id.rv_function)
    RecyclerView mRvFunction;

    @BindView(R.id.banner_top)
    Banner mBannerTop;

    /**
     * Holds the bottom banner together with the ad name and description texts, so hiding it hides
     * the whole bottom block.
     */
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.banner_bottom)
    Banner mBannerBottom;

    @BindView(R.id.rv_mid_ads)
    RecyclerView mRvMidAds;

    @BindView(R.id.tv_big_ad_name)
    TextView mTvBigAdName;
    @BindView(R.id.tv_big_ad_dsc)
    TextView mTvBigAdDsc;

    /**
     * Error panel, shown both when no network is available and when the ad data fails to load.
     * Only mTvErrorDsc tells the two cases apart.
     */
    @BindView(R.id.rl_no_net)
    RelativeLayout mRlNoNet;
    @BindView(R.id.tv_error_dsc)
    TextView mTvErrorDsc;

    // 广点通广告容器
    @BindView(R.id.fl_gdt_banner_top)
    FrameLayout mFlGdtBannerTop;
    @BindView(R.id.fl_gdt_banner_bottom)
    FrameLayout mFlGdtBannerBottom;

    Unbinder unbinder;

    /**
     * Shared by reference with FunctionAdapter, so it is cleared and refilled in place rather than
     * replaced. After a load, index 0 is always the local channel-analysis entry.
     */
    private List<JumeiAdModel.FunctionBean.AdsBean> functionAds;
    private FunctionAdapter functionAdapter;

    /**
     * Shared by reference with MiAdAdapter and refilled in place after each successful load.
     */
    private List<JumeiAdModel.MiAdBean> miAds;
    private MiAdAdapter miAdAdapter;

    // Banner数据
    private List<JumeiAdModel.TopAdBean> topAds;
    /**
     * Both banner lists are null until the first successful response, then replaced whole by the
     * filtered lists. The click and page listeners check for null or empty before indexing.
     */
    private List<JumeiAdModel.BigAdBean> bigAds;

    /**
     * Created lazily on the first download prompt and reused afterwards. Only its content view is
     * rebuilt on each call.
     */
    private Dialog dialog;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment. Its pending callbacks are cleared in onDestroyView.
     */
    private Handler handler = new Handler();

    /**
     * Set from the loaded ad list in onADLoaded, compared by identity in onADClosed, and destroyed
     * when replaced or when the view is destroyed.
     */
    private NativeExpressADView topAdView;// 广点通顶部广告
    private NativeExpressADView bottomAdView;// 广点通底部广告

    /**
     * Builds a one-line log summary of the ad's bound data (title, description, pattern type),
     * adding the video state only for the native-video pattern. Returns null when the ad has no
     * bound data.
     */
    private String describeAd(NativeExpressADView ad) {
        AdData adData = ad.getBoundData();
        if (null != adData) {
            StringBuilder sb = new StringBuilder();
            sb.append("title:").append(adData.getTitle()).append(",")
                    .append("desc:").append(adData.getDesc()).append(",")
                    .append("patternType:").append(adData.getAdPatternType());
            if (adData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                sb.append(", video info: ").append(describeVideo(
                        adData.getProperty(AdData.VideoPlayer.class)));
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * Formats the player state, duration and current position as a brace-wrapped string for
     * logging, or returns null when the ad carries no video player.
     */
    private String describeVideo(AdData.VideoPlayer video) {
        if (null != video) {
            StringBuilder sb = new StringBuilder();
            sb.append("{state:").append(video.getVideoState()).append(",")
                    .append("duration:").append(video.getDuration()).append(",")
                    .append("position:").append(video.getCurrentPosition())
                    .append("}");
            return sb.toString();
        }
        return null;
    }

    /**
     * One listener shared by both native ad views. It only logs, and onADLoaded attaches it only
     * to ads whose pattern type is native video.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView ad) {
            Log.i("gdt_ad_mob", "onVideoInit: " + describeVideo(ad.getBoundData().
                    getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView ad) {
            Log.i("gdt_ad_mob", "onVideoLoading");
        }

        @Override
        public void onVideoReady(NativeExpressADView ad, long duration) {
            Log.i("gdt_ad_mob", "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView ad) {
            Log.i("gdt_ad_mob", "onVideoStart: " + describeVideo(ad.getBoundData().
                    getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView ad) {
            Log.i("gdt_ad_mob", "onVideoPause: " + describeVideo(ad.getBoundData().
                    getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoComplete(NativeExpressADView ad) {
            Log.i("gdt_ad_mob", "onVideoComplete: " + describeVideo(ad.getBoundData().
                    getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoError(NativeExpressADView ad, AdError error) {
            Log.i("gdt_ad_mob", "onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView ad) {
            Log.i("gdt_ad_mob", "onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView ad) {
            Log.i("gdt_ad_mob", "onVideoPageClose");
        }
    };

    /**
     * 显示下载提示框
     *
     * @param url     下载地址
     * @param name    名称
     * @param logoUrl logo图标地址
     */
    private void showDownloadDialog(final String url,
                                    final String name,
                                    final String logoUrl,
                                    final String pkg) {
        // Because the dialog is reused, the content view is replaced on every call. This way the
        // confirm handler always captures the url, name, icon and package passed this time.
        if (null == dialog) {
            dialog = new Dialog(getActivity(), R.style.MyDialog);
            dialog.setCanceledOnTouchOutside(false);
        }
        // Inflated with no parent because the dialog becomes its parent through setContentView
        // below.
        View itemView = LayoutInflater.from(context).inflate(R.layout.dialog_download_apk, null);
        TextView mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mTvTitle.setText("确定打开\"" + name + "\" ?");
        // 点击取消
        itemView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // 点击确定
        itemView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The download is handed to DownloadApkService through four string extras. The
                // service must read the same keys: URL, NAME, ICON and PKG.
                Intent intent = new Intent(context, DownloadApkService.class);
                intent.putExtra("URL", url);
                intent.putExtra("NAME", name);
                intent.putExtra("ICON", logoUrl);
                intent.putExtra("PKG", pkg);
                context.startService(intent);
                dialog.dismiss();
            }
        });
        dialog.setContentView(itemView);
        dialog.show();
    }

    /**
     * Banner image loader for the top banner. Each item the banner hands over is cast to
     * TopAdBean, so the banner must be updated with topAds and not with plain image paths.
     */
    public class GlideImageLoaderTop extends ImageLoader {
        @Override
        public ImageView createImageView(Context context) {
            return super.createImageView(context);
        }

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The catch also covers the cast, so an item of another type is skipped silently
            // instead of crashing the banner.
            try {
                JumeiAdModel.TopAdBean topAdBean = (JumeiAdModel.TopAdBean) path;
                String id = topAdBean.getId();
                String pic = topAdBean.getPic();
                // 非空检查
                if (TextUtils.isEmpty(pic)) return;
                // Records a show event with the ad id each time the banner asks this loader to
                // display an item.
                EventTracker.onEvent(WelfareFragment.this.context, "jumeiTopShow", "adId", id);
                Glide.with(context)
                        .load(pic)
                        .placeholder(R.drawable.ic_default_jumei_big)
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as the top loader, but casts items to BigAdBean and reports a bottom show event, so the
     * bottom banner must be updated with bigAds.
     */
    public class GlideImageLoaderBottom extends ImageLoader {
        @Override
        public ImageView createImageView(Context context) {
            return super.createImageView(context);
        }

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            try {
                JumeiAdModel.BigAdBean bigAd = (JumeiAdModel.BigAdBean) path;
                String id = bigAd.getId();
                String pic = bigAd.getPic();
                // 非空检查
                if (TextUtils.isEmpty(pic)) return;
                EventTracker.onEvent(WelfareFragment.this.context, "jumeiBottomShow", "adId", id);
                Glide.with(context)
                        .load(pic)
                        .placeholder(R.drawable.ic_default_jumei_big)
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // 初始化Banner
        mBannerTop.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        // The banners are started with an empty list so they are ready before any data arrives.
        // The real items come later through update() in the load callback.
        mBannerTop.setImageLoader(new GlideImageLoaderTop());
        mBannerTop.setImages(new ArrayList<String>());
        mBannerTop.isAutoPlay(true);
        // Auto-play advances one page every 2000 ms.
        mBannerTop.setDelayTime(2000);
        mBannerTop.setIndicatorGravity(BannerConfig.CENTER);
        mBannerTop.start();

        mBannerBottom.setBannerStyle(BannerConfig.NOT_INDICATOR);
        mBannerBottom.setImageLoader(new GlideImageLoaderBottom());
        mBannerBottom.setImages(new ArrayList<String>());
        mBannerBottom.isAutoPlay(true);
        mBannerBottom.setDelayTime(2000);
        mBannerBottom.start();

        // 初始化适配器
        functionAds = new ArrayList<>();
        // The position indexes directly into functionAds. Because the local entry is inserted
        // first, position 0 opens the channel-analysis screen and later positions follow the
        // filtered server list.
        functionAdapter = new FunctionAdapter(context, functionAds, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (null == functionAds || functionAds.isEmpty()) return;
                JumeiAdModel.FunctionBean.AdsBean item = functionAds.get(position);
                String id = item.getId();
                String type = item.getType();
                String url = item.getUrl();
                String name = item.getName();
                // Both the type and the id must match; TextUtils.equals treats two nulls as equal
                // and null versus text as unequal. Any other entry opens its url as a web page.
                if (TextUtils.equals(type, "local") && TextUtils.equals(id, "xindao")) {
                    // 启动信道分析页面
                    startTargetActivity(WifiAnalyzeActivity.class);
                } else {
                    AppDataUtils.openWebPage(context, url, name, false);
                }
            }
        });
        // Two columns, so the grid's row count is half the entry count, rounded up.
        mRvFunction.setLayoutManager(new GridLayoutManager(context, 2));
        mRvFunction.setAdapter(functionAdapter);
        // Nested scrolling is turned off so the list moves with its scrolling parent instead of
        // handling the scroll itself.
        mRvFunction.setNestedScrollingEnabled(false);


        // miAds
        miAds = new ArrayList<>();
        // Items whose type is "url" open a web page, items whose type is "apk" ask for
        // confirmation before the download service starts, and any other type does nothing.
        miAdAdapter = new MiAdAdapter(context, miAds, new MiAdListeners.OnMiAdClickListener() {
            @Override
            public void onItemClick(JumeiAdModel.MiAdBean.AdsBean item) {
                if (item != null) {
                    String id = item.getId();
                    String name = item.getName();
                    String icon = item.getIcon();
                    String pkgname = item.getPkgname();
                    String type = item.getType();
                    String url = item.getUrl();
                    // 对链接类型进行判断
                    if (TextUtils.equals(type, "url")) {
                        AppDataUtils.openWebPage(context, url, name, false);

                    } else if (TextUtils.equals(type, "apk")) {
                        showDownloadDialog(url, name, icon, pkgname);
                    }
                }
            }
        });
        mRvMidAds.setLayoutManager(new LinearLayoutManager(context));
        mRvMidAds.setAdapter(miAdAdapter);
        mRvMidAds.setNestedScrollingEnabled(false);

        // 检查网络是否正常
        checkNetworkAndLoad();

        // Requested regardless of the network check above. It does nothing unless both ad flags
        // are on.
        initGdtAd();
    }

    private NativeExpressAD nativeExpressAD;

    /** 初始化广点通广告 */
    private void initGdtAd() {
        // 广点通广告
        if (AppConfig.adEnabled && AppConfig.gdtAdEnabled) {
            // Full width with automatic height, so each ad takes the width of its frame container
            // and sizes itself to its content.
            ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI 环境下可以自动播放视频
                    .setAutoPlayMuted(true) // 自动播放时为静音
                    .build();
            // This fragment receives the load, render and click callbacks. Creating the ad object
            // does not load anything; loadAD starts the request.
            nativeExpressAD = new NativeExpressAD(getActivity(), adSize, "YOUR_GDT_APP_ID",
                    "YOUR_GDT_POS_ID", this);
            nativeExpressAD.setVideoOption(videoOption);
            // Requests one ad. onADLoaded fills the bottom container only when the returned list
            // holds more than one view.
            nativeExpressAD.loadAD(1);
        }
    }

    /**
     * Left empty because all setup runs from onCreateView.
     */
    @Override
    protected void initData() { }

    /**
     * 绑定事件
     */
    private void bindListeners() {

        // Keeps the name and description texts under the bottom banner in step with the page
        // currently shown.
        mBannerBottom.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (null == bigAds || bigAds.isEmpty()) return;
                // Position is checked against the current bigAds size, since the banner may still
                // report pages from before a reload replaced the list.
                if (position >= bigAds.size()) return;
                JumeiAdModel.BigAdBean bigAd = bigAds.get(position);
                String name = bigAd.getName();
                String dsc = bigAd.getDsc();

                // The texts may already be unbound if a page change arrives after onDestroyView.
                if (null != mTvBigAdName) {
                    mTvBigAdName.setText(name);
                    if (!TextUtils.isEmpty(dsc)) {
                        mTvBigAdDsc.setVisibility(View.VISIBLE);
                        mTvBigAdDsc.setText(dsc);
                    } else {
                        // INVISIBLE rather than GONE, so the block keeps its height whether or not
                        // an item has a description.
                        mTvBigAdDsc.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 底部Banner广告点击事件
        mBannerBottom.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position is used as an index into bigAds, the same list the banner was last
                // updated with.
                if (null == bigAds || bigAds.isEmpty()) return;
                JumeiAdModel.BigAdBean bigAd = bigAds.get(position);
                String id = bigAd.getId();
                String name = bigAd.getName();
                String icon = bigAd.getIcon();
                String pkgname = bigAd.getPkgname();
                String type = bigAd.getType();
                String url = bigAd.getUrl();

                // The click is tracked before the type check, so it is counted even when the type
                // is neither "url" nor "apk".
                EventTracker.onEvent(context, "jumeiBottomClick", "adId", id);

                // 对链接类型进行判断
                if (TextUtils.equals(type, "url")) {
                    AppDataUtils.openWebPage(context, url, name, false);

                } else if (TextUtils.equals(type, "apk")) {
                    showDownloadDialog(url, name, icon, pkgname);
                }
            }
        });

        // 顶部Banner点击事件
        mBannerTop.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The same flow as the bottom banner, but over topAds and with a top click event.
                if (null == topAds || topAds.isEmpty()) return;
                JumeiAdModel.TopAdBean topAd = topAds.get(position);
                String id = topAd.getId();
                String name = topAd.getName();
                String icon = topAd.getIcon();
                String pkgname = topAd.getPkgname();
                String type = topAd.getType();
                String url = topAd.getUrl();

                EventTracker.onEvent(context, "jumeiTopClick", "adId", id);

                // 对链接类型进行判断
                if (TextUtils.equals(type, "url")) {
                    AppDataUtils.openWebPage(context, url, name, false);

                } else if (TextUtils.equals(type, "apk")) {
                    showDownloadDialog(url, name, icon, pkgname);
                }
            }
        });

        // 监听网络状态变化
        RxBus.getInstance().toObservable(NetStateChangeEvent.class)
                .compose(this.<NetStateChangeEvent>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NetStateChangeEvent>() {
                    // bindToLifecycle ends the subscription with the fragment's lifecycle, and
                    // observeOn moves delivery to the main thread because the handler touches
                    // views. Only connect events reload; a disconnect does not show the error
                    // panel.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(NetStateChangeEvent netStateChangeEvent) {
                        if(netStateChangeEvent.isConnected()) {
                            checkNetworkAndLoad();
                        }
                    }
                });
    }

    /**
     * 检查网络是否可用并加载广告
     */
    private void checkNetworkAndLoad() {
        // With no network, only the error panel is shown, and the next connect event from the
        // subscription above retries.
        if (SystemUtils.isNetworkAvailable(context)) {
            // The error panel is hidden after a 200 ms delay rather than at once. onDestroyView
            // removes this callback so it cannot run against an unbound view.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRlNoNet.setVisibility(View.GONE);
                }
            }, 200);

            // Visibility is set in two passes, and the second pass overrides the first. For
            // example, with both ad flags on, the top banner and bottom block end up GONE and only
            // the middle list is visible. With the ad flag off, all three are GONE whatever the
            // second flag says.
            if (!AppConfig.adEnabled) {
                mBannerTop.setVisibility(View.GONE);
                mLlBottom.setVisibility(View.GONE);
                mRvMidAds.setVisibility(View.GONE);

            } else {
                mBannerTop.setVisibility(View.VISIBLE);
                mLlBottom.setVisibility(View.VISIBLE);
                mRvMidAds.setVisibility(View.VISIBLE);
            }

            if ( AppConfig.adEnabled && AppConfig.gdtAdEnabled) {
                mBannerTop.setVisibility(View.GONE);
                mLlBottom.setVisibility(View.GONE);
            }

            // Loads even when ads are disabled, because the function grid comes from the same
            // response.
            loadJumeiAd();
        } else {
            mRlNoNet.setVisibility(View.VISIBLE);
            // Same panel as a load failure, with a different message.
            mTvErrorDsc.setText("请检查网络配置");
        }
    }

    /**
     * 数据加载
     */
    private void loadJumeiAd() {
        // Tagged with this fragment. The callback guards against unbound views itself rather than
        // relying on any cancellation.
        OkHttpUtils
                .get()
                .url("https://ads.speedtest.example/adsw/jmad.html")
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showLoadError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Returns without doing anything when the views were unbound while the
                        // request was running.
                        if (mTvNameFunction == null) return;
                        if (TextUtils.isEmpty(response)) {
                            showLoadError();
                            return;
                        }
                        JumeiAdModel adModel = null;
                        try {
                            // A parse failure is only logged, leaving adModel null, which falls
                            // through to showLoadError below.
                            adModel = JSON.parseObject(response, JumeiAdModel.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (adModel != null) {
                            // A missing function section leaves the grid and its title unchanged
                            // from the previous load.
                            String ver = adModel.getVer();
                            JumeiAdModel.FunctionBean functionBean = adModel.getFunction();
                            if (functionBean != null) {
                                String functionName = functionBean.getName();
                                mTvNameFunction.setText(functionName);
                                List<JumeiAdModel.FunctionBean.AdsBean> functionAdList = functionBean.getAds();
                                List<JumeiAdModel.FunctionBean.AdsBean> filterFunctionList = AppDataUtils.filterFunctionAdList(context, functionAdList);
                                // Example: if the server sends three function ads and the filter
                                // keeps two, the grid shows three items, with the local
                                // channel-analysis entry at position 0.
                                functionAds.clear();
                                // 把信道分析固定为第一个位置
                                JumeiAdModel.FunctionBean.AdsBean addAd = new JumeiAdModel.FunctionBean.AdsBean();
                                // The inserted entry sets only type and id, so its name and url
                                // stay unset. The click handler never reads them for this entry.
                                addAd.setType("local"); // 本地应用
                                addAd.setId("xindao");  // 信道分析
                                functionAds.add(addAd);
                                functionAds.addAll(filterFunctionList);
                                functionAdapter.notifyDataSetChanged();
                            }
                            List<JumeiAdModel.MiAdBean> miAdList = adModel.getMiAd();
                            // The mid-list ads are refilled on every successful response, even
                            // when the filter returns fewer items than before.
                            List<JumeiAdModel.MiAdBean> filterMiAdList = AppDataUtils.filterMiAdList(context, miAdList);
                            miAds.clear();
                            miAds.addAll(filterMiAdList);
                            miAdAdapter.notifyDataSetChanged();
                            List<JumeiAdModel.TopAdBean> topAdList = adModel.getTopAd();
                            List<JumeiAdModel.BigAdBean> bigAdList = adModel.getBigAd();

                            // Reassigning these fields is enough for the banner listeners, which
                            // read the fields on each event.
                            topAds = AppDataUtils.filterTopAdList(context, topAdList);
                            bigAds = AppDataUtils.filterBigAdList(context, bigAdList);

                            if (null != topAds && !topAds.isEmpty()) {
                                // The top banner shows only when ads are enabled and the native
                                // ads are not, matching the rule in checkNetworkAndLoad.
                                if (AppConfig.adEnabled && !AppConfig.gdtAdEnabled) {
                                    mBannerTop.setVisibility(View.VISIBLE);
                                    mBannerTop.update(topAds);
                                } else {
                                    mBannerTop.setVisibility(View.GONE);
                                }
                            } else {
                                mBannerTop.setVisibility(View.GONE);
                            }

                            if (null != bigAds && !bigAds.isEmpty()) {
                                // The bottom block depends only on the general ad flag and a
                                // non-empty list. A successful load can therefore show it again
                                // after checkNetworkAndLoad hid it for native ads.
                                if (AppConfig.adEnabled) {
                                    mLlBottom.setVisibility(View.VISIBLE);
                                    mBannerBottom.update(bigAds);
                                } else {
                                    mLlBottom.setVisibility(View.GONE);
                                }
                            } else {
                                mLlBottom.setVisibility(View.GONE);
                            }

                        } else {
                            showLoadError();
                        }
                    }
                });
    }

    /**
     * 加载错误
     */
    private void showLoadError() {
        if (null != mRlNoNet) {
            mRlNoNet.setVisibility(View.VISIBLE);
            mTvErrorDsc.setText("加载数据失败！");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: views must be bound before initViews uses them, and initViews must
        // start the banners before bindListeners attaches their listeners.
        View rootView = inflater.inflate(R.layout.fragment_welfare, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        initViews();

        bindListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 移除Handler所有Callback
        handler.removeCallbacksAndMessages(null);

        // After this point every bound view field is null, which the null checks in the async
        // callbacks depend on.
        unbinder.unbind();

        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        // 清空广点通顶部广告
        if(null != topAdView) {
            // Each native ad view is destroyed here, since nothing else releases it when the
            // fragment's view goes away.
            topAdView.destroy();
        }
        // 清空广点通底部广告
        if(null != bottomAdView) {
            bottomAdView.destroy();
        }
    }

    @Override
    public void onADClicked(NativeExpressADView ad) {
        Log.i("gdt_ad_mob", "onADClicked");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView ad) {
        Log.i("gdt_ad_mob", "onADCloseOverlay");

    }

    @Override
    public void onADClosed(NativeExpressADView ad) {
        Log.i("gdt_ad_mob", "onADClosed");
        // Closed ads are matched to their container by identity. The container is emptied and
        // hidden only if it still holds a child.
        if (ad == topAdView) {
            // 关闭顶部广点通广告
            if(null != mFlGdtBannerTop && mFlGdtBannerTop.getChildCount() > 0) {
                mFlGdtBannerTop.removeAllViews();
                mFlGdtBannerTop.setVisibility(View.GONE);
            }
        }
        if (ad == bottomAdView) {
            // 关闭底部广点通广告
            if(null != mFlGdtBannerBottom && mFlGdtBannerBottom.getChildCount() > 0) {
                mFlGdtBannerBottom.removeAllViews();
                mFlGdtBannerBottom.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onADExposure(NativeExpressADView ad) {
        Log.i("gdt_ad_mob", "onADExposure");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView ad) {
        Log.i("gdt_ad_mob", "onADLeftApplication");
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.i("gdt_ad_mob", "onADLoaded: " + adList.size());
        // The containers are null once the view is unbound, so ads that arrive after onDestroyView
        // are dropped.
        if (null == adList || adList.size() <= 0 || null == mFlGdtBannerTop || null == mFlGdtBannerBottom) {
            return;
        }
        // 清空之前广告
        if (null != topAdView) {
            topAdView.destroy();
        }
        if (null != bottomAdView) {
            bottomAdView.destroy();
        }
        // 显示顶部广告容器
        if (mFlGdtBannerTop.getVisibility() != View.VISIBLE) {
            mFlGdtBannerTop.setVisibility(View.VISIBLE);
        }
        // 移除所有的子View
        if (mFlGdtBannerTop.getChildCount() > 0) {
            mFlGdtBannerTop.removeAllViews();
        }

        // 显示底部广告容器
        if (mFlGdtBannerBottom.getVisibility() != View.VISIBLE) {
            mFlGdtBannerBottom.setVisibility(View.VISIBLE);
        }
        // 移除所有的子View
        if (mFlGdtBannerBottom.getChildCount() > 0) {
            mFlGdtBannerBottom.removeAllViews();
        }

        // The first ad always goes to the top container, and the media listener is attached only
        // for the native-video pattern.
        topAdView = adList.get(0);
        Log.i("gdt_ad_mob", "onADLoaded, video info: " + describeAd(topAdView));
        if (topAdView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            topAdView.setMediaListener(mediaListener);
        }
        // The view is added to its container before render() is called on it.
        mFlGdtBannerTop.addView(topAdView);
        topAdView.render();
        // A second ad, when present, fills the bottom container in the same way.
        if (adList.size() > 1) {
            bottomAdView = adList.get(1);
            Log.i("gdt_ad_mob", "onADLoaded, video info: " + describeAd(bottomAdView));
            if (bottomAdView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                bottomAdView.setMediaListener(mediaListener);
            }
            mFlGdtBannerBottom.addView(bottomAdView);
            bottomAdView.render();
        }
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView ad) {
        Log.i("gdt_ad_mob", "onADOpenOverlay");
    }

    @Override
    public void onNoAD(AdError adError) {
        // Only logs the failure; the containers keep whatever they showed before.
        Log.i("gdt_ad_mob", String.format("onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onRenderFail(NativeExpressADView ad) {
        Log.i("gdt_ad_mob", "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView ad) {
        Log.i("gdt_ad_mob", "onRenderSuccess");
    }

    @Override
    public void onStart() {
        super.onStart();

        // Auto-play runs only between onStart and onStop, so the banners do not cycle while the
        // screen is not visible.
        mBannerTop.startAutoPlay();

        mBannerBottom.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();

        mBannerTop.stopAutoPlay();

        mBannerBottom.stopAutoPlay();
    }
}
