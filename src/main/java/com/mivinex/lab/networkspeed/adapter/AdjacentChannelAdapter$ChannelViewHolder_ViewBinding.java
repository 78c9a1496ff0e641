/*
 * Finds the title, Wi-Fi name and signal-level text views in an AdjacentChannelAdapter item view
 * and stores them in the holder's fields. unbind sets those fields and the target to null. Each
 * lookup throws if its id is absent, and unbind throws if called after the bindings were cleared.
 */
package com.mivinex.lab.networkspeed.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivinex.lab.networkspeed.R;

public class AdjacentChannelAdapter$ChannelViewHolder_ViewBinding<T
        extends AdjacentChannelAdapter.ChannelViewHolder> implements Unbinder {
  protected T target;

  public AdjacentChannelAdapter$ChannelViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvChannelTitle = Utils.findRequiredViewAsType(source, R.id.tv_channel_title, "field 'mTvChannelTitle'", TextView.class);
    target.mTvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'mTvWifiName'", TextView.class);
    target.mTvSignalLevel = Utils.findRequiredViewAsType(source, R.id.tv_signal_level, "field 'mTvSignalLevel'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvChannelTitle = null;
    target.mTvWifiName = null;
    target.mTvSignalLevel = null;

    this.target = null;
  }
}
