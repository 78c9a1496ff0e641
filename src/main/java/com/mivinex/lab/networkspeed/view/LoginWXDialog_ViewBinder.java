/*
 * Butter Knife ViewBinder for LoginWXDialog: bind creates a LoginWXDialog_Unbinder with the
 * target, finder and source it receives and returns that Unbinder.
 */
package com.mivinex.lab.networkspeed.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginWXDialog_ViewBinder implements ViewBinder<LoginWXDialog> {
  @Override
  public Unbinder bind(Finder finder, LoginWXDialog target, Object source) {
    return new LoginWXDialog_Unbinder<>(target, finder, source);
  }
}
