/*
 * Routes both the pull gesture and the end-of-list signal of an attached RecyclerView to one
 * listener. The constructor connects the parent's refresh callback to the listener field, and the
 * loadingMore flag holds back load-more until completeLoadMore clears it.
 */
package com.calrenix.wawa.custom;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Pull-to-refresh (the support SwipeRefreshLayout) around one RecyclerView, plus load-more when
 * the list is scrolled to its end. Each callback fires once until its complete method is called.
 */
public class RefreshLayout extends SwipeRefreshLayout {
    private OnRefreshListener listener;
    private boolean loadingMore;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The parent's callback reads the field when the gesture happens, so a listener set after
        // construction still gets refreshes; with none set, a pull only shows the spinner.
        super.setOnRefreshListener(() -> {
            if (listener != null) {
                listener.onRefresh();
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setScorllView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // dy > 0 means the content moved up, and canScrollVertically(1) false means the
                // bottom is reached. A scroll of dy 12 at the end calls onLoadMore once; later
                // scrolls are ignored.
                if (dy > 0 && !loadingMore && !isRefreshing() && !view.canScrollVertically(1) && listener != null) {
                    loadingMore = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    /**
     * This only stops the spinner; a pending load-more stays blocked.
     */
    public void completeRefresh() {
        setRefreshing(false);
    }

    public void completeLoadMore() {
        loadingMore = false;
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}
