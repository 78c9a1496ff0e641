/*
 * Copies five views of a HistoryActivity layout into the activity's fields and clears them again.
 * The constructor looks up each id in the given source view and keeps the target. unbind nulls
 * every bound field and then drops the target, so a second unbind call throws. The string passed
 * with each id names the field in the error raised when a lookup fails.
 */
package com.mivinex.lab.networkspeed.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivinex.lab.networkspeed.R;

public class HistoryActivity_ViewBinding<T extends HistoryActivity> implements Unbinder {
  protected T target;

  public HistoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.lvData = Utils.findRequiredViewAsType(source, R.id.lv_data, "field 'lvData'", ListView.class);
    target.mIvOurAd = Utils.findRequiredViewAsType(source, R.id.iv_our_ad, "field 'mIvOurAd'", ImageView.class);
    target.mFlGdtAdBottom = Utils.findRequiredViewAsType(source, R.id.fl_gdt_ad_bottom, "field 'mFlGdtAdBottom'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.ivDelete = null;
    target.lvData = null;
    target.mIvOurAd = null;
    target.mFlGdtAdBottom = null;

    this.target = null;
  }
}
