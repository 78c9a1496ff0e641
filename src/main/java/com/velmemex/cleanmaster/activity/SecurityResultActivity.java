/*
 * Shows the security scan's result screen with fixed texts only. It reuses the optimisation result
 * layout, takes the title, result and description from string resources, and reads nothing from
 * the intent.
 */
package com.velmemex.cleanmaster.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.velmemex.cleanmaster.R;
import com.velmemex.cleanmaster.base.BaseActivity;

/**
 * 安全检测结果: the end of the six-step security scan.
 */
public class SecurityResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm_activity_result);
        // Wires the top bar's back arrow to finish(). It must run after setContentView, since it
        // looks up iv_back in that layout.
        closeOnBackArrow();
        ((TextView) findViewById(R.id.tv_top_title)).setText(R.string.cm_security_result);
        ((TextView) findViewById(R.id.tv_result)).setText(R.string.cm_security_safe);
        ((TextView) findViewById(R.id.tv_result_dsc)).setText(R.string.cm_security_safe_dsc);
    }
}
