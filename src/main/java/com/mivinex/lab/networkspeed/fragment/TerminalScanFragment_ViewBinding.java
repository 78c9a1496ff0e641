/*
 * Assigns the seven view fields of a TerminalScanFragment from the inflated layout when
 * constructed, and nulls them again on unbind. The fragment's ButterKnife.bind call creates it.
 */
package com.mivinex.lab.networkspeed.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivinex.lab.networkspeed.R;

public class TerminalScanFragment_ViewBinding<T extends TerminalScanFragment> implements Unbinder {
  protected T target;

  public TerminalScanFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from the layout or
    // the view has a different type.
    target.mIvRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'mIvRefresh'", ImageView.class);
    target.mTvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'mTvWifiName'", TextView.class);
    target.mTvTerminalNum = Utils.findRequiredViewAsType(source, R.id.tv_terminal_num, "field 'mTvTerminalNum'", TextView.class);
    target.mLvTerminal = Utils.findRequiredViewAsType(source, R.id.lv_terminal, "field 'mLvTerminal'", ListView.class);
    target.mIvWifiLogo = Utils.findRequiredViewAsType(source, R.id.iv_wifi_logo, "field 'mIvWifiLogo'", ImageView.class);
    target.mTvNotWifiPrompt = Utils.findRequiredViewAsType(source, R.id.tv_not_wifi_prompt, "field 'mTvNotWifiPrompt'", TextView.class);
    target.mRlWifiNum = Utils.findRequiredViewAsType(source, R.id.rl_wifi_num, "field 'mRlWifiNum'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the fragment's references to the old view tree.
    target.mIvRefresh = null;
    target.mTvWifiName = null;
    target.mTvTerminalNum = null;
    target.mLvTerminal = null;
    target.mIvWifiLogo = null;
    target.mTvNotWifiPrompt = null;
    target.mRlWifiNum = null;

    this.target = null;
  }
}
