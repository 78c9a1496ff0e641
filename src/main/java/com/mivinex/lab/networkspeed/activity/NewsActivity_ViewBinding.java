/*
 * Binds NewsActivity's tab strip, pager and back button by id from a root view, casting each one
 * to its field type. unbind nulls all three fields and the target, and a second unbind throws.
 */
package com.mivinex.lab.networkspeed.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.mivinex.lab.networkspeed.R;

public class NewsActivity_ViewBinding<T extends NewsActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required, so a missing id or a mismatched type fails at bind time.
   */
  public NewsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mSmartTab = Utils.findRequiredViewAsType(source, R.id.smart_tab, "field 'mSmartTab'", SmartTabLayout.class);
    target.mVpNews = Utils.findRequiredViewAsType(source, R.id.vp_news, "field 'mVpNews'", ViewPager.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSmartTab = null;
    target.mVpNews = null;
    target.mIvBack = null;

    this.target = null;
  }
}
