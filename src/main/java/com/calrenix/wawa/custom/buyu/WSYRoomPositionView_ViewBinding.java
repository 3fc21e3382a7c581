/*
 * Connects a WSYRoomPositionView to its child views. The constructor finds four player arrow
 * views, four status TextViews and four arrow ImageViews by resource id. It stores them on the
 * target as three lists in player1-to-player4 order, and routes every arrow click to
 * target.onClick. unbind undoes this once by detaching the listeners and nulling every reference,
 * and a second call throws.
 */
package com.calrenix.wawa.custom.buyu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenix.wawa.R;

public class WSYRoomPositionView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and unbind tests it to tell whether the bindings
     * are still live.
     */
    private WSYRoomPositionView target;

    /**
     * Kept only so unbind can remove the click listeners; each arrow field is set once in the
     * constructor.
     */
    private View player1Arrow;
    private View player2Arrow;
    private View player3Arrow;
    private View player4Arrow;

    /**
     * Passes the view itself as the root to search, so its own children must already contain every
     * id looked up below.
     */
    public WSYRoomPositionView_ViewBinding(WSYRoomPositionView target) {
        this(target, target);
    }

    public WSYRoomPositionView_ViewBinding(final WSYRoomPositionView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an IllegalStateException naming the id and the "method
        // 'onClick'" description if the id is absent, so a layout lacking an arrow fails here
        // rather than later.
        view = Utils.findRequiredView(source, R.id.player1_arrow, "method 'onClick'");
        player1Arrow = view;
        // DebouncingOnClickListener swallows repeat clicks that arrive before it resets, so rapid
        // taps reach target.onClick once. The listener captures target, which is why unbind must
        // detach it.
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
        // Uses the same ids as the click bindings, so the list holds the same four views, with
        // index 0 for player1 through index 3 for player4. listFilteringNull skips nulls, but
        // findRequiredView throws instead of returning null, so the list always has four entries.
        target.playerArrowList = Utils.listFilteringNull(
                Utils.findRequiredView(source, R.id.player1_arrow, "field 'playerArrowList'"),
                Utils.findRequiredView(source, R.id.player2_arrow, "field 'playerArrowList'"),
                Utils.findRequiredView(source, R.id.player3_arrow, "field 'playerArrowList'"),
                Utils.findRequiredView(source, R.id.player4_arrow, "field 'playerArrowList'"));
        // findRequiredViewAsType also throws if the view found under a status id is not a
        // TextView.
        target.playerRoomStatusList = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.player1_room_status, "field 'playerRoomStatusList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.player2_room_status, "field 'playerRoomStatusList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.player3_room_status, "field 'playerRoomStatusList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.player4_room_status, "field 'playerRoomStatusList'", TextView.class));
        target.playerArrowImgList = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.player1_arrow_img, "field 'playerArrowImgList'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.player2_arrow_img, "field 'playerArrowImgList'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.player3_arrow_img, "field 'playerArrowImgList'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.player4_arrow_img, "field 'playerArrowImgList'", ImageView.class));
    }

    @Override
    public void unbind() {
        // Copied to a local so this.target can be cleared before the target's own fields are.
        WSYRoomPositionView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so a second unbind fails at the check above.
        this.target = null;

        target.playerArrowList = null;
        target.playerRoomStatusList = null;
        target.playerArrowImgList = null;

        // Removing the listener drops the anonymous class's reference to target, so the arrow
        // views no longer keep the target reachable or deliver clicks to it.
        player1Arrow.setOnClickListener(null);
        player1Arrow = null;
        player2Arrow.setOnClickListener(null);
        player2Arrow = null;
        player3Arrow.setOnClickListener(null);
        player3Arrow = null;
        player4Arrow.setOnClickListener(null);
        player4Arrow = null;
    }
}
