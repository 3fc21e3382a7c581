// Stand-in for SmartRefreshLayout's view (com.scwang.smartrefresh.layout.SmartRefreshLayout), written from this project's callers.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.g.c;

/**
 * Wraps one content view (from the layout). Pulling down while the content is at its top shows
 * the header; released beyond the header's height it refreshes until l(). Scrolling the
 * RecyclerView inside to its bottom shows the footer and loads more until k().
 */
public class SmartRefreshLayout extends ViewGroup implements j {

    private final int headerHeight;
    private final int touchSlop;
    private View content;
    private RecyclerView list;
    private View header;
    private View footer;
    private c refreshListener;
    private com.scwang.smartrefresh.layout.g.a_2 loadmoreListener;
    private float startY;
    private boolean dragging;
    private boolean refreshing;
    private boolean loading;
    private int offset;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        list = findList(content);
        if (list != null) {
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // In this stub load-more starts only when a RecyclerView inside the content
                    // scrolls down to its end, so content without a RecyclerView never loads more,
                    // unlike SmartRefreshLayout, which also loads more when the user pulls up past
                    // the bottom.
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) startLoadmore();
                }
            });
        }
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Override
    public j b(c listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public j b(com.scwang.smartrefresh.layout.g.a_2 listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public j b(com.scwang.smartrefresh.header.a_2 view) {
        if (header != null) removeView(header);
        header = view;
        header.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        addView(header);
        return this;
    }

    @Override
    public j b(com.scwang.smartrefresh.layout.c.b_2 view) {
        if (footer != null) removeView(footer);
        footer = view;
        footer.setVisibility(loading ? VISIBLE : GONE);
        addView(footer);
        return this;
    }

    @Override
    public j l() {
        refreshing = false;
        animateTo(0);
        return this;
    }

    @Override
    public j k() {
        loading = false;
        if (footer != null) footer.setVisibility(GONE);
        return this;
    }

    private void startLoadmore() {
        if (loading || refreshing || loadmoreListener == null) return;
        loading = true;
        if (footer != null) footer.setVisibility(VISIBLE);
        loadmoreListener.b(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int bar = MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY);
        if (content != null) content.measure(width, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        if (header != null) header.measure(width, bar);
        if (footer != null) footer.measure(width, bar);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content != null) content.layout(0, 0, width, height);
        if (header != null) header.layout(0, -headerHeight, width, 0);
        if (footer != null) footer.layout(0, height - headerHeight, width, height);
    }

    private boolean contentAtTop() {
        View target = list != null ? list : content;
        return target == null || !target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && event.getY() - startY > touchSlop && contentAtTop()) {
                    dragging = true;
                    startY = event.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (refreshing || event.getY() - startY <= touchSlop || !contentAtTop()) return true;
                    dragging = true;
                    startY = event.getY();
                }
                setOffset((int) Math.min(Math.max(event.getY() - startY, 0) / 2, headerHeight * 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset >= headerHeight && refreshListener != null) {
                        refreshing = true;
                        animateTo(headerHeight);
                        refreshListener.a(this);
                    } else {
                        animateTo(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void animateTo(int target) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(offset, target).setDuration(250);
        animator.addUpdateListener(a -> setOffset((Integer) a.getAnimatedValue()));
        animator.start();
    }

    private void setOffset(int value) {
        offset = value;
        if (content != null) content.setTranslationY(value);
        if (header != null) {
            header.setTranslationY(value);
            header.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
        }
    }
}
