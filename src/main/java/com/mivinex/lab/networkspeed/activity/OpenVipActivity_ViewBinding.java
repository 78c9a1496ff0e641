/*
 * Binds the eleven view fields of OpenVipActivity to views found by id under a given root, and
 * clears them on unbind. ButterKnife.bind creates this class. findRequiredViewAsType fails when an
 * id is absent or has the wrong type, naming the quoted field in its error.
 */
package com.mivinex.lab.networkspeed.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivinex.lab.networkspeed.R;

public class OpenVipActivity_ViewBinding<T extends OpenVipActivity> implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    protected T target;

    public OpenVipActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mLlPrimaryVip = Utils.findRequiredViewAsType(source, R.id.ll_primary_vip, "field 'mLlPrimaryVip'", LinearLayout.class);
        target.mLlIntermediateVip = Utils.findRequiredViewAsType(source, R.id.ll_intermediate_vip, "field 'mLlIntermediateVip'", LinearLayout.class);
        target.mLlAdvanceVip = Utils.findRequiredViewAsType(source, R.id.ll_advance_vip, "field 'mLlAdvanceVip'", LinearLayout.class);
        target.mLlDatePackage = Utils.findRequiredViewAsType(source, R.id.ll_date_package, "field 'mLlDatePackage'", LinearLayout.class);
        target.mIvPrimaryVip = Utils.findRequiredViewAsType(source, R.id.iv_primary_vip, "field 'mIvPrimaryVip'", ImageView.class);
        target.mIvIntermediateVip = Utils.findRequiredViewAsType(source, R.id.iv_intermediate_vip, "field 'mIvIntermediateVip'", ImageView.class);
        target.mIvAdvanceVip = Utils.findRequiredViewAsType(source, R.id.iv_advance_vip, "field 'mIvAdvanceVip'", ImageView.class);
        target.mLlVipUnsubscribe = Utils.findRequiredViewAsType(source, R.id.ll_vip_unsubscribe, "field 'mLlVipUnsubscribe'", LinearLayout.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mIvRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'mIvRefresh'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvBack = null;
        target.mLlPrimaryVip = null;
        target.mLlIntermediateVip = null;
        target.mLlAdvanceVip = null;
        target.mLlDatePackage = null;
        target.mIvPrimaryVip = null;
        target.mIvIntermediateVip = null;
        target.mIvAdvanceVip = null;
        target.mLlVipUnsubscribe = null;
        target.mTvTitle = null;
        target.mIvRefresh = null;

        // Dropping the reference lets the activity be collected and makes a later unbind call
        // fail.
        this.target = null;
    }
}
