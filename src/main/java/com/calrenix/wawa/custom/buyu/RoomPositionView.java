/*
 * Base for the seat-position overlays. It inflates a subclass layout, binds three parallel
 * per-seat lists (arrows, status texts, arrow images) and hides every arrow, then lets callers
 * animate, show or hide seats by index. A seat has the same index in all three lists. The subclass
 * forwards an arrow click to onClick, which reports the seat index stored in that arrow's tag.
 */
package com.calrenix.wawa.custom.buyu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calrenix.wawa.R;

import java.util.List;

public abstract class RoomPositionView extends RelativeLayout implements View.OnClickListener {
    /**
     * Used with ButterKnife.apply to give every view in a list the same View visibility constant;
     * the index argument is ignored.
     */
    static final ButterKnife.Setter<View, Integer> ACTION_VISIBILITY = new ButterKnife.Setter<View, Integer>() {
        @Override
        public void set(View view, Integer value, int index) {
            view.setVisibility(value);
        }
    };
    protected Unbinder mUnbinder;
    protected Listener listener;

    public RoomPositionView(Context context) {
        super(context);
        init(context, null);
    }

    public RoomPositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoomPositionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    protected abstract int getLayoutId();

    protected void init(Context context, AttributeSet attrs) {
        View view = inflate(context, getLayoutId(), this);
        mUnbinder = ButterKnife.bind(this, view);
        // Arrows start hidden and appear only through setPlayerArrowAnimation or
        // setPlayerVisibility. A rebind on re-attach does not hide them again.
        ButterKnife.apply(getPlayerArrowList(),ACTION_VISIBILITY,View.INVISIBLE);
    }

    protected abstract List<View> getPlayerArrowList();

    protected abstract List<TextView> getPlayerRoomStatusList();

    protected abstract List<ImageView> getPlayerArrowImageList();

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The tag is the seat index written by setPlayerArrowAnimation, for example 2 for the
            // third arrow, unboxed into the listener's int position.
            listener.onClick((Integer) v.getTag(), v);
        }
    }

    /**
     * Views unbound at a detach are bound again when the view is attached once more.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mUnbinder == null) {
            mUnbinder = ButterKnife.bind(this);
        }
    }

    /**
     * The listener is dropped so its holder is no longer referenced after detach. The bound lists
     * are null until the view is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        listener = null;
    }

    public RoomPositionView setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * position indexes all three lists, so it must be 0 to 5 for the six-seat view or 0 to 3 for
     * the four-seat view, otherwise get throws IndexOutOfBoundsException. The lists are only
     * available while the view is bound.
     */
    public void setPlayerArrowAnimation(int position, String status) {
        // The cast requires this animation resource to load as an AnimationSet.
        AnimationSet anim = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.buyu_anim_player_arrow);
        View playerArrow = getPlayerArrowList().get(position);
        TextView playerStatus = getPlayerRoomStatusList().get(position);
        // Storing the index on the arrow is what lets onClick report which seat was tapped.
        playerArrow.setTag(position);
        playerArrow.startAnimation(anim);
        playerArrow.setVisibility(View.VISIBLE);
        playerStatus.setText(status);
    }

    /**
     * The overloads without a position act on every seat at once; those with a position change a
     * single list entry.
     */
    public void setPlayerArrowImageVisibility(int visibility) {
        ButterKnife.apply(getPlayerArrowImageList(),ACTION_VISIBILITY,visibility);
    }

    public void setPlayerArrowImageVisibility(int position, int visibility) {
        ImageView imgPlayer = getPlayerArrowImageList().get(position);
        imgPlayer.setVisibility(visibility);
    }

    public void setPlayerRoomStatusVisibility(int visibility) {
        ButterKnife.apply(getPlayerRoomStatusList(),ACTION_VISIBILITY,visibility);
    }

    public void setPlayerRoomStatusVisibility(int position, int visibility) {
        TextView tvStatus = getPlayerRoomStatusList().get(position);
        tvStatus.setVisibility(visibility);
    }

    public void setPlayerVisibility(int visibility) {
        ButterKnife.apply(getPlayerArrowList(),ACTION_VISIBILITY,visibility);
    }

    public void setPlayerVisibility(int position, int visibility) {
        View playerArrow = getPlayerArrowList().get(position);
        playerArrow.setVisibility(visibility);
    }

    public interface Listener {
        void onClick(int position, View view);
    }
}
