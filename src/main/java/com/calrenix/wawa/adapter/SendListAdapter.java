/*
 * Adapter for WaWaBean items being sent, showing a thumbnail, a name and a time per row and
 * passing row clicks to an IndexedCallback. Unlike the other lists it has no payload handling, so
 * every bind reloads the text and the image. Each holder stores the bean and position from its
 * last bind for its click listener. addItems relies on the RecyclerView captured in
 * onAttachedToRecyclerView to scroll after appending.
 */
package com.calrenix.wawa.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.bean.WaWaBean;
import com.calrenix.wawa.callback.IndexedCallback;
import com.calrenix.wawa.image.ImageLoader;
import com.calrenix.wawa.utils.DpUtil;
import com.calrenix.wawa.utils.FontUtil;

import java.util.List;

//发货娃娃列表
public class SendListAdapter extends RecyclerView.Adapter {

    private List<WaWaBean> items;
    private LayoutInflater inflater;
    private IndexedCallback<WaWaBean> itemClickListener;
    private RecyclerView recyclerView;
    private int scrollOffset;//新增条目后滚动的距离

    public SendListAdapter(List<WaWaBean> items) {
        this.items = items;
        inflater = LayoutInflater.from(App.getInstance());
        // 50dp, converted to pixels, is the distance addItems scrolls after appending.
        scrollOffset = DpUtil.dp2px(50);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SendViewHolder) holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public void bindViewHolder(final SendViewHolder holder, final int position) {
        // Stores the bean and position in the holder so the click listener reports what was last
        // bound to it.
        holder.bind(items.get(position), position);
    }

    public void setItemClickListener(IndexedCallback<WaWaBean> callback) {
        itemClickListener = callback;
    }

    public void setItems(List<WaWaBean> newList) {
        // Replaces the list reference, so later calls to addItems and clearItems change newList
        // itself.
        items = newList;
        notifyDataSetChanged();
    }


    /**
     * recyclerView must already be set by onAttachedToRecyclerView, or the scroll throws. size
     * is read first, so 10 rows plus 3 added puts the new ones at 10 to 12.
     */
    public void addItems(List<WaWaBean> list) {
        int size = items.size();
        items.addAll(list);
        notifyItemRangeInserted(size, list.size());//通知哪个位置发生了更改，以及更改了多少项，进行局部刷新
        notifyItemRangeChanged(size, list.size());//改变下position
        recyclerView.scrollBy(0, scrollOffset);//使rv下滑以显示部分新增的item
    }


    public SendViewHolder createHolder(ViewGroup parent, int viewType) {
        return new SendViewHolder(inflater.inflate(R.layout.item_list_wawa_send, parent, false));
    }

    class SendViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbImage;
        TextView nameText;
        TextView timeText;
        TextView tipText;
        WaWaBean item;
        int position;

        public SendViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.img);
            nameText = itemView.findViewById(R.id.name);
            timeText = itemView.findViewById(R.id.time);
            tipText = itemView.findViewById(R.id.tip);
            Typeface typeface = FontUtil.getInstance().getTypeface();
            nameText.setTypeface(typeface);
            timeText.setTypeface(typeface);
            timeText.setTypeface(typeface);
            tipText.setTypeface(typeface);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click that comes before any listener is set is ignored.
                    if (itemClickListener != null) {
                        itemClickListener.onItem(item, position);
                    }

                }
            });
        }

        /**
         * Sets the name, thumbnail and time on every bind; tipText only gets its typeface, in the
         * constructor.
         */
        void bind(WaWaBean bean, int position) {
            item = bean;
            this.position = position;
            nameText.setText(bean.getName());
            ImageLoader.load(bean.getThumb(), thumbImage);
            timeText.setText(bean.getDatetime());
        }


    }

    public void clearItems() {
        // Clears the list object in place, so the list the caller passed to the constructor or to
        // setItems is emptied too.
        items.clear();
        notifyDataSetChanged();
    }


}
