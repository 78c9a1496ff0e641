/*
 * Runs the cleaner's home screen. It shows a health score, spins two decorative rings, hosts a
 * news fragment found by route path, and rotates three sets of server-supplied promotions: one
 * floating icon and two banner slots. onCreate calls initHomeContent, which starts refreshOptState
 * and loadAdConfig. When the ad config arrives, the promotion lists are filled and one message
 * chain per list is started on the shared handler. onStop cancels those chains and onStart resumes
 * them from the next index. A long press on the title and each OptCompleteEvent both re-run
 * refreshOptState, and the score and optState it leaves behind decide where the tv_opt button
 * leads.
 */
package com.velmemex.cleanmaster.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.github.premnirmal.textcounter.CounterView;
import com.velmemex.cleanmaster.R;
import com.velmemex.cleanmaster.utils.AdFilter;
import com.velmemex.cleanmaster.utils.AdRequester;
import com.velmemex.cleanmaster.utils.AdStatistics;
import com.velmemex.cleanmaster.utils.ProcessScanner;
import com.velmemex.cleanmaster.event.OptCompleteEvent;
import com.velmemex.cleanmaster.base.BaseActivity;
import com.velmemex.cleanmaster.bean.AppProcessInfo;
import com.velmemex.cleanmaster.bean.CleanAdModel;
import com.mivinex.lab.networkspeed.service.DownloadApkService;
import com.mivinex.lab.networkspeed.utils.AppDataUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 垃圾清理主页
 */

public class CleanHomeActivity extends BaseActivity {

    /**
     * Message codes for the three rotation chains on the shared handler. They only need to differ
     * from one another, and each message carries the list index to show in Message.obj.
     */
    private static final int CLEAN_FLOAT_INDEX = 2844;
    private static final int CLEAN_MAINBAN1_INDEX = 2845;
    private static final int CLEAN_MAINBAN2_INDEX = 2846;

    @BindView(R.id.iv_float)
    ImageView mIvFloat;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_score)
    CounterView mTvScore;
    @BindView(R.id.rl_top_color)
    RelativeLayout mRlTopColor;
    @BindView(R.id.iv_waiquan)
    ImageView mIvWaiquan;
    @BindView(R.id.iv_neiquan)
    ImageView mIvNeiquan;
    @BindView(R.id.tv_opt)
    TextView mTvOpt;
    @BindView(R.id.news_container)
    FrameLayout mNewsContainer;

    @BindView(R.id.iv_main_ad_1)
    ImageView mIvMainAd1;
    @BindView(R.id.tv_main_ad_name_1)
    TextView mTvMainAdName1;
    @BindView(R.id.tv_main_ad_dsc_1)
    TextView mTvMainAdDsc1;
    @BindView(R.id.ll_main_ad_1)
    LinearLayout mLlMainAd1;
    @BindView(R.id.iv_main_ad_2)
    ImageView mIvMainAd2;
    @BindView(R.id.tv_main_ad_name_2)
    TextView mTvMainAdName2;
    @BindView(R.id.tv_main_ad_dsc_2)
    TextView mTvMainAdDsc2;
    @BindView(R.id.ll_main_ad_2)
    LinearLayout mLlMainAd2;
    @BindView(R.id.iv_function_pic)
    ImageView mIvFunctionPic;
    @BindView(R.id.tv_function_title)
    TextView mTvFunctionTitle;
    @BindView(R.id.tv_function_dsc)
    TextView mTvFunctionDsc;
    @BindView(R.id.ll_function)
    LinearLayout mLlFunction;

    /**
     * Starts at 100, so the first updateScore counts down from 100. It is also the value handed to
     * OptActivity when optimization is launched.
     */
    private int score = 100;
    /**
     * Set only by refreshOptState and read only by the tv_opt branch of onViewClicked to pick the
     * next screen.
     */
    private int optState;//1:一键优化 2:最佳状态
    /**
     * True between onStop and onStart. While it is set, showFloat, showMainban1 and showMainban2
     * skip their show reports.
     */
    private boolean isStopped;

    /**
     * Index last taken from floatList by the handler. onStart resumes the rotation at this index
     * plus one.
     */
    private int floatIndex;
    private List<CleanAdModel.Mainban1Bean> mainban1List = new ArrayList<>();
    private int mainban1Index;
    private List<CleanAdModel.Mainban2Bean> mainban2List = new ArrayList<>();
    private int mainban2Index;
    /**
     * The whole reference is replaced after a float click by the re-filtered list, so the handler
     * must always read this field rather than keep a copy of the list.
     */
    private List<CleanAdModel.FloatBean> floatList = new ArrayList<>();

    /**
     * Ids already reported as shown during this activity's life. Each id is reported at most once
     * per list, however many times the rotation loops.
     */
    private List<String> shownFloatIds = new ArrayList<>();
    private List<String> shownMainban1Ids = new ArrayList<>();
    private List<String> shownMainban2Ids = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLEAN_FLOAT_INDEX:
                    // obtainMessage boxed the int into obj, so this cast unboxes it back.
                    floatIndex = (int) msg.obj;

                    if (floatList != null && floatList.size() > 0) {
                        // An index past the end wraps around. With 3 floats, index 3 immediately
                        // posts index 0.
                        if (floatIndex < floatList.size()) {
                            CleanAdModel.FloatBean floatBean = floatList.get(floatIndex);
                            showFloat(floatBean);

                            // dur is in seconds per item, so dur 5 gives 5000 ms. When dur is 0 or
                            // less no next message is queued, and the rotation stays on this item
                            // until onStart or a new config restarts it.
                            long dur = floatBean.getDur() * 1000L;
                            if (dur > 0) {
                                handler.sendMessageDelayed(obtainMessage(CLEAN_FLOAT_INDEX, floatIndex + 1), dur);
                            }
                        } else {
                            handler.sendMessage(obtainMessage(CLEAN_FLOAT_INDEX, 0));
                        }
                    } else {
                        // A null or empty list, for example after the last float was clicked and
                        // filtered out, hides the icon and ends this chain.
                        mIvFloat.clearAnimation();
                        mIvFloat.setVisibility(View.GONE);
                    }
                    break;
                case CLEAN_MAINBAN1_INDEX:
                    mainban1Index = (int) msg.obj;

                    // Unlike the float branch, an empty banner list leaves the last shown banner
                    // on screen and simply stops the chain.
                    if (mainban1List != null && mainban1List.size() > 0) {
                        if (mainban1Index < mainban1List.size()) {
                            CleanAdModel.Mainban1Bean mainban1Bean = mainban1List.get(mainban1Index);
                            showMainban1(mainban1Bean);

                            // Banners advance on a fixed 6000 ms per item rather than a per-item
                            // duration.
                            handler.sendMessageDelayed(obtainMessage(CLEAN_MAINBAN1_INDEX, mainban1Index + 1), 6000);
                        } else {
                            handler.sendMessage(obtainMessage(CLEAN_MAINBAN1_INDEX, 0));
                        }
                    }
                    break;
                case CLEAN_MAINBAN2_INDEX:
                    mainban2Index = (int) msg.obj;

                    if (mainban2List != null && mainban2List.size() > 0) {
                        if (mainban2Index < mainban2List.size()) {
                            CleanAdModel.Mainban2Bean mainban2Bean = mainban2List.get(mainban2Index);
                            showMainban2(mainban2Bean);

                            handler.sendMessageDelayed(obtainMessage(CLEAN_MAINBAN2_INDEX, mainban2Index + 1), 6000);
                        } else {
                            handler.sendMessage(obtainMessage(CLEAN_MAINBAN2_INDEX, 0));
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm_activity_clean_home);
        ButterKnife.bind(this);

        // Paired with the unregister in onDestroy, so OptCompleteEvent is only delivered while
        // this instance exists.
        EventBus.getDefault().register(this);

        // initHomeContent runs refreshOptState, so optState is already 1 or 2 before any click can
        // reach onViewClicked.
        initHomeContent();
        initTitleListeners();
    }

    private void initTitleListeners() {
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mTvTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Clears the filter marks and the "clean" preferences. pref_last_opt_time then
                // reads as 0, the time span exceeds ten minutes, and refreshOptState takes the
                // process-scan path again.
                AdFilter.clear(context);
                SPUtils.getInstance("clean").clear();
                refreshOptState();

                return true;
            }
        });
    }

    private void initHomeContent() {
        // The news fragment is looked up by route path. When nothing is returned, the container
        // keeps the visibility the layout gives it.
        Fragment fragment = (Fragment) ARouter.getInstance()
                .build("/app/ClickRefreshNewsFragment")
                .navigation();
        if (fragment != null) {
            mNewsContainer.setVisibility(View.VISIBLE);
            FragmentUtils.add(getSupportFragmentManager(), fragment, R.id.news_container);
        }

        Animation rotateWaiquan = AnimationUtils.loadAnimation(context, R.anim.cm_rotate_home_waiquan);
        Animation rotateNeiquan = AnimationUtils.loadAnimation(context, R.anim.cm_rotate_home_neiquan);
        mIvWaiquan.startAnimation(rotateWaiquan);
        mIvNeiquan.startAnimation(rotateNeiquan);

        refreshOptState();
        loadAdConfig();

        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean granted) {

                    }
                });

    }

    /**
     * 更新状态
     */
    private void refreshOptState() {
        SPUtils spUtils = SPUtils.getInstance("clean");
        long lastOptTime = spUtils.getLong("pref_last_opt_time", 0L);
        // Minutes from the last optimization to now. The default of 0 makes a never-optimized
        // install count as long ago, so it scans.
        boolean isLessTen = TimeUtils.getTimeSpan(lastOptTime, System.currentTimeMillis(), TimeConstants.MIN) < 10;
        // Within ten minutes of an optimization the score is pinned at 100 and shown directly: no
        // counter animation and no process scan.
        if (isLessTen) {
            optState = 2;//最佳优化
            score = 100;
            mTvScore.setText(String.valueOf(score));
            mRlTopColor.setBackgroundResource(R.drawable.cm_shape_main_top_blue);
            mTvOpt.setText("最佳状态");
        } else {
            optState = 1;
            mTvOpt.setText("一键优化");
            // The scan runs on an io thread and the result is delivered on the main thread,
            // because updateScore touches views. bindToLifecycle ties the subscription to this
            // activity's lifecycle.
            Observable
                    .create(new Observable.OnSubscribe<List<AppProcessInfo>>() {
                        @Override
                        public void call(Subscriber<? super List<AppProcessInfo>> subscriber) {
                            subscriber.onNext(ProcessScanner.getRunningProcesses(context));
                            subscriber.onCompleted();
                        }
                    })
                    .compose(CleanHomeActivity.this.<List<AppProcessInfo>>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<AppProcessInfo>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On scan failure the target is random: nextInt(23) yields 0..22, so
                            // the score lands in 65..87.
                            int targetScore = new Random().nextInt(23) + 65;
                            updateScore(targetScore);
                        }

                        @Override
                        public void onNext(List<AppProcessInfo> appProcessInfos) {
                            if (appProcessInfos != null) {
                                int processesSize = appProcessInfos.size();
                                // Fewer running processes give a higher score. With 0 processes
                                // the score is 86, with 10 it is 76, and 20 gives 66, which is
                                // raised to the floor of 68.
                                int targetScore = 86 - processesSize;
                                if (targetScore < 68) {
                                    targetScore = 68;
                                }
                                updateScore(targetScore);
                            } else {
                                int targetScore = new Random().nextInt(23) + 65;
                                updateScore(targetScore);
                            }

                        }
                    });
        }
    }


    /**
     * 更新分数
     */
    private void updateScore(int targetScore) {
        // The step sign follows the direction of change. Going from 100 to 76 uses -1, so the
        // counter counts down.
        if (targetScore >= score) {
            mTvScore.setIncrement(1f);
        } else {
            mTvScore.setIncrement(-1f);
        }

        mTvScore.setStartValue(score);
        mTvScore.setEndValue(targetScore);
        mTvScore.start();

        // score takes the target at once, not when the animation ends, so a tv_opt click during
        // the count already passes the final value.
        score = targetScore;

        // Color bands are 80 and above blue, 70 to 79 yellow, below 70 red. Because of the floor
        // of 68, a large process count still reaches red.
        if (score >= 80) {
            mRlTopColor.setBackgroundResource(R.drawable.cm_shape_main_top_blue);
        } else if (score >= 70) {
            mRlTopColor.setBackgroundResource(R.drawable.cm_shape_main_top_yellow);
        } else {
            mRlTopColor.setBackgroundResource(R.drawable.cm_shape_main_top_red);
        }
    }

    private void loadAdConfig() {
        // Each part of the config (title, recommendation, floats, banners) is checked and applied
        // on its own, so missing data only skips its own section.
        AdRequester.requestAd(this, new AdRequester.OnAdLoadedListener() {
            @Override
            public void onAdLoaded(CleanAdModel adModel) {
                if (adModel == null) return;

                //更新title
                String title = adModel.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    mTvTitle.setText(title);
                }

                //主界面推荐
                CleanAdModel.FuncBean func = adModel.getFunc();
                if (func != null) {
                    String dsc = func.getDsc();
                    final String id = func.getId();
                    final String name = func.getName();
                    String pic = func.getPic();
                    final String url = func.getUrl();

                    // The recommendation is shown and reported only when name, description and url
                    // are all non-empty. Otherwise ll_function keeps its layout content and its
                    // ButterKnife click.
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(dsc) && !TextUtils.isEmpty(url)) {
                        //统计展示
                        AdStatistics.report(context, "mainFunction", "show", id);

                        Glide.with(context).load(pic).into(mIvFunctionPic);
                        mTvFunctionTitle.setText(name);
                        mTvFunctionDsc.setText(dsc);

                        // A View holds a single OnClickListener, so this replaces the ButterKnife
                        // listener on ll_function. With a valid config, the click opens the
                        // configured page instead of the fixed page in onViewClicked.
                        mLlFunction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppDataUtils.openWebPage(context, url, name, true);
                                AdStatistics.report(context, "mainFunction", "click", id);
                            }
                        });
                    }
                }

                final List<CleanAdModel.Mainban1Bean> mainban1 = adModel.getMainban1();
                final List<CleanAdModel.Mainban2Bean> mainban2 = adModel.getMainban2();
                // Floats pass through AdFilter first, which leaves out items marked filtered by
                // earlier clicks. Banner lists are used as received.
                List<CleanAdModel.FloatBean> floats = AdFilter.filterFloats(context, adModel.getFloatX());

                //悬浮
                if (floats != null && floats.size() > 0) {
                    floatList.clear();
                    floatList.addAll(floats);

                    // Pending messages are removed before index 0 is posted so that only one chain
                    // runs per list. Two chains would both advance and make the items alternate at
                    // double pace.
                    handler.removeMessages(CLEAN_FLOAT_INDEX);
                    handler.obtainMessage(CLEAN_FLOAT_INDEX, 0).sendToTarget();
                }

                //轮播
                if (mainban1 != null && mainban1.size() > 0) {
                    mainban1List.clear();
                    mainban1List.addAll(mainban1);

                    handler.removeMessages(CLEAN_MAINBAN1_INDEX);
                    handler.obtainMessage(CLEAN_MAINBAN1_INDEX, 0).sendToTarget();
                }

                if (mainban2 != null && mainban2.size() > 0) {
                    mainban2List.clear();
                    mainban2List.addAll(mainban2);

                    handler.removeMessages(CLEAN_MAINBAN2_INDEX);
                    handler.obtainMessage(CLEAN_MAINBAN2_INDEX, 0).sendToTarget();
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops every pending rotation message so no delayed tick runs showFloat or the banner
        // methods after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @OnClick({R.id.ll_manager_app, R.id.tv_opt, R.id.ll_clean_rubbish, R.id.ll_safe_test, R.id.ll_function})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_manager_app) {
            //应用管理
            ActivityUtils.startActivity(AppManagementActivity.class);
        } else if (id == R.id.ll_clean_rubbish) {
            //垃圾清理
            int durationMinute = 30;
            long lastCleanCompleteTime = SPUtils.getInstance("clean").getLong("pref_last_clean_complete_time", 0L);
            long timeSpan = TimeUtils.getTimeSpan(lastCleanCompleteTime, System.currentTimeMillis(), TimeConstants.MIN);
            // If more than 30 minutes have passed since the last completed clean, the cleaner
            // opens. Otherwise the completion screen opens with isClean. The default of 0 sends a
            // first-time user to the cleaner.
            if (timeSpan > durationMinute) {
                //正常进入
                ActivityUtils.startActivity(CleanAndAccelerateActivity.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isClean", true);
                ActivityUtils.startActivity(bundle, CleanCompleteActivity.class);
            }
        } else if (id == R.id.ll_safe_test) {
            //安全检测
            ActivityUtils.startActivity(SecurityDetectionActivity.class);
        } else if (id == R.id.ll_function) {
            //跳转专题
            String cm_function_url = "http://res.example/adsw/rd/ring.html?ch=pop";
            String cm_function_name = "炫酷铃音";
            AppDataUtils.openWebPage(context, cm_function_url, cm_function_name, true);
        } else if (id == R.id.tv_opt) {
            // In state 1 the current score is carried into OptActivity. In state 2 the result
            // screen opens directly in its best-state form.
            if (optState == 1) {
                Bundle bundle = new Bundle();
                bundle.putInt("score", score);
                ActivityUtils.startActivity(bundle, OptActivity.class);
            } else if (optState == 2) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isBest", true);
                ActivityUtils.startActivity(bundle, OptResultActivity.class);
            }
        }
    }

    private void showFloat(final CleanAdModel.FloatBean floatBean) {
        if (floatBean == null) return;

        final String id = floatBean.getId();
        final String name = floatBean.getName();
        final String type = floatBean.getType();
        final String icon = floatBean.getIcon();
        String pic = floatBean.getPic();
        final String url = floatBean.getUrl();
        final String pkgName = floatBean.getPkgName();

        mIvFloat.setVisibility(View.VISIBLE);
        // The show report, the animation and the click listener all wait until the image has
        // loaded. If the load fails, the icon stays visible with whatever click listener it had
        // before.
        Glide.with(context).load(pic).crossFade().into(new GlideDrawableImageViewTarget(mIvFloat) {
            @Override
            public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                super.onResourceReady(drawable, glideAnimation);

                // Reports a show only while the activity is started, and only the first time this
                // id appears.
                if (!isStopped && !shownFloatIds.contains(id)) {
                    shownFloatIds.add(id);
                    AdStatistics.report(context, "float_Home", "show", id);
                }

                AppDataUtils.startViewAnimation(mIvFloat);

                mIvFloat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals(type, "url")) {
                            AppDataUtils.openWebPage(context, url, name, true);
                            AdStatistics.report(context, "float_Home", "click", id);
                        } else if (TextUtils.equals(type, "apk")) {
                            // downloadingUrls is the service's shared record of downloads in
                            // progress, checked so the same APK is not queued twice. The return
                            // also skips the filter and hide steps below, so the float stays
                            // visible.
                            if (DownloadApkService.downloadingUrls.contains(url)) {
                                ToastUtils.showShort("正在下载中...");
                                return;
                            } else {
                                Intent intent = new Intent(context, DownloadApkService.class);
                                intent.putExtra("URL", url);
                                intent.putExtra("NAME", name);
                                intent.putExtra("PKG", pkgName);
                                startService(intent);
                                AdStatistics.report(context, "float_Home", "click", id);
                            }
                        }

                        //过滤广告
                        AdFilter.setFiltered(context, id, true);

                        // After the clicked id is marked, the list is re-filtered so that item
                        // drops out. The next handler tick reads this new list: an index past its
                        // end wraps to 0, and a null or empty result hides the float.
                        floatList = AdFilter.filterFloats(context, floatList);

                        // Hides the icon immediately after a click of any type. The next tick that
                        // reaches showFloat makes it visible again with a remaining item.
                        mIvFloat.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
            }
        });
    }

    private void showMainban1(final CleanAdModel.Mainban1Bean mainban1Bean) {
        if (mainban1Bean == null) return;

        final String id = mainban1Bean.getId();
        final String name = mainban1Bean.getName();
        String dsc = mainban1Bean.getDsc();
        String pic = mainban1Bean.getPic();
        final String pkgName = mainban1Bean.getPkgname();
        final String type = mainban1Bean.getType();
        final String url = mainban1Bean.getUrl();

        //轮播展示统计
        if (!isStopped && !shownMainban1Ids.contains(id)) {
            shownMainban1Ids.add(id);
            AdStatistics.report(context, "mainban", "show", id);
        }

        Glide.with(context).load(pic).into(mIvMainAd1);
        mTvMainAdName1.setText(name);
        mTvMainAdDsc1.setText(dsc);

        // The listener is replaced on every rotation step, so a click always acts on the banner
        // currently shown. Unlike a float click, a banner click does not filter the item or hide
        // the slot.
        mLlMainAd1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(type, "url")) {
                    AppDataUtils.openWebPage(context, url, name, true);
                    AdStatistics.report(context, "mainban", "click", id);
                } else if (TextUtils.equals(type, "apk")) {
                    if (DownloadApkService.downloadingUrls.contains(url)) {
                        ToastUtils.showShort("正在下载中...");
                    } else {
                        Intent intent = new Intent(context, DownloadApkService.class);
                        intent.putExtra("URL", url);
                        intent.putExtra("NAME", name);
                        intent.putExtra("PKG", pkgName);
                        startService(intent);
                        AdStatistics.report(context, "mainban", "click", id);
                    }
                }
            }
        });
    }

    /**
     * Mirrors showMainban1 for the second slot. It reports under the same "mainban" name but keeps
     * its own set of shown ids.
     */
    private void showMainban2(final CleanAdModel.Mainban2Bean mainban2Bean) {
        if (mainban2Bean == null) return;

        final String id = mainban2Bean.getId();
        final String name = mainban2Bean.getName();
        String dsc = mainban2Bean.getDsc();
        String pic = mainban2Bean.getPic();
        final String pkgName = mainban2Bean.getPkgname();
        final String type = mainban2Bean.getType();
        final String url = mainban2Bean.getUrl();

        //轮播展示统计
        if (!isStopped && !shownMainban2Ids.contains(id)) {
            shownMainban2Ids.add(id);
            AdStatistics.report(context, "mainban", "show", id);
        }

        Glide.with(context).load(pic).into(mIvMainAd2);
        mTvMainAdName2.setText(name);
        mTvMainAdDsc2.setText(dsc);

        mLlMainAd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(type, "url")) {
                    AppDataUtils.openWebPage(context, url, name, true);
                    AdStatistics.report(context, "mainban", "click", id);
                } else if (TextUtils.equals(type, "apk")) {
                    if (DownloadApkService.downloadingUrls.contains(url)) {
                        ToastUtils.showShort("正在下载中...");
                    } else {
                        Intent intent = new Intent(context, DownloadApkService.class);
                        intent.putExtra("URL", url);
                        intent.putExtra("NAME", name);
                        intent.putExtra("PKG", pkgName);
                        startService(intent);
                        AdStatistics.report(context, "mainban", "click", id);
                    }
                }
            }
        });
    }

    //---------------------------------------事件响应

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOptCompleteEvent(OptCompleteEvent event) {
        // Delivered on the main thread because refreshOptState updates views. After a fresh
        // optimization the ten-minute window makes it show the best state.
        refreshOptState();
    }

    /**
     * 重现轮播
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Clearing the flag lets the next shown items be reported again.
        isStopped = false;
        // A chain that the ad config started while stopped gives way to the one posted here.
        handler.removeMessages(CLEAN_FLOAT_INDEX);
        handler.removeMessages(CLEAN_MAINBAN1_INDEX);
        handler.removeMessages(CLEAN_MAINBAN2_INDEX);

        if (floatList != null && floatList.size() > 0) {
            // Resumes at the item after the one last shown. With 3 floats and floatIndex 2 it
            // posts 3, which the handler wraps to 0.
            handler.obtainMessage(CLEAN_FLOAT_INDEX, floatIndex + 1).sendToTarget();
        }

        if (mainban1List != null && mainban1List.size() > 0) {
            handler.obtainMessage(CLEAN_MAINBAN1_INDEX, mainban1Index + 1).sendToTarget();
        }

        if (mainban2List != null && mainban2List.size() > 0) {
            handler.obtainMessage(CLEAN_MAINBAN2_INDEX, mainban2Index + 1).sendToTarget();
        }
    }

    /**
     * 停止轮播
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Pending ticks are cancelled, but the indexes and lists are kept so onStart can continue
        // where the rotation stopped.
        isStopped = true;

        handler.removeMessages(CLEAN_FLOAT_INDEX);
        handler.removeMessages(CLEAN_MAINBAN1_INDEX);
        handler.removeMessages(CLEAN_MAINBAN2_INDEX);
    }
}
