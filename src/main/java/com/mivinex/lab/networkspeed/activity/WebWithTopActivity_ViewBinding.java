/*
 * Looks up five views of a WebWithTopActivity inside the given root view by id and stores each
 * one, cast to its expected type, in the matching field of the activity. unbind later sets those
 * fields to null. Construction must come first, and unbind may run only once: a second call finds
 * target already null and throws.
 */
package com.mivinex.lab.networkspeed.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivinex.lab.networkspeed.R;

public class WebWithTopActivity_ViewBinding<T extends WebWithTopActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if its id is absent from source, so a layout lacking any of these ids stops
   * construction partway, with the later fields left unset.
   */
  public WebWithTopActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvNewsTitle = Utils.findRequiredViewAsType(source, R.id.tv_news_title, "field 'mTvNewsTitle'", TextView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mRlLoadError = Utils.findRequiredViewAsType(source, R.id.rl_load_error, "field 'mRlLoadError'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvNewsTitle = null;
    target.mIvBack = null;
    target.mWebView = null;
    target.mProgressBar = null;
    target.mRlLoadError = null;

    this.target = null;
  }
}
