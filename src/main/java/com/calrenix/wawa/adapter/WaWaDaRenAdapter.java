/*
 * Shows a ranking list in a RecyclerView, each row with an avatar, nickname, count and a rank
 * badge. Each bind reads the bean at the adapter position and gets the badge drawable from
 * IconUtil by one-based rank. The order of the list passed in is therefore the ranking order
 * shown.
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
import com.calrenix.wawa.bean.WaWaDaRenBean;
import com.calrenix.wawa.image.ImageLoader;
import com.calrenix.wawa.utils.IconUtil;

import java.util.List;

public class WaWaDaRenAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; the rank shown for an entry is its index plus one.
     */
    private List<WaWaDaRenBean> rankings;
    private LayoutInflater inflater;

    public WaWaDaRenAdapter(List<WaWaDaRenBean> rankings) {
        this.rankings = rankings;
        inflater = LayoutInflater.from(App.getInstance());
    }

    @Override
    public int getItemCount() {
        return rankings.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder(((DaRenHolder) holder), position);
    }

    public void bindHolder(DaRenHolder holder, int position) {
        holder.bind(rankings.get(position), position);
    }

    /**
     * viewType is ignored; every row uses the same layout.
     */
    public DaRenHolder createHolder(ViewGroup parent, int viewType) {
        return new DaRenHolder(inflater.inflate(R.layout.item_list_wawa_da_ren, parent, false));
    }

    class DaRenHolder extends RecyclerView.ViewHolder {
        ImageView avatarImg;
        TextView nameText;
        TextView numText;
        ImageView orderImg;

        WaWaDaRenBean ranking;
        int position;

        public DaRenHolder(View itemView) {
            super(itemView);
            avatarImg = itemView.findViewById(R.id.headImg);
            nameText = itemView.findViewById(R.id.name);
            numText = itemView.findViewById(R.id.num);
            orderImg = itemView.findViewById(R.id.order);
        }

        void bind(WaWaDaRenBean ranking, int position) {
            this.ranking = ranking;
            this.position = position;
            // Every view is set on each bind, so a recycled holder never keeps another entry's
            // content.
            ImageLoader.load(ranking.getAvatar(), avatarImg);
            nameText.setText(ranking.getUser_nicename());
            numText.setText(ranking.getNums());
            // Rank is one-based: position 0 passes 1, so the first entry gets rank 1's drawable.
            orderImg.setImageResource(
                    IconUtil.getDaRenDrawable(position + 1));
        }
    }
}
