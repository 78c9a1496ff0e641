/*
 * Fills the scan screen's view fields from a source view by id, and unbind clears all of them and
 * the stored target. The fields are the back arrow, the top bar, the scan text, and six rows each
 * with an icon, a row layout, a label and a state text. They also include the scroll view, the
 * radar, the stop button and the progress view.
 */
package com.velmemex.cleanmaster.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmemex.cleanmaster.R;
import com.velmemex.cleanmaster.widget.GradientProgress;
import com.velmemex.cleanmaster.widget.RadarView;

public class SecurityDetectionActivity_ViewBinding<T extends SecurityDetectionActivity> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  /**
   * Lookups run in declaration order. The first missing id or wrong view type ends construction
   * with an IllegalStateException that names the field, leaving the later fields unset.
   */
  public SecurityDetectionActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mRlTopBar = Utils.findRequiredViewAsType(source, R.id.rl_top_bar, "field 'mRlTopBar'", RelativeLayout.class);
    target.mTvScan = Utils.findRequiredViewAsType(source, R.id.tv_scan, "field 'mTvScan'", TextView.class);
    // Row icons and row layouts come in pairs per row: showStep swaps and spins the icon, and
    // scrolls to the layout's top.
    target.mIvD1 = Utils.findRequiredViewAsType(source, R.id.iv_d_1, "field 'mIvD1'", ImageView.class);
    target.mLlD1 = Utils.findRequiredViewAsType(source, R.id.ll_d_1, "field 'mLlD1'", LinearLayout.class);
    target.mIvD2 = Utils.findRequiredViewAsType(source, R.id.iv_d_2, "field 'mIvD2'", ImageView.class);
    target.mLlD2 = Utils.findRequiredViewAsType(source, R.id.ll_d_2, "field 'mLlD2'", LinearLayout.class);
    target.mIvD3 = Utils.findRequiredViewAsType(source, R.id.iv_d_3, "field 'mIvD3'", ImageView.class);
    target.mLlD3 = Utils.findRequiredViewAsType(source, R.id.ll_d_3, "field 'mLlD3'", LinearLayout.class);
    target.mIvD4 = Utils.findRequiredViewAsType(source, R.id.iv_d_4, "field 'mIvD4'", ImageView.class);
    target.mLlD4 = Utils.findRequiredViewAsType(source, R.id.ll_d_4, "field 'mLlD4'", LinearLayout.class);
    target.mIvD5 = Utils.findRequiredViewAsType(source, R.id.iv_d_5, "field 'mIvD5'", ImageView.class);
    target.mLlD5 = Utils.findRequiredViewAsType(source, R.id.ll_d_5, "field 'mLlD5'", LinearLayout.class);
    target.mIvD6 = Utils.findRequiredViewAsType(source, R.id.iv_d_6, "field 'mIvD6'", ImageView.class);
    target.mLlD6 = Utils.findRequiredViewAsType(source, R.id.ll_d_6, "field 'mLlD6'", LinearLayout.class);
    // Label and state texts come in pairs per row: showStep sets the state text, and recolors the
    // label when the row completes.
    target.mTvType1 = Utils.findRequiredViewAsType(source, R.id.tv_type_1, "field 'mTvType1'", TextView.class);
    target.mTvState1 = Utils.findRequiredViewAsType(source, R.id.tv_state_1, "field 'mTvState1'", TextView.class);
    target.mTvType2 = Utils.findRequiredViewAsType(source, R.id.tv_type_2, "field 'mTvType2'", TextView.class);
    target.mTvState2 = Utils.findRequiredViewAsType(source, R.id.tv_state_2, "field 'mTvState2'", TextView.class);
    target.mTvType3 = Utils.findRequiredViewAsType(source, R.id.tv_type_3, "field 'mTvType3'", TextView.class);
    target.mTvState3 = Utils.findRequiredViewAsType(source, R.id.tv_state_3, "field 'mTvState3'", TextView.class);
    target.mTvType4 = Utils.findRequiredViewAsType(source, R.id.tv_type_4, "field 'mTvType4'", TextView.class);
    target.mTvState4 = Utils.findRequiredViewAsType(source, R.id.tv_state_4, "field 'mTvState4'", TextView.class);
    target.mTvType5 = Utils.findRequiredViewAsType(source, R.id.tv_type_5, "field 'mTvType5'", TextView.class);
    target.mTvState5 = Utils.findRequiredViewAsType(source, R.id.tv_state_5, "field 'mTvState5'", TextView.class);
    target.mTvType6 = Utils.findRequiredViewAsType(source, R.id.tv_type_6, "field 'mTvType6'", TextView.class);
    target.mTvState6 = Utils.findRequiredViewAsType(source, R.id.tv_state_6, "field 'mTvState6'", TextView.class);
    // The scroll view and the custom RadarView and GradientProgress must appear in the layout with
    // exactly these types, since each cast is checked.
    target.mSvDetection = Utils.findRequiredViewAsType(source, R.id.sv_detection, "field 'mSvDetection'", ScrollView.class);
    target.mRadarView = Utils.findRequiredViewAsType(source, R.id.radarView, "field 'mRadarView'", RadarView.class);
    target.mBtnStopScan = Utils.findRequiredViewAsType(source, R.id.btn_stop_scan, "field 'mBtnStopScan'", Button.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'mProgressView'", GradientProgress.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All 31 fields are set to null, so any view access on the activity after unbind throws a
    // NullPointerException.
    target.mIvBack = null;
    target.mRlTopBar = null;
    target.mTvScan = null;
    target.mIvD1 = null;
    target.mLlD1 = null;
    target.mIvD2 = null;
    target.mLlD2 = null;
    target.mIvD3 = null;
    target.mLlD3 = null;
    target.mIvD4 = null;
    target.mLlD4 = null;
    target.mIvD5 = null;
    target.mLlD5 = null;
    target.mIvD6 = null;
    target.mLlD6 = null;
    target.mTvType1 = null;
    target.mTvState1 = null;
    target.mTvType2 = null;
    target.mTvState2 = null;
    target.mTvType3 = null;
    target.mTvState3 = null;
    target.mTvType4 = null;
    target.mTvState4 = null;
    target.mTvType5 = null;
    target.mTvState5 = null;
    target.mTvType6 = null;
    target.mTvState6 = null;
    target.mSvDetection = null;
    target.mRadarView = null;
    target.mBtnStopScan = null;
    target.mProgressView = null;

    // Dropping target releases the activity from this binding object.
    this.target = null;
  }
}
