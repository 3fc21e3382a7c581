/*
 * Connects a YrmtRoomPosition8View to eight seats of child views. The constructor finds each
 * player arrow by id and gives it a debounced listener that calls target.onClick. It then fills
 * the target's three lists with the arrows, status TextViews and arrow ImageViews in
 * player1-to-player8 order. The private arrow fields exist so unbind can later detach those
 * listeners, and a second unbind throws.
 */
package com.calrenix.wawa.custom.buyu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenix.wawa.R;

public class YrmtRoomPosition8View_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind tests it to refuse a repeated call.
     */
    private YrmtRoomPosition8View target;

    /**
     * One field per arrow so unbind can reach each view without the target's list, which it has
     * already cleared by then.
     */
    private View player1Arrow;
    private View player2Arrow;
    private View player3Arrow;
    private View player4Arrow;
    private View player5Arrow;
    private View player6Arrow;
    private View player7Arrow;
    private View player8Arrow;

    /**
     * Searches the target's own view tree, so the target's layout children must be in place before
     * this runs; any missing id throws at once.
     */
    public YrmtRoomPosition8View_ViewBinding(YrmtRoomPosition8View target) {
        this(target, target);
    }

    /**
     * target is final so the anonymous listeners below can capture it and call onClick on it.
     */
    public YrmtRoomPosition8View_ViewBinding(final YrmtRoomPosition8View target, View source) {
        this.target = target;

        View view;
        // If R.id.player1_arrow is absent, findRequiredView throws an IllegalStateException whose
        // message includes the "method 'onClick'" description, so the failure names the binding
        // that needed the view.
        view = Utils.findRequiredView(source, R.id.player1_arrow, "method 'onClick'");
        player1Arrow = view;
        // Debouncing drops repeated clicks that arrive before the listener resets, so a fast
        // double tap on an arrow reaches onClick once.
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
        view = Utils.findRequiredView(source, R.id.player7_arrow, "method 'onClick'");
        player7Arrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Last of eight matching blocks. Adding a seat needs a new field, a block here, an entry
        // in each list below and a matching clear in unbind.
        view = Utils.findRequiredView(source, R.id.player8_arrow, "method 'onClick'");
        player8Arrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Looks the arrow ids up again, which resolves to the same views bound to clicks above.
        // Index 0 is player1 and index 7 is player8. findRequiredView throws rather than returning
        // null, so listFilteringNull never drops an entry and the list always holds eight views.
        target.playerArrowList = Utils.listFilteringNull(
                Utils.findRequiredView(source, R.id.player1_arrow, "field 'playerArrowList'"),
                Utils.findRequiredView(source, R.id.player2_arrow, "field 'playerArrowList'"),
                Utils.findRequiredView(source, R.id.player3_arrow, "field 'playerArrowList'"),
                Utils.findRequiredView(source, R.id.player4_arrow, "field 'playerArrowList'"),
                Utils.findRequiredView(source, R.id.player5_arrow, "field 'playerArrowList'"),
                Utils.findRequiredView(source, R.id.player6_arrow, "field 'playerArrowList'"),
                Utils.findRequiredView(source, R.id.player7_arrow, "field 'playerArrowList'"),
                Utils.findRequiredView(source, R.id.player8_arrow, "field 'playerArrowList'"));
        // findRequiredViewAsType also throws if a status id names a view that is not a TextView;
        // this list matches playerArrowList seat for seat.
        target.playerRoomStatusList = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.player1_room_status, "field 'playerRoomStatusList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.player2_room_status, "field 'playerRoomStatusList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.player3_room_status, "field 'playerRoomStatusList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.player4_room_status, "field 'playerRoomStatusList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.player5_room_status, "field 'playerRoomStatusList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.player6_room_status, "field 'playerRoomStatusList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.player7_room_status, "field 'playerRoomStatusList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.player8_room_status, "field 'playerRoomStatusList'", TextView.class));
        // Applies the same type check for ImageView. Index 4 here, player5_arrow_img, pairs with
        // index 4, player5, in the other two lists.
        target.playerArrowImgList = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.player1_arrow_img, "field 'playerArrowImgList'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.player2_arrow_img, "field 'playerArrowImgList'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.player3_arrow_img, "field 'playerArrowImgList'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.player4_arrow_img, "field 'playerArrowImgList'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.player5_arrow_img, "field 'playerArrowImgList'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.player6_arrow_img, "field 'playerArrowImgList'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.player7_arrow_img, "field 'playerArrowImgList'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.player8_arrow_img, "field 'playerArrowImgList'", ImageView.class));
    }

    @Override
    public void unbind() {
        // Read into a local because this.target is nulled next, but the target's list fields still
        // need clearing.
        YrmtRoomPosition8View target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling before any other work makes a later unbind fail fast at the check above.
        this.target = null;

        // Drops the target's hold on the lists; code in the target that reads them after unbind
        // will see null.
        target.playerArrowList = null;
        target.playerRoomStatusList = null;
        target.playerArrowImgList = null;

        // Removing each listener releases the anonymous instance and its captured target, so the
        // arrows stop keeping the view alive and stop delivering clicks.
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
        player7Arrow.setOnClickListener(null);
        player7Arrow = null;
        player8Arrow.setOnClickListener(null);
        player8Arrow = null;
    }
}
