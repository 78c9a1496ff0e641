/*
 * Binds TerminalScanningActivity's six view fields from the given root view and clears them on
 * unbind. Every lookup is required, so the constructor throws when the source lacks one of the ids
 * or the view found has another type.
 */
package com.mivinex.lab.networkspeed.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivinex.lab.networkspeed.R;

public class TerminalScanningActivity_ViewBinding<T extends TerminalScanningActivity> implements Unbinder {
  protected T target;

  public TerminalScanningActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name appears only in the exception message when this lookup fails.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mIvRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'mIvRefresh'", ImageView.class);
    target.mTvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'mTvWifiName'", TextView.class);
    target.mTvTerminalNum = Utils.findRequiredViewAsType(source, R.id.tv_terminal_num, "field 'mTvTerminalNum'", TextView.class);
    target.mLvTerminal = Utils.findRequiredViewAsType(source, R.id.lv_terminal, "field 'mLvTerminal'", ListView.class);
    target.mIvWifiLogo = Utils.findRequiredViewAsType(source, R.id.iv_wifi_logo, "field 'mIvWifiLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mIvRefresh = null;
    target.mTvWifiName = null;
    target.mTvTerminalNum = null;
    target.mLvTerminal = null;
    target.mIvWifiLogo = null;

    // Dropping the target makes a later unbind fail the check above, and this object stops holding
    // the activity.
    this.target = null;
  }
}
