/*
 * Butter Knife binding for SpeedTestFragment. The constructor looks up each bound view in the
 * inflated layout and stores it in the fragment's field. unbind sets all those fields back to null
 * and drops the target. One binding serves one view lifetime, and unbind may be called once. The
 * fragment's fields must be non-private for these direct assignments to compile.
 */
package com.mivinex.lab.networkspeed.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.view.ArcView;
import com.mivinex.lab.networkspeed.view.NeedleView;
import com.zhy.android.percent.support.PercentRelativeLayout;

/**
 * Fills the speed page's annotated view fields from its inflated layout and clears them on unbind.
 */
public class SpeedTestFragment_ViewBinding<T extends SpeedTestFragment> implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * source is the root of the inflated layout; every lookup below runs against it.
   */
  public SpeedTestFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name goes into that error message.
    target.arcView = Utils.findRequiredViewAsType(source, R.id.arc_view, "field 'arcView'", ArcView.class);
    target.btnStartTest = Utils.findRequiredViewAsType(source, R.id.btn_start_test, "field 'btnStartTest'", Button.class);
    target.needleView = Utils.findRequiredViewAsType(source, R.id.needle_view, "field 'needleView'", NeedleView.class);
    target.ivDrawer = Utils.findRequiredViewAsType(source, R.id.iv_drawer, "field 'ivDrawer'", ImageView.class);
    target.btnHistory = Utils.findRequiredViewAsType(source, R.id.btn_history, "field 'btnHistory'", Button.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btnRetry'", Button.class);
    target.tvNetType = Utils.findRequiredViewAsType(source, R.id.tv_net_type, "field 'tvNetType'", TextView.class);
    target.tvDnsDelay = Utils.findRequiredViewAsType(source, R.id.tv_dns_delay, "field 'tvDnsDelay'", TextView.class);
    target.tvNetDelay = Utils.findRequiredViewAsType(source, R.id.tv_net_delay, "field 'tvNetDelay'", TextView.class);
    target.tvCurrentSpeed = Utils.findRequiredViewAsType(source, R.id.tv_current_speed, "field 'tvCurrentSpeed'", TextView.class);
    target.tvAvgSpeed = Utils.findRequiredViewAsType(source, R.id.tv_avg_speed, "field 'tvAvgSpeed'", TextView.class);
    target.ivNetType = Utils.findRequiredViewAsType(source, R.id.iv_net_type, "field 'ivNetType'", ImageView.class);
    target.llTwoBtn = Utils.findRequiredViewAsType(source, R.id.ll_two_btn, "field 'llTwoBtn'", LinearLayout.class);
    target.mTvOperator = Utils.findRequiredViewAsType(source, R.id.tv_operator, "field 'mTvOperator'", TextView.class);
    target.mTvOuterIp = Utils.findRequiredViewAsType(source, R.id.tv_outer_ip, "field 'mTvOuterIp'", TextView.class);
    target.mTvCurrentSpeedUnit = Utils.findRequiredViewAsType(source, R.id.tv_current_speed_unit, "field 'mTvCurrentSpeedUnit'", TextView.class);
    target.mTvAvgSpeedUnit = Utils.findRequiredViewAsType(source, R.id.tv_avg_speed_unit, "field 'mTvAvgSpeedUnit'", TextView.class);
    target.mIvFloatAd = Utils.findRequiredViewAsType(source, R.id.iv_float_ad, "field 'mIvFloatAd'", ImageView.class);
    target.mRlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'mRlMain'", RelativeLayout.class);
    // rl_content must be declared as a PercentRelativeLayout in the layout for this typed lookup
    // to succeed.
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", PercentRelativeLayout.class);
    // The id textView1 is bound to mTvTitle; since the names differ, renaming either one must keep
    // this pairing.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'mTvTitle'", TextView.class);
    target.ivNew = Utils.findRequiredViewAsType(source, R.id.iv_new, "field 'ivNew'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field lets the destroyed views be collected while the fragment itself lives on.
    target.arcView = null;
    target.btnStartTest = null;
    target.needleView = null;
    target.ivDrawer = null;
    target.btnHistory = null;
    target.btnRetry = null;
    target.tvNetType = null;
    target.tvDnsDelay = null;
    target.tvNetDelay = null;
    target.tvCurrentSpeed = null;
    target.tvAvgSpeed = null;
    target.ivNetType = null;
    target.llTwoBtn = null;
    target.mTvOperator = null;
    target.mTvOuterIp = null;
    target.mTvCurrentSpeedUnit = null;
    target.mTvAvgSpeedUnit = null;
    target.mIvFloatAd = null;
    target.mRlMain = null;
    target.mRlContent = null;
    target.mTvTitle = null;
    target.ivNew = null;

    // Cleared last, after every field, so the check above fails on any later call.
    this.target = null;
  }
}
