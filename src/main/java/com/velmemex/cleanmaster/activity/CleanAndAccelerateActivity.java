/*
 * After asking for storage permission, runs one background thread that reads running processes
 * and, only if permission was granted, app caches and the external storage tree. Each find is
 * posted to the main-thread handler, which adds it to one of four lists and updates the running
 * total and the last label. When the thread ends it posts showResult, which passes the four lists
 * in a Bundle to CleanScanResultActivity. onDestroy sets stopped and clears the handler queue.
 */
package com.velmemex.cleanmaster.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.tbruyelle.rxpermissions.RxPermissions;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 垃圾清理扫描: collects background apps, app caches, junk files (.log, .temp) and APKs on the
 * storage folder, counting up the size found, then opens the scan result. Back or stop cancels.
 */
public class CleanAndAccelerateActivity extends BaseActivity {

    /**
     * Created on the main thread, so its posts run there. Those posts are the only place the lists
     * and foundSize change.
     */
    private final Handler handler = new Handler();
    /**
     * Written by onDestroy on the main thread and read by the scanner thread, hence volatile.
     */
    private volatile boolean stopped;
    /**
     * Bytes found so far.
     */
    private long foundSize;
    private TextView tvSize;
    private TextView tvPath;
    /**
     * Declared as ArrayList rather than List because Bundle.putSerializable needs a Serializable.
     */
    private final ArrayList<AppCacheLevel0> appCacheList = new ArrayList<>();
    private final ArrayList<File> rubbishFileList = new ArrayList<>();
    private final ArrayList<ApkInfo> apkList = new ArrayList<>();
    private final ArrayList<AppProcessInfo> backgroundAppList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm_activity_clean_and_accelerate);
        tvSize = findViewById(R.id.tv_size);
        tvPath = findViewById(R.id.tv_path);
        // Shows "0B" until something is found.
        tvSize.setText(CleanScanResultActivity.formatSize(0));
        // The back arrow and the stop button share this listener. Finishing leads to onDestroy,
        // which halts result delivery.
        View.OnClickListener stop = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.iv_back).setOnClickListener(stop);
        findViewById(R.id.btn_stop).setOnClickListener(stop);
        ((GradientProgress) findViewById(R.id.progressView)).startProgress();

        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (!granted) {
                    Toast.makeText(mContext, "请授权本应用SD卡访问权限！", Toast.LENGTH_SHORT).show();
                }
                // The scan starts either way; a refusal only drops the storage part.
                scan(granted);
            }
        });
    }

    /** On a new thread; the storage folder only with the storage permission. */
    private void scan(final boolean storage) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<AppProcessInfo> processes = ProcessScanner.getRunningProcesses(mContext);
                // A null result means no processes are counted.
                if (processes != null) {
                    for (AppProcessInfo process : processes) {
                        // Each process counts its memory value toward the running total.
                        found(backgroundAppList, process, process.name, process.memory);
                    }
                }
                // Without the permission, only the process list is collected.
                if (storage) {
                    AppCacheScanner.scan(mContext, new AppCacheScanTask.OnCacheScanListener() {
                        @Override
                        public void onCacheFound(AppCacheLevel0 appCache) {
                            found(appCacheList, appCache, appCache.getName(), appCache.getSize());
                        }

                        @Override
                        public void onCacheScanFinished() {
                        }
                    });
                    FileScanner.scan(Environment.getExternalStorageDirectory().getAbsoluteFile(), new FileScanner.OnFileScanListener() {
                        @Override
                        public void onFileFound(File file) {
                            String fileName = file.getName();
                            // Once the screen is destroyed, each further file is ignored here.
                            if (stopped) {
                                return;
                            }
                            // Only names ending in .apk, .log or .temp are collected, and endsWith
                            // matches case-sensitively.
                            if (fileName.endsWith(".apk")) {
                                ApkInfo apkInfo = ApkUtils.getApkInfo(mContext, file.getAbsolutePath());
                                found(apkList, apkInfo, file.getPath(), apkInfo.getSize());
                            } else if (fileName.endsWith(".log") || fileName.endsWith(".temp")) {
                                found(rubbishFileList, file, file.getPath(), file.length());
                            }
                        }

                        @Override
                        public void onFileScanFinished() {
                        }
                    }, 0);
                }
                // Posted after the finds, and the handler runs posts in order, so every find
                // posted earlier is in the lists before showResult bundles them.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showResult();
                    }
                });
            }
        }).start();
    }

    /** From the scanner thread: the list and the count change on the main thread. */
    private <T> void found(final List<T> list, final T item, final String label, final long size) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                list.add(item);
                // Done inside the post so the total and the TextViews are only touched on the main
                // thread.
                foundSize += size;
                tvSize.setText(CleanScanResultActivity.formatSize(foundSize));
                tvPath.setText(label);
            }
        });
    }

    private void showResult() {
        // isFinishing covers a stop pressed before onDestroy has run, when the queued showResult
        // could otherwise still open the results.
        if (stopped || isFinishing()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("appCacheList", appCacheList);
        bundle.putSerializable("rubbishFileList", rubbishFileList);
        bundle.putSerializable("apkList", apkList);
        bundle.putSerializable("backgroundAppList", backgroundAppList);
        ActivityUtils.startActivity(bundle, CleanScanResultActivity.class);
        // Finishing means back from the result page does not return to the scan.
        finish();
    }

    @Override
    protected void onDestroy() {
        stopped = true;
        // Drops every queued find and any pending showResult from this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
