/*
 * Binds WebActivity's web view and progress bar from the given root view and throws if either id
 * is missing or has another type; unbind nulls both fields and the target, so a second unbind
 * throws.
 */
package com.mivinex.lab.networkspeed.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivinex.lab.networkspeed.R;

public class WebActivity_ViewBinding<T extends WebActivity> implements Unbinder {
  protected T target;

  public WebActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.progressBar = null;

    this.target = null;
  }
}
