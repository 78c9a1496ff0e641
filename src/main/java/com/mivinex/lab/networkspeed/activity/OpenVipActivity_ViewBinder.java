/*
 * Binds views for OpenVipActivity through Butter Knife's ViewBinder: bind passes target, finder
 * and source to a new OpenVipActivity_Unbinder and returns it.
 */
package com.mivinex.lab.networkspeed.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OpenVipActivity_ViewBinder implements ViewBinder<OpenVipActivity> {
  @Override
  public Unbinder bind(Finder finder, OpenVipActivity target, Object source) {
    return new OpenVipActivity_Unbinder<>(target, finder, source);
  }
}
