/*
 * Binds and releases the single view field of RecordDisplayActivity. The constructor finds tv_json
 * in the source view and assigns it to mTvJson; unbind clears that field and the target.
 */
package com.mivinex.lab.networkspeed.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivinex.lab.networkspeed.R;

public class RecordDisplayActivity_ViewBinding<T extends RecordDisplayActivity> implements Unbinder {
  protected T target;

  public RecordDisplayActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvJson = Utils.findRequiredViewAsType(source, R.id.tv_json, "field 'mTvJson'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvJson = null;

    this.target = null;
  }
}
