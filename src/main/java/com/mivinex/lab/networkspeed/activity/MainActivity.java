/*
 * Runs the main screen: four fragment pages in a pager chosen by radio tabs, plus a drawer menu
 * list. onCreate inflates and binds the layout, then runs initContent and bindListeners in that
 * order. initContent starts background services, builds the menu and pager, creates the fling
 * detector and registers a connectivity receiver. bindListeners wires the touch, menu and tab
 * handlers. The receiver reloads remote config on reconnection and posts a NetStateChangeEvent
 * over RxBus. onResume keeps asking for the write-settings grant, and onDestroy unregisters the
 * receiver and dismisses any open dialogs.
 */
package com.mivinex.lab.networkspeed.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.blankj.utilcode.util.NetworkUtils;
import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.adapter.FragmentAdapter;
import com.mivinex.lab.networkspeed.adapter.MenuAdapter;
import com.mivinex.lab.networkspeed.bean.SpeedData;
import com.mivinex.lab.networkspeed.bean.event.ChangeSkinEvent;
import com.mivinex.lab.networkspeed.bean.event.MenuAdClickEvent;
import com.mivinex.lab.networkspeed.bean.event.NetStateChangeEvent;
import com.mivinex.lab.networkspeed.bean.event.TryChangeSkinEvent;
import com.mivinex.lab.networkspeed.config.AppConfig;
import com.mivinex.lab.networkspeed.fragment.NewsFragment;
import com.mivinex.lab.networkspeed.fragment.SpeedTestFragment;
import com.mivinex.lab.networkspeed.fragment.TerminalScanFragment;
import com.mivinex.lab.networkspeed.fragment.WifiAnalyzeFragment;
import com.mivinex.lab.networkspeed.service.DaemonService;
import com.mivinex.lab.networkspeed.service.DownloadApkService;
import com.mivinex.lab.networkspeed.service.JobSchedulerService;
import com.mivinex.lab.networkspeed.service.ListenerService;
import com.mivinex.lab.networkspeed.utils.AppDataUtils;
import com.mivinex.lab.networkspeed.utils.ConfigLoader;
import com.mivinex.lab.networkspeed.utils.EventTracker;
import com.mivinex.lab.networkspeed.utils.GuardDialogUtils;
import com.mivinex.lab.networkspeed.utils.RxBus;
import com.mivinex.lab.networkspeed.utils.SpUtils;
import com.mivinex.lab.networkspeed.utils.ToastUtil;
import com.mivinex.lab.networkspeed.view.GradeDialog;
import com.mivinex.lab.networkspeed.view.NoScrollViewPager;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class MainActivity extends BaseActivity {

    /**
     * Drawer entries, which the item-click handler reads by position. With the four entries that
     * initContent adds, positions 1, 2 and 3 hit the fixed settings, feedback and skin branches,
     * so the generic url/apk branch runs only if the list grows past four.
     */
    public List<SpeedData.MenuBean> menuBeans;
    public MenuAdapter menuAdapter;

    @BindView(R.id.vp_content)
    NoScrollViewPager mVpContent;
    @BindView(R.id.rb_cesu)
    RadioButton mRbCesu;
    @BindView(R.id.rb_find)
    RadioButton mRbFind;
    @BindView(R.id.rb_cewang)
    RadioButton mRbCewang;
    @BindView(R.id.rb_news)
    RadioButton mRbNews;
    @BindView(R.id.rg_homePage)
    RadioGroup mRgHomePage;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;
    @BindView(R.id.lv_menu)
    public ListView mLvMenu;
    @BindView(R.id.drawLayout)
    public DrawerLayout mDrawLayout;

    /**
     * Time of the last back press that only showed the exit toast. Starting at 0 makes the first
     * press always toast rather than exit.
     */
    private long lastBackPressTime = 0;
    private GestureDetector gestureDetector;
    private Handler handler = new Handler();
    /**
     * Both dialogs are created lazily on first use, reused afterwards and dismissed in onDestroy
     * if still showing.
     */
    private Dialog gradeDialog;
    private Dialog downloadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views must be bound before initContent, which sets adapters on mLvMenu and mVpContent.
        // bindListeners comes after it because its handlers use menuBeans and gestureDetector,
        // which initContent creates.
        ButterKnife.bind(this);
        initContent();
        bindListeners();

        if (getIntent().getBooleanExtra("is_from_net_change_pop", false)) {

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 532) {

        } else {
            if (requestCode == 100 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(context)) {

                }
            }
        }
    }

    /**
     * The grading prompt takes this press when grading is enabled, the user has not graded, and at
     * least 72 hours have passed since it was last shown. A stored time of 0 means never shown, so
     * the prompt appears on the first press. In every other case the double-press exit rule
     * applies.
     */
    @Override
    public void onBackPressed() {
        if (AppConfig.gradeEnabled && !SpUtils.getBoolean(MainActivity.this, "whether_has_grade", false)) {
            long lastShowTime = SpUtils.getLong(this, "last_show_grade_pop_time", 0L);
            long nowTime = System.currentTimeMillis();
            // Integer division truncates: a gap of 259,199,999 ms gives 71 hours, so the prompt
            // waits until the full 72nd hour.
            int diffHours = (int) ((nowTime - lastShowTime) / 1000 / 60 / 60);
            if (diffHours >= 72) {
                // The show time is saved before the dialog opens, so the 72-hour wait restarts
                // whatever the user does in the dialog.
                SpUtils.putLong(this, "last_show_grade_pop_time", nowTime);
                if (gradeDialog == null) {
                    gradeDialog = new GradeDialog(MainActivity.this);
                }
                gradeDialog.show();
            } else {
                // A press more than 2000 ms after the last toast only toasts again. A press within
                // that window finishes the activity. For example, presses at 0 and 1500 ms exit,
                // but a second press at 2500 ms just toasts again.
                if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
                    lastBackPressTime = System.currentTimeMillis();
                    Toast.makeText(this, "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
                } else {
                    super.onBackPressed();
                }
            }
        } else {
            // Same two-press exit rule, used when no grading prompt applies at all.
            if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(this, "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
            } else {
                super.onBackPressed();
            }
        }

    }

    private void initContent() {
        // An empty skin suffix is tracked as "black" and anything else as "blue".
        String skinType = TextUtils.isEmpty(SkinManager.getInstance().getSuffix()) ? "black" : "blue";
        EventTracker.onEvent(context, "enterMainActivity", skinType);

        AppDataUtils.checkDailyEntry(this);

        // The listener service always starts. On Lollipop and later the job-scheduler service
        // starts, otherwise the daemon service does.
        startService(new Intent(this, ListenerService.class));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startService(new Intent(this, JobSchedulerService.class));
        } else {
            startService(new Intent(this, DaemonService.class));
        }

        menuBeans = new ArrayList<>();

        // Entries start empty, and their order decides which click branch each position reaches.
        SpeedData.MenuBean menuBean0 = new SpeedData.MenuBean();
        SpeedData.MenuBean menuBean1 = new SpeedData.MenuBean();
        SpeedData.MenuBean menuBean2 = new SpeedData.MenuBean();
        SpeedData.MenuBean menuBean3 = new SpeedData.MenuBean();

        menuBeans.add(menuBean0);
        menuBeans.add(menuBean1);
        menuBeans.add(menuBean2);
        menuBeans.add(menuBean3);

        menuAdapter = new MenuAdapter(menuBeans, MainActivity.this);
        mLvMenu.setAdapter(menuAdapter);

        // Page order must match the tab indices in onCheckedChanged: 0 speed test, 1 terminal
        // scan, 2 Wi-Fi analysis, 3 news.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new SpeedTestFragment());
        fragmentList.add(new TerminalScanFragment());
        fragmentList.add(new WifiAnalyzeFragment());
        fragmentList.add(new NewsFragment());
        FragmentManager fm = getSupportFragmentManager();
        FragmentAdapter fragmentAdapter = new FragmentAdapter(fm, fragmentList);
        mVpContent.setNoScroll(true);
        // With four pages, a limit of 3 keeps every other page alive beside the current one, so
        // switching tabs never recreates a fragment.
        mVpContent.setOffscreenPageLimit(3);
        mVpContent.setAdapter(fragmentAdapter);

        gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on ACTION_DOWN makes the touch listener consume the gesture.
                // Otherwise the content view would receive no later events and onFling could never
                // fire.
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            // A long downward fling on the content area asks for a skin change
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only vertical distance is checked, and velocity is ignored. A fling from y=100
                // to y=600 moves 500 pixels down and posts the event; any upward fling gives a
                // negative difference and never does.
                if (e1 != null && e2 != null && e2.getY() - e1.getY() > 450) {
                    RxBus.getInstance().post(new TryChangeSkinEvent());
                }
                return false;
            }
        });

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy. Because this action is sticky, a
        // broadcast arrives right after registering, and the receiver's changeCount logic skips
        // it.
        registerReceiver(networkReceiver, intentFilter);
    }

    private void bindListeners() {
        // bindToLifecycle from BaseActivity ties this subscription to the activity's lifecycle.
        // Any exception in the handler is logged and reported with a toast instead of reaching the
        // bus.
        RxBus.getInstance().toObservable(ChangeSkinEvent.class).compose(bindToLifecycle()).subscribe(new Action1<ChangeSkinEvent>() {
            @Override
            public void call(ChangeSkinEvent changeSkinEvent) {
                try {
                    String skinType = SkinManager.getInstance().getSuffix();
                    TextUtils.equals(skinType, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(context, "MainChangeSkinEventError");
                }
            }
        });

        mLlContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's result is returned as the listener's, so consumption follows
                // onDown returning true.
                return gestureDetector.onTouchEvent(event);
            }
        });

        mLvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 just closes the drawer. The last three positions are matched relative
                // to the list size, so adding entries shifts the fixed items but keeps them at the
                // end.
                if (position == 0) {
                    mDrawLayout.closeDrawers();
                } else if (position == menuBeans.size() - 3) {
                    startTargetActivity(SettingActivity.class);
                } else if (position == menuBeans.size() - 2) {
                    try {
                        FeedbackAPI.openFeedbackActivity();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (position == menuBeans.size() - 1) {
                    startTargetActivity(SkinActivity.class);
                } else {
                    SpeedData.MenuBean menuBean = menuBeans.get(position);
                    menuBean.getId();
                    String name = menuBean.getName();
                    String type = menuBean.getType();
                    String pkgName = menuBean.getPkgName();
                    String icon = menuBean.getIcon();
                    String url = menuBean.getUrl();

                    // A null type skips tracking and the badge update. An unrecognised type still
                    // gets tracked and can still update the stored version.
                    if (type != null) {
                        switch (type) {
                            case "url":
                                AppDataUtils.openWebPage(context, url, name, false);
                                break;
                            case "apk":
                                showDownloadDialog(url, name, icon, pkgName);
                                break;
                        }

                        EventTracker.onEvent(context, "menu_click", "clickType", menuBean.getName());

                        // Each entry's last seen version is stored under its id. For example,
                        // newVer 3 against a stored 0 saves 3, refreshes the list after 500 ms and
                        // posts MenuAdClickEvent. A later click compares 3 > 3 and does nothing
                        // more.
                        if (menuBean.getNewVer() > SpUtils.getInt(context, menuBean.getId(), 0)) {
                            SpUtils.putInt(context, menuBean.getId(), menuBean.getNewVer());

                            mLvMenu.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    menuAdapter.notifyDataSetChanged();
                                }
                            }, 500);

                            RxBus.getInstance().post(new MenuAdClickEvent());
                        }
                    }
                }
            }
        });

        mRgHomePage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_cesu:
                        // Passing false switches pages without the slide animation.
                        mVpContent.setCurrentItem(0, false);
                        EventTracker.onEvent(context, "mainClick", "fragmentName", "SpeedTestFragment");
                        break;
                    case R.id.rb_cewang:
                        // Note that rb_cewang maps to page 1 and rb_find to page 2, which differs
                        // from the order the buttons are declared in.
                        mVpContent.setCurrentItem(1, false);
                        EventTracker.onEvent(context, "mainClick", "fragmentName", "TerminalScanFragment");
                        break;
                    case R.id.rb_find:
                        mVpContent.setCurrentItem(2, false);
                        EventTracker.onEvent(context, "mainClick", "fragmentName", "WifiAnalyzeFragment");
                        break;
                    case R.id.rb_news:
                        mVpContent.setCurrentItem(3, false);
                        EventTracker.onEvent(context, "mainClick", "fragmentName", "NewsFragment");
                        break;
                }
            }
        });
    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        private long lastChangeTime;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The first broadcast, and any broadcast while disconnected, only increments
            // changeCount. Once the count is non-zero, each broadcast that arrives while connected
            // can trigger a reload.
            if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION) && changeCount != 0
                    && NetworkUtils.isConnected()) {
                // Reload config at most once every two seconds
                if (System.currentTimeMillis() - lastChangeTime > 2 * 1000) {
                    // Only broadcasts more than 2000 ms apart reload. A burst at 0, 800 and 1900
                    // ms causes one reload.
                    lastChangeTime = System.currentTimeMillis();

                    ConfigLoader.fetchConfig(null, new ConfigLoader.ConfigCallback() {
                        @Override
                        public void onSuccess(String response, int loadWay) {
                            // The connectivity state is read again when the config arrives rather
                            // than taken from the broadcast, so subscribers get the current value.
                            RxBus.getInstance().post(new NetStateChangeEvent(NetworkUtils.isConnected()));
                        }
                    }, MainActivity.this);

                    AppDataUtils.fetchLocationCity(null);
                }
            } else {
                changeCount++;
            }
        }

        // Declared after onReceive, but it is still an instance field of the receiver, initialised
        // before any broadcast arrives.
        public int changeCount = 0;
    };

    /**
     * One dialog instance is reused, but each call inflates a fresh layout and replaces its
     * content, so the title and confirm action always match the latest entry. Taps outside do not
     * close it; the cancel and confirm buttons do.
     */
    private void showDownloadDialog(final String url, final String name, final String icon, final String pkg) {
        if (downloadDialog == null) {
            downloadDialog = new Dialog(MainActivity.this, R.style.MyDialog);
            downloadDialog.setCanceledOnTouchOutside(false);
        }

        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_download_apk, null);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvTitle.setText("确定打开\"" + name + "\" ?");
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadDialog.dismiss();
            }
        });
        rootView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download service receives the entry's url, name, icon and package under the
                // URL, NAME, ICON and PKG extras.
                Intent intent = new Intent(MainActivity.this.context, DownloadApkService.class);
                intent.putExtra("URL", url);
                intent.putExtra("NAME", name);
                intent.putExtra("ICON", icon);
                intent.putExtra("PKG", pkg);
                startService(intent);

                downloadDialog.dismiss();
            }
        });
        downloadDialog.setContentView(rootView);
        downloadDialog.show();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (null != networkReceiver) {
            // Unregistering must happen before the activity is gone, matching the registerReceiver
            // call in initContent.
            unregisterReceiver(networkReceiver);
        }

        // Dialogs still showing when the activity is destroyed would leak their window, so they
        // are dismissed first.
        if (gradeDialog != null && gradeDialog.isShowing()) {
            gradeDialog.dismiss();
        }
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // On Android 6.0 and later, without the write-settings grant every resume opens the system
        // grant page. Returning from that page resumes again, so it reopens until the grant is
        // given. Request code 100 matches the check in onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(context)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 100);
                Toast.makeText(context, "请打开所需系统权限", Toast.LENGTH_SHORT).show();
            }
        }

        // The guard dialog is considered only when the running package name differs from this
        // literal.
        if (!TextUtils.equals(getPackageName(), "com.mivinex.lab.networkspeed")) {
            GuardDialogUtils.showIfNeeded(this);
        }
        super.onResume();
    }

}
