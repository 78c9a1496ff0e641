/*
 * Settings screen with one stored switch. On open it reads "is_monitor_net_state" through SpUtils,
 * true when never saved, and each toggle writes the new value back at once; the title bar takes
 * its colour from the current skin suffix.
 */
package com.mivinex.lab.networkspeed.activity;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.utils.SpUtils;
import com.zhy.changeskin.SkinManager;

/**
 * Settings: whether a network change brings up the network-state popup ("is_monitor_net_state",
 * on by default, read by the network monitor).
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Only the suffix "blue" gives the blue bar; any other suffix, including the empty
        // default, gives the default colour.
        findViewById(R.id.rl_setting_bar).setBackgroundResource(
                TextUtils.equals(SkinManager.getInstance().getSuffix(), "blue") ? R.color.home_skin_blue : R.color.home_skin_default);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SwitchCompat monitorSwitch = (SwitchCompat) findViewById(R.id.sw_monitor_net_state);
        // Set before the listener is attached, so showing the stored state does not write the
        // preference again.
        monitorSwitch.setChecked(SpUtils.getBoolean(context, "is_monitor_net_state", true));
        monitorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved on every change, with no separate save step; leaving the screen keeps the
                // last toggled value.
                SpUtils.putBoolean(context, "is_monitor_net_state", isChecked);
            }
        });
    }
}
