/*
 * Implements Butter Knife's ViewBinder for IntermediateVipDialog: bind hands target, finder and
 * source to a fresh IntermediateVipDialog_Unbinder and returns it to the caller.
 */
package com.mivinex.lab.networkspeed.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IntermediateVipDialog_ViewBinder implements ViewBinder<IntermediateVipDialog> {
  @Override
  public Unbinder bind(Finder finder, IntermediateVipDialog target, Object source) {
    return new IntermediateVipDialog_Unbinder<>(target, finder, source);
  }
}
