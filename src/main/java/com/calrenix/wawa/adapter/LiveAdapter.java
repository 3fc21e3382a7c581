/*
 * Keeps the room list given by the caller and edits it in place. set replaces the list, append
 * adds rooms to the end, and clear empties it. Each of these is followed by the matching notify
 * call, so the grid redraws only what changed where it can. The context must be the hosting
 * MainActivity, because a tap casts it to enter the room.
 */
package com.calrenix.wawa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.activity.MainActivity;
import com.calrenix.wawa.bean.LiveBean;
import com.calrenix.wawa.image.ImageLoader;

import java.util.List;

/**
 * Room cards of the home grid: picture, title, price per game and room status. A tap enters the
 * room through the MainActivity that hosts the list.
 */
public class LiveAdapter extends RecyclerView.Adapter<LiveAdapter.LiveHolder> {
    private Context context;
    /**
     * This is the caller's own list object, so append and clear change it for the caller as well.
     */
    private List<LiveBean> rooms;

    public LiveAdapter(Context context, List<LiveBean> rooms) {
        this.context = context;
        this.rooms = rooms;
    }

    public void setLiveRooms(List<LiveBean> rooms) {
        this.rooms = rooms;
        notifyDataSetChanged();
    }

    /**
     * Only the new range is notified: with 20 rooms and 10 more added, cells 20 to 29 are
     * inserted.
     */
    public void appendLiveRooms(List<LiveBean> more) {
        int start = rooms.size();
        rooms.addAll(more);
        notifyItemRangeInserted(start, more.size());
    }

    public void clearLiveRooms() {
        // Clears the held list in place. A full redraw follows because every cell is gone.
        rooms.clear();
        notifyDataSetChanged();
    }

    /**
     * Same as appendLiveRooms.
     */
    public void appendData(List<LiveBean> more) {
        appendLiveRooms(more);
    }

    /**
     * A failed load leaves no stale rooms on screen.
     */
    public void onLoadError() {
        clearLiveRooms();
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    @Override
    public LiveHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveHolder(LayoutInflater.from(context).inflate(R.layout.item_list_live, parent, false));
    }

    @Override
    public void onBindViewHolder(LiveHolder holder, int position) {
        LiveBean bean = rooms.get(position);
        // Loads the thumb into this holder's image view, so a recycled cell shows the new room's
        // picture.
        ImageLoader.load(bean.getThumb(), holder.thumb);
        holder.title.setText(bean.getTitle());
        // Fills the live_price format with the room's coin count and the configured coin name.
        holder.coin.setText(context.getString(R.string.live_price, bean.getCoin(),
                App.getInstance().getConfig().getName_coin()));
        holder.status.setText(bean.getRoom_status_format());
        // The cast needs the adapter's context to be a MainActivity. With any other context, a tap
        // throws ClassCastException.
        holder.itemView.setOnClickListener(v -> ((MainActivity) context).enterLiveRoom(bean));
    }

    static class LiveHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        TextView title;
        TextView coin;
        TextView status;

        LiveHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.thumb);
            title = itemView.findViewById(R.id.title);
            coin = itemView.findViewById(R.id.coin);
            status = itemView.findViewById(R.id.status);
        }
    }
}
