/*
 * Shows the outcome of the most recent speed test stored in the local database: latency, peak and
 * average speed, a bandwidth figure rounded up to whole megabits, a percentile-style ranking and a
 * vehicle image chosen by average-speed tier. After filling the views, showResult uses AppConfig
 * flags to choose one of three paths: no ad, a GDT native express ad, or an in-house ad picked by
 * AdSortHelper. The in-house ad pops in with an animation and opens a download dialog or a web
 * page when tapped. For the GDT path, loadAd sends its results back to this activity's listener
 * methods, and onADLoaded places the ad view in the bottom frame. The handler, dialog and adView
 * shared by these paths are released in onDestroy.
 */
package com.mivinex.lab.networkspeed.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.greendao.Property;

/**
 * Because the activity is the GDT listener itself, each load, render, close and overlay event of
 * the ad requested in loadAd arrives in the methods below.
 */
public class ResultActivity extends BaseActivity implements NativeExpressAD.NativeExpressADListener {

    @BindView(R.id.rl_result)
    RelativeLayout mRlResult;
    @BindView(R.id.iv_found)
    ImageView mIvFind;
    @BindView(R.id.ll_result)
    LinearLayout mLlResult;
    @BindView(R.id.iv_result)
    ImageView mIvResult;
    @BindView(R.id.tv_result1)
    TextView mTvResult1;
    @BindView(R.id.tv_result2)
    TextView mTvResult2;
    @BindView(R.id.tv_function)
    TextView mTvFunction;
    @BindView(R.id.tv_net_delay_unit)
    TextView mTvNetDelayUnit;
    @BindView(R.id.tv_max_speed_unit)
    TextView mTvMaxSpeedUnit;
    @BindView(R.id.tv_avg_speed_unit)
    TextView mTvAvgSpeedUnit;
    @BindView(R.id.iv_our_ad)
    ImageView mIvOurAd;
    @BindView(R.id.fl_gdt_ad_bottom)
    FrameLayout mFlGdtAdBottom;
    /**
     * adLoader requests the GDT ad. adView holds the ad view currently placed in mFlGdtAdBottom;
     * it is replaced in onADLoaded and destroyed in onDestroy.
     */
    private NativeExpressAD adLoader;
    private NativeExpressADView adView;
    @BindView(R.id.tv_net_delay)
    TextView mTvNetDelay;
    @BindView(R.id.tv_max_speed)
    TextView mTvMaxSpeed;
    @BindView(R.id.tv_avg_speed)
    TextView mTvAvgSpeed;
    @BindView(R.id.tv_speed_dsc1)
    TextView mTvSpeedDsc1;
    @BindView(R.id.tv_speed_dsc2)
    TextView mTvSpeedDsc2;
    @BindView(R.id.tv_speed_dsc3)
    TextView mTvSpeedDsc3;
    @BindView(R.id.iv_speed_logo)
    ImageView mIvSpeedLogo;
    @BindView(R.id.iv_back)
    ImageView mIvBack;

    /**
     * The three arrays share one index order, set in onCreate; showResult picks an index pos from
     * 0 to 6 and reads the icon and the drawable at it.
     */
    private String[] vehicleNames; // 交通工具名字
    private int[] vehicleIcons; // 交通工具图标（小图）
    private int[] vehicleDrawables; // 交通工具图标（大图）

    /**
     * dialog is created once in showDownloadDialog and then reused; handler delays the in-house ad
     * animation and is cleared in onDestroy.
     */
    private Dialog dialog;
    private Handler handler = new Handler();

    /**
     * Back acts like the system back key; the find icon records a tracking event before opening
     * NewsActivity.
     */
    private void setupClickListeners() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mIvFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(context, "clickFindMore");
                startTargetActivity(NewsActivity.class);
            }
        });
    }

    /**
     * Up to five records are fetched, newest id first, but only the first is used. With no records
     * the method returns before touching any view or ad, so the layout defaults stay on screen.
     */
    @SuppressLint("SetTextI18n")
    private void showResult() {
        // 按 Id 排序查询测试记录
        List<TestResult> dataList = DbManager.getInstance().getDaoSession().getTestResultDao()
                .queryBuilder().orderDesc(new Property[]{TestResultDao.Properties.Id}).limit(5).build().list();
        if (dataList == null || dataList.size() <= 0) {
            return;
        }

        TestResult result = dataList.get(0);

        DecimalFormat df = new DecimalFormat("#0.00");
        int netDelay = result.getNetDelay();
        // A latency of zero is shown as the text fail with an empty unit.
        if (netDelay != 0) {
            mTvNetDelay.setText(netDelay + "");
            mTvNetDelayUnit.setText("ms");
        } else {
            mTvNetDelay.setText("fail");
            mTvNetDelayUnit.setText("");
        }
        // The stored value is multiplied by 8 and labelled kb/s; from 1024 upward it is divided by
        // 1024 and shown with two decimals. For example, 100 shows 800 kb/s and 256 shows 2048 /
        // 1024 = 2.00 Mb/s.
        long maxSpeed = result.getMaxSpeed();
        if ((maxSpeed * 8) < 1024) {
            mTvMaxSpeed.setText((maxSpeed * 8) + "");
            mTvMaxSpeedUnit.setText("kb/s");
        } else {
            double mbpsMax = (double) (maxSpeed * 8) / 1024D;
            mTvMaxSpeed.setText(df.format(mbpsMax));
            mTvMaxSpeedUnit.setText("Mb/s");
        }

        // This is the same conversion as for the max speed, but the switch to Mb/s happens at
        // 1000. For example, 125 × 8 = 1000 shows 1000 / 1024 = 0.98 Mb/s.
        long avgSpeed = result.getAvgSpeed();
        if ((avgSpeed * 8) < 1000) {
            mTvAvgSpeed.setText((avgSpeed * 8) + "");
            mTvAvgSpeedUnit.setText("kb/s");
        } else {
            double mbpsAvg = (double) (avgSpeed * 8) / 1024D;
            mTvAvgSpeed.setText(df.format(mbpsAvg));
            mTvAvgSpeedUnit.setText("Mb/s");
        }
        String function = null;
        String bandwidth = null;
        String speedLevel = null;
        int pos = 0; // 默认显示卡车图标
        // 相当于 1*M 的带宽
        // 1M->1024kb/s
        double mbpsAvg = (double) (avgSpeed * 8) / 1024D;
        // Truncating and then adding one whenever a fraction remains rounds up to whole megabits.
        // For avgSpeed 200: 1600 / 1024 = 1.5625, f = 15.625 % 10 = 5.625, so mbpsInt becomes 2.
        // For avgSpeed 128 the result is exactly 1.0, f is 0, and mbpsInt stays 1.
        long mbpsInt = (long) mbpsAvg;
        double f = mbpsAvg * 10 % 10;
        // 上取整
        if (f != 0) {
            mbpsInt++;
        }
        bandwidth = "相当于" + mbpsInt + "M宽带";
        mTvSpeedDsc1.setText(bandwidth);
        // Raw avgSpeed selects a tier, which sets pos and a ranking level. Each tier has its own
        // offset and divisor, so level grows within a tier and jumps at the tier boundaries.
        int level = 0;
        // In the lowest tier level is avgSpeed / 3 with a floor of 1; for example, 20 gives 6, and
        // 2 gives 0, which is raised to 1. No function text is shown in this tier.
        if (avgSpeed < 32) {
            pos = 0;
            level = (int) (avgSpeed / 3);
            if (level < 1) {
                level = 1;
            }
            function = "";
            speedLevel = level + "%";
            speedLevel = "再接再厉~您已领先全国" + speedLevel + "的用户";
            mTvSpeedDsc2.setText(speedLevel);
            mTvSpeedDsc3.setText("");
        } else if (avgSpeed < 128) {
            // 小汽车
            pos = 1;
            // For example, 100 gives 10 + 8 = 18. Below 64 only the ranking line is shown; from 64
            // upward a usage line follows it.
            level = (int) (10 + avgSpeed / 12);

            if (avgSpeed < 64) {
                function = "";
                speedLevel = "网速一般~您已领先全国" + level + "%的用户";
                mTvSpeedDsc2.setText(speedLevel);
                mTvSpeedDsc3.setText("");
            } else {
                function = "流畅聊天";
                speedLevel = "领先全国" + level + "%的用户，当前网速可以";
                mTvSpeedDsc2.setText("网速一般~领先全国" + level + "%的用户");
                mTvSpeedDsc3.setText("当前网速可以" + function);
            }
        } else if (avgSpeed < 256) {
            // 火车
            pos = 2;
            // For example, 200 gives 20 + 15 = 35.
            level = (int) (20 + avgSpeed / 13);
            function = "流畅上网";
            speedLevel = "领先全国" + level + "%的用户，当前网速可以";
            mTvSpeedDsc2.setText("网速不错~领先全国" + level + "%的用户");
            mTvSpeedDsc3.setText("当前网速可以" + function);
        } else if (avgSpeed < 512) {
            // 飞机
            pos = 3;
            // For example, 300 gives 40 + 5 = 45.
            level = (int) (40 + avgSpeed / 51);
            function = "流畅听歌";
            speedLevel = "领先全国" + level + "%的用户，当前网速可以";
            mTvSpeedDsc2.setText("非常好~领先全国" + level + "%的用户");
            mTvSpeedDsc3.setText("当前网速可以" + function);
        } else if (avgSpeed < 1024) {
            pos = 4;
            // For example, 1000 gives 50 + 19 = 69.
            level = (int) (50 + avgSpeed / 51);
            function = "流畅玩游戏";
            speedLevel = "领先全国" + level + "%的用户，当前网速可以";
            mTvSpeedDsc2.setText("手机中的战斗机~领先全国" + level + "%的用户");
            mTvSpeedDsc3.setText("当前网速可以" + function);
        } else if (avgSpeed < 2048) {
            pos = 5;
            // For example, 1500 gives 70 + 10 = 80.
            level = (int) (70 + avgSpeed / 137);
            function = "流畅看电影";
            speedLevel = "领先全国" + level + "%的用户，当前网速可以";
            mTvSpeedDsc2.setText("卧槽~领先全国" + level + "%的用户");
            mTvSpeedDsc3.setText("当前网速可以" + function);
        } else {
            pos = 6;
            // For example, 5120 gives 95 + 2 = 97. The cap keeps very high speeds at 99; 20000
            // would give 95 + 7 = 102.
            level = (int) (95 + avgSpeed / 2560);
            if (level > 99) {
                level = 99;
            }
            function = "流畅看电影";
            speedLevel = "领先全国" + level + "%的用户，当前网速可以";
            mTvSpeedDsc2.setText("这是一个传说~领先全国" + level + "%的用户");
            mTvSpeedDsc3.setText("当前网速可以" + function);
        }

        // 显示图片
        mIvResult.setImageResource(vehicleIcons[pos]);
        // Both arrays are indexed by the same pos, which the branches above keep between 0 and 6
        // to match the seven entries set in onCreate.
        mIvSpeedLogo.setImageResource(vehicleDrawables[pos]);

        // The mbpsInt and level shown here are the values computed above. From the 64 tier upward,
        // speedLevel ends with a lead-in phrase that the function text in mTvFunction completes.
        mTvResult1.setText(mbpsInt + "M");
        mTvResult2.setText(speedLevel);
        mTvFunction.setText(function);
        // 根据开关控制显示的是我们的广告和广点通广告
        if (AppConfig.adDisplayMode == 0) {
            // Mode 0 shows the plain result block and requests no ad. Otherwise, when ads are
            // enabled, the GDT flag decides between the GDT ad and the in-house ad; when ads are
            // disabled, nothing more is shown.
            mLlResult.setVisibility(View.VISIBLE);
        } else if (AppConfig.adEnabled && AppConfig.gdtAdEnabled) {
            // 两者同时开启显示广点通广告
            loadAd();
        } else if (AppConfig.adEnabled) {
            // AdSortHelper chooses the in-house ad and returns it through the callback; a null ad
            // falls back to the plain result block.
            AdSortHelper.pickRandomAd(context, new AdSortHelper.AdCallback() {
                @Override
                public void onAdSelected(final SpeedData.AdBean ad) {
                    // Returns early if the activity was torn down before the callback arrived, so
                    // no view is changed and no animation is scheduled afterwards.
                    if (getSupportFragmentManager().isDestroyed()) {
                        return;
                    }
                    if (ad == null) {
                        // 显示默认
                        mLlResult.setVisibility(View.VISIBLE);
                    } else {
                        // The fields are copied into final locals so the animation and click
                        // listeners below can capture them.
                        final String id = ad.getId();
                        final String name = ad.getName();
                        final String pic = ad.getPic();
                        final String pkgName = ad.getPkgName();
                        final String type = ad.getType();
                        final String url = ad.getUrl();
                        final String icon = ad.getIcon();

                        // 显示展现动画
                        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_result_pop);
                        // 设置插值器，弹出动画效果
                        animation.setInterpolator(new OvershootInterpolator());
                        // 设置动画事件
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                mRlResult.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The display event and the show count are recorded only when the
                                // pop-in animation ends. Only then is the picture loaded into
                                // mIvOurAd and the view made clickable.
                                EventTracker.onEvent(context, "myAdResultDisp", "adId", id);
                                AdCache.incrementShowTimes(context, id);
                                mIvOurAd.setVisibility(View.VISIBLE);

                                Glide.with(ResultActivity.this)
                                        .load(pic)
                                        .crossFade()
                                        .into(mIvOurAd);
                                mIvOurAd.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Type apk asks for confirmation before starting a
                                        // download, url opens a web page, and any other type does
                                        // nothing. In each of these cases the click is then
                                        // tracked and stored in AdCache.
                                        switch (type) {
                                            case "apk":
                                                showDownloadDialog(url, name, icon, pkgName);
                                                break;
                                            case "url":
                                                AppDataUtils.openWebPage(context, url, name, false);
                                                break;
                                            default:
                                                break;
                                        }
                                        EventTracker.onEvent(context, "myAdResultClick", "adId", id);
                                        AdCache.putClick(context, id, true);
                                    }
                                });
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        // The animation starts 200 ms later; onDestroy removes this pending
                        // callback together with any others on handler.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRlResult.startAnimation(animation);
                            }
                        }, 200);
                    }
                }
            });
        }
    }

    /**
     * Requests one full-width, auto-height ad; the result comes back to this activity through
     * onADLoaded or onNoAD.
     */
    private void loadAd() {
        adLoader = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this);
        // 设置视频播放策略
        adLoader.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI 环境可以自动播放视频
                .setAutoPlayMuted(true) //  自动播放时为静音
                .build());
        adLoader.loadAD(1);
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
       Log.i("gdt_ad_mob", "onADClicked");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {
        Log.i("gdt_ad_mob", "onADCloseOverlay");
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.i("gdt_ad_mob", "onADClosed");
        // The frame is emptied and hidden only if an ad view was added to it.
        if (mFlGdtAdBottom != null && mFlGdtAdBottom.getChildCount() > 0) {
            mFlGdtAdBottom.removeAllViews();
            mFlGdtAdBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        Log.i("gdt_ad_mob", "onADExposure");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.i("gdt_ad_mob", "onADLeftApplication");
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // A null or empty list leaves the frame as it was.
        if (list == null || list.size() <= 0) {
            return;
        }
        if (mFlGdtAdBottom != null) {
            Log.i("gdt_ad_mob", "onADLoaded: " + list.size());
            // The previous ad view is destroyed and the frame is cleared before the first view of
            // the new list takes its place, so only one ad view sits in the frame.
            if (adView != null) {
                adView.destroy();
            }

            if (mFlGdtAdBottom.getVisibility() != View.VISIBLE) {
                mFlGdtAdBottom.setVisibility(View.VISIBLE);
            }
            if (mFlGdtAdBottom.getChildCount() > 0) {
                mFlGdtAdBottom.removeAllViews();
            }

            // 这样就重新获取一个新的对象
            adView = list.get(0);
            Log.i("gdt_ad_mob", "onADLoaded, video info: " + describeAd(adView));
            // Only video ads get the media listener, whose callbacks log the player state.
            if (adView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                adView.setMediaListener(mediaListener);
            }
            mFlGdtAdBottom.addView(adView);
            adView.render();
        }
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {
        Log.i("gdt_ad_mob", "onADOpenOverlay");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        ButterKnife.bind(this);
        EventTracker.onEvent(context, "resultDisp");
        // The arrays must be filled before showResult indexes them by pos. ButterKnife.bind above
        // must also run first, because showResult writes to the bound views.
        vehicleNames = new String[]{"卡车", "小汽车", "火车", "飞机", "火箭", "飞碟", "流星"};
        vehicleIcons = new int[]{R.mipmap.truck, R.mipmap.taxi, R.mipmap.train, R.mipmap.plane, R.mipmap.rocket, R.mipmap.ufo, R.mipmap.metero};
        vehicleDrawables = new int[]{R.drawable.ic_truck, R.drawable.ic_taxi, R.drawable.ic_train, R.drawable.ic_plane, R.drawable.ic_rocket, R.drawable.ic_ufo, R.drawable.ic_metero};
        showResult();
        setupClickListeners();
    }

    @Override
    protected void onDestroy() {
        // Teardown runs in this order before the superclass call: drop the pending ad animation so
        // it cannot start on a destroyed view, cancel network requests tagged with this activity,
        // close an open dialog, and release the GDT ad view.
        handler.removeCallbacksAndMessages(null);
        OkHttpUtils.getInstance().cancelTag(this);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i("gdt_ad_mob", String.format("onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Log.i("gdt_ad_mob", "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        Log.i("gdt_ad_mob", "onRenderSuccess");
    }

    /**
     * Builds a log line from the ad's bound data and adds the player state for video ads. Returns
     * null when the ad has no bound data.
     */
    private String describeAd(NativeExpressADView ad) {
        AdData adData = ad.getBoundData();
        if (null != adData) {
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("title:")
                    .append(adData.getTitle())
                    .append(",")
                    .append("desc:")
                    .append(adData.getDesc())
                    .append(",")
                    .append("patternType:")
                    .append(adData.getAdPatternType());

            if (adData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                infoBuilder.append(", video info: ").append(describeVideo(adData.getProperty(AdData.VideoPlayer.class)));
            }
            return infoBuilder.toString();
        }
        return null;
    }

    /**
     * Returns null when no player property is present; that null then appears as text in the log
     * line.
     */
    private String describeVideo(AdData.VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            StringBuilder videoInfo = new StringBuilder();
            videoInfo.append("{")
                    .append("state:")
                    .append(videoPlayer.getVideoState())
                    .append(",")
                    .append("duration:")
                    .append(videoPlayer.getDuration())
                    .append(",")
                    .append("position:")
                    .append(videoPlayer.getCurrentPosition())
                    .append("}");
            return videoInfo.toString();
        }
        return null;
    }

    /**
     * onADLoaded attaches this listener to video ads only. Each callback just logs, and several
     * include the current player state from describeVideo.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            Log.i("gdt_ad_mob",
                    "onVideoComplete: " + describeVideo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            Log.i("gdt_ad_mob", "onVideoError");
        }

        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
            Log.i("gdt_ad_mob",
                    "onVideoInit: " + describeVideo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            Log.i("gdt_ad_mob", "onVideoLoading");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            Log.i("gdt_ad_mob", "onVideoPageClose");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            Log.i("gdt_ad_mob", "onVideoPageOpen");
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            Log.i("gdt_ad_mob",
                    "onVideoPause: " + describeVideo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
            Log.i("gdt_ad_mob", "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            Log.i("gdt_ad_mob",
                    "onVideoStart: " + describeVideo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }
    };

    @Override
    protected void onResume() {
        // Runs on every resume, so the package-name check repeats each time the activity returns
        // to the foreground.
        super.onResume();
        // 包名与原包名不一致时交给 GuardDialogUtils 处理
        if (!TextUtils.equals(getPackageName(), "com.mivinex.lab.networkspeed")) {
            GuardDialogUtils.showIfNeeded(this);
        }
    }

    /**
     * The Dialog object is created once and reused, but its content view is inflated again on each
     * call, so the listeners capture the current url, name, icon and package.
     */
    private void showDownloadDialog(final String url, final String name, final String icon, final String pkg) {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.MyDialog);
            dialog.setCanceledOnTouchOutside(false);
        }

        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_download_apk, null);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        tvTitle.setText("确定打开\"" + name + "\" ?");
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DownloadApkService receives the values under the extra keys URL, NAME, ICON and
                // PKG; the dialog closes once the service has been started.
                Intent service = new Intent(context, DownloadApkService.class);
                service.putExtra("URL", url);
                service.putExtra("NAME", name);
                service.putExtra("ICON", icon);
                service.putExtra("PKG", pkg);
                startService(service);
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        dialog.show();
    }


}
