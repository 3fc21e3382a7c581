/*
 * Binds the shop fragment's back and right buttons to its onClick through debounced listeners, and
 * stores the right button in plugBtn as an ImageView. unbind clears plugBtn and both listeners,
 * and throws if it is called a second time.
 */
package com.calrenix.wawa.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenix.wawa.R;

public class X5ShopFragment_ViewBinding implements Unbinder {
  private X5ShopFragment target;

  private View viewBtnRight;

  private View viewBtnBack;

  public X5ShopFragment_ViewBinding(final X5ShopFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_right, "method 'onClick'");
    // castView throws if the view with this id is not an ImageView.
    target.plugBtn = Utils.castView(view, R.id.btn_right, "field 'plugBtn'", ImageView.class);
    viewBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    X5ShopFragment target = this.target;
    // A second unbind throws instead of touching listeners that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plugBtn = null;

    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
