package com.calrenix.wawa.custom.buyu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenix.wawa.R;

/**
 * Each arrow is looked up twice, once to attach a click handler and once for playerArrowList. Both
 * lookups resolve to the same view.
 */
public class BuyuRoomPositionView_ViewBinding implements Unbinder {
    private BuyuRoomPositionView target;

    /**
     * Arrow views are kept so unbind can remove the click listeners set here.
     */
    private View view7f090141;
    private View view7f090144;
    private View view7f090147;
    private View view7f09014a;
    private View view7f09014d;
    private View view7f090150;

    public BuyuRoomPositionView_ViewBinding(BuyuRoomPositionView target) {
        this(target, target);
    }

    /**
     * target is final so the anonymous listeners can call it. Every lookup is required: a missing
     * id or a wrong view type throws, so no list ever ends up with fewer than six entries.
     */
    public BuyuRoomPositionView_ViewBinding(final BuyuRoomPositionView target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.player1_arrow, "method 'onClick'");
        view7f090141 = view;
        // Debounced: a further click arriving before the main thread's next pass is ignored,
        // across all such listeners.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.player2_arrow, "method 'onClick'");
        view7f090144 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.player3_arrow, "method 'onClick'");
        view7f090147 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.player4_arrow, "method 'onClick'");
        view7f09014a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.player5_arrow, "method 'onClick'");
        view7f09014d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.player6_arrow, "method 'onClick'");
        view7f090150 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // List order is the position order used everywhere else, with index 0 as player1 and index
        // 5 as player6. Reordering these ids changes which seat a position refers to.
        target.playerArrowList = Utils.listFilteringNull(
                Utils.findRequiredView(source, R.id.player1_arrow, "field 'playerArrowList'"),
                Utils.findRequiredView(source, R.id.player2_arrow, "field 'playerArrowList'"),
                Utils.findRequiredView(source, R.id.player3_arrow, "field 'playerArrowList'"),
                Utils.findRequiredView(source, R.id.player4_arrow, "field 'playerArrowList'"),
                Utils.findRequiredView(source, R.id.player5_arrow, "field 'playerArrowList'"),
                Utils.findRequiredView(source, R.id.player6_arrow, "field 'playerArrowList'"));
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

    /**
     * Single use: a second call throws. After this the view's list getters return null, so
     * position and visibility calls on it fail.
     */
    @Override
    public void unbind() {
        BuyuRoomPositionView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.playerArrowList = null;
        target.playerRoomStatusList = null;
        target.playerArrowImgList = null;

        // Removing the listeners lets the arrow views drop their references to this binding and
        // the target.
        view7f090141.setOnClickListener(null);
        view7f090141 = null;
        view7f090144.setOnClickListener(null);
        view7f090144 = null;
        view7f090147.setOnClickListener(null);
        view7f090147 = null;
        view7f09014a.setOnClickListener(null);
        view7f09014a = null;
        view7f09014d.setOnClickListener(null);
        view7f09014d = null;
        view7f090150.setOnClickListener(null);
        view7f090150 = null;
    }
}
