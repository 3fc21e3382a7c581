/*
 * Keeps its own growing list of chat lines, which starts empty and has no remove method. It also
 * holds the RecyclerView it is attached to, so addMessage can scroll to the newest line without
 * the caller passing the view in.
 */
package com.calrenix.wawa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenix.wawa.R;
import com.calrenix.wawa.bean.LiveChatBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Room chat lines "name: content". A new line is appended at the end and scrolled into view.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatHolder> {
    private Context context;
    private List<LiveChatBean> messages = new ArrayList<>();
    /**
     * Set only while the adapter is attached. While it is null, addMessage still inserts the line
     * but does not scroll.
     */
    private RecyclerView recyclerView;

    public ChatAdapter(Context context) {
        this.context = context;
    }

    public void addMessage(LiveChatBean bean) {
        messages.add(bean);
        // The index of the new last line: with 3 lines before the add, the new one sits at 3,
        // which is size() - 1.
        notifyItemInserted(messages.size() - 1);
        if (recyclerView != null) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Cleared so that a detached view is neither scrolled nor held on to.
        this.recyclerView = null;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout's root must be a TextView, since it is the whole row.
        return new ChatHolder((TextView) LayoutInflater.from(context).inflate(R.layout.item_list_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(ChatHolder holder, int position) {
        LiveChatBean bean = messages.get(position);
        // A null name or content shows up as the text "null" through string concatenation.
        holder.text.setText(bean.getUser_nicename() + ": " + bean.getContent());
    }

    static class ChatHolder extends RecyclerView.ViewHolder {
        TextView text;

        ChatHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
