package com.velmemex.cleanmaster.base;

import android.content.Context;
import android.os.Bundle;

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
}
