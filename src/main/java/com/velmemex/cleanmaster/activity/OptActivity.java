/*
 * Runs a timed, multi-step phone optimisation animation driven by one Handler created with the
 * activity. Each step message changes the icon and labels and may raise the score. It then either
 * schedules the next step after a fixed delay or starts a scan whose callbacks schedule it. Three
 * scans (app caches, running processes, and APK, log and temp files on external storage) work off
 * the main thread and post each hit back as a message, so the totals and lists change only inside
 * handleMessage. The last step passes the score and totals to OptResultActivity and finishes, and
 * onDestroy drops every pending message.
 */
package com.velmemex.cleanmaster.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.github.premnirmal.textcounter.CounterView;
import com.velmemex.cleanmaster.R;
import com.velmemex.cleanmaster.base.BaseActivity;
import com.velmemex.cleanmaster.bean.ApkInfo;
import com.velmemex.cleanmaster.bean.AppCacheLevel0;
import com.velmemex.cleanmaster.bean.AppProcessInfo;
import com.velmemex.cleanmaster.utils.ApkUtils;
import com.velmemex.cleanmaster.utils.AppCacheScanTask;
import com.velmemex.cleanmaster.utils.AppCacheScanner;
import com.velmemex.cleanmaster.utils.FileScanner;
import com.velmemex.cleanmaster.utils.ProcessScanner;
import com.velmemex.cleanmaster.widget.GradientProgress;
import com.velmemex.cleanmaster.widget.MovingDot.MovingDotLayout;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OptActivity extends BaseActivity {
    @BindView(R.id.iv_type)
    ImageView mIvType;
    @BindView(R.id.movingDot)
    MovingDotLayout mMovingDot;
    @BindView(R.id.progressView)
    GradientProgress mProgressView;
    @BindView(R.id.tv_score)
    CounterView mTvScore;
    @BindView(R.id.tv_type_1)
    TextView mTvType1;
    @BindView(R.id.tv_type_2)
    TextView mTvType2;
    /**
     * Running totals filled in by the 701, 707 and 7041–7043 messages and handed to the result
     * screen in step 111. They only grow during a run.
     */
    public long appCacheSize;
    public long backgroundAppSize;
    public long rubbishSize;

    /**
     * The 80 is replaced in startOptimization by the launching intent's "score" extra before any
     * step reads it.
     */
    private int score = 80;
    /**
     * Points added at each of the six updateScoreCounter calls in the sequence, in steps 100, 101,
     * 102, 105, 106 and 110.
     */
    private int scoreStep;
    /**
     * Appended to only by the result messages in handleMessage, never directly by the scan
     * threads.
     */
    private List<AppProcessInfo> backgroundAppList = new ArrayList<>();
    private List<AppCacheLevel0> appCacheList = new ArrayList<>();
    private List<File> rubbishFileList = new ArrayList<>();

    // Codes 99-111 step through the optimisation screens; 701-7043 carry scan results back to the UI thread.
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Steps chain forward by scheduling the next code. 99 goes to 100 after 2 s. 100, 101
            // and 105 start a scan whose callbacks schedule 101, 102 and 106. The remaining steps
            // move on after fixed delays of 200 ms to 1.2 s until 111.
            switch (msg.what) {
                case 99:
                    mIvType.setImageResource(R.drawable.cm_ic_opt_system_clean);
                    mTvType1.setText("系统清理");
                    mTvType2.setText("释放系统内存");
                    messageHandler.sendEmptyMessageDelayed(100, 2000);
                    return;
                case 100:
                    updateScoreCounter();
                    mTvType2.setText("清理系统缓存");
                    // The scan, not this case, schedules step 101, whether the permission is
                    // granted, refused or fails.
                    scanAppCache();
                    return;
                case 101:
                    updateScoreCounter();
                    mTvType2.setText("关闭后台进程");
                    // Step 102 is scheduled from the subscriber's onCompleted or onError, so a
                    // failed process scan still lets the sequence continue.
                    scanBackgroundApps();
                    return;
                case 102:
                    updateScoreCounter();
                    mTvType2.setText("清理系统垃圾");
                    // No scan in this step: it only shows the label and waits 1.2 s before the
                    // safety-check screens.
                    messageHandler.sendEmptyMessageDelayed(103, 1200);
                    return;
                case 103:
                    mIvType.setImageResource(R.drawable.cm_ic_opt_safety_detection);
                    mTvType1.setText("安全检测");
                    mTvType2.setText("病毒查杀");
                    messageHandler.sendEmptyMessageDelayed(104, 1000);
                    return;
                case 104:
                    mTvType2.setText("账号安全检查");
                    messageHandler.sendEmptyMessageDelayed(105, 500);
                    return;
                case 105:
                    updateScoreCounter();
                    mIvType.setImageResource(R.drawable.cm_ic_opt_rubbish_scan);
                    mTvType1.setText("垃圾扫描");
                    mTvType2.setText("清理手机垃圾");
                    // Step 106 follows from scanRubbish in the granted, refused and error cases
                    // alike.
                    scanRubbish();
                    return;
                case 106:
                    updateScoreCounter();
                    mTvType2.setText("检查手机空间");
                    messageHandler.sendEmptyMessageDelayed(107, 200);
                    return;
                case 107:
                    mIvType.setImageResource(R.drawable.cm_ic_opt_permission_inspection);
                    mTvType1.setText("权限检查");
                    mTvType2.setText("自启权限检查");
                    messageHandler.sendEmptyMessageDelayed(108, 200);
                    return;
                case 108:
                    mTvType2.setText("存活权限检查");
                    messageHandler.sendEmptyMessageDelayed(109, 200);
                    return;
                case 109:
                    mTvType2.setText("关联启动检查");
                    messageHandler.sendEmptyMessageDelayed(110, 200);
                    return;
                case 110:
                    mIvType.setImageResource(R.drawable.cm_ic_opt_memory_clean);
                    mTvType1.setText("内存清理");
                    mTvType2.setText("强力加速");
                    updateScoreCounter();
                    messageHandler.sendEmptyMessageDelayed(111, 1000);
                    return;
                case 111:
                    // Final step. The score is the value after the six increments, capped at 100,
                    // and finishing removes the animation screen from the back stack.
                    Bundle bundle = new Bundle();
                    bundle.putInt("score", score);
                    bundle.putInt("backgroundAppCount", backgroundAppList.size());
                    bundle.putLong("backgroundAppSize", backgroundAppSize);
                    bundle.putLong("appCacheSize", appCacheSize);
                    bundle.putLong("rubbishSize", rubbishSize);
                    ActivityUtils.startActivity(bundle, OptResultActivity.class);
                    finish();
                    return;
                case 701:
                    AppProcessInfo appProcessInfo = (AppProcessInfo) msg.obj;
                    // Memory is summed as reported by the process scan; for example, processes of
                    // 30000 and 12000 give a backgroundAppSize of 42000.
                    backgroundAppSize += appProcessInfo.memory;
                    backgroundAppList.add(appProcessInfo);
                    return;
                case 707:
                    AppCacheLevel0 appCache = (AppCacheLevel0) msg.obj;
                    long size = appCache.getSize();
                    // Caches of 8192 or less are left out of both the total and the list, so a
                    // size of exactly 8192 is skipped and 8193 is counted.
                    if (size > 8192) {
                        appCacheSize += size;
                        appCacheList.add(appCache);
                        return;
                    }
                    return;
                case 7041:
                    ApkInfo apkInfo = (ApkInfo) msg.obj;
                    // Only APKs whose info is marked selected count as rubbish, and the list keeps
                    // the File rather than the ApkInfo.
                    if (apkInfo.isSelected()) {
                        rubbishSize += apkInfo.getSize();
                        rubbishFileList.add(apkInfo.getFile());
                        return;
                    }
                    return;
                case 7042:
                    File dotLog = (File) msg.obj;
                    // .log and .temp hits are counted by their length on disk at the moment this
                    // message is handled.
                    rubbishSize += dotLog.length();
                    rubbishFileList.add(dotLog);
                    return;
                case 7043:
                    File dotTemp = (File) msg.obj;
                    rubbishSize += dotTemp.length();
                    rubbishFileList.add(dotTemp);
                    return;
                default:
                    return;
            }
        }
    };

    private void startOptimization() {
        // With no "score" extra the run starts at 100, which gives a step of 1 and a counter that
        // stays at 100.
        score = getIntent().getIntExtra("score", 100);
        // The +1 keeps the step at least 1 when 100 - score is below 6. For example, score 70
        // gives 30 / 6 + 1 = 6, so the six steps run 76, 82, 88, 94, 100, 100.
        scoreStep = ((100 - score) / 6) + 1;
        mTvScore.setText(String.valueOf(score));
        mMovingDot.startMoving();
        // Starts the chain; every later step is reached from this message.
        messageHandler.sendEmptyMessage(99);
        mProgressView.startProgress();
    }

    private void updateScoreCounter() {
        // Clamped at 100, so once the cap is reached further steps animate from 100 to 100.
        int newMax = score + scoreStep;
        if (newMax > 100) {
            newMax = 100;
        }
        // The counter animates from the old score to newMax, and score is updated only afterwards
        // so the next call starts where this animation ends.
        mTvScore.setStartValue(score);
        mTvScore.setEndValue(newMax);
        mTvScore.start();
        score = newMax;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm_activity_opt);
        ButterKnife.bind(this);
        startOptimization();
        initListeners();
    }

    private void initListeners() {}

    private void scanBackgroundApps() {
        // The process list is fetched on an io thread and split into single items by flatMap. Each
        // item is delivered 500 ms later and moved to the main thread before onNext.
        Observable.create(new Observable.OnSubscribe<List<AppProcessInfo>>() {
            @Override
            public void call(Subscriber<? super List<AppProcessInfo>> subscriber) {
                subscriber.onNext(ProcessScanner.getRunningProcesses(OptActivity.this.mContext));
                subscriber.onCompleted();
            }
        }).flatMap(new Func1<List<AppProcessInfo>, Observable<AppProcessInfo>>() {
            @Override
            public Observable<AppProcessInfo> call(List<AppProcessInfo> list) {
                return Observable.from(list);
            }
        }).delay(500L, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AppProcessInfo>() {
                    @Override
                    public void onNext(AppProcessInfo appProcessInfo) {
                        // Null items are skipped. Each other item is posted as a 701 message and
                        // summed when the handler runs it.
                        if (appProcessInfo != null) {
                            Message appProcessInfoMsg = messageHandler.obtainMessage();
                            appProcessInfoMsg.what = 701;
                            appProcessInfoMsg.obj = appProcessInfo;
                            messageHandler.sendMessage(appProcessInfoMsg);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        Logger.d("AppProcessInfo_OnCompleted");
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        // This guard stops a late callback from scheduling step 102 once the
                        // activity is finishing or its fragment manager is destroyed, because
                        // onDestroy clears only the messages already queued at that point.
                        if (fragmentManager != null && !fragmentManager.isDestroyed() && !isFinishing()) {
                            messageHandler.sendEmptyMessageDelayed(102, 1000);
                        }
                    }

                    @Override
                    public void onError(Throwable th) {
                        Logger.e(th, "AppProcessInfo_OnError");
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        if (fragmentManager != null && !fragmentManager.isDestroyed() && !isFinishing()) {
                            messageHandler.sendEmptyMessageDelayed(102, 1000);
                        }
                    }
                });
    }

    private void scanAppCache() {
        // RxPermissions asks for storage write access and emits true or false. Each of the three
        // outcomes below leads to step 101 after 2 s.
        new RxPermissions(this).request(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable th) {
                // A failed permission request moves on the same way as a refusal, but without the
                // toast.
                messageHandler.sendEmptyMessageDelayed(101, 2000);
            }

            @Override
            public void onNext(Boolean granted) {
                if (granted) {
                    // The cache scan runs on a new plain thread, and its callbacks only post
                    // messages, leaving the totals to the handler.
                    new Thread() {
                        @Override
                        public void run() {
                            AppCacheScanner.scan(mContext, new AppCacheScanTask.OnCacheScanListener() {
                                @Override
                                public void onCacheScanFinished() {
                                    FragmentManager fragmentManager = getSupportFragmentManager();
                                    // Same guard as in scanBackgroundApps, so a scan that finishes
                                    // after the activity closes does not schedule another step.
                                    if (fragmentManager != null && !fragmentManager.isDestroyed() && !isFinishing()) {
                                        messageHandler.sendEmptyMessageDelayed(101, 2000);
                                    }
                                }

                                @Override
                                public void onCacheFound(AppCacheLevel0 appCacheLevel0) {
                                    Message appCacheMsg = messageHandler.obtainMessage();
                                    appCacheMsg.what = 707;
                                    appCacheMsg.obj = appCacheLevel0;
                                    messageHandler.sendMessage(appCacheMsg);
                                }
                            });
                        }
                    }.start();
                    return;
                }
                // After a refusal the sequence still moves on once the toast is shown, with
                // appCacheSize left at 0.
                Toast.makeText(mContext, "请授权本应用SD卡访问权限！", Toast.LENGTH_SHORT).show();
                messageHandler.sendEmptyMessageDelayed(101, 2000);
            }
        });
    }

    private void scanRubbish() {
        new RxPermissions(this).request(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable th) {
                messageHandler.sendEmptyMessageDelayed(106, 1000);
            }

            @Override
            public void onNext(Boolean granted) {
                if (granted) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FileScanner.scan(Environment.getExternalStorageDirectory().getAbsoluteFile(), new FileScanner.OnFileScanListener() {
                                @Override
                                public void onFileScanFinished() {
                                    FragmentManager fragmentManager = getSupportFragmentManager();
                                    if (fragmentManager != null && !fragmentManager.isDestroyed() && !isFinishing()) {
                                        messageHandler.sendEmptyMessageDelayed(106, 1000);
                                    }
                                }

                                @Override
                                public void onFileFound(File file) {
                                    String fileName = file.getName();
                                    // Suffixes are matched case-sensitively and checked in this
                                    // order, so "a.APK" or "a.tmp" are ignored and only exact
                                    // ".apk", ".log" and ".temp" endings are counted.
                                    if (fileName.endsWith(".apk")) {
                                        Message apkMsg = messageHandler.obtainMessage();
                                        apkMsg.what = 7041;
                                        // The APK is parsed here on the scan thread before
                                        // posting, so the handler receives an ApkInfo object ready
                                        // to use.
                                        apkMsg.obj = ApkUtils.getApkInfo(mContext, file.getAbsolutePath());
                                        messageHandler.sendMessage(apkMsg);
                                    } else if (fileName.endsWith(".log")) {
                                        Message logMsg = messageHandler.obtainMessage();
                                        logMsg.what = 7042;
                                        logMsg.obj = file;
                                        messageHandler.sendMessage(logMsg);
                                    } else if (fileName.endsWith(".temp")) {
                                        Message tempMsg = messageHandler.obtainMessage();
                                        tempMsg.what = 7043;
                                        tempMsg.obj = file;
                                        messageHandler.sendMessage(tempMsg);
                                    }
                                }
                            }, 0);
                        }
                    }).start();
                } else {
                    // A refusal skips the file scan and reaches step 106 after 1 s with
                    // rubbishSize still 0.
                    Toast.makeText(mContext, "请授权本应用SD卡访问权限！", Toast.LENGTH_SHORT).show();
                    messageHandler.sendEmptyMessageDelayed(106, 1000);
                }
            }
        });
    }

    @OnClick({R.id.btn_stop, R.id.iv_back})
    public void onViewClicked(View view) {
        // Both ids close the screen the same way, and finishing leads to onDestroy, which drops
        // the queued steps.
        switch (view.getId()) {
            case R.id.btn_stop:
                finish();
                return;
            case R.id.iv_back:
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes every pending step and result message before teardown, so step 111 can no longer
        // start the result screen.
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
