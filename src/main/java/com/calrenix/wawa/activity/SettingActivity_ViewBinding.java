/*
 * Connects SettingActivity's three annotated fields to its layout, casting them to CheckBox,
 * TextView and View, and reports the field name when an id is missing. unbind nulls the same
 * fields and throws if it is called twice. The other three checkboxes are looked up in initView
 * instead.
 */
package com.calrenix.wawa.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenix.wawa.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.mBgmLiveCheckBox = Utils.findRequiredViewAsType(source, R.id.btn_bgm_live_switch, "field 'mBgmLiveCheckBox'", CheckBox.class);
    target.mVersionText = Utils.findRequiredViewAsType(source, R.id.btn_version_text, "field 'mVersionText'", TextView.class);
    target.mProfileLayout = Utils.findRequiredView(source, R.id.profile_layout, "field 'mProfileLayout'");
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBgmLiveCheckBox = null;
    target.mVersionText = null;
    target.mProfileLayout = null;
  }
}
