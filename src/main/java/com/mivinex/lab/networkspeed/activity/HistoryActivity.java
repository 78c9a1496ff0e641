package com.mivinex.lab.networkspeed.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.adapter.TestDataAdapter;
import com.mivinex.lab.networkspeed.bean.SpeedData;
import com.mivinex.lab.networkspeed.bean.TestResult;
import com.mivinex.lab.networkspeed.bean.greenDao.TestResultDao;
import com.mivinex.lab.networkspeed.config.AppConfig;
import com.mivinex.lab.networkspeed.service.DownloadApkService;
import com.mivinex.lab.networkspeed.utils.AdCache;
import com.mivinex.lab.networkspeed.utils.AdSortHelper;
import com.mivinex.lab.networkspeed.utils.AppDataUtils;
import com.mivinex.lab.networkspeed.utils.DbManager;
import com.mivinex.lab.networkspeed.utils.EventTracker;
import com.mivinex.lab.networkspeed.utils.GuardDialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * History screen. It lists stored test results and may show, at the bottom, either an SDK native
 * express ad or one of the app's own ads. It also serves as the native ad listener.
 */
public class HistoryActivity extends BaseActivity implements NativeExpressAD.NativeExpressADListener {

    /**
     * 返回按钮
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * 清空历史记录按钮
     */
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    /**
     * 数据列表
     */
    @BindView(R.id.lv_data)
    ListView lvData;
    /**
     * 历史记录集合
     */
    private List<TestResult> results;
    /**
     * 适配器
     */
    private TestDataAdapter adapter;
    /**
     * 清空记录对话框
     */
    private AlertDialog clearDialog;
    private Context activityContext;
    private NativeExpressADView adView;

    @BindView(R.id.fl_gdt_ad_bottom)
    FrameLayout mFlGdtAdBottom;
    private Dialog downloadDialog;
    @BindView(R.id.iv_our_ad)
    ImageView mIvOurAd;
    private NativeExpressAD nativeAd;

    /**
     * Returns null when the view has no bound data. Otherwise it returns title, description and
     * pattern type, with video details only for pattern type 2.
     */
    private String describeAd(NativeExpressADView ad) {
        String adInfo = null;
        AdData adData = ad.getBoundData();
        if (adData != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("title:").append(adData.getTitle()).append(",")
                    .append("desc:").append(adData.getDesc()).append(",")
                    .append("patternType:").append(adData.getAdPatternType());
            // 2: video ad
            if (adData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                AdData.VideoPlayer videoPlayer = adData.getProperty(AdData.VideoPlayer.class);
                builder.append(", video info: ").append(describeVideo(videoPlayer));
            }
            adInfo = builder.toString();
        }
        return adInfo;
    }

    /**
     * Returns null for a null player. Otherwise it returns "{state:…,duration:…,position:…}".
     */
    private String describeVideo(AdData.VideoPlayer videoPlayer) {
        String videoInfo = null;
        if (videoPlayer != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("{state:").append(videoPlayer.getVideoState()).append(",")
                    .append("duration:").append(videoPlayer.getDuration()).append(",")
                    .append("position:").append(videoPlayer.getCurrentPosition()).append("}");
            videoInfo = builder.toString();
        }
        return videoInfo;
    }


    @Override
    public void onNoAD(AdError adError) {
        // Only logs; the ad container's visibility is left unchanged.
        Log.i("gdt_ad_mob", String.format("onNoAD, error code: %d, error msg: %s", adError.getErrorCode(),
                adError.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        // Ignores empty or null results, and results arriving when the container field is unset.
        if (adList == null || adList.size() <= 0) {
            return;
        }

        if (mFlGdtAdBottom == null) {
            return;
        }

        Log.i("gdt_ad_mob", "onADLoaded: " + adList.size());

        // Destroys the previous ad view before replacing it, so at most one is held.
        if (adView != null) {
            adView.destroy();
        }
        //展示广告容器
        if (mFlGdtAdBottom.getVisibility() != View.VISIBLE) {
            mFlGdtAdBottom.setVisibility(View.VISIBLE);
        }
        // Emptied so the new ad becomes the container's only child.
        if (mFlGdtAdBottom.getChildCount() > 0) {
            mFlGdtAdBottom.removeAllViews();
        }

        // Only the first ad is used, which matches the single ad requested in loadNativeAd.
        adView = adList.get(0);
        Log.i("gdt_ad_mob", "onADLoaded, video info: " + describeAd(adView));
        // The media listener is attached only to video ads, the same pattern type 2 that
        // describeAd checks.
        if (adView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            adView.setMediaListener(mediaListener);
        }
        mFlGdtAdBottom.addView(adView);
        adView.render();
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Log.i("gdt_ad_mob", "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        Log.i("gdt_ad_mob", "onRenderSuccess");
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        Log.i("gdt_ad_mob", "onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        Log.i("gdt_ad_mob", "onADClicked");
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.i("gdt_ad_mob", "onADClosed");
        // Closing removes the ad and hides the container. A later onADLoaded makes it visible
        // again.
        if (mFlGdtAdBottom != null && mFlGdtAdBottom.getChildCount() > 0) {
            mFlGdtAdBottom.removeAllViews();
            mFlGdtAdBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.i("gdt_ad_mob", "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {
        Log.i("gdt_ad_mob", "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {
        Log.i("gdt_ad_mob", "onADCloseOverlay");
    }

    /**
     * Every video callback only logs. Those that describe the player read it from the ad's bound
     * data.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView ad) {
            Log.i("gdt_ad_mob", "onVideoInit: " + describeVideo(ad.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView ad) {
            Log.i("gdt_ad_mob", "onVideoLoading");
        }

        @Override
        public void onVideoReady(NativeExpressADView ad, long videoDuration) {
            Log.i("gdt_ad_mob", "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView ad) {
            Log.i("gdt_ad_mob", "onVideoStart: " + describeVideo(ad.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView ad) {
            Log.i("gdt_ad_mob", "onVideoPause: " + describeVideo(ad.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoComplete(NativeExpressADView ad) {
            Log.i("gdt_ad_mob", "onVideoComplete: " + describeVideo(ad.getBoundData().getProperty(AdData.VideoPlayer.class)));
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("HistoryActivity", "onTouchEvent: ");
        return super.onTouchEvent(event);
    }

    /**
     * The dialog is created once and reused. Its content is rebuilt on each call so the buttons
     * carry the latest ad's values.
     */
    private void showDownloadDialog(final String url, final String name, final String icon, final String pkg) {
        if (downloadDialog == null) {
            downloadDialog = new Dialog(this, R.style.MyDialog);
            downloadDialog.setCanceledOnTouchOutside(false);
        }
        View v = LayoutInflater.from(activityContext).inflate(R.layout.dialog_download_apk, null);
        TextView tvTip = (TextView) v.findViewById(R.id.tv_title);
        tvTip.setText("确定打开\"" + name + "\" ?");
        v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadDialog.dismiss();
            }
        });
        v.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download service receives URL, name, icon and package under these keys.
                Intent intent = new Intent(activityContext, DownloadApkService.class);
                intent.putExtra("URL", url);
                intent.putExtra("NAME", name);
                intent.putExtra("ICON", icon);
                intent.putExtra("PKG", pkg);
                startService(intent);
                downloadDialog.dismiss();
            }
        });
        downloadDialog.setContentView(v);
        downloadDialog.show();
    }

    /**
     * 设置点击事件
     */
    private void bindClickListeners() {
        //返回按钮
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //清空历史记录
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDialog();
            }
        });
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // Ad types 1 and 2 both try to load an ad. Any other type shows none.
        switch (AppConfig.adType) {
            case 1:
                loadAdIfNeeded();
                break;
            case 2:
                loadAdIfNeeded();
                break;
            default:
                break;
        }
        // The adapter keeps this list; loadHistory refills it in place rather than replacing it.
        results = new ArrayList<>();
        adapter = new TestDataAdapter(results, activityContext);
        lvData.setAdapter(adapter);
    }

    private void loadAdIfNeeded() {
        // Loads either the SDK ad or the app's own ad, never both, and nothing when ads are
        // disabled.
        if (AppConfig.adEnabled) {
            if (AppConfig.useGdtAd) {
                loadNativeAd();
            } else {
                loadOwnAd();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ButterKnife.bind(this);
        // activityContext must be set before initAdapter and loadHistory, which pass it on.
        activityContext = this;
        EventTracker.onEvent(activityContext, "historyDisp");
        // Creates results and the adapter, so it must run before loadHistory.
        initAdapter();
        loadHistory();
        bindClickListeners();
    }

    /**
     * 加载历史记录并更新适配器
     */
    private void loadHistory() {
        List<TestResult> testData = DbManager.getInstance().getDaoSession().queryBuilder(TestResult.class).orderDesc(TestResultDao.Properties.Id).build().list();
        // Clearing and refilling the same list keeps the adapter's reference valid before it is
        // notified.
        results.clear();
        results.addAll(testData);
        adapter.notifyDataSetChanged();
    }

    private void loadNativeAd() {
        // Full width with automatic height makes the ad span the container's width.
        nativeAd = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_APP_ID",
                "YOUR_GDT_POS_ID", this);
        // Video ads start muted when they autoplay.
        nativeAd.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .build());
        nativeAd.loadAD(1);
    }

    @Override
    protected void onDestroy() {
        //取消 TAG 下标记的网络请求
        OkHttpUtils.getInstance().cancelTag(this);
        if (clearDialog != null && clearDialog.isShowing()) {
            clearDialog.dismiss();
        }

        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }

        // The ad view is destroyed before super.onDestroy, after both dialogs are dismissed.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * 显示是否清空数据对话框
     */
    private void showClearDialog() {
        // The dialog and its layout are built once. Later calls only show it again.
        if (clearDialog == null) {
            clearDialog = new AlertDialog.Builder(activityContext).create();
            LinearLayout layout = (LinearLayout) View.inflate(activityContext, R.layout.dialog_clear_data, null);
            layout.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //清空历史记录
                    DbManager.getInstance().getDaoSession().getTestResultDao().deleteAll();
                    // Reloading after deleteAll refreshes the list, which is empty at this point.
                    loadHistory();
                    clearDialog.cancel();
                }
            });
            layout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearDialog.cancel();
                }
            });
            Window window = clearDialog.getWindow();
            if (window != null) {
                window.getDecorView().setBackgroundResource(android.R.color.transparent);
                clearDialog.setView(layout);
                clearDialog.setCanceledOnTouchOutside(false);
                window.setWindowAnimations(R.style.dialogWindowAnim);    //添加动画
            }
        }
        clearDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //判断包名
        if (!TextUtils.equals(getPackageName(), "com.mivinex.lab.networkspeed")) {
            GuardDialogUtils.showIfNeeded(this);
        }
    }

    private void loadOwnAd() {
        AdSortHelper.pickRandomAd(activityContext, new AdSortHelper.AdCallback() {
            @Override
            public void onAdSelected(final SpeedData.AdBean ad) {
                // The callback can arrive after the activity is destroyed, so it returns then, and
                // also on a null ad.
                if (getSupportFragmentManager().isDestroyed() || ad == null) {
                    return;
                }
                final String id = ad.getId();
                final String name = ad.getName();
                String pic = ad.getPic();
                final String pkgName = ad.getPkgName();
                final String type = ad.getType();
                final String url = ad.getUrl();
                final String icon = ad.getIcon();
                EventTracker.onEvent(activityContext, "myAdHistoryDisp", "adId", id);
                // The show count rises as soon as the ad is bound, before its image has loaded.
                AdCache.incrementShowTimes(activityContext, id);
                mIvOurAd.setVisibility(View.VISIBLE);
                Glide.with(HistoryActivity.this)
                        .load(pic)
                        .crossFade()
                        .into(mIvOurAd);
                mIvOurAd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Types other than "apk" and "url" open nothing, but the click is still
                        // tracked and stored.
                        switch (type) {
                            case "apk":
                                showDownloadDialog(url, name, icon, pkgName);
                                break;
                            case "url":
                                AppDataUtils.openWebPage(activityContext, url, name, false);
                                break;
                        }
                        EventTracker.onEvent(activityContext, "myAdHistoryClick", "adId", id);
                        AdCache.putClick(activityContext, id, true);
                    }
                });
            }
        });
    }
}
