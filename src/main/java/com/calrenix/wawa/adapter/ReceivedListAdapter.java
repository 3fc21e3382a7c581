/*
 * RecyclerView adapter for received WaWaBean rows that show a thumbnail, a name and a time, with
 * callbacks for a row click and for the row's delete button. Binding runs only through the payload
 * overload: an empty payload list does a full bind, while the "flag" payload from removeItem only
 * updates the holder's stored bean and position. Each holder keeps its bean and position so its
 * click listeners report the row last bound. addItems appends and scrolls the list, which needs
 * the RecyclerView captured in onAttachedToRecyclerView.
 */
package com.calrenix.wawa.adapter;

import android.content.Context;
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

public class ReceivedListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<WaWaBean> items;
    private LayoutInflater inflater;
    private IndexedCallback<WaWaBean> itemClickListener;// 点击事件
    private ReceivedItemListener deleteListener; // 删除按钮被点击的事件
    private RecyclerView recyclerView;
    private int scrollOffset;//新增条目后滚动的距离
    private int itemHeight;//条目高


    public ReceivedListAdapter(Context context, List<WaWaBean> items) {
        this.context = context;
        this.items = items;
        // The inflater is built from the App instance, not from the context argument.
        inflater = LayoutInflater.from(App.getInstance());
        // 50dp, converted to pixels for the current screen, is how far addItems scrolls after
        // appending.
        scrollOffset = DpUtil.dp2px(50);
        itemHeight = DpUtil.dp2px(67);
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
        // Has no effect: the three-argument overload is overridden and RecyclerView binds through
        // it, so this two-argument path stays empty.
        bindViewHolder((ReceivedViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindViewHolderWithPayloads((ReceivedViewHolder) holder, position, payloads);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }


    //删除按钮被点击的事件
    public interface ReceivedItemListener {
        void onItemClick(WaWaBean bean, int position);
    }

    public void setDeleteListener(ReceivedItemListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void bindViewHolder(final ReceivedViewHolder holder, final int position) {

    }

    public void bindViewHolderWithPayloads(final ReceivedViewHolder holder, final int position, List<Object> payloads) {
        String flag = null;
        // Only the first payload is read and cast to String; with no payload, flag stays null and
        // bind redraws the whole row.
        if (payloads.size() > 0) {
            flag = (String) payloads.get(0);
        }
        holder.bind(items.get(position), position, flag);


    }

    public void setItemClickListener(IndexedCallback<WaWaBean> callback) {
        this.itemClickListener = callback;
    }

    public void setItems(List<WaWaBean> newList) {
        items = newList;
        notifyDataSetChanged();
    }


    /**
     * recyclerView must already be set by onAttachedToRecyclerView, or the scroll below throws
     * NullPointerException. items must be a mutable list, since new entries are added to it in
     * place.
     */
    public void addItems(List<WaWaBean> list) {
        int size = items.size();
        items.addAll(list);
        notifyItemRangeInserted(size, list.size());//通知哪个位置发生了更改，以及更改了多少项，进行局部刷新
        notifyItemRangeChanged(size, list.size());//改变下position
        recyclerView.scrollBy(0, scrollOffset);//使rv下滑以显示部分新增的item
    }


    public ReceivedViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ReceivedViewHolder(inflater.inflate(R.layout.item_list_wawa_received, parent, false));
    }

    class ReceivedViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbImage;
        TextView nameText;
        TextView timeText;
        TextView tipText;
        TextView deleteButton;

        WaWaBean item;
        int position;

        public ReceivedViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.img);
            nameText = itemView.findViewById(R.id.name);
            timeText = itemView.findViewById(R.id.time);
            tipText = itemView.findViewById(R.id.tip);
            deleteButton = itemView.findViewById(R.id.btn_delete);
            Typeface typeface = FontUtil.getInstance().getTypeface();
            nameText.setTypeface(typeface);
            timeText.setTypeface(typeface);
            tipText.setTypeface(typeface);
            deleteButton.setTypeface(typeface);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Reports the bean and position saved by the latest bind, which after
                        // removeItem's "flag" rebind is the shifted position.
                        itemClickListener.onItem(item, position);
                    }

                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        deleteListener.onItemClick(item, position);
                    }
                }
            });

        }

        /**
         * Any non-null flag skips the text and image loads, so a "flag" rebind only refreshes item
         * and position; tipText is styled but not set here.
         */
        void bind(WaWaBean bean, int position, String flag) {
            item = bean;
            this.position = position;
            if (flag == null) {
                nameText.setText(bean.getName());
                ImageLoader.load(bean.getThumb(), thumbImage);
                timeText.setText(bean.getDatetime());
            }
        }
    }

    public void clearItems() {
        // Empties the list in place, so the list passed to the constructor or to setItems is
        // emptied as well.
        items.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // The row is removed from the list before the notify calls. Example: deleting row 2 of 5
        // leaves 4 rows and rebinds from position 2 with "flag", so the old row 3 now stores
        // position 2 for its click callbacks.
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size(), "flag");
    }

}
