package com.mivinex.lab.networkspeed.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivinex.lab.networkspeed.R;

/**
 * Fills the annotated view fields from the given root view and clears them again on unbind.
 */
public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> implements Unbinder {
  protected T target;

  public AboutUsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup must find a view of the given type. The quoted field name is used in the error
    // when it does not.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.logoiv, "field 'mIvLogo'", ImageView.class);
    target.mTvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'mTvVersionName'", TextView.class);
    target.mTvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'mTvPrivacy'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind works only once. A second call throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mIvLogo = null;
    target.mTvVersionName = null;
    target.mTvPrivacy = null;
    target.mTvTitle = null;

    this.target = null;
  }
}
