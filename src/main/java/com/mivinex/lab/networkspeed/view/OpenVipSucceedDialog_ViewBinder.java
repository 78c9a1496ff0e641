/*
 * Implements Butter Knife's ViewBinder for OpenVipSucceedDialog: bind wraps the target, finder and
 * source in a new OpenVipSucceedDialog_Unbinder and returns that object.
 */
package com.mivinex.lab.networkspeed.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OpenVipSucceedDialog_ViewBinder implements ViewBinder<OpenVipSucceedDialog> {
  @Override
  public Unbinder bind(Finder finder, OpenVipSucceedDialog target, Object source) {
    return new OpenVipSucceedDialog_Unbinder<>(target, finder, source);
  }
}
