/*
 * Lists WaWaBean items, each row showing a thumbnail, name, description and postage fee, with text
 * drawn in the app's shared typeface. Rows are recycled through a ViewHolder kept as the view tag.
 * The typeface is applied only when a row is inflated, and only the image and texts are rebound on
 * later calls.
 */
package com.calrenix.wawa.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.bean.WaWaBean;
import com.calrenix.wawa.image.ImageLoader;
import com.calrenix.wawa.utils.FontUtil;

import java.util.List;

public class WaWaApplyAdapter extends BaseAdapter {

    private List<WaWaBean> wawas;
    private LayoutInflater inflater;
    /**
     * Fetched once from the FontUtil singleton and applied to the three text views of each new
     * row.
     */
    private Typeface typeface;

    public WaWaApplyAdapter(List<WaWaBean> wawas) {
        this.wawas = wawas;
        // Inflates with the application instance rather than an activity context.
        inflater = LayoutInflater.from(App.getInstance());
        typeface = FontUtil.getInstance().getTypeface();
    }

    @Override
    public int getCount() {
        return wawas.size();
    }

    @Override
    public Object getItem(int position) {
        return wawas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The index serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_apply_send, parent, false);
            holder = new ViewHolder();

            holder.img = convertView.findViewById(R.id.img);
            holder.nameText = convertView.findViewById(R.id.name);
            holder.remarkText = convertView.findViewById(R.id.beizhu);
            holder.feeText = convertView.findViewById(R.id.fee);

            // Set only at inflation; a recycled row keeps the typeface it already has.
            holder.nameText.setTypeface(typeface);
            holder.remarkText.setTypeface(typeface);
            holder.feeText.setTypeface(typeface);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // Every shown field is rebound on each call, so a recycled row never keeps another item's
        // image or text.
        WaWaBean bean = wawas.get(position);

        ImageLoader.load(bean.getThumb(), holder.img);
        holder.nameText.setText(bean.getName());
        holder.remarkText.setText(bean.getDoll_des());
        holder.feeText.setText(bean.getPostage());

        return convertView;
    }

    private class ViewHolder {
        ImageView img;
        TextView nameText;
        TextView remarkText;
        TextView feeText;
    }
}
