/*
 * Finds the tab strip and the view pager in the given view tree and assigns them to the category
 * fragment. Binding fails if either id is missing or has the wrong type. Unbind nulls both fields
 * and refuses a second call.
 */
package com.calrenix.wawa.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenix.wawa.R;
import com.flyco.tablayout.SlidingTabLayout;

public class RoomCategoryFragment_ViewBinding implements Unbinder {
  private RoomCategoryFragment target;

  public RoomCategoryFragment_ViewBinding(RoomCategoryFragment target, View source) {
    this.target = target;

    target.mTabList = Utils.findRequiredViewAsType(source, R.id.tab_list, "field 'mTabList'", SlidingTabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    RoomCategoryFragment target = this.target;
    // A null target means this binding was already undone, so the repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabList = null;
    target.vp = null;
  }
}
