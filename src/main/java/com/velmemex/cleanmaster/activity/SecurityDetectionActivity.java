/*
 * Plays an animated scan over six rows, moved forward by Handler message codes 200 to 206. For
 * each code, showStep marks the previous row done and starts the next row spinning, and
 * scheduleStep queues the following code after a random 600 to 1099 ms. Code 202 instead reads the
 * installed apps off the main thread and shows non-system app names; its completion or error
 * queues 203. At 206 the radar stops, SecurityResultActivity opens and this activity finishes. The
 * back and stop buttons finish early, and onDestroy removes queued messages so the chain halts.
 */
package com.velmemex.cleanmaster.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.velmemex.cleanmaster.R;
import com.velmemex.cleanmaster.base.BaseActivity;
import com.velmemex.cleanmaster.widget.GradientProgress;
import com.velmemex.cleanmaster.widget.RadarView;

import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 安全扫描
 */
public class SecurityDetectionActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.rl_top_bar)
    RelativeLayout mRlTopBar;
    @BindView(R.id.tv_scan)
    TextView mTvScan;
    @BindView(R.id.iv_d_1)
    ImageView mIvD1;
    @BindView(R.id.ll_d_1)
    LinearLayout mLlD1;
    @BindView(R.id.iv_d_2)
    ImageView mIvD2;
    @BindView(R.id.ll_d_2)
    LinearLayout mLlD2;
    @BindView(R.id.iv_d_3)
    ImageView mIvD3;
    @BindView(R.id.ll_d_3)
    LinearLayout mLlD3;
    @BindView(R.id.iv_d_4)
    ImageView mIvD4;
    @BindView(R.id.ll_d_4)
    LinearLayout mLlD4;
    @BindView(R.id.iv_d_5)
    ImageView mIvD5;
    @BindView(R.id.ll_d_5)
    LinearLayout mLlD5;
    @BindView(R.id.iv_d_6)
    ImageView mIvD6;
    @BindView(R.id.ll_d_6)
    LinearLayout mLlD6;
    @BindView(R.id.tv_type_1)
    TextView mTvType1;
    @BindView(R.id.tv_state_1)
    TextView mTvState1;
    @BindView(R.id.tv_type_2)
    TextView mTvType2;
    @BindView(R.id.tv_state_2)
    TextView mTvState2;
    @BindView(R.id.tv_type_3)
    TextView mTvType3;
    @BindView(R.id.tv_state_3)
    TextView mTvState3;
    @BindView(R.id.tv_type_4)
    TextView mTvType4;
    @BindView(R.id.tv_state_4)
    TextView mTvState4;
    @BindView(R.id.tv_type_5)
    TextView mTvType5;
    @BindView(R.id.tv_state_5)
    TextView mTvState5;
    @BindView(R.id.tv_type_6)
    TextView mTvType6;
    @BindView(R.id.tv_state_6)
    TextView mTvState6;
    @BindView(R.id.sv_detection)
    ScrollView mSvDetection;
    @BindView(R.id.radarView)
    RadarView mRadarView;
    @BindView(R.id.btn_stop_scan)
    Button mBtnStopScan;
    @BindView(R.id.progressView)
    GradientProgress mProgressView;

    /**
     * Each branch marks its row through showStep and queues the next code, so removing the queue
     * in onDestroy is what stops the scan. Code 202 queues nothing itself; its app-list subscriber
     * queues 203.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // 200 arrives at once from startScan; every later code arrives through scheduleStep.
            if (what == 200) {// start
                showStep(200);
                scheduleStep(201);
            } else if (what == 201) {// check security holes
                showStep(201);
                scheduleStep(202);
            } else if (what == 202) {// check apps
                showStep(202);
                // Reads the installed app list on an io thread, splits it into single items and
                // delivers them on the main thread to update the scan text.
                Observable
                    // 获取已安装应用列表
                    .create(new Observable.OnSubscribe<List<AppUtils.AppInfo>>() {
                        @Override
                        public void call(Subscriber<? super List<AppUtils.AppInfo>> subscriber) {
                            subscriber.onNext(AppUtils.getAppsInfo());
                            subscriber.onCompleted();
                        }
                    })
                    .flatMap(new Func1<List<AppUtils.AppInfo>, Observable<AppUtils.AppInfo>>() {
                        @Override
                        public Observable<AppUtils.AppInfo> call(List<AppUtils.AppInfo> appInfos) {
                            // Observable.from emits the list's apps one by one. The delay below
                            // shifts each of them, and the completion, by 100 ms without spacing
                            // them apart, so the names replace each other almost at once.
                            return Observable.from(appInfos);
                        }
                    })
                    .delay(100L, TimeUnit.MILLISECONDS)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<AppUtils.AppInfo>() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onCompleted() {
                            FragmentManager mFragmentManager = getSupportFragmentManager();
                            // The activity may have finished while the apps were read; in that
                            // case 203 is never queued and the chain ends here.
                            if (mFragmentManager == null || mFragmentManager.isDestroyed() || isFinishing()) {
                                //Activity已经被销毁了
                            } else {
                                mTvScan.setText("正在云查");
                                scheduleStep(203);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed app read moves on to 203 the same way completion does, so
                            // an error doesn't stall the scan.
                            e.printStackTrace();
                            FragmentManager mFragmentManager = getSupportFragmentManager();
                            if (mFragmentManager == null || mFragmentManager.isDestroyed() || isFinishing()) {
                                //Activity已经被销毁了
                            } else {
                                mTvScan.setText("正在云查");
                                scheduleStep(203);
                            }
                        }

                        @Override
                        public void onNext(AppUtils.AppInfo appInfo) {
                            showAppName(appInfo);
                        }

                        @SuppressLint("SetTextI18n")
                        private void showAppName(AppUtils.AppInfo appInfo) {
                            String appName = appInfo.getName();
                            // System apps are skipped, so the text ends on the last non-system
                            // app. If none comes, it keeps the vulnerability step's text, since
                            // showStep(202) doesn't set it.
                            if (!appInfo.isSystem()) {
                                mTvScan.setText("正在扫描:" + appName);
                            }
                        }
                    });
            } else if (what == 203) {
                showStep(203);
                scheduleStep(204);
            } else if (what == 204) {
                showStep(204);
                scheduleStep(205);
            } else if (what == 205) {
                showStep(205);
                scheduleStep(206);
            } else if (what == 206) {
                // Final step: only a live activity marks row six done, stops the radar, opens
                // SecurityResultActivity and finishes itself.
                FragmentManager mFragmentManager = getSupportFragmentManager();
                if (mFragmentManager == null || mFragmentManager.isDestroyed() || isFinishing()) {
                    //Activity已经被销毁了
                } else {
                    showStep(206);
                    mRadarView.stop();
                    ActivityUtils.startActivity(SecurityResultActivity.class);
                    finish();
                }
            }

        }
    };

    /**
     * 开始扫描前初始化扫描动画
     */
    private void startScan() {
        // Code 200 is sent with no delay, so row one starts spinning on the next pass of the
        // message loop; mRadarView must already be bound here.
        mRadarView.start();
        handler.sendEmptyMessage(200);
        mProgressView.startProgress();
    }

    /**
     * nextInt(500) gives 0 to 499, so each step waits 600 to 1099 ms; a draw of 137 gives 737 ms.
     * With five such waits plus the app read, the whole scan lasts at least about 3 s.
     */
    private void scheduleStep(int step) {
        Random random = new Random();
        int delay = random.nextInt(500);
        handler.sendEmptyMessageDelayed(step, (delay + 600));
    }

    /**
     * 视图点击监听事件
     */
    private void bindListeners() {
        // The back arrow and the stop button both just finish; onDestroy then cancels the pending
        // step messages.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnStopScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 显示扫描一步的 进度
    private void showStep(int step) {
        // A fresh rotation is loaded on each call and started on the one row that begins scanning.
        // The row that finishes has its animation cleared in the same call, so at most one icon
        // spins.
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.cm_rotate_security_detection);

        // Each step from 201 turns the previous row's icon into a green dot, marks it 完成 and
        // darkens its label, then starts the next row with a spinning icon, 扫描中, new scan text and
        // a scroll. Step 200 has no previous row, and 206 has no next one.
        if (step == 200) {// start
            mTvScan.setText("正在扫描网络环境");
            mTvState1.setText("扫描中");
            mIvD1.setBackgroundResource(R.drawable.cm_ic_rotate_safe);
            mIvD1.startAnimation(anim);
            // getTop is relative to the row's parent, so this brings the row to the top of the
            // scroll view when the rows sit directly in its content.
            mSvDetection.smoothScrollTo(0, mLlD1.getTop());
        } else if (step == 201) {// check security holes
            mIvD1.setBackgroundResource(R.drawable.cm_shape_dot_green);
            mIvD1.clearAnimation();
            mTvState1.setText("完成");
            mTvType1.setTextColor(getResources().getColor(R.color.cm_black_4d4d4d));

            mTvScan.setText("正在扫描系统漏洞");
            mTvState2.setText("扫描中");
            mIvD2.setBackgroundResource(R.drawable.cm_ic_rotate_safe);
            mIvD2.startAnimation(anim);
            mSvDetection.smoothScrollTo(0, mLlD2.getTop());
        } else if (step == 202) {// check apps
            mIvD2.setBackgroundResource(R.drawable.cm_shape_dot_green);
            mIvD2.clearAnimation();
            mTvState2.setText("完成");
            mTvType2.setTextColor(getResources().getColor(R.color.cm_black_4d4d4d));

            // Step 202 leaves mTvScan alone, because the app names from the handler's subscriber
            // take that text over.
            mTvState3.setText("扫描中");
            mIvD3.setBackgroundResource(R.drawable.cm_ic_rotate_safe);
            mIvD3.startAnimation(anim);
            mSvDetection.smoothScrollTo(0, mLlD3.getTop());
        } else if (step == 203) {
            mIvD3.setBackgroundResource(R.drawable.cm_shape_dot_green);
            mIvD3.clearAnimation();
            mTvState3.setText("完成");
            mTvType3.setTextColor(getResources().getColor(R.color.cm_black_4d4d4d));

            mTvScan.setText("正在扫描支付环境");
            mTvState4.setText("扫描中");
            mIvD4.setBackgroundResource(R.drawable.cm_ic_rotate_safe);
            mIvD4.startAnimation(anim);
            mSvDetection.smoothScrollTo(0, mLlD4.getTop());
        } else if (step == 204) {
            mIvD4.setBackgroundResource(R.drawable.cm_shape_dot_green);
            mIvD4.clearAnimation();
            mTvState4.setText("完成");
            mTvType4.setTextColor(getResources().getColor(R.color.cm_black_4d4d4d));

            mTvScan.setText("正在扫描账号安全");
            mTvState5.setText("扫描中");
            mIvD5.setBackgroundResource(R.drawable.cm_ic_rotate_safe);
            mIvD5.startAnimation(anim);
            mSvDetection.smoothScrollTo(0, mLlD5.getTop());
        } else if (step == 205) {
            mIvD5.setBackgroundResource(R.drawable.cm_shape_dot_green);
            mIvD5.clearAnimation();
            mTvState5.setText("完成");
            mTvType5.setTextColor(getResources().getColor(R.color.cm_black_4d4d4d));

            mTvScan.setText("正在扫描隐私保护");
            mTvState6.setText("扫描中");
            mIvD6.setBackgroundResource(R.drawable.cm_ic_rotate_safe);
            mIvD6.startAnimation(anim);
            mSvDetection.smoothScrollTo(0, mLlD6.getTop());
        } else if (step == 206) {
            mIvD6.setBackgroundResource(R.drawable.cm_shape_dot_green);
            mIvD6.clearAnimation();
            mTvState6.setText("完成");
            mTvType6.setTextColor(getResources().getColor(R.color.cm_black_4d4d4d));
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling finishes the activity; onDestroy then cancels the remaining steps.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm_activity_security_detection);
        // Views must be bound before startScan, which uses the radar and progress views.
        ButterKnife.bind(this);
        startScan();
        bindListeners();

    }

    @Override
    protected void onDestroy() {
        // Removing every pending message stops the step chain. An app read still running only
        // reaches the isFinishing checks, which then queue nothing.
        handler.removeCallbacksAndMessages(null);
        mRadarView.stop();
        super.onDestroy();
    }

}
