/*
 * Connects a BuyuRoomPositionView to the views of its layout. It attaches a click listener to each
 * of the six arrow views and fills the view's three six-entry lists, all found by id inside a
 * source view. Each arrow is also kept in its own field, so unbind can remove the listeners after
 * the view's lists have been cleared.
 */
package com.calrenix.wawa.custom.buyu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenix.wawa.R;

public class BuyuRoomPositionView_ViewBinding implements Unbinder {
    private BuyuRoomPositionView target;

    /**
     * Held only so that unbind can detach the listeners set below.
     */
    private View player1Arrow;
    private View player2Arrow;
    private View player3Arrow;
    private View player4Arrow;
    private View player5Arrow;
    private View player6Arrow;

    public BuyuRoomPositionView_ViewBinding(BuyuRoomPositionView target) {
        this(target, target);
    }

    public BuyuRoomPositionView_ViewBinding(final BuyuRoomPositionView target, View source) {
        this.target = target;

        View view;
        // A missing id throws an IllegalStateException naming onClick, so a layout without all six
        // arrows fails while the view is being built.
        view = Utils.findRequiredView(source, R.id.player1_arrow, "method 'onClick'");
        player1Arrow = view;
        // ButterKnife's debounce flag is shared by every such listener. After a click on any
        // arrow, further clicks on any of them are dropped until a re-enable posted to the main
        // thread has run. The clicked arrow is passed as p0, and the base handler reads the seat
        // from its tag.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.player2_arrow, "method 'onClick'");
        player2Arrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.player3_arrow, "method 'onClick'");
        player3Arrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.player4_arrow, "method 'onClick'");
        player4Arrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.player5_arrow, "method 'onClick'");
        player5Arrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.player6_arrow, "method 'onClick'");
        player6Arrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The arrows are looked up a second time for the list. A required lookup throws rather
        // than returning null, so the null filter drops nothing, and the list always holds six
        // views in id order with player1 at index 0.
        target.playerArrowList = Utils.listFilteringNull(
                Utils.findRequiredView(source, R.id.player1_arrow, "field 'playerArrowList'"),
                Utils.findRequiredView(source, R.id.player2_arrow, "field 'playerArrowList'"),
                Utils.findRequiredView(source, R.id.player3_arrow, "field 'playerArrowList'"),
                Utils.findRequiredView(source, R.id.player4_arrow, "field 'playerArrowList'"),
                Utils.findRequiredView(source, R.id.player5_arrow, "field 'playerArrowList'"),
                Utils.findRequiredView(source, R.id.player6_arrow, "field 'playerArrowList'"));
        // Same order rule as the arrows: index i of the status and arrow-image lists is the same
        // seat as index i of the arrow list. The base class relies on this when it indexes all
        // three lists with one position. A view of the wrong widget type throws here.
        target.playerRoomStatusList = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.player1_room_status, "field 'playerRoomStatusList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.player2_room_status, "field 'playerRoomStatusList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.player3_room_status, "field 'playerRoomStatusList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.player4_room_status, "field 'playerRoomStatusList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.player5_room_status, "field 'playerRoomStatusList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.player6_room_status, "field 'playerRoomStatusList'", TextView.class));
        target.playerArrowImgList = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.player1_arrow_img, "field 'playerArrowImgList'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.player2_arrow_img, "field 'playerArrowImgList'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.player3_arrow_img, "field 'playerArrowImgList'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.player4_arrow_img, "field 'playerArrowImgList'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.player5_arrow_img, "field 'playerArrowImgList'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.player6_arrow_img, "field 'playerArrowImgList'", ImageView.class));
    }

    @Override
    public void unbind() {
        BuyuRoomPositionView target = this.target;
        // The target is cleared first, so a repeated unbind stops here and never reaches the arrow
        // fields that were already nulled below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.playerArrowList = null;
        target.playerRoomStatusList = null;
        target.playerArrowImgList = null;

        // Removing each listener drops the anonymous class's reference to the target, so an arrow
        // view that stays alive does not keep the position view reachable.
        player1Arrow.setOnClickListener(null);
        player1Arrow = null;
        player2Arrow.setOnClickListener(null);
        player2Arrow = null;
        player3Arrow.setOnClickListener(null);
        player3Arrow = null;
        player4Arrow.setOnClickListener(null);
        player4Arrow = null;
        player5Arrow.setOnClickListener(null);
        player5Arrow = null;
        player6Arrow.setOnClickListener(null);
        player6Arrow = null;
    }
}
