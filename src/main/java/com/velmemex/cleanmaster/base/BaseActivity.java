package com.velmemex.cleanmaster.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velmemex.cleanmaster.R;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * 清理模块Activity基类
 */
public abstract class BaseActivity extends RxAppCompatActivity {
    /**
     * Both names hold this activity; the screens use one or the other. Set in onCreate, before
     * the subclasses' own onCreate code runs.
     */
    protected Context context;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mContext = this;
    }

    /**
     * The back arrow (iv_back) of a screen's top bar closes the screen.
     */
    protected void closeOnBackArrow() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
