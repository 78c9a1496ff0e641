/*
 * Shows a short-lived popup over the bottom 30% of the screen when the network changes, and can
 * appear over the lock screen and wake the display. onCreate sizes and flags the window, binds the
 * views and calls loadNetState. loadNetState reads a NetState from the intent extra "net_state"
 * and starts a handler loop that advances a progress bar every 20 ms and moves a spinning ring
 * across three circles. When the bar reaches 100, a slide animation swaps in the result panel.
 * That panel shows the name, operator, IP and delays, picks a rating and background from the
 * delays, and schedules finish after 5 s. The same handler carries both the progress ticks and the
 * delayed finish, so onDestroy clears both.
 */
package com.mivinex.lab.networkspeed.activity;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.bean.NetState;
import com.mivinex.lab.networkspeed.utils.ScreenUtils;
import com.mivinex.lab.networkspeed.utils.EventTracker;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.Random;

/**
 * 网络发生变化时的窗口
 */
public class NetChangePopActivity extends AppCompatActivity {

    /**
     * Assigned by NetChangePopActivity_ViewBinding when ButterKnife.bind runs in onCreate, and
     * null before that. The fields are package-private because the binder writes them directly.
     */
    @BindView(R.id.iv_net_type)
    ImageView mIvNetType;

    /**
     * Set in loadNetState before the progress run starts, while mIvNetType is set to the same icon
     * at the same time.
     */
    @BindView(R.id.iv_net_type_1)
    ImageView mIvNetType1;

    @BindView(R.id.iv_net_state)
    ImageView mIvNetState;

    @BindView(R.id.tv_net_name)
    TextView mTvNetName;

    /**
     * Filled in loadNetState, whereas mTvNetName is filled only when the result panel is shown.
     */
    @BindView(R.id.tv_net_name_1)
    TextView mTvNetName1;

    @BindView(R.id.tv_dns_delay)
    TextView mTvDnsDelay;

    @BindView(R.id.tv_net_delay)
    TextView mTvNetDelay;

    @BindView(R.id.tv_operator)
    TextView mTvOperator;

    @BindView(R.id.tv_outer_ip)
    TextView mTvOuterIp;

    @BindView(R.id.rl_bottom)
    RelativeLayout mRlBottom;

    @BindView(R.id.btn_go)
    Button mBtnGo;

    @BindView(R.id.iv_close)
    ImageView mIvClose;

    @BindView(R.id.rl_animation)
    RelativeLayout mRlAnimation;

    @BindView(R.id.rl_result)
    RelativeLayout mRlResult;

    @BindView(R.id.pb_net_change)
    ProgressBar mPbNetChange;

    @BindView(R.id.iv_dns_circle)
    ImageView mIvDnsCircle;

    @BindView(R.id.iv_net_circle)
    ImageView mIvNetCircle;

    @BindView(R.id.iv_safe_circle)
    ImageView mIvSafeCircle;

    /**
     * Loaded on first use and then reused for all three circles, so at most one instance of the
     * rotate animation exists.
     */
    private Animation rotateAnimation;
    /**
     * The circle currently rotating. It is null before the first tick and again after
     * clearCircleAnimations.
     */
    private View circleView;

    /**
     * Copied from the NetState in loadNetState so that onAnimationEnd can read them later. If no
     * NetState arrives they stay null or 0.
     */
    private String netName;
    private String operator;
    private String outerIp;
    private int netType;
    /**
     * Delays are in milliseconds, as the "ms" and the divide by 1000 in onAnimationEnd show.
     */
    private int dnsDelay;
    private int netDelay;

    /**
     * Each name array lines up with the drawable array of the same rating below, so one index
     * picks both the local and the remote image. All six arrays must keep three entries because
     * the index comes from random.nextInt(3).
     */
    private String[] badStateNames = {"bg_net_state_bad_1", "bg_net_state_bad_2", "bg_net_state_bad_3"};
    private String[] goodStateNames = {"bg_net_state_good_1", "bg_net_state_good_2", "bg_net_state_good_3"};
    private String[] veryGoodStateNames = {"bg_net_state_very_good_1", "bg_net_state_very_good_2", "bg_net_state_very_good_3"};

    /**
     * Bundled backgrounds, shown at once before the remote image of the same name arrives.
     */
    private int[] badBackgrounds = new int[]{R.drawable.bg_net_state_bad_1, R.drawable.bg_net_state_bad_2, R.drawable.bg_net_state_bad_3};
    private int[] goodBackgrounds = new int[]{R.drawable.bg_net_state_good_1, R.drawable.bg_net_state_good_2, R.drawable.bg_net_state_good_3};
    private int[] veryGoodBackgrounds = new int[]{R.drawable.bg_net_state_very_good_1, R.drawable.bg_net_state_very_good_2, R.drawable.bg_net_state_very_good_3};

    private Random random = new Random();

    /**
     * Obtained in onCreate and re-enabled in every onPause.
     */
    private KeyguardManager.KeyguardLock keyguardLock;

    /**
     * Drives the progress run with message 0x3d1, one tick per 20 ms. Because progress rises by
     * exactly 1 per tick, the checks for 0, 33 and 66 each fire once. The full run is 101 ticks,
     * about 2 s.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x3d1:
                    // The next tick is queued before this one's work, so the loop keeps going
                    // until a tick sees 100. The final tick queues nothing, which ends the loop.
                    if (progress < 100) {
                        handler.sendEmptyMessageDelayed(0x3d1, 20);
                        if (progress == 0) {
                            startCircleAnimation(mIvDnsCircle);
                        } else if (progress == 33) {
                            startCircleAnimation(mIvNetCircle);
                        } else if (progress == 66) {
                            startCircleAnimation(mIvSafeCircle);
                        }
                    } else {
                        progress = 0;
                        clearCircleAnimations();
                        playResultAnimation();
                    }
                    // Post-increment: the bar shows the value before the increment. For example,
                    // the tick that sees 99 shows 99 and leaves 100 for the final tick.
                    mPbNetChange.setProgress(progress++);
                    break;
            }
        }
    };

    /**
     * Counter shared with the handler, read and written only on the handler's thread.
     */
    private int progress;

    /**
     * If the intent has no "net_state" extra, nothing is shown and no tick is posted. The result
     * panel and the 5 s auto-close never happen, so only the close or go buttons end the popup.
     */
    private void loadNetState() {
        NetState netState = getIntent().getParcelableExtra("net_state");
        if (netState != null) {
            netName = netState.getNetName();
            operator = netState.getOperator();
            outerIp = netState.getOuterIp();
            netType = netState.getNetType();
            dnsDelay = netState.getDnsDelay();
            netDelay = netState.getNetDelay();

            mTvNetName1.setText(netName);
            // 1 selects the wifi icon and 2 the other icon. Any other value keeps whatever the
            // layout defines.
            if (netType == 1) {
                mIvNetType1.setImageResource(R.mipmap.wifi);
                mIvNetType.setImageResource(R.mipmap.wifi);
            } else if (netType == 2) {
                mIvNetType1.setImageResource(R.mipmap.net);
                mIvNetType.setImageResource(R.mipmap.net);
            }

            // Starts the first tick at once. This must run after ButterKnife.bind because the
            // ticks touch the bound views.
            handler.sendEmptyMessage(0x3d1);
        }
    }

    /**
     * Makes the given circle visible and spins it, and stops the previous one so only one rotates
     * at a time. Circles that have been stopped stay visible.
     */
    private void startCircleAnimation(View view) {
        if (rotateAnimation == null) {
            rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.net_change_rotate);
        }

        if (circleView != null) {
            // Views are compared by id, so a repeat call for the current circle does not restart
            // its rotation.
            if (circleView.getId() == view.getId()) {
                return;
            }
            circleView.clearAnimation();
        }

        this.circleView = view;

        view.setVisibility(View.VISIBLE);
        view.startAnimation(rotateAnimation);
    }

    /**
     * Slides mRlAnimation out with the translate animation. Its end callback hides that panel,
     * shows mRlResult and fills it.
     */
    private void playResultAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.net_change_translate);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onAnimationEnd(Animation animation) {
                mRlAnimation.setVisibility(View.GONE);
                mRlResult.setVisibility(View.VISIBLE);
                mTvNetName.setText(netName);
                mTvOperator.setText(operator);
                mTvOuterIp.setText(outerIp);
                // One decimal place for delays of 1000 ms or more. For example, 2340 becomes 2.34
                // and is shown as "2.3s", while 999 stays "999ms".
                DecimalFormat df = new DecimalFormat("#0.0");
                if (dnsDelay < 1000) {
                    mTvDnsDelay.setText("DNS时延 " + dnsDelay + "ms");
                } else {
                    mTvDnsDelay.setText("DNS时延 " + df.format((double) dnsDelay / 1000) + "s");
                }
                if (netDelay < 1000) {
                    mTvNetDelay.setText("网络时延 " + netDelay + "ms");
                } else {
                    mTvNetDelay.setText("网络时延 " + df.format((double) netDelay / 1000) + "s");
                }

                // 根据延时状态修改背景和图标
                int index = random.nextInt(3);
                // Rating rules: netDelay < 100 with dnsDelay < 500 gives very good, and netDelay <
                // 100 with a higher DNS delay gives good. netDelay from 100 to 499 gives good
                // whatever the DNS delay, and 500 or more gives bad. For example, net 80/dns 600
                // is good and net 600/dns 10 is bad.
                if (netDelay < 100) {
                    if (dnsDelay < 500) {
                        mIvNetState.setImageResource(R.mipmap.icon_very_good);
                        // The bundled drawable is set first so the panel is never bare. The Glide
                        // target then swaps in the remote image of the same name and index if it
                        // loads.
                        mRlBottom.setBackgroundResource(veryGoodBackgrounds[index]);
                        Glide.with(NetChangePopActivity.this)
                                .load("http://res.speedtest.example/adsw/appimg/speed/" + veryGoodStateNames[index] + ".png")
                                .into(new SimpleTarget<GlideDrawable>() {
                                    @Override
                                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                                        mRlBottom.setBackgroundDrawable(resource);
                                    }
                                });
                    } else {
                        mIvNetState.setImageResource(R.mipmap.icon_good);
                        mRlBottom.setBackgroundResource(goodBackgrounds[index]);
                        Glide.with(NetChangePopActivity.this)
                                .load("http://res.speedtest.example/adsw/appimg/speed/" + goodStateNames[index] + ".png")
                                .into(new SimpleTarget<GlideDrawable>() {
                                    @Override
                                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                                        mRlBottom.setBackgroundDrawable(resource);
                                    }
                                });
                    }
                } else if (netDelay < 500) {
                    mIvNetState.setImageResource(R.mipmap.icon_good);
                    mRlBottom.setBackgroundResource(goodBackgrounds[index]);
                    Glide.with(NetChangePopActivity.this)
                            .load("http://res.speedtest.example/adsw/appimg/speed/" + goodStateNames[index] + ".png")
                            .into(new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                                    mRlBottom.setBackgroundDrawable(resource);
                                }
                            });
                } else {
                    mIvNetState.setImageResource(R.mipmap.icon_bad);
                    mRlBottom.setBackgroundResource(badBackgrounds[index]);
                    Glide.with(NetChangePopActivity.this)
                            .load("http://res.speedtest.example/adsw/appimg/speed/" + badStateNames[index] + ".png")
                            .into(new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                                    mRlBottom.setBackgroundDrawable(resource);
                                }
                            });
                }

                // 5s后关闭窗口
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 5000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Playing on mRlAnimation means onAnimationEnd fires once the slide finishes, about when
        // the progress loop stops.
        mRlAnimation.startAnimation(animation);
    }

    /**
     * The close icon only finishes the popup. The go button records an event, opens MainActivity
     * with "is_from_net_change_pop" set to true, then finishes.
     */
    private void bindListeners() {
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBtnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(NetChangePopActivity.this, "testFromPop");

                Intent intent = new Intent(NetChangePopActivity.this, MainActivity.class);
                intent.putExtra("is_from_net_change_pop", true);
                // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MainActivity in
                // the task instead of stacking a new copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Stops all three rotations whatever circleView holds. Nulling circleView keeps a later
     * startCircleAnimation from comparing against a stale view.
     */
    private void clearCircleAnimations() {
        mIvDnsCircle.clearAnimation();
        mIvNetCircle.clearAnimation();
        mIvSafeCircle.clearAnimation();
        circleView = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取键盘锁，onPause 时重新启用
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // Kept in a field so that onPause can call reenableKeyguard on the same lock.
        keyguardLock = keyguardManager.newKeyguardLock("");

        // 锁屏时也显示，并点亮屏幕
        Window window = getWindow();
        // These window flags let the popup appear over the lock screen and turn the screen on when
        // it opens.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // 设置位置
        WindowManager.LayoutParams params = window.getAttributes();
        // Height is 30% of the screen, so a 1920 px screen gives 576 px. Gravity pins the window
        // to the bottom edge.
        params.height = (int) (ScreenUtils.getScreenHeight(this) * 0.3);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        setContentView(R.layout.activity_net_change_pop);
        ButterKnife.bind(this);

        params.width = ScreenUtils.getScreenWidth(this);

        EventTracker.onEvent(this, "popNetChangeWindow");

        // Must follow ButterKnife.bind, since loadNetState writes to the bound views and starts
        // the tick loop.
        loadNetState();

        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending tick and the 5 s finish runnable so that neither runs after
        // destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume for the analytics session.
        MobclickAgent.onPause(this);
        keyguardLock.reenableKeyguard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
