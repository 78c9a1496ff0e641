/*
 * Finds the nine views a WifiAnalyzeActivity uses by id within the supplied root and assigns each
 * one, cast to its declared type, to the activity field of the same role. unbind sets all nine to
 * null and drops the target. The ids match the @BindView annotations on the activity, so the two
 * lists must change together.
 */
package com.mivinex.lab.networkspeed.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivinex.lab.networkspeed.R;

public class WifiAnalyzeActivity_ViewBinding<T extends WifiAnalyzeActivity> implements Unbinder {
  protected T target;

  /**
   * Assignments run in order: a missing id or wrong view type throws at that lookup and leaves the
   * later fields unset.
   */
  public WifiAnalyzeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'mTvWifiName'", TextView.class);
    target.mTvCurrentChannel = Utils.findRequiredViewAsType(source, R.id.tv_current_channel, "field 'mTvCurrentChannel'", TextView.class);
    target.mPbSignalLevel = Utils.findRequiredViewAsType(source, R.id.pb_signal_level, "field 'mPbSignalLevel'", ProgressBar.class);
    target.mRvWifiChannel = Utils.findRequiredViewAsType(source, R.id.rv_wifi_channel, "field 'mRvWifiChannel'", RecyclerView.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
    target.mIvRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'mIvRefresh'", ImageView.class);
    target.mTvConnected = Utils.findRequiredViewAsType(source, R.id.tv_connected, "field 'mTvConnected'", TextView.class);
    target.mTvNotWifiPrompt = Utils.findRequiredViewAsType(source, R.id.tv_not_wifi_prompt, "field 'mTvNotWifiPrompt'", TextView.class);
    target.mLlCurrentWifi = Utils.findRequiredViewAsType(source, R.id.ll_current_wifi, "field 'mLlCurrentWifi'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local, so the null check and the clearing use one reference. A second call
    // throws because the field is already null.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvWifiName = null;
    target.mTvCurrentChannel = null;
    target.mPbSignalLevel = null;
    target.mRvWifiChannel = null;
    target.mTvProgress = null;
    target.mIvRefresh = null;
    target.mTvConnected = null;
    target.mTvNotWifiPrompt = null;
    target.mLlCurrentWifi = null;

    this.target = null;
  }
}
