/*
 * Backs a list view of pay methods. Each row is the inflated layout itself, cast straight to a
 * TextView.
 */
package com.calrenix.wawa.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrenix.wawa.R;
import com.calrenix.wawa.bean.ChargeTypeBean;

import java.util.List;

/**
 * Rows of pay methods, each showing the method's text.
 */
public class ChargeTypeAdapter extends BaseAdapter {
    private List<ChargeTypeBean> types;

    public ChargeTypeAdapter(List<ChargeTypeBean> types) {
        this.types = types;
    }

    /**
     * A typed form of getItem, so callers need no cast.
     */
    public ChargeTypeBean getBean(int position) {
        return types.get(position);
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, because the rows have no ids of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its text is reset. The layout's root must be a
        // TextView, or this cast throws.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_charge_type, parent, false));
        row.setText(types.get(position).getText());
        return row;
    }
}
