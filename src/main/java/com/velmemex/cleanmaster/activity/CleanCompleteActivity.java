package com.velmemex.cleanmaster.activity;

import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.velmemex.cleanmaster.R;
import com.velmemex.cleanmaster.base.BaseActivity;

/**
 * 清理完成: either already clean (isClean, from the home screen within 30 minutes of the last
 * clean), or the end of a clean with the size it freed (cleanSize).
 */
public class CleanCompleteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm_activity_result);
        closeOnBackArrow();
        ((TextView) findViewById(R.id.tv_top_title)).setText("垃圾清理");
        TextView tvResult = findViewById(R.id.tv_result);
        TextView tvDsc = findViewById(R.id.tv_result_dsc);
        if (getIntent().getBooleanExtra("isClean", false)) {
            tvResult.setText("手机很干净");
            tvDsc.setText("刚刚清理过，无需重复清理");
            return;
        }
        tvResult.setText("清理完成");
        tvDsc.setText("已清理 " + Formatter.formatFileSize(this, getIntent().getLongExtra("cleanSize", 0)));
        // 清理结束: junk clean opens this page for the next 30 minutes.
        SPUtils.getInstance("clean").put("pref_last_clean_complete_time", System.currentTimeMillis());
    }
}
