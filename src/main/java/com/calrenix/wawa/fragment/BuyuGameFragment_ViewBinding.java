/*
 * Binds views from a game layout onto a BuyuGameFragment and forwards their input to it, on top of
 * what the base game binding already binds. The constructor looks up each required view by id and
 * stores typed references in the fragment's fields. It attaches listeners that pass clicks to the
 * fragment's onClick and touches on the fire button to its onTouch. Views that get a listener are
 * also kept here, so that unbind can detach them. Unbind clears everything once and then releases
 * the base class.
 */
package com.calrenix.wawa.fragment;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenix.wawa.R;
import com.calrenix.wawa.custom.MyImageView;

public class BuyuGameFragment_ViewBinding extends BaseGameFragment_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind; a null value means the binding was already
   * released.
   */
  private BuyuGameFragment target;

  /**
   * Views that received a listener, kept so unbind can remove the listener from the same view
   * instances.
   */
  private View btnStartGameView;
  private View btnIcView;
  private View btnChargeView;
  private View streamReplacedView;
  private View btnImproveView;
  private View btnQuitgameView;
  private View btnFireView;

  @SuppressLint("ClickableViewAccessibility")
  public BuyuGameFragment_ViewBinding(final BuyuGameFragment target, View source) {
    // The base binding runs first, so the fragment's inherited fields are bound before this
    // subclass's fields.
    super(target, source);

    this.target = target;

    // The findRequired helpers throw if the id is absent from source or the view has the wrong
    // type, so a layout missing any of these ids fails here at bind time.
    target.mFee = Utils.findRequiredViewAsType(source, R.id.fee, "field 'mFee'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_start_game, "field 'mBtnStartGame' and method 'onClick'");
    target.mBtnStartGame = Utils.castView(view, R.id.btn_start_game, "field 'mBtnStartGame'", MyImageView.class);
    btnStartGameView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so
    // one tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mGuestPanel = Utils.findRequiredView(source, R.id.guest_panel, "field 'mGuestPanel'");
    target.mControlPanel = Utils.findRequiredView(source, R.id.control_panel, "field 'mControlPanel'");
    target.mTextCountDown = Utils.findRequiredViewAsType(source, R.id.count_down_text, "field 'mTextCountDown'", TextView.class);
    target.mContainerControlPanel = Utils.findRequiredViewAsType(source, R.id.control_panel_container, "field 'mContainerControlPanel'", LinearLayout.class);
    target.userDataGroupView = Utils.findRequiredView(source, R.id.user_data_group, "field 'userDataGroupView'");
    view = Utils.findRequiredView(source, R.id.btn_ic, "method 'onClick'");
    btnIcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_charge, "method 'onClick'");
    btnChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stream_replaced, "method 'onClick'");
    streamReplacedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_improve, "method 'onClick'");
    btnImproveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_quitgame, "method 'onClick'");
    btnQuitgameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fire, "method 'onTouch'");
    btnFireView = view;
    // The fire button gets a raw touch listener, so the fragment sees every down, move and up
    // event; the boolean the fragment returns decides whether the event is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
  }

  @Override
  public void unbind() {
    BuyuGameFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFee = null;
    target.mBtnStartGame = null;
    target.mGuestPanel = null;
    target.mControlPanel = null;
    target.mTextCountDown = null;
    target.mContainerControlPanel = null;
    target.userDataGroupView = null;

    // Removing the listeners drops the anonymous classes, which hold the fragment through the
    // captured target.
    btnStartGameView.setOnClickListener(null);
    btnStartGameView = null;
    btnIcView.setOnClickListener(null);
    btnIcView = null;
    btnChargeView.setOnClickListener(null);
    btnChargeView = null;
    streamReplacedView.setOnClickListener(null);
    streamReplacedView = null;
    btnImproveView.setOnClickListener(null);
    btnImproveView = null;
    btnQuitgameView.setOnClickListener(null);
    btnQuitgameView = null;
    btnFireView.setOnTouchListener(null);
    btnFireView = null;

    // The base class is released last, after this subclass has cleared its own state.
    super.unbind();
  }
}
