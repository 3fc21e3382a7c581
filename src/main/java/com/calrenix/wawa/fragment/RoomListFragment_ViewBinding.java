/*
 * Binds the refresh layout, the grid, the no-data view and its text, and the load-failure view
 * from the given tree onto the room list fragment. Binding fails at once if any id is absent or
 * has the wrong type. The two state views are kept as plain Views because only their visibility is
 * changed. Unbind nulls all five fields, which the fragment's callbacks test for before touching
 * them. A second unbind throws.
 */
package com.calrenix.wawa.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenix.wawa.R;

public class RoomListFragment_ViewBinding implements Unbinder {
  private RoomListFragment target;

  public RoomListFragment_ViewBinding(RoomListFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", com.scwang.smartrefresh.layout.a.j.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // No cast is needed here, because the field is typed as View and only its visibility is
    // switched.
    target.mNoData = Utils.findRequiredView(source, R.id.no_data, "field 'mNoData'");
    target.mNoDataText = Utils.findRequiredViewAsType(source, R.id.no_data_text, "field 'mNoDataText'", TextView.class);
    target.mLoadFailure = Utils.findRequiredView(source, R.id.load_failure, "field 'mLoadFailure'");
  }

  @Override
  public void unbind() {
    RoomListFragment target = this.target;
    // A cleared target means unbind already ran, so the repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mNoData = null;
    target.mNoDataText = null;
    target.mLoadFailure = null;
  }
}
