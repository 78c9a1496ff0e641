/*
 * Butter Knife ViewBinder for PrimaryVipDialog: bind builds a PrimaryVipDialog_Unbinder from the
 * target, finder and source and returns it to the caller.
 */
package com.mivinex.lab.networkspeed.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PrimaryVipDialog_ViewBinder implements ViewBinder<PrimaryVipDialog> {
  @Override
  public Unbinder bind(Finder finder, PrimaryVipDialog target, Object source) {
    return new PrimaryVipDialog_Unbinder<>(target, finder, source);
  }
}
