/*
 * Binds WebDownloadOurAppActivity's title, back button, web view, progress bar and load-error
 * panel from the given root view, and releases them on unbind. Each lookup is required, so a
 * layout that lacks any of these ids or holds a different view type makes construction throw.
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

public class WebDownloadOurAppActivity_ViewBinding<T extends WebDownloadOurAppActivity> implements Unbinder {
  protected T target;

  public WebDownloadOurAppActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvNewsTitle = Utils.findRequiredViewAsType(source, R.id.tv_news_title, "field 'mTvNewsTitle'", TextView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    // These are the same ids, webview and progressBar, that WebActivity's binding uses, so both
    // layouts must declare them with these types.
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
