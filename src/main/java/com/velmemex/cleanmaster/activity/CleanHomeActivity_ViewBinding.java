/*
 * Binds views from a layout hierarchy onto fields of a CleanHomeActivity and routes clicks on five
 * of those views to the activity's single onViewClicked method. The constructor does all lookups
 * and listener wiring at once, keeping the clicked views so that unbind can later detach their
 * listeners. unbind then nulls every bound field, removes the listeners and clears the target, so
 * it may be called only once per binding.
 */
package com.velmemex.cleanmaster.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.premnirmal.textcounter.CounterView;
import com.velmemex.cleanmaster.R;

/**
 * The type parameter lets a subclass of CleanHomeActivity be bound through the same field names.
 */
public class CleanHomeActivity_ViewBinding<T extends CleanHomeActivity> implements Unbinder {
    /**
     * Held so unbind can reach the bound fields; it becomes null after unbind, which marks the
     * binding as cleared.
     */
    protected T target;

    /**
     * These view references exist only so unbind can remove click listeners, since three of the
     * clicked views have no field on the target.
     */
    private View viewTvOpt;

    private View viewLlFunction;

    private View viewLlSafeTest;

    private View viewLlCleanRubbish;

    private View viewLlManagerApp;

    public CleanHomeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup searches under source by id and casts to the given class, throwing with the
        // quoted description if the view is absent or of another type, so a layout missing any id
        // fails here rather than later.
        target.mNewsContainer = Utils.findRequiredViewAsType(source, R.id.news_container, "field 'mNewsContainer'", FrameLayout.class);
        target.mIvWaiquan = Utils.findRequiredViewAsType(source, R.id.iv_waiquan, "field 'mIvWaiquan'", ImageView.class);
        target.mIvNeiquan = Utils.findRequiredViewAsType(source, R.id.iv_neiquan, "field 'mIvNeiquan'", ImageView.class);
        target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", CounterView.class);
        target.mIvMainAd1 = Utils.findRequiredViewAsType(source, R.id.iv_main_ad_1, "field 'mIvMainAd1'", ImageView.class);
        target.mTvMainAdName1 = Utils.findRequiredViewAsType(source, R.id.tv_main_ad_name_1, "field 'mTvMainAdName1'", TextView.class);
        target.mTvMainAdDsc1 = Utils.findRequiredViewAsType(source, R.id.tv_main_ad_dsc_1, "field 'mTvMainAdDsc1'", TextView.class);
        target.mLlMainAd1 = Utils.findRequiredViewAsType(source, R.id.ll_main_ad_1, "field 'mLlMainAd1'", LinearLayout.class);
        target.mIvMainAd2 = Utils.findRequiredViewAsType(source, R.id.iv_main_ad_2, "field 'mIvMainAd2'", ImageView.class);
        target.mTvMainAdName2 = Utils.findRequiredViewAsType(source, R.id.tv_main_ad_name_2, "field 'mTvMainAdName2'", TextView.class);
        target.mTvMainAdDsc2 = Utils.findRequiredViewAsType(source, R.id.tv_main_ad_dsc_2, "field 'mTvMainAdDsc2'", TextView.class);
        target.mLlMainAd2 = Utils.findRequiredViewAsType(source, R.id.ll_main_ad_2, "field 'mLlMainAd2'", LinearLayout.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mIvFloat = Utils.findRequiredViewAsType(source, R.id.iv_float, "field 'mIvFloat'", ImageView.class);
        target.mRlTopColor = Utils.findRequiredViewAsType(source, R.id.rl_top_color, "field 'mRlTopColor'", RelativeLayout.class);
        // tv_opt needs both a field and a listener, so it is found once as a plain View and then
        // cast, keeping the field and the listener on the same instance.
        View view = Utils.findRequiredView(source, R.id.tv_opt, "field 'mTvOpt' and method 'onViewClicked'");
        target.mTvOpt = Utils.castView(view, R.id.tv_opt, "field 'mTvOpt'", TextView.class);
        viewTvOpt = view;
        // The debouncing listener filters rapid repeated clicks before handing them to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five listeners call the same method, so the target must tell the clicks
                // apart by the id of v.
                target.onViewClicked(v);
            }
        });
        target.mIvFunctionPic = Utils.findRequiredViewAsType(source, R.id.iv_function_pic, "field 'mIvFunctionPic'", ImageView.class);
        target.mTvFunctionTitle = Utils.findRequiredViewAsType(source, R.id.tv_function_title, "field 'mTvFunctionTitle'", TextView.class);
        target.mTvFunctionDsc = Utils.findRequiredViewAsType(source, R.id.tv_function_dsc, "field 'mTvFunctionDsc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_function, "field 'mLlFunction' and method 'onViewClicked'");
        target.mLlFunction = Utils.castView(view, R.id.ll_function, "field 'mLlFunction'", LinearLayout.class);
        viewLlFunction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This view and the next two get listeners only; nothing on the target points at them.
        view = Utils.findRequiredView(source, R.id.ll_safe_test, "method 'onViewClicked'");
        viewLlSafeTest = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_clean_rubbish, "method 'onViewClicked'");
        viewLlCleanRubbish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_manager_app, "method 'onViewClicked'");
        viewLlManagerApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Reading target into a local and checking it makes a second unbind call fail with an
        // exception instead of proceeding.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling the fields stops the target from holding views of a layout that may already be
        // gone.
        target.mNewsContainer = null;
        target.mIvWaiquan = null;
        target.mIvNeiquan = null;
        target.mTvScore = null;
        target.mIvMainAd1 = null;
        target.mTvMainAdName1 = null;
        target.mTvMainAdDsc1 = null;
        target.mLlMainAd1 = null;
        target.mIvMainAd2 = null;
        target.mTvMainAdName2 = null;
        target.mTvMainAdDsc2 = null;
        target.mLlMainAd2 = null;
        target.mTvTitle = null;
        target.mIvFloat = null;
        target.mRlTopColor = null;
        target.mTvOpt = null;
        target.mIvFunctionPic = null;
        target.mTvFunctionTitle = null;
        target.mTvFunctionDsc = null;
        target.mLlFunction = null;

        // Each anonymous listener captures target, so it is removed before its view reference is
        // dropped; otherwise the views would keep the target reachable.
        viewTvOpt.setOnClickListener(null);
        viewTvOpt = null;
        viewLlFunction.setOnClickListener(null);
        viewLlFunction = null;
        viewLlSafeTest.setOnClickListener(null);
        viewLlSafeTest = null;
        viewLlCleanRubbish.setOnClickListener(null);
        viewLlCleanRubbish = null;
        viewLlManagerApp.setOnClickListener(null);
        viewLlManagerApp = null;

        // Cleared last so that the null check above triggers on any later call.
        this.target = null;
    }
}
