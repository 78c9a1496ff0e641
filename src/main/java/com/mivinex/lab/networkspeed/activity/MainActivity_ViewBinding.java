/*
 * Binds nine views of the MainActivity layout to the activity's fields and later releases them.
 * These are the pager, the four tab buttons and their group, the content area, the drawer menu
 * list and the drawer itself. The constructor needs the already inflated root as source, because
 * every lookup is by id within it. unbind nulls each field and the stored target, so it may run
 * only once.
 */
package com.mivinex.lab.networkspeed.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.view.NoScrollViewPager;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The field-name string is used only in the error raised when an id is missing or has another
    // view type.
    target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", NoScrollViewPager.class);
    target.mRbCesu = Utils.findRequiredViewAsType(source, R.id.rb_cesu, "field 'mRbCesu'", RadioButton.class);
    target.mRbFind = Utils.findRequiredViewAsType(source, R.id.rb_find, "field 'mRbFind'", RadioButton.class);
    target.mRbCewang = Utils.findRequiredViewAsType(source, R.id.rb_cewang, "field 'mRbCewang'", RadioButton.class);
    target.mRbNews = Utils.findRequiredViewAsType(source, R.id.rb_news, "field 'mRbNews'", RadioButton.class);
    target.mRgHomePage = Utils.findRequiredViewAsType(source, R.id.rg_homePage, "field 'mRgHomePage'", RadioGroup.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mLvMenu = Utils.findRequiredViewAsType(source, R.id.lv_menu, "field 'mLvMenu'", ListView.class);
    target.mDrawLayout = Utils.findRequiredViewAsType(source, R.id.drawLayout, "field 'mDrawLayout'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran. Throwing makes a repeated call visible instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVpContent = null;
    target.mRbCesu = null;
    target.mRbFind = null;
    target.mRbCewang = null;
    target.mRbNews = null;
    target.mRgHomePage = null;
    target.mLlContent = null;
    target.mLvMenu = null;
    target.mDrawLayout = null;

    this.target = null;
  }
}
