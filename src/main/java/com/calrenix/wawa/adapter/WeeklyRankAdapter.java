/*
 * Shows a weekly score ranking in a RecyclerView, with a larger first row and ordinary rows after
 * it. Row 0 uses TopRankHolder, which always binds the first bean and offers a like button; every
 * other row uses OtherRankHolder, which shows the rank as a medal image for second and third place
 * or as a number from fourth place on. All binding goes through the payload overload, so
 * updateLikeCount can send a "flag" payload that refreshes only the like text and count of the top
 * row. The like button checks the bean's isLike and user id before handing the bean to the
 * caller's callback.
 */
package com.calrenix.wawa.adapter;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.bean.WeeklyStatsBean;
import com.calrenix.wawa.callback.ResultCallback;
import com.calrenix.wawa.image.ImageLoader;
import com.calrenix.wawa.utils.DpUtil;
import com.calrenix.wawa.utils.FontUtil;
import com.calrenix.wawa.utils.ToastUtil;
import com.calrenix.wawa.utils.WordUtil;

import java.util.List;

public class WeeklyRankAdapter extends RecyclerView.Adapter {

    private List<WeeklyStatsBean> stats;
    private RecyclerView recyclerView;
    private LayoutInflater inflater;
    /**
     * Suffix appended to every score and to the like count.
     */
    private String scoreUnit;
    private ResultCallback<WeeklyStatsBean> itemClickListener;
    private Typeface typeface;
    private int itemSize;
    /**
     * Prefix for the like count on the top row, read once at construction.
     */
    private String mobaiCountLabel;

    /**
     * The list is kept by reference, not copied. clear(), addData() and updateLikeCount() change it
     * in place, so the caller's list changes too.
     */
    public WeeklyRankAdapter(List<WeeklyStatsBean> stats) {
        this.stats = stats;
        inflater = LayoutInflater.from(App.getInstance());
        mobaiCountLabel = WordUtil.getString(R.string.mobai_count);
        scoreUnit = "分";
        itemSize = DpUtil.dp2px(50);
        typeface = FontUtil.getInstance().getTypeface();
    }

    @Override
    public int getItemCount() {
        return stats.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets view type 0, so exactly one TopRankHolder is bound at a time.
        if (position == 0) {
            //第一个榜单提前
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new TopRankHolder(inflater.inflate(R.layout.item_list_order_first, parent, false));
        } else {
            return new OtherRankHolder(inflater.inflate(R.layout.item_list_order, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // binding is done in the payload overload
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Only the first payload is read and cast to String; an empty list means a full bind.
        String payload = payloads.size() > 0 ? (String) payloads.get(0) : null;
        if (holder instanceof TopRankHolder) {
            TopRankHolder topHolder = (TopRankHolder) holder;
            // Binds index 0 whatever the position, since this holder only serves row 0.
            topHolder.bind(stats.get(0), payload);
            topHolder.grabCountText.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.roseRed));
        } else {
            // Rows 1 and 2, second and third place, are rose red; rows from 3 on are black. The
            // colour is set on each bind, so a recycled holder drops an earlier colour.
            if (position < 3) {
                ((OtherRankHolder) holder).grabCountText.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.roseRed));
            } else {
                ((OtherRankHolder) holder).grabCountText.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.black));
            }
            ((OtherRankHolder) holder).bind(stats.get(position), position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public void setItemClickListener(ResultCallback<WeeklyStatsBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces the reference, so later addData, clear and updateLikeCount act on the new list.
     */
    public void setData(List<WeeklyStatsBean> stats) {
        this.stats = stats;
        notifyDataSetChanged();
    }

    /** Appends a later page after the rows already shown. */
    public void addData(List<WeeklyStatsBean> more) {
        // Example: with 20 rows and a page of 10, rows 20 to 29 are announced as inserted, and the
        // rows already shown are not rebound.
        int start = stats.size();
        stats.addAll(more);
        notifyItemRangeInserted(start, more.size());
    }

    public void clear() {
        stats.clear();
        notifyDataSetChanged();
    }

    /**
     * The list must not be empty, since index 0 is read. The "flag" payload makes
     * TopRankHolder.bind skip the avatar, name and score and update only the like text and count.
     */
    public void updateLikeCount(int esLikeCount) {
        stats.get(0).esLikeCount = esLikeCount;
        stats.get(0).isLike = 1;
        notifyItemChanged(0, "flag");
    }

    class OtherRankHolder extends RecyclerView.ViewHolder {

        ImageView avatarImg;
        TextView nameText;
        int position;
        TextView grabCountText;
        WeeklyStatsBean stats;
        TextView orderNumText;
        ImageView orderImg;

        public OtherRankHolder(View itemView) {
            super(itemView);
            avatarImg = itemView.findViewById(R.id.headImg);
            nameText = itemView.findViewById(R.id.name);
            grabCountText = itemView.findViewById(R.id.grab_count);
            orderNumText = itemView.findViewById(R.id.order);
            orderImg = itemView.findViewById(R.id.order_img);

            nameText.setTypeface(typeface);
            grabCountText.setTypeface(typeface);
            orderNumText.setTypeface(typeface);
        }

        void bind(WeeklyStatsBean stats, int position) {
            this.stats = stats;
            this.position = position;
            ImageLoader.load(stats.avatar, avatarImg);
            nameText.setText(stats.userNicename);
            grabCountText.setText(stats.earnScores + scoreUnit);
            // Cleared first so a recycled holder drops a number left from another row.
            orderNumText.setText("");
            // Positions 1 and 2 get medal images and no number. From position 3 on, the image is
            // hidden with INVISIBLE, so it keeps its space, and the number is the position plus
            // one, e.g. 4 for position 3. Position 0 never reaches this holder.
            if (position == 1) {
                orderImg.setImageResource(R.mipmap.icon_order_second);
                orderImg.setVisibility(View.VISIBLE);
            } else if (position == 2) {
                orderImg.setImageResource(R.mipmap.icon_order_third);
                orderImg.setVisibility(View.VISIBLE);
            } else {
                orderImg.setVisibility(View.INVISIBLE);
                orderNumText.setText(String.valueOf(position + 1));
            }
        }
    }

    class TopRankHolder extends RecyclerView.ViewHolder {
        ImageView avatarImg;
        TextView nameText;
        TextView grabCountText;
        TextView mobaiCountText;
        TextView mobaiText;
        WeeklyStatsBean stats;

        public TopRankHolder(View itemView) {
            super(itemView);
            avatarImg = itemView.findViewById(R.id.headImg);
            nameText = itemView.findViewById(R.id.name);
            grabCountText = itemView.findViewById(R.id.grab_count);
            mobaiCountText = itemView.findViewById(R.id.mobai_count);
            mobaiText = itemView.findViewById(R.id.mobai_text);

            nameText.setTypeface(typeface);
            grabCountText.setTypeface(typeface);
            mobaiText.setTypeface(typeface);

            itemView.findViewById(R.id.btn_mobai).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks the bean stored at the last bind, which updateLikeCount's rebind
                    // refreshes.
                    if (stats.isLike == 1) {
                        ToastUtil.show(WordUtil.getString(R.string.has_mobai_2));
                        return;
                    }
                    // userId is made a string with "" + before it is compared to the app's uid, so
                    // a user cannot like their own entry.
                    if (("" + stats.userId).equals(App.getInstance().getUid())) {
                        ToastUtil.show(WordUtil.getString(R.string.cannot_mobai_self));
                        return;
                    }
                    // The callback only receives the bean; isLike and the count change only when
                    // the caller later calls updateLikeCount.
                    if (itemClickListener != null) {
                        itemClickListener.accept(stats);
                    }
                }
            });
        }

        void bind(WeeklyStatsBean stats, String payload) {
            this.stats = stats;
            // A null payload is a full bind; a payload means only the like state changed.
            if (null == payload) {
                ImageLoader.load(stats.avatar, avatarImg);
                nameText.setText(stats.userNicename);
                grabCountText.setText(stats.earnScores + scoreUnit);
            }

            // isLike 0 shows the like prompt; any other value shows the already-liked text.
            if (stats.isLike == 0) {
                mobaiText.setText(WordUtil.getString(R.string.my_mobai));
            } else {
                mobaiText.setText(WordUtil.getString(R.string.has_mobai));
            }
            // Shown as the label, then the count, then the score unit.
            mobaiCountText.setText(mobaiCountLabel + stats.esLikeCount + scoreUnit);
        }
    }
}
