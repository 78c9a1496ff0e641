/*
 * Binds the views of NetChangePopActivity by id from a root view. The constructor looks up all 18
 * views, casts each one to its declared type and assigns it to the matching activity field. unbind
 * sets those fields and the stored target back to null. Unbinding twice throws.
 */
package com.mivinex.lab.networkspeed.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivinex.lab.networkspeed.R;

public class NetChangePopActivity_ViewBinding<T extends NetChangePopActivity> implements Unbinder {
  /**
   * Kept so unbind knows which activity to clear; null after unbind.
   */
  protected T target;

  /**
   * Writes straight into the activity's fields, which works because they are package-private and
   * in the same package. Each required lookup fails with an error naming the field rather than
   * leaving it null when the id is missing or of the wrong type.
   */
  public NetChangePopActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvNetType = Utils.findRequiredViewAsType(source, R.id.iv_net_type, "field 'mIvNetType'", ImageView.class);
    target.mTvNetName = Utils.findRequiredViewAsType(source, R.id.tv_net_name, "field 'mTvNetName'", TextView.class);
    target.mTvOperator = Utils.findRequiredViewAsType(source, R.id.tv_operator, "field 'mTvOperator'", TextView.class);
    target.mTvOuterIp = Utils.findRequiredViewAsType(source, R.id.tv_outer_ip, "field 'mTvOuterIp'", TextView.class);
    target.mBtnGo = Utils.findRequiredViewAsType(source, R.id.btn_go, "field 'mBtnGo'", Button.class);
    target.mTvDnsDelay = Utils.findRequiredViewAsType(source, R.id.tv_dns_delay, "field 'mTvDnsDelay'", TextView.class);
    target.mTvNetDelay = Utils.findRequiredViewAsType(source, R.id.tv_net_delay, "field 'mTvNetDelay'", TextView.class);
    target.mIvNetState = Utils.findRequiredViewAsType(source, R.id.iv_net_state, "field 'mIvNetState'", ImageView.class);
    target.mRlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'mRlBottom'", RelativeLayout.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mIvNetType1 = Utils.findRequiredViewAsType(source, R.id.iv_net_type_1, "field 'mIvNetType1'", ImageView.class);
    target.mTvNetName1 = Utils.findRequiredViewAsType(source, R.id.tv_net_name_1, "field 'mTvNetName1'", TextView.class);
    target.mIvDnsCircle = Utils.findRequiredViewAsType(source, R.id.iv_dns_circle, "field 'mIvDnsCircle'", ImageView.class);
    target.mIvNetCircle = Utils.findRequiredViewAsType(source, R.id.iv_net_circle, "field 'mIvNetCircle'", ImageView.class);
    target.mIvSafeCircle = Utils.findRequiredViewAsType(source, R.id.iv_safe_circle, "field 'mIvSafeCircle'", ImageView.class);
    target.mRlAnimation = Utils.findRequiredViewAsType(source, R.id.rl_animation, "field 'mRlAnimation'", RelativeLayout.class);
    target.mRlResult = Utils.findRequiredViewAsType(source, R.id.rl_result, "field 'mRlResult'", RelativeLayout.class);
    target.mPbNetChange = Utils.findRequiredViewAsType(source, R.id.pb_net_change, "field 'mPbNetChange'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field set in the constructor is cleared so the activity no longer holds the views.
    target.mIvNetType = null;
    target.mTvNetName = null;
    target.mTvOperator = null;
    target.mTvOuterIp = null;
    target.mBtnGo = null;
    target.mTvDnsDelay = null;
    target.mTvNetDelay = null;
    target.mIvNetState = null;
    target.mRlBottom = null;
    target.mIvClose = null;
    target.mIvNetType1 = null;
    target.mTvNetName1 = null;
    target.mIvDnsCircle = null;
    target.mIvNetCircle = null;
    target.mIvSafeCircle = null;
    target.mRlAnimation = null;
    target.mRlResult = null;
    target.mPbNetChange = null;

    this.target = null;
  }
}
