package com.mivinex.lab.networkspeed.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.SPUtils;
import com.velmemex.modulebase.download.CacheProvider;
import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.config.AppConfig;
import com.mivinex.lab.networkspeed.utils.AppDataUtils;
import com.mivinex.lab.networkspeed.utils.GuardDialogUtils;
import com.mivinex.lab.networkspeed.utils.SystemUtils;
import com.mivinex.lab.networkspeed.utils.ToastUtil;
import com.umeng.analytics.AnalyticsConfig;
import com.zhy.changeskin.SkinManager;

/**
 * About screen. Besides the version text, several views carry hidden click and long-click actions
 * that show or reset cached state.
 */
public class AboutUsActivity extends BaseActivity {

    /**
     * 返回按钮
     */
    @BindView(R.id.iv_back)
    ImageView mIvBack;

    @BindView(R.id.logoiv)
    ImageView mIvLogo;

    @BindView(R.id.tv_version_name)
    TextView mTvVersionName;

    @BindView(R.id.tv_privacy)
    TextView mTvPrivacy;

    @BindView(R.id.tv_title)
    TextView mTvTitle;


    private int clickCount = 0;

    private Handler handler = new Handler();

    private void setupHeader() {
        // Only the skin name "blue" gets the blue status bar colour. Any other name gets the
        // default colour.
        boolean isBlueSkin = TextUtils.equals(SkinManager.getInstance().getSuffix(), "blue");
        if (isBlueSkin) {
            setStatusBarColor(R.color.custom_actionbar_background_blue);
        } else {
            setStatusBarColor(R.color.custom_actionbar_background);
        }
        mTvVersionName.setText(SystemUtils.getVersionName(this));
        // The privacy link keeps its layout visibility unless the privacy flag is on.
        if (AppConfig.privacyEnabled) {
            mTvPrivacy.setVisibility(View.VISIBLE);
        }
    }

    private void setupListeners() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mIvLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap below 3 increments the count and posts its own reset 1 second later. So
                // all four taps must land within about 1 s of the first. For example, taps at 0,
                // 0.3, 0.6 and 0.9 s reach the toast, while a fourth tap at 1.1 s finds the count
                // already reset by the first tap's reset.
                if (clickCount == 3) {
                    clickCount = 0;

                    String brand = Build.BRAND;
                    String phoneModel = Build.MODEL;
                    String channelId = AnalyticsConfig.getChannel(AboutUsActivity.this);
                    int versionCode = SystemUtils.getVersionCode(context);
                    // Shows brand, model, channel and version code, separated by four spaces.
                    ToastUtil.show(AboutUsActivity.this, brand + "    " + phoneModel + "    " + channelId + "    " + versionCode);
                } else {
                    clickCount += 1;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickCount = 0;
                        }
                    }, 1000);
                }
            }
        });
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets both stored news-popup values to 0.
                SPUtils.getInstance().put("PREF_LAST_POP_NEWS_TIME", 0L);
                SPUtils.getInstance().put("PREF_LAST_POP_NEWS_CLICK_VERSION", 0);
            }
        });
        mTvTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CacheUtils cacheUtils = CacheProvider.getCacheUtils();
                if (cacheUtils != null) {
                    // Clears only the "shortcut" entry. With no cache it does nothing, but the
                    // event is still consumed.
                    cacheUtils.remove("shortcut");
                }
                return true;
            }
        });
        mIvLogo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AppDataUtils.applyAdSwitch(true);
                return true;
            }
        });

        mTvVersionName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CacheUtils cacheUtils = CacheProvider.getCacheUtils();
                if (cacheUtils != null) {
                    // Clears only the "clean" entry. The long click below shows both entries.
                    cacheUtils.remove("clean");
                }
            }
        });
        mTvVersionName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CacheUtils cacheUtils = CacheProvider.getCacheUtils();
                if (cacheUtils != null) {
                    String shortcutData = cacheUtils.getString("shortcut");
                    String cleanData = cacheUtils.getString("clean");
                    // The two entries are shown one after the other, separated by six newlines.
                    RecordDisplayActivity.launch(context, shortcutData + "\n\n\n\n\n"
                            + "\n" + cleanData);
                }
                return true;
            }
        });
        mTvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataUtils.openWebPage(context, "http://res.speedtest.example/privacy_cesu.html",
                        null, false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        setupHeader();
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending click-count resets so none run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The guard dialog is considered only when the running package name differs from this one.
        if (!TextUtils.equals(getPackageName(), "com.mivinex.lab.networkspeed")) {
            GuardDialogUtils.showIfNeeded(this);
        }
    }
}
