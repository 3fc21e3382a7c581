/*
 * Loads the rooms of one category, page by page, into a two-column grid, and shows a no-data or
 * load-failure view depending on the results. initViews reads the category and passes the fragment
 * itself to the refresh layout under both listener interfaces it implements, then starts the first
 * load. A fresh load resets page to 1 and goes through loadCallback, which replaces the grid
 * contents. Loading more advances page and goes through loadMoreCallback, which appends. The
 * optional scroll listener is added to the grid and is also told about each refresh.
 */
package com.calrenix.wawa.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.calrenix.wawa.R;
import com.calrenix.wawa.adapter.LiveAdapter;
import com.calrenix.wawa.bean.LiveBean;
import com.calrenix.wawa.bean.RoomCategoryBean;
import com.calrenix.wawa.http.HttpCallback;
import com.calrenix.wawa.http.HttpUtil;
import com.calrenix.wawa.http.JsonBean;
import com.calrenix.wawa.utils.ToastUtil;
import com.calrenix.wawa.utils.WordUtil;
import com.scwang.smartrefresh.layout.a.j;

import java.util.List;

public class RoomListFragment extends BaseFragment implements
    com.scwang.smartrefresh.layout.g.a_2, com.scwang.smartrefresh.layout.g.c {

  @BindView(R.id.refreshLayout)
  j mRefreshLayout;
  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;
  @BindView(R.id.no_data)
  View mNoData;
  @BindView(R.id.no_data_text)
  TextView mNoDataText;
  @BindView(R.id.load_failure)
  View mLoadFailure;
  /**
   * Holds the current page number. It is 1 after each fresh load, goes up by one for each
   * load-more, and goes back down when that page brings nothing.
   */
  private int page;
  private LiveAdapter adapter;
  private RoomCategoryBean category;
  /**
   * Handles a fresh load. It hides the failure view, then reads the rooms from info[0]. An empty
   * room list or an empty info array shows the no-data view instead.
   */
  private HttpCallback loadCallback = new HttpCallback() {
    @Override
    public void onSuccess(int code, String msg, String[] info) {
      if (mLoadFailure != null && mLoadFailure.getVisibility() == View.VISIBLE) {
        mLoadFailure.setVisibility(View.GONE);
      }
      if (info.length > 0) {
        // getString returns the text of the "list" field of the first info object, and parseArray
        // turns that text into LiveBean items.
        List<LiveBean> list = com.alibaba.fastjson.JSON.parseArray(com.alibaba.fastjson.JSON.parseObject(info[0]).getString("list"), LiveBean.class);
        if (list.size() > 0) {
          if (mNoData != null && mNoData.getVisibility() == View.VISIBLE) {
            mNoData.setVisibility(View.GONE);
          }
        } else {
          if (mNoData != null && mNoData.getVisibility() == View.GONE) {
            mNoData.setVisibility(View.VISIBLE);
          }
        }
        // The adapter is created on the first result and reused afterwards, so later refreshes
        // only swap its rooms.
        if (adapter == null) {
          adapter = new LiveAdapter(context, list);
          // Once onDestroy has cleared mRecyclerView, the adapter is created but not attached to
          // any grid.
          if (mRecyclerView != null) {
            mRecyclerView.setAdapter(adapter);
          }
        } else {
          adapter.setLiveRooms(list);
        }
      } else {
        if (mNoData != null && mNoData.getVisibility() == View.GONE) {
          mNoData.setVisibility(View.VISIBLE);
        }
      }
    }

    @Override
    public void onFinish() {
      if (mRefreshLayout != null) {
        mRefreshLayout.l();
      }
    }

    // A failed fresh load empties the shown rooms and swaps the no-data view for the failure view,
    // so after an error only the failure view is visible.
    @Override
    public void onError(com.lzy.okgo.model.Response<JsonBean> response) {
      super.onError(response);
      if (adapter != null) {
        adapter.clearLiveRooms();
      }
      if (mNoData != null && mNoData.getVisibility() == View.VISIBLE) {
        mNoData.setVisibility(View.GONE);
      }
      if (mLoadFailure != null && mLoadFailure.getVisibility() == View.GONE) {
        mLoadFailure.setVisibility(View.VISIBLE);
      }
    }
  };
  private HttpCallback loadMoreCallback = new HttpCallback() {
    @Override
    public void onSuccess(int code, String msg, String[] info) {
      // Only code 0 reads the list; any other code shows msg as a toast and steps the page back.
      if (code == 0) {
        List<LiveBean> list = com.alibaba.fastjson.JSON.parseArray(com.alibaba.fastjson.JSON.parseObject(info[0]).getString("list"), LiveBean.class);
        if (list.size() > 0) {
          if (adapter != null) {
            adapter.appendLiveRooms(list);
          }
        } else {
          ToastUtil.show(WordUtil.getString(R.string.no_more_data));
          // For example, if page 3 comes back empty, page returns to 2 and the next load-more asks
          // for page 3 again.
          --page;
        }
      } else {
        ToastUtil.show(msg);
        // A nonzero code steps back the same way as an empty page, so that page is retried later.
        --page;
      }
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<JsonBean> response) {
      super.onError(response);
      // A failed page is asked for again by the next load-more.
      --page;
    }

    @Override
    public void onFinish() {
      if (mRefreshLayout != null) {
        mRefreshLayout.k();
      }
    }
  };
  private RoomListScrollListener scrollListener;

  /**
   * Resets paging so that the next load-more asks for page 2. category must already have been read
   * in initViews.
   */
  private void loadRoomList() {
    page = 1;
    HttpUtil.roomList(page, category.cid, loadCallback);
  }

  public void setScrollListener(RoomListScrollListener scrollListener) {
    this.scrollListener = scrollListener;
  }

  // Pull to refresh
  @Override
  public void a(j refreshLayout) {
    loadRoomList();
    if (scrollListener != null) {
      // The refresh is passed on to the shared scroll listener through the same interface method,
      // so an outer screen can react to it as well.
      scrollListener.a(refreshLayout);
    }
  }

  // Load the next page
  @Override
  public void b(j refreshLayout) {
    // The page is advanced before the request completes; loadMoreCallback rolls it back when the
    // result is empty or the request fails.
    ++page;
    // category.cid selects which category's rooms are fetched, and the result goes to the append
    // path.
    HttpUtil.roomList(page, category.cid, loadMoreCallback);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_room_list;
  }

  @Override
  protected void initViews() {
    // Reads the category that RoomCategoryFragment put under the "RoomCategoryBean" key.
    category = getArguments().getParcelable("RoomCategoryBean");
    mRefreshLayout.b((com.scwang.smartrefresh.layout.g.c) this);
    mRefreshLayout.b((com.scwang.smartrefresh.layout.g.a_2) this);
    mRefreshLayout.b(new com.scwang.smartrefresh.header.a_2(context));
    mRefreshLayout.b(new com.scwang.smartrefresh.layout.c.b_2(context));
    mRecyclerView.setHasFixedSize(true);
    // A vertical grid with two columns, not reversed.
    mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false));
    // A view made again after the pager dropped it shows the rooms already loaded.
    mRecyclerView.setAdapter(adapter);
    if (scrollListener != null) {
      // The listener is added here only. onDestroy removes every scroll listener from the grid.
      mRecyclerView.addOnScrollListener(scrollListener);
    }
    mNoDataText.setText(R.string.no_data);
    // The first load runs every time initViews runs, so each new view fetches page 1 again.
    loadRoomList();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancels pending requests under the "home" tag before the references below are dropped.
    HttpUtil.cancel("home");
    adapter = null;
    if (mRecyclerView != null) {
      mRecyclerView.clearOnScrollListeners();
    }
    mRecyclerView = null;
    scrollListener = null;
  }

  /**
   * A grid scroll listener that also implements the refresh interface, so one object can follow
   * both scrolling and refreshes. Subclasses supply the methods.
   */
  public static abstract class RoomListScrollListener extends RecyclerView.OnScrollListener implements
      com.scwang.smartrefresh.layout.g.c {
  }
}
