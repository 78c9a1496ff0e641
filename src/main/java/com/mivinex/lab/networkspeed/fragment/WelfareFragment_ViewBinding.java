/*
 * Attaches twelve views from an inflated layout to fields of a welfare fragment, and later
 * detaches them. The constructor looks up each view by id and casts it to the field's type,
 * storing the fragment so that unbind can reach it again. unbind sets every one of those fields to
 * null and then forgets the fragment, so the binding can be cleared only once.
 */
package com.mivinex.lab.networkspeed.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivinex.lab.networkspeed.R;
import com.youth.banner.Banner;

public class WelfareFragment_ViewBinding<T extends WelfareFragment> implements Unbinder {
  /**
   * This is the fragment whose fields are filled. It is set to null at the end of unbind, and that
   * null is how a second unbind call is detected.
   */
  protected T target;

  public WelfareFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType fails if the id is absent from the layout.
    // The quoted field name is the text used in that failure message.
    target.mBannerTop = Utils.findRequiredViewAsType(source, R.id.banner_top, "field 'mBannerTop'", Banner.class);
    target.mTvNameFunction = Utils.findRequiredViewAsType(source, R.id.tv_name_function, "field 'mTvNameFunction'", TextView.class);
    target.mRvFunction = Utils.findRequiredViewAsType(source, R.id.rv_function, "field 'mRvFunction'", RecyclerView.class);
    target.mRvMidAds = Utils.findRequiredViewAsType(source, R.id.rv_mid_ads, "field 'mRvMidAds'", RecyclerView.class);
    target.mBannerBottom = Utils.findRequiredViewAsType(source, R.id.banner_bottom, "field 'mBannerBottom'", Banner.class);
    target.mTvBigAdName = Utils.findRequiredViewAsType(source, R.id.tv_big_ad_name, "field 'mTvBigAdName'", TextView.class);
    target.mTvBigAdDsc = Utils.findRequiredViewAsType(source, R.id.tv_big_ad_dsc, "field 'mTvBigAdDsc'", TextView.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    target.mRlNoNet = Utils.findRequiredViewAsType(source, R.id.rl_no_net, "field 'mRlNoNet'", RelativeLayout.class);
    target.mTvErrorDsc = Utils.findRequiredViewAsType(source, R.id.tv_error_dsc, "field 'mTvErrorDsc'", TextView.class);
    target.mFlGdtBannerTop = Utils.findRequiredViewAsType(source, R.id.fl_gdt_banner_top, "field 'mFlGdtBannerTop'", FrameLayout.class);
    target.mFlGdtBannerBottom = Utils.findRequiredViewAsType(source, R.id.fl_gdt_banner_bottom, "field 'mFlGdtBannerBottom'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails loudly here instead of passing without effect.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBannerTop = null;
    target.mTvNameFunction = null;
    target.mRvFunction = null;
    target.mRvMidAds = null;
    target.mBannerBottom = null;
    target.mTvBigAdName = null;
    target.mTvBigAdDsc = null;
    target.mLlBottom = null;
    target.mRlNoNet = null;
    target.mTvErrorDsc = null;
    target.mFlGdtBannerTop = null;
    target.mFlGdtBannerBottom = null;

    // Dropping the reference lets the fragment be released and arms the guard above.
    this.target = null;
  }
}
