/*
 * Shows the three most recently added users as a row of avatar items in a RecyclerView, and keeps
 * a separate full list of every user added so membership can be checked. addUser appends to both
 * lists, trims the display list to its last three, and refreshes the view; getItemCount and
 * binding read only the trimmed list. Each holder stores the bean and position from its last bind
 * for its click handler.
 */
package com.calrenix.wawa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrenix.wawa.R;
import com.calrenix.wawa.bean.UserBean;
import com.calrenix.wawa.image.ImageLoader;
import com.calrenix.wawa.callback.IndexedCallback;
import com.calrenix.wawa.utils.DpUtil;

import java.util.LinkedList;
import java.util.List;

public class LiveUserAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Every user added since the last clear(), in insertion order; only containsUser reads it, and
     * it is never displayed.
     */
    private List<UserBean> users;
    /**
     * The displayed users, at most three, oldest first.
     */
    private List<UserBean> recentUsers;
    private LayoutInflater inflater;
    private IndexedCallback<UserBean> itemClickListener;

    public LiveUserAdapter(Context context) {
        this.context = context;
        users = new LinkedList<>();
        recentUsers = new LinkedList<>();
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return recentUsers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((LiveUserHolder) holder, position);
    }

    public void bindHolder(LiveUserHolder holder, int position) {
        holder.bind(recentUsers.get(position), position);
    }

    public void addUser(UserBean user) {
        users.add(user);
        recentUsers.add(user);
        // Example: with three shown, adding a fourth makes the size 4, and the copy keeps indices
        // 1 to 3, dropping the oldest.
        if (recentUsers.size() > 3) {
            // subList returns a view over the previous list, so its last three are copied into a
            // list of their own.
            recentUsers = new LinkedList<>(recentUsers.subList(recentUsers.size() - 3, recentUsers.size()));
        }
        notifyDataSetChanged();
    }

    /**
     * Scans every user added, not just the three shown; a null uid never matches, so it returns
     * false.
     */
    public boolean containsUser(String uid) {
        boolean contained = false;
        for (UserBean user : users) {
            if (null != uid && uid.equals(user.getId())) {
                contained = true;
                break;
            }
        }
        return contained;
    }

    public LiveUserHolder createHolder(ViewGroup parent, int viewType) {
        return new LiveUserHolder(inflater.inflate(R.layout.item_list_live_user, parent, false));
    }

    /**
     * Empties both lists; unlike addUser, it does not notify the adapter itself.
     */
    public void clear() {
        users.clear();
        recentUsers.clear();
    }

    class LiveUserHolder extends RecyclerView.ViewHolder {

        int position;
        ImageView avatarImg;
        UserBean user;

        public LiveUserHolder(View itemView) {
            super(itemView);
            avatarImg = itemView.findViewById(R.id.headImg);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Reports the user and position stored by the last bind, so a recycled row
                        // reports whatever it currently shows.
                        itemClickListener.onItem(user, position);
                    }
                }
            });
        }

        void bind(UserBean user, int position) {
            // New params are built from the current ones on every bind, since a recycled holder
            // may still carry another position's margin.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemView.getLayoutParams());
            // Every item except the last gets a -10dp left margin, shifting it left; the last
            // keeps zero. Example: with three users, positions 0 and 1 get -10dp and position 2
            // gets 0.
            if (position == (recentUsers.size() - 1)) {
                params.setMargins(0, 0, 0, 0);
            } else {
                params.setMargins(DpUtil.dp2px(-10), 0, 0, 0);
            }
            itemView.setLayoutParams(params);
            this.user = user;
            this.position = position;
            ImageLoader.load(user.getAvatar(), avatarImg);
        }
    }
}
