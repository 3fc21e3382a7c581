/*
 * Binds the coin and score text views, for both the normal and the playing state, plus the batch
 * button onto the PC game fragment, after the base portrait binding has bound its own views.
 * Clicks on five buttons (batch, plus chat and charge in both states) all go to the fragment's
 * single onClick through debouncing listeners. Each clickable view is kept in a field so unbind
 * can detach its listener. Unbind clears this class's references and then calls the base unbind.
 */
package com.calrenix.wawa.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenix.wawa.R;

public class PCGameFragment_ViewBinding extends BasePortraitGameFragment_ViewBinding {
  private PCGameFragment target;

  private View viewBtnIcBatch;
  private View viewBtnChat;
  private View viewPlayingBtnChat;
  private View viewBtnCharge;
  private View viewPlayingBtnCharge;

  public PCGameFragment_ViewBinding(final PCGameFragment target, View source) {
    // The superclass binds its inherited views first, before these are added.
    super(target, source);

    this.target = target;

    target.mCoin = Utils.findRequiredViewAsType(source, R.id.coin, "field 'mCoin'", TextView.class);
    target.mScore = Utils.findRequiredViewAsType(source, R.id.score, "field 'mScore'", TextView.class);
    target.mPlayingCoin = Utils.findRequiredViewAsType(source, R.id.playing_coin, "field 'mPlayingCoin'", TextView.class);
    target.mPlayingScore = Utils.findRequiredViewAsType(source, R.id.playing_score, "field 'mPlayingScore'", TextView.class);
    View view;
    // The batch button is both a field and a click source. It is looked up once as a plain View
    // and then cast to ImageView. A missing id or a wrong view type throws here, at binding time.
    view = Utils.findRequiredView(source, R.id.btn_ic_batch, "field 'mBtnIcBatch' and method 'onClick'");
    target.mBtnIcBatch = Utils.castView(view, R.id.btn_ic_batch, "field 'mBtnIcBatch'", ImageView.class);
    viewBtnIcBatch = view;
    // The debouncing listener filters out repeat clicks that arrive in quick succession, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Chat and charge have no field on the fragment. The view is kept here only so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_chat, "method 'onClick'");
    viewBtnChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.playing_btn_chat, "method 'onClick'");
    viewPlayingBtnChat = view;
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
    view = Utils.findRequiredView(source, R.id.playing_btn_charge, "method 'onClick'");
    viewPlayingBtnCharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PCGameFragment target = this.target;
    // A null target means bindings were already cleared, so a second unbind fails here before
    // touching the base.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoin = null;
    target.mScore = null;
    target.mPlayingCoin = null;
    target.mPlayingScore = null;
    target.mBtnIcBatch = null;

    // Removing each listener drops the anonymous listener objects, which capture the fragment.
    viewBtnIcBatch.setOnClickListener(null);
    viewBtnIcBatch = null;
    viewBtnChat.setOnClickListener(null);
    viewBtnChat = null;
    viewPlayingBtnChat.setOnClickListener(null);
    viewPlayingBtnChat = null;
    viewBtnCharge.setOnClickListener(null);
    viewBtnCharge = null;
    viewPlayingBtnCharge.setOnClickListener(null);
    viewPlayingBtnCharge = null;

    // The base unbind runs last, after this subclass has cleared its own fields and listeners.
    super.unbind();
  }
}
