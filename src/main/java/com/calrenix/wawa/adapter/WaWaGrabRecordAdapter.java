/*
 * Lists grab records in a RecyclerView, one row per WaWaGrabRecordBean showing the user's avatar,
 * nickname and time. Holders are inflated from one layout and rebound by position from the list
 * given to the constructor, which is kept by reference, so changes to it appear only after a
 * notify call.
 */
package com.calrenix.wawa.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.bean.WaWaGrabRecordBean;
import com.calrenix.wawa.image.ImageLoader;

import java.util.List;

public class WaWaGrabRecordAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; the adapter never changes it.
     */
    private List<WaWaGrabRecordBean> records;
    private LayoutInflater inflater;

    public WaWaGrabRecordAdapter(List<WaWaGrabRecordBean> records) {
        this.records = records;
        inflater = LayoutInflater.from(App.getInstance());
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder(((GrabRecordHolder) holder), position);
    }

    public void bindHolder(GrabRecordHolder holder, int position) {
        holder.bind(records.get(position), position);
    }

    /**
     * viewType is ignored; every row uses the same layout.
     */
    public GrabRecordHolder createHolder(ViewGroup parent, int viewType) {
        return new GrabRecordHolder(inflater.inflate(R.layout.item_list_wawa_grab_record, parent, false));
    }

    class GrabRecordHolder extends RecyclerView.ViewHolder {

        WaWaGrabRecordBean record;
        int position;
        ImageView avatarImg;
        TextView nameText;
        TextView timeText;

        public GrabRecordHolder(View itemView) {
            super(itemView);
            avatarImg = itemView.findViewById(R.id.headImg);
            nameText = itemView.findViewById(R.id.name);
            timeText = itemView.findViewById(R.id.time);
        }

        /**
         * All three views are set on every bind, so a recycled holder shows only the new record.
         */
        void bind(WaWaGrabRecordBean bean, int position) {
            this.record = bean;
            this.position = position;
            ImageLoader.load(bean.getAvatar(), avatarImg);
            nameText.setText(bean.getUser_nicename());
            timeText.setText(bean.getDatetime());
        }
    }
}
