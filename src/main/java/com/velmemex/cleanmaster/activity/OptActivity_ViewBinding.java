package com.velmemex.cleanmaster.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.premnirmal.textcounter.CounterView;
import com.velmemex.cleanmaster.R;
import com.velmemex.cleanmaster.widget.GradientProgress;
import com.velmemex.cleanmaster.widget.MovingDot.MovingDotLayout;

/**
 * Binds six views of OptActivity and routes clicks on iv_back and btn_stop to onViewClicked.
 */
public class OptActivity_ViewBinding<T extends OptActivity> implements Unbinder {
    protected T target;
    private View ivBackView;
    private View btnStopView;

    public OptActivity_ViewBinding(final T t, View view) {
        this.target = t;
        t.mMovingDot = Utils.findRequiredViewAsType(view, R.id.movingDot, "field 'mMovingDot'", MovingDotLayout.class);
        t.mIvType = Utils.findRequiredViewAsType(view, R.id.iv_type, "field 'mIvType'", ImageView.class);
        t.mTvType1 = Utils.findRequiredViewAsType(view, R.id.tv_type_1, "field 'mTvType1'", TextView.class);
        t.mTvType2 = Utils.findRequiredViewAsType(view, R.id.tv_type_2, "field 'mTvType2'", TextView.class);
        t.mTvScore = Utils.findRequiredViewAsType(view, R.id.tv_score, "field 'mTvScore'", CounterView.class);
        t.mProgressView = Utils.findRequiredViewAsType(view, R.id.progressView, "field 'mProgressView'", GradientProgress.class);
        // The view is kept so unbind can detach its listener later.
        View findRequiredView = Utils.findRequiredView(view, R.id.iv_back, "method 'onViewClicked'");
        this.ivBackView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // t is final so the anonymous listener can call back into the activity.
                t.onViewClicked(view);
            }
        });
        findRequiredView = Utils.findRequiredView(view, R.id.btn_stop, "method 'onViewClicked'");
        this.btnStopView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        T t = this.target;
        // A repeat unbind throws here because target was nulled the first time.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mMovingDot = null;
        t.mIvType = null;
        t.mTvType1 = null;
        t.mTvType2 = null;
        t.mTvScore = null;
        t.mProgressView = null;
        // Removing the listeners drops their references to the activity along with the view
        // fields.
        this.ivBackView.setOnClickListener(null);
        this.ivBackView = null;
        this.btnStopView.setOnClickListener(null);
        this.btnStopView = null;
        this.target = null;
    }
}
