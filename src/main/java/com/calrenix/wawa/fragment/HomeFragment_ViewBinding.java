/*
 * Connects HomeFragment's bound fields and click handling to views found in a source view. The
 * constructor looks up each required view, assigns the target's fields, and gives five clickable
 * views a debouncing listener that forwards to HomeFragment.onClick. The clickable views are also
 * kept in fields here so unbind can detach their listeners after clearing every field on the
 * target. unbind works only once; a second call throws.
 */
package com.calrenix.wawa.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenix.wawa.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private HomeFragment target;

  private View chargeButton;

  private View descButton;

  private View wawaButton;

  private View dailyMissionButton;

  private View commonMissionButton;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails for a missing ID, and the quoted text names the field or method in
    // the error message.
    target.mContainerView = Utils.findRequiredView(source, R.id.container, "field 'mContainerView'");
    target.mBannerContainer = Utils.findRequiredView(source, R.id.banner_container, "field 'mBannerContainer'");
    target.mBannerWrap = Utils.findRequiredView(source, R.id.banner_wrap, "field 'mBannerWrap'");
    target.mMissionWrap = Utils.findRequiredView(source, R.id.mission_wrap, "field 'mMissionWrap'");
    // The charge and description views are both fields and click targets, so one lookup serves
    // both roles.
    view = Utils.findRequiredView(source, R.id.btn_charge, "field 'mBtnCharge' and method 'onClick'");
    target.mBtnCharge = view;
    chargeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRoomCategoryContainer = Utils.findRequiredView(source, R.id.room_category_container, "field 'mRoomCategoryContainer'");
    view = Utils.findRequiredView(source, R.id.btn_desc, "field 'gameDescView' and method 'onClick'");
    target.gameDescView = view;
    descButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.usernameLabel = Utils.findRequiredViewAsType(source, R.id.label_username, "field 'usernameLabel'", TextView.class);
    target.balanceLabel = Utils.findRequiredViewAsType(source, R.id.label_balance, "field 'balanceLabel'", TextView.class);
    // The wawa and mission views have no fields on the target; they are held here only so their
    // listeners can be removed.
    view = Utils.findRequiredView(source, R.id.btn_wawa, "method 'onClick'");
    wawaButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.daily_mission, "method 'onClick'");
    dailyMissionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.common_mission, "method 'onClick'");
    commonMissionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerView = null;
    target.mBannerContainer = null;
    target.mBannerWrap = null;
    target.mMissionWrap = null;
    target.mBtnCharge = null;
    target.mRoomCategoryContainer = null;
    target.gameDescView = null;
    target.usernameLabel = null;
    target.balanceLabel = null;

    // Listeners are removed so these views stop forwarding clicks to the released target.
    chargeButton.setOnClickListener(null);
    chargeButton = null;
    descButton.setOnClickListener(null);
    descButton = null;
    wawaButton.setOnClickListener(null);
    wawaButton = null;
    dailyMissionButton.setOnClickListener(null);
    dailyMissionButton = null;
    commonMissionButton.setOnClickListener(null);
    commonMissionButton = null;
  }
}
