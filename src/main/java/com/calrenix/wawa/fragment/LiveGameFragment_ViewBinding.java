/*
 * Looks up the user group layout in the given view tree and stores it on the live game fragment.
 * Unbind clears that field, and it can run only once.
 */
package com.calrenix.wawa.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenix.wawa.R;

public class LiveGameFragment_ViewBinding implements Unbinder {
  private LiveGameFragment target;

  public LiveGameFragment_ViewBinding(LiveGameFragment target, View source) {
    this.target = target;

    target.mUserGroupView = Utils.findRequiredViewAsType(source, R.id.user_group, "field 'mUserGroupView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LiveGameFragment target = this.target;
    // A null target means unbind already ran, so a repeat call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserGroupView = null;
  }
}
