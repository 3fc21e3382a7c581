/*
 * Connects the game fragment's controls to its fields and handlers, on top of the views bound by
 * the portrait game base binding. The constructor runs the parent binding first. It then looks up
 * each control by id, stores the ones the fragment keeps as fields, routes taps to target.onClick
 * and routes direction presses to target.onTouch. Each view is also kept here so that unbind can
 * detach every listener, clear the fields and then let the parent clear its own.
 */
package com.calrenix.wawa.fragment;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenix.wawa.R;

public class WawaGameFragment_ViewBinding extends BasePortraitGameFragment_ViewBinding {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private WawaGameFragment target;

  /**
   * The views are kept only so unbind can remove their listeners; the last five have no matching
   * field on the fragment.
   */
  private View viewBtnGo;

  private View viewBtnLeft;

  private View viewBtnRight;

  private View viewBtnUp;

  private View viewBtnDown;

  private View viewBtnRotate;

  private View viewBtnCamera;

  private View viewContentWrap;

  private View viewBtnChatSwitch;

  private View viewBtnChat;

  private View viewBtnCharge;

  @SuppressLint("ClickableViewAccessibility")
  public WawaGameFragment_ViewBinding(final WawaGameFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the message names the field and
    // method.
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'mBtnGrab' and method 'onClick'");
    target.mBtnGrab = view;
    viewBtnGo = view;
    // Clicks are debounced: after one click, further clicks through these listeners are ignored
    // until the main thread runs the re-enable step that the listener posts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'mBtnLeft' and method 'onTouch'");
    target.mBtnLeft = view;
    viewBtnLeft = view;
    // The touch result is returned unchanged; true consumes the event.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        return target.onTouch(view, motionEvent);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'mBtnRight' and method 'onTouch'");
    target.mBtnRight = view;
    viewBtnRight = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        return target.onTouch(view, motionEvent);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_up, "field 'mBtnUp' and method 'onTouch'");
    target.mBtnUp = view;
    viewBtnUp = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        return target.onTouch(view, motionEvent);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_down, "field 'mBtnDown' and method 'onTouch'");
    target.mBtnDown = view;
    viewBtnDown = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        return target.onTouch(view, motionEvent);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rotate, "field 'mBtnRotate', method 'onClick', and method 'onTouch'");
    target.mBtnRotate = view;
    viewBtnRotate = view;
    // The rotate button gets both listeners. If target.onTouch returns true for a gesture, the
    // view's own touch handling is skipped and the click listener never fires for that gesture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        return target.onTouch(view, motionEvent);
      }
    });
    // Bound for its click only; no fragment field holds this view.
    view = Utils.findRequiredView(source, R.id.btn_camera, "method 'onClick'");
    viewBtnCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.content_wrap, "method 'onClick'");
    viewContentWrap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_chat_switch, "method 'onClick'");
    viewBtnChatSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_chat, "method 'onClick'");
    viewBtnChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_charge, "method 'onClick'");
    viewBtnCharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WawaGameFragment target = this.target;
    // A second unbind throws instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the six controls held as fragment fields are cleared on the target.
    target.mBtnGrab = null;
    target.mBtnLeft = null;
    target.mBtnRight = null;
    target.mBtnUp = null;
    target.mBtnDown = null;
    target.mBtnRotate = null;

    viewBtnGo.setOnClickListener(null);
    viewBtnGo = null;
    viewBtnLeft.setOnTouchListener(null);
    viewBtnLeft = null;
    viewBtnRight.setOnTouchListener(null);
    viewBtnRight = null;
    viewBtnUp.setOnTouchListener(null);
    viewBtnUp = null;
    viewBtnDown.setOnTouchListener(null);
    viewBtnDown = null;
    viewBtnRotate.setOnClickListener(null);
    viewBtnRotate.setOnTouchListener(null);
    viewBtnRotate = null;
    viewBtnCamera.setOnClickListener(null);
    viewBtnCamera = null;
    viewContentWrap.setOnClickListener(null);
    viewContentWrap = null;
    viewBtnChatSwitch.setOnClickListener(null);
    viewBtnChatSwitch = null;
    viewBtnChat.setOnClickListener(null);
    viewBtnChat = null;
    viewBtnCharge.setOnClickListener(null);
    viewBtnCharge = null;

    // The parent's bindings are released last, after this class's own views.
    super.unbind();
  }
}
