/*
 * Shows the optimisation result screen, built entirely from intent extras. With isBest set, it
 * only shows the already-optimised text and returns. Otherwise it fills in the score and three
 * total lines. It then stores the current time as the last optimisation time in the "clean"
 * preferences and posts OptCompleteEvent, in that order.
 */
package com.velmemex.cleanmaster.activity;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.velmemex.cleanmaster.R;
import com.velmemex.cleanmaster.base.BaseActivity;
import com.velmemex.cleanmaster.event.OptCompleteEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 优化结果: either the best state (isBest, from the home screen within 10 minutes of the last
 * optimisation), or the totals an optimisation just measured, where the optimisation ends.
 */
public class OptResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm_activity_result);
        closeOnBackArrow();
        ((TextView) findViewById(R.id.tv_top_title)).setText("优化结果");
        TextView tvResult = findViewById(R.id.tv_result);
        TextView tvDsc = findViewById(R.id.tv_result_dsc);
        // The isBest branch returns before the time is stored or the event posted, so showing the
        // best state does not restart the ten-minute window.
        if (getIntent().getBooleanExtra("isBest", false)) {
            tvResult.setText("手机已是最佳状态");
            tvDsc.setText("刚刚优化过，无需重复优化");
            return;
        }
        // Missing extras fall back to a score of 100 and to counts and sizes of 0. A size of 0 is
        // still shown, formatted as zero bytes, not left out.
        int score = getIntent().getIntExtra("score", 100);
        tvResult.setText("优化完成");
        tvDsc.setText("当前得分 " + score);
        // Each showLine call both sets the text and makes that line visible, so all three lines
        // appear in this branch whatever their layout visibility.
        showLine(R.id.tv_line_1, "后台进程 " + getIntent().getIntExtra("backgroundAppCount", 0) + " 个，占用内存 "
                + size(getIntent().getLongExtra("backgroundAppSize", 0)));
        showLine(R.id.tv_line_2, "系统缓存 " + size(getIntent().getLongExtra("appCacheSize", 0)));
        showLine(R.id.tv_line_3, "手机垃圾 " + size(getIntent().getLongExtra("rubbishSize", 0)));

        // 优化结束: the home screen shows the best state for the next 10 minutes.
        SPUtils.getInstance("clean").put("pref_last_opt_time", System.currentTimeMillis());
        EventBus.getDefault().post(new OptCompleteEvent());
    }

    private void showLine(int id, String text) {
        TextView line = findViewById(id);
        line.setText(text);
        line.setVisibility(View.VISIBLE);
    }

    private String size(long bytes) {
        // formatFileSize picks the unit from the byte count and the device locale; for example,
        // 1,536,000 bytes shows as about 1.5 MB.
        return Formatter.formatFileSize(this, bytes);
    }
}
