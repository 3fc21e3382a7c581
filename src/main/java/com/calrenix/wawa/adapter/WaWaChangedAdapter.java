/*
 * Shows exchanged WaWaBean items in a RecyclerView, each row with a thumbnail, name, time, a tip
 * line built from the configured coin name and exchange value, and a delete button. Binding
 * happens only in the payload overload: an empty payload list binds every field, while a non-null
 * first payload only updates the holder's stored bean and position. removeAt relies on this by
 * sending the "flag" payload to the rows after the removed one, so their stored positions shift
 * down without reloading images. Row and delete clicks report the bean and position from the last
 * bind to the listeners set by the caller.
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
import com.calrenix.wawa.image.ImageLoader;
import com.calrenix.wawa.callback.IndexedCallback;
import com.calrenix.wawa.utils.DpUtil;
import com.calrenix.wawa.utils.FontUtil;
import com.calrenix.wawa.utils.WordUtil;

import java.util.List;

public class WaWaChangedAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<WaWaBean> wawas;
    private LayoutInflater inflater;
    private IndexedCallback<WaWaBean> itemClickListener;
    /**
     * Captured in onAttachedToRecyclerView; addWaWas scrolls it, so that method needs the adapter
     * attached first.
     */
    private RecyclerView recyclerView;
    /**
     * 50dp in pixels, the distance addWaWas scrolls after appending.
     */
    private int scrollOffset;
    private String coinName;
    private OnDeleteListener deleteListener;
    private int rowHeight;

    public WaWaChangedAdapter(Context context, List<WaWaBean> wawas) {
        this.context = context;
        this.wawas = wawas;
        inflater = LayoutInflater.from(App.getInstance());
        scrollOffset = DpUtil.dp2px(50);
        rowHeight = DpUtil.dp2px(67);
        // Read once here, so a later config change does not reach the tip line.
        coinName = App.getInstance().getConfig().getName_coin();
    }

    @Override
    public int getItemCount() {
        return wawas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ChangedHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payload) {
        bindHolder((ChangedHolder) holder, position, payload);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void bindHolder(ChangedHolder holder, int position) {
        // binding is done in the payload overload
    }

    public void bindHolder(ChangedHolder holder, int position, List<Object> payload) {
        // Only the first payload is read and cast to String. An empty list, the full rebind case,
        // gives a null flag.
        String flag = payload.size() > 0 ? (String) payload.get(0) : null;
        holder.bind(wawas.get(position), position, flag);
    }

    public void setItemClickListener(IndexedCallback<WaWaBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setData(List<WaWaBean> wawas) {
        this.wawas = wawas;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to the held list, so the caller's list grows too. Example: with 10 rows and
     * 5 new ones, rows 10 to 14 are announced as inserted and changed, then the list scrolls down
     * by scrollOffset.
     */
    public void addWaWas(List<WaWaBean> wawas) {
        int startPosition = this.wawas.size();
        this.wawas.addAll(wawas);
        notifyItemRangeInserted(startPosition, wawas.size());
        // This call carries no payload, so the new rows get a full bind.
        notifyItemRangeChanged(startPosition, wawas.size());
        recyclerView.scrollBy(0, scrollOffset);
    }

    public ChangedHolder createHolder(ViewGroup parent, int viewType) {
        return new ChangedHolder(inflater.inflate(R.layout.item_list_wawa_changed, parent, false));
    }

    public void clear() {
        wawas.clear();
        notifyDataSetChanged();
    }

    /**
     * Example: removing index 2 marks rows from index 2 onward as changed with the "flag" payload,
     * so bind only refreshes the position those rows store for their click and delete handlers.
     */
    public void removeAt(int pos) {
        wawas.remove(pos);
        notifyItemRemoved(pos);
        notifyItemRangeChanged(pos, wawas.size(), "flag");
    }

    class ChangedHolder extends RecyclerView.ViewHolder {

        ImageView img;
        TextView nameText;
        TextView timeText;
        TextView tipText;
        TextView deleteBtn;
        int position;
        WaWaBean wawa;

        public ChangedHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            nameText = itemView.findViewById(R.id.name);
            timeText = itemView.findViewById(R.id.time);
            tipText = itemView.findViewById(R.id.tip);
            deleteBtn = itemView.findViewById(R.id.btn_delete);

            Typeface typeface = FontUtil.getInstance().getTypeface();
            nameText.setTypeface(typeface);
            timeText.setTypeface(typeface);
            tipText.setTypeface(typeface);
            deleteBtn.setTypeface(typeface);

            // Reports the bean and position stored by the last bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItem(wawa, position);
                    }
                }
            });

            // Only reports the item; the adapter removes nothing here, so the listener decides
            // whether to call removeAt.
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        deleteListener.onDelete(wawa, position);
                    }
                }
            });
        }

        /**
         * A non-null flag skips all view updates, but the bean and position are still stored,
         * which keeps click positions right after removeAt.
         */
        void bind(WaWaBean wawa, int position, String flag) {
            this.wawa = wawa;
            this.position = position;

            if (null == flag) {
                nameText.setText(wawa.getName());
                ImageLoader.load(wawa.getThumb(), img);
                timeText.setText(wawa.getDatetime());
                // The tip is the label string, the coin name, a full-width colon and the exchange
                // value, joined in that order.
                tipText.setText(WordUtil.getString(R.string.wawa_changed_coin)
                        + coinName
                        + "："
                        + wawa.getCoin_exchange());
            }
        }
    }

    public interface OnDeleteListener {
        void onDelete(WaWaBean wawa, int position);
    }
}
