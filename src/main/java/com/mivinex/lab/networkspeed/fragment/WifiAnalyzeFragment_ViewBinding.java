/*
 * Attaches nine views from the Wi-Fi analysis layout to the matching fields of the fragment, and
 * later detaches them. The constructor looks up each view by id and casts it to the field's type,
 * keeping the fragment so that unbind can reach it. unbind nulls those fields and the stored
 * fragment, so a second unbind fails.
 */
package com.mivinex.lab.networkspeed.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivinex.lab.networkspeed.R;

public class WifiAnalyzeFragment_ViewBinding<T extends WifiAnalyzeFragment> implements Unbinder {
  /**
   * Filled by the constructor and set to null at the end of unbind. A null here marks the binding
   * as already cleared.
   */
  protected T target;

  public WifiAnalyzeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required and fails if the id is absent. The quoted field name is the text
    // used in the failure message.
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
    T target = this.target;
    // A repeated unbind throws here instead of passing without effect.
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

    // Releasing the fragment arms the guard above for any later call.
    this.target = null;
  }
}
