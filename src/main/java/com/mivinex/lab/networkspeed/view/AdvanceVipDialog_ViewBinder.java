/*
 * Butter Knife ViewBinder for AdvanceVipDialog: each bind call builds a new
 * AdvanceVipDialog_Unbinder from target, finder and source and returns that Unbinder.
 */
package com.mivinex.lab.networkspeed.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdvanceVipDialog_ViewBinder implements ViewBinder<AdvanceVipDialog> {
  @Override
  public Unbinder bind(Finder finder, AdvanceVipDialog target, Object source) {
    return new AdvanceVipDialog_Unbinder<>(target, finder, source);
  }
}
