/*
 * Adapter for owned WaWaBean items, each row showing a thumbnail, a name, a coin value and a check
 * icon that can be toggled. Checked state lives on each bean, while checkedCount keeps a running
 * total that is reported to checkListener on a row toggle, on setItems and on clearItems. Binding
 * goes through the payload overload: no payload redraws the whole row, and the "flag" payload used
 * by toggles and by setAllChecked only refreshes the check icon. getCheckedItems builds the
 * selection by scanning the beans, not from the counter.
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
import com.calrenix.wawa.image.ImageLoader;
import com.calrenix.wawa.utils.DpUtil;
import com.calrenix.wawa.utils.FontUtil;
import com.calrenix.wawa.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

//已拥有的娃娃列表
public class SaveListAdapter extends RecyclerView.Adapter {

    private List<WaWaBean> items;
    private LayoutInflater inflater;
    private RecyclerView recyclerView;
    private String coinName;
    private OnCheckedCountListener checkListener;
    /**
     * Running total of checked rows, kept in step by toggles, setAllChecked, setItems and
     * clearItems; getCheckedItems reads the beans' own flags instead.
     */
    private int checkedCount;
    private int scrollOffset;//新增条目后滚动的距离


    public SaveListAdapter(List<WaWaBean> items) {
        this.items = items;
        inflater = LayoutInflater.from(App.getInstance());
        scrollOffset = DpUtil.dp2px(50);
        // The coin name is read once from config at construction and reused in every row's coin
        // text.
        coinName = App.getInstance().getConfig().getName_coin();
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
        // Left empty because RecyclerView binds through the overridden payload overload below.
        bindViewHolder((SaveViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindViewHolderWithPayloads((SaveViewHolder) holder, position, payloads);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public interface OnCheckedCountListener {
        void onCheckedCountChanged(int count);
    }

    public void setCheckListener(OnCheckedCountListener checkListener) {
        this.checkListener = checkListener;
    }

    public void bindViewHolder(final SaveViewHolder holder, final int position) {

    }

    public void bindViewHolderWithPayloads(final SaveViewHolder holder, final int position, List<Object> payloads) {
        Object flag = null;
        if (payloads.size() > 0) {
            flag = payloads.get(0);
        }
        holder.bind(items.get(position), position, (String) flag);
    }

    public void setItems(List<WaWaBean> newList) {
        items = newList;
        notifyDataSetChanged();
        // Resets the count to 0 and reports it after the new list is shown.
        checkedCount = 0;
        if (checkListener != null) {
            checkListener.onCheckedCountChanged(checkedCount);
        }
    }


    public void addItems(List<WaWaBean> list) {
        int size = items.size();
        items.addAll(list);
        notifyItemRangeInserted(size, list.size());//通知哪个位置发生了更改，以及更改了多少项，进行局部刷新
        notifyItemRangeChanged(size, list.size());//改变下position
        // Needs recyclerView from onAttachedToRecyclerView; the scroll brings part of the newly
        // appended rows into view.
        recyclerView.scrollBy(0, scrollOffset);//使rv下滑以显示部分新增的item
    }


    public void setAllChecked(boolean checked) {
        if (checked) {
            // Example: with 8 items, setAllChecked(true) sets the count to 8, and one later untick
            // brings it to 7; checkListener is not called in this method.
            checkedCount = items.size();
        } else {
            checkedCount = 0;
        }
        for (WaWaBean bean : items) {
            bean.setChecked(checked);
        }
        // The "flag" payload makes each bound row refresh only its check icon, not its image and
        // text.
        notifyItemRangeChanged(0, items.size(), "flag");
    }


    public SaveViewHolder createHolder(ViewGroup parent, int viewType) {
        return new SaveViewHolder(inflater.inflate(R.layout.item_list_wawa_save, parent, false));
    }

    class SaveViewHolder extends RecyclerView.ViewHolder {

        ImageView checkIcon;
        ImageView thumbImage;
        TextView nameText;
        TextView coinText;
        TextView statusText;
        WaWaBean item;
        int position;
        boolean checked;

        public SaveViewHolder(View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.check);
            thumbImage = itemView.findViewById(R.id.img);
            nameText = itemView.findViewById(R.id.name);
            coinText = itemView.findViewById(R.id.coin);
            statusText = itemView.findViewById(R.id.status);
            Typeface typeface = FontUtil.getInstance().getTypeface();
            nameText.setTypeface(typeface);
            coinText.setTypeface(typeface);
            statusText.setTypeface(typeface);
            itemView.findViewById(R.id.btn_check).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the bean's own flag first, then moves the count by one in the matching
                    // direction, then rebinds just this row with "flag" and reports the new total.
                    item.setChecked(!item.isChecked());
                    if (item.isChecked()) {
                        checkedCount++;
                    } else {
                        checkedCount--;
                    }
                    SaveListAdapter.this.notifyItemChanged(position, "flag");

                    if (checkListener != null) {
                        checkListener.onCheckedCountChanged(checkedCount);
                    }
                }
            });


        }

        void bind(WaWaBean bean, int position, String flag) {
            item = bean;
            this.position = position;
            if (flag == null) {
                ImageLoader.load(bean.getThumb(), thumbImage);
                nameText.setText(bean.getName());
                coinText.setText(WordUtil.getString(R.string.wawa_can_change) + coinName + "：" + bean.getCoin_exchange());
            }

            // checked caches what the icon currently shows, so setImageResource runs only when the
            // bean's state differs; because holders are reused across rows, comparing with the
            // cache still resets the icon for a newly bound bean.
            if (checked != item.isChecked()) {
                checked = item.isChecked();
                checkIcon.setImageResource(checked ? R.mipmap.icon_checked : R.mipmap.icon_unchecked);
            }

        }


    }

    /**
     * Returns a new list of the checked beans in list order; it is empty when none are checked.
     */
    public ArrayList<WaWaBean> getCheckedItems() {
        ArrayList<WaWaBean> beans = new ArrayList<>();
        for (WaWaBean bean : items) {
            if (bean.isChecked()) {
                beans.add(bean);
            }
        }
        return beans;
    }


    public void clearItems() {
        // Clears the current list object in place and then reports a count of 0.
        items.clear();
        notifyDataSetChanged();
        checkedCount = 0;
        if (checkListener != null) {
            checkListener.onCheckedCountChanged(checkedCount);
        }
    }


}
