/*
 * Binds the optimisation screen's six views into the activity's fields and wires the back icon and
 * stop button to its onViewClicked, then undoes both in unbind. It keeps its own references to the
 * two clickable views so that unbind can detach their listeners, each of which captures the
 * activity. A second unbind throws, because target is null after the first.
 */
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

public class OptActivity_ViewBinding<T extends OptActivity> implements Unbinder {
    protected T target;
    /**
     * Held only so that unbind can remove the click listener from this view.
     */
    private View ivBackView;
    private View btnStopView;

    public OptActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.mMovingDot = Utils.findRequiredViewAsType(source, R.id.movingDot, "field 'mMovingDot'", MovingDotLayout.class);
        target.mIvType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'mIvType'", ImageView.class);
        target.mTvType1 = Utils.findRequiredViewAsType(source, R.id.tv_type_1, "field 'mTvType1'", TextView.class);
        target.mTvType2 = Utils.findRequiredViewAsType(source, R.id.tv_type_2, "field 'mTvType2'", TextView.class);
        target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", CounterView.class);
        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'mProgressView'", GradientProgress.class);
        // findRequiredView throws if iv_back is missing, and the quoted text names the bound
        // method in that error message.
        View view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        this.ivBackView = view;
        // ButterKnife's debouncing listener ignores a repeat click that arrives before clicks are
        // re-enabled on the next main-thread pass, so a rapid double tap calls onViewClicked only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // target is final so the anonymous listener can call back into the activity.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_stop, "method 'onViewClicked'");
        this.btnStopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mMovingDot = null;
        target.mIvType = null;
        target.mTvType1 = null;
        target.mTvType2 = null;
        target.mTvScore = null;
        target.mProgressView = null;
        // Listeners are cleared before the view references are dropped, because each listener
        // holds target.
        this.ivBackView.setOnClickListener(null);
        this.ivBackView = null;
        this.btnStopView.setOnClickListener(null);
        this.btnStopView = null;
        this.target = null;
    }
}
