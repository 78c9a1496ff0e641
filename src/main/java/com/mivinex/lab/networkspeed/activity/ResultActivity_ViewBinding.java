/*
 * Fills a ResultActivity's view fields from a view tree and clears them again. The constructor
 * looks up each view under source by id and casts it to the field's type; unbind sets the same
 * fields to null and drops target. The two lists must stay in step: a field assigned in the
 * constructor but missed in unbind keeps its view referenced after unbinding, and a field added to
 * the activity needs an entry in both.
 */
package com.mivinex.lab.networkspeed.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivinex.lab.networkspeed.R;

/**
 * Binds the result screen's views onto target; a lookup throws when an id is missing or of another type.
 */
public class ResultActivity_ViewBinding<T extends ResultActivity> implements Unbinder {
  /**
   * The activity being bound; null after unbind, which is how unbind recognises a second call.
   */
  protected T target;

  /**
   * Lookups run in field order; the first missing or mistyped view throws, leaving the fields
   * after it unassigned, and the quoted field name in each call goes into that exception's
   * message.
   */
  public ResultActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The activity's fields are assigned directly, so they must be visible to this class in the
    // same package and cannot be private.
    target.mRlResult = Utils.findRequiredViewAsType(source, R.id.rl_result, "field 'mRlResult'", RelativeLayout.class);
    target.mIvFind = Utils.findRequiredViewAsType(source, R.id.iv_found, "field 'mIvFind'", ImageView.class);
    target.mLlResult = Utils.findRequiredViewAsType(source, R.id.ll_result, "field 'mLlResult'", LinearLayout.class);
    target.mIvResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'mIvResult'", ImageView.class);
    target.mTvResult1 = Utils.findRequiredViewAsType(source, R.id.tv_result1, "field 'mTvResult1'", TextView.class);
    target.mTvResult2 = Utils.findRequiredViewAsType(source, R.id.tv_result2, "field 'mTvResult2'", TextView.class);
    target.mTvFunction = Utils.findRequiredViewAsType(source, R.id.tv_function, "field 'mTvFunction'", TextView.class);
    target.mTvNetDelayUnit = Utils.findRequiredViewAsType(source, R.id.tv_net_delay_unit, "field 'mTvNetDelayUnit'", TextView.class);
    target.mTvMaxSpeedUnit = Utils.findRequiredViewAsType(source, R.id.tv_max_speed_unit, "field 'mTvMaxSpeedUnit'", TextView.class);
    target.mTvAvgSpeedUnit = Utils.findRequiredViewAsType(source, R.id.tv_avg_speed_unit, "field 'mTvAvgSpeedUnit'", TextView.class);
    // The ad image and the bottom ad container are required like the rest: a layout without either
    // id makes the whole binding fail.
    target.mIvOurAd = Utils.findRequiredViewAsType(source, R.id.iv_our_ad, "field 'mIvOurAd'", ImageView.class);
    target.mFlGdtAdBottom = Utils.findRequiredViewAsType(source, R.id.fl_gdt_ad_bottom, "field 'mFlGdtAdBottom'", FrameLayout.class);
    target.mTvNetDelay = Utils.findRequiredViewAsType(source, R.id.tv_net_delay, "field 'mTvNetDelay'", TextView.class);
    target.mTvMaxSpeed = Utils.findRequiredViewAsType(source, R.id.tv_max_speed, "field 'mTvMaxSpeed'", TextView.class);
    target.mTvAvgSpeed = Utils.findRequiredViewAsType(source, R.id.tv_avg_speed, "field 'mTvAvgSpeed'", TextView.class);
    target.mTvSpeedDsc1 = Utils.findRequiredViewAsType(source, R.id.tv_speed_dsc1, "field 'mTvSpeedDsc1'", TextView.class);
    target.mTvSpeedDsc2 = Utils.findRequiredViewAsType(source, R.id.tv_speed_dsc2, "field 'mTvSpeedDsc2'", TextView.class);
    target.mTvSpeedDsc3 = Utils.findRequiredViewAsType(source, R.id.tv_speed_dsc3, "field 'mTvSpeedDsc3'", TextView.class);
    target.mIvSpeedLogo = Utils.findRequiredViewAsType(source, R.id.iv_speed_logo, "field 'mIvSpeedLogo'", ImageView.class);
    // The back button is only bound here; any click handling for it is set up by the activity
    // itself.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails at once rather than nulling fields on an activity that was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every field the constructor set, in the same order, so the activity no longer holds
    // the views.
    target.mRlResult = null;
    target.mIvFind = null;
    target.mLlResult = null;
    target.mIvResult = null;
    target.mTvResult1 = null;
    target.mTvResult2 = null;
    target.mTvFunction = null;
    target.mTvNetDelayUnit = null;
    target.mTvMaxSpeedUnit = null;
    target.mTvAvgSpeedUnit = null;
    target.mIvOurAd = null;
    target.mFlGdtAdBottom = null;
    target.mTvNetDelay = null;
    target.mTvMaxSpeed = null;
    target.mTvAvgSpeed = null;
    target.mTvSpeedDsc1 = null;
    target.mTvSpeedDsc2 = null;
    target.mTvSpeedDsc3 = null;
    target.mIvSpeedLogo = null;
    target.mIvBack = null;

    // Cleared last, so a later unbind sees null and throws, and this binder no longer keeps the
    // activity referenced.
    this.target = null;
  }
}
