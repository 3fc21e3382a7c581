/*
 * Binds the sound and feedback buttons of a BaseGameRoomActivity from a given root view. It stores
 * the sound ImageView into the activity's soundBtn and gives both views debouncing click listeners
 * that call the activity's onClick. unbind clears the field and the listeners, and throws if
 * called a second time.
 */
package com.calrenix.wawa.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenix.wawa.R;

public class BaseGameRoomActivity_ViewBinding implements Unbinder {
  private BaseGameRoomActivity target;

  private View soundView;

  private View feedbackView;

  public BaseGameRoomActivity_ViewBinding(final BaseGameRoomActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_sound, "field 'soundBtn' and method 'onClick'");
    target.soundBtn = Utils.castView(view, R.id.btn_sound, "field 'soundBtn'", ImageView.class);
    soundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_feedback, "method 'onClick'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BaseGameRoomActivity target = this.target;
    // The target field doubles as the bound flag, so nulling it makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.soundBtn = null;

    soundView.setOnClickListener(null);
    soundView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
  }
}
