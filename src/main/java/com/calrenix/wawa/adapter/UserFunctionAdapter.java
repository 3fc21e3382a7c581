/*
 * Fills a list of user menu entries, each row showing an icon and a name from a UserFunctionBean,
 * with two delimiters whose visibility depends on the row index. The list passed in is held by
 * reference, and setFunctions swaps it and refreshes. getView reuses rows through a ViewHolder
 * stored as the view tag, so child lookups happen only when a row is first inflated.
 */
package com.calrenix.wawa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.wawa.R;
import com.calrenix.wawa.bean.UserFunctionBean;
import com.calrenix.wawa.image.ImageLoader;

import java.util.List;

public class UserFunctionAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Held by reference, not copied; its order decides which rows get the delimiters.
     */
    private List<UserFunctionBean> functions;

    public UserFunctionAdapter(Context context, List<UserFunctionBean> functions) {
        this.context = context;
        this.functions = functions;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * position is the list index, not a bean field.
     */
    public UserFunctionBean getFunction(int position) {
        return functions.get(position);
    }

    public void setFunctions(List<UserFunctionBean> functions) {
        this.functions = functions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return functions.size();
    }

    @Override
    public Object getItem(int position) {
        return getFunction(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so an entry's id changes if setFunctions reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is offered, so one is inflated and its views
        // are cached in a ViewHolder kept as its tag; later calls read that holder back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_user_function, parent, false);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.icon);
            holder.nameText = convertView.findViewById(R.id.name);
            holder.smallDelimiter = convertView.findViewById(R.id.small_delimiter);
            holder.bigDelimiter = convertView.findViewById(R.id.big_delimiter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Position 2 hides the small delimiter and position 3 shows the big one. Both are set on
        // every bind, since a row may have been inflated for another position.
        holder.smallDelimiter.setVisibility(position == 2 ? View.INVISIBLE : View.VISIBLE);
        holder.bigDelimiter.setVisibility(position == 3 ? View.VISIBLE : View.GONE);

        // Icon and name are set on every call, so a recycled row never keeps another entry's
        // content.
        UserFunctionBean bean = functions.get(position);
        ImageLoader.load(bean.getThumb(), holder.icon);
        holder.nameText.setText(bean.getName());

        return convertView;
    }

    /**
     * Cached child views of one row, so findViewById runs once per inflated row.
     */
    private class ViewHolder {
        ImageView icon;
        TextView nameText;
        View smallDelimiter;
        View bigDelimiter;
    }
}
