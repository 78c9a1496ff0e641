/*
 * Launch screen that starts a config fetch through ConfigLoader and then either leaves at once or
 * runs a one-second count-down on a main-thread Handler. openMain is the single way out: it drops
 * pending count-down steps, starts MainActivity and finishes. Its isFinishing check makes the
 * calls from the tap, the end of the count-down and the config callback harmless when more than
 * one arrives.
 */
package com.mivinex.lab.networkspeed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.config.AppConfig;
import com.mivinex.lab.networkspeed.utils.ConfigLoader;

import okhttp3.Call;

/**
 * Launch screen. It fetches the app config and shows the splash image with a short count-down
 * (a tap on the count-down skips it), then opens MainActivity and finishes. When the config turns
 * the splash off (AppConfig.splashEnabled), it goes on at once.
 */
public class SplashActivity extends BaseActivity {

    /**
     * With 3, "3s", "2s" and "1s" appear a second apart, and the next step, about three seconds
     * after the start, opens MainActivity.
     */
    private static final int COUNT_DOWN_SECONDS = 3;

    /**
     * Bound by ButterKnife.bind in onCreate; these fields are null before that call.
     */
    @BindView(R.id.iv_kaipin)
    ImageView mIvKaipin;
    @BindView(R.id.tv_count_down)
    TextView mTvCountDown;
    @BindView(R.id.ll_count_down)
    LinearLayout mLlCountDown;
    @BindView(R.id.rl_bottom)
    RelativeLayout mRlBottom;

    /**
     * Created while the activity is constructed on the main thread, so the count-down steps run
     * there; cleared in openMain and onDestroy.
     */
    private final Handler handler = new Handler();
    private int secondsLeft = COUNT_DOWN_SECONDS;

    /**
     * Each step shows the current count, lowers it by one and reposts itself a second later; the
     * chain ends when the count reaches zero or the handler is cleared.
     */
    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft <= 0) {
                openMain();
                return;
            }
            mTvCountDown.setText(secondsLeft + "s");
            secondsLeft--;
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        mLlCountDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMain();
            }
        });
        // Success and failure both end in onConfigLoaded, which checks AppConfig.splashEnabled
        // again once the fetch is over.
        ConfigLoader.fetchConfig(new ConfigLoader.ErrorCallback() {
            @Override
            public void onFailure(Call call, Exception e, int id) {
                onConfigLoaded();
            }
        }, new ConfigLoader.ConfigCallback() {
            @Override
            public void onSuccess(String config, int id) {
                onConfigLoaded();
            }
        }, this);

        // Checked right after the fetch is started; if the splash is off at this point, the screen
        // leaves without showing the image or the count-down.
        if (!AppConfig.splashEnabled) {
            openMain();
            return;
        }
        mIvKaipin.setVisibility(View.VISIBLE);
        mLlCountDown.setVisibility(View.VISIBLE);
        // The first step runs now, so "3s" shows at once instead of a second later.
        countDown.run();
    }

    /**
     * Only leaves when the splash is off; otherwise the running count-down or a tap decides when
     * to go on.
     */
    private void onConfigLoaded() {
        if (!AppConfig.splashEnabled) {
            openMain();
        }
    }

    private void openMain() {
        // Guards against starting MainActivity twice when a tap, the count-down and the config
        // callback all reach this method.
        if (isFinishing()) {
            return;
        }
        // The null token removes every pending callback and message, which stops the count-down.
        handler.removeCallbacksAndMessages(null);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops further count-down steps once the activity is destroyed by any other way out.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
