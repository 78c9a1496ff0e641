/*
 * Butter Knife ViewBinder for OpenVipForTestDialog: bind passes its target, finder and source into
 * a new OpenVipForTestDialog_Unbinder, which it returns as the Unbinder.
 */
package com.mivinex.lab.networkspeed.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OpenVipForTestDialog_ViewBinder implements ViewBinder<OpenVipForTestDialog> {
  @Override
  public Unbinder bind(Finder finder, OpenVipForTestDialog target, Object source) {
    return new OpenVipForTestDialog_Unbinder<>(target, finder, source);
  }
}
