/*
 * Implements Butter Knife's ViewBinder for OpenVipForScanDialog: each bind call returns a new
 * OpenVipForScanDialog_Unbinder built from the given target, finder and source.
 */
package com.mivinex.lab.networkspeed.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OpenVipForScanDialog_ViewBinder implements ViewBinder<OpenVipForScanDialog> {
  @Override
  public Unbinder bind(Finder finder, OpenVipForScanDialog target, Object source) {
    return new OpenVipForScanDialog_Unbinder<>(target, finder, source);
  }
}
