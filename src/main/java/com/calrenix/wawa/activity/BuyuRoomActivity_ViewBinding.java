/*
 * Extends the base binding with the room detail view, which is stored into roomDetail and wired to
 * onClick. It also sets a second listener on the sound button, replacing the one the base binding
 * set; both call the same onClick. unbind clears its own field and listeners before handing off to
 * the base unbind.
 */
package com.calrenix.wawa.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenix.wawa.R;

public class BuyuRoomActivity_ViewBinding extends BaseGameRoomActivity_ViewBinding {
  private BuyuRoomActivity target;

  private View roomDetailView;

  private View soundView;

  public BuyuRoomActivity_ViewBinding(final BuyuRoomActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.room_detail, "field 'roomDetail' and method 'onClick'");
    target.roomDetail = view;
    roomDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sound, "method 'onClick'");
    soundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BuyuRoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Own state is cleared first; the base unbind then clears soundBtn and the feedback listener.
    this.target = null;

    target.roomDetail = null;

    roomDetailView.setOnClickListener(null);
    roomDetailView = null;
    soundView.setOnClickListener(null);
    soundView = null;

    super.unbind();
  }
}
