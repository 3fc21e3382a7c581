/*
 * Connects MainActivity's annotated view fields to its layout by id and clears them again on
 * unbind. The constructor finds each view in source and reports the field name when an id is
 * missing, casting the root layout to ViewGroup.
 */
package com.calrenix.wawa.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenix.wawa.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mBottom = Utils.findRequiredView(source, R.id.bottom, "field 'mBottom'");
    target.mRootViewGroup = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'mRootViewGroup'", ViewGroup.class);
    target.mBtnHome = Utils.findRequiredView(source, R.id.btn_home, "field 'mBtnHome'");
    target.mBtnShop = Utils.findRequiredView(source, R.id.btn_shop, "field 'mBtnShop'");
    target.mBtnCharge = Utils.findRequiredView(source, R.id.btn_charge, "field 'mBtnCharge'");
    target.mBtnRank = Utils.findRequiredView(source, R.id.btn_list, "field 'mBtnRank'");
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // unbind works only once, because the first call clears target and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottom = null;
    target.mRootViewGroup = null;
    target.mBtnHome = null;
    target.mBtnShop = null;
    target.mBtnCharge = null;
    target.mBtnRank = null;
  }
}
