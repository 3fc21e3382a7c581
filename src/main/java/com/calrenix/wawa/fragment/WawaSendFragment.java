/*
 * Lists items that are being shipped, page by page, and opens a shipping page in WebActivity when
 * an item is tapped. initViews only sets up the views. The first load comes from onHiddenChanged
 * when the fragment is shown, or from a pull-to-refresh. Page 1 goes through mListCallback, which
 * replaces the items and switches the empty and failure views. Later pages go through
 * mLoadMoreCallback, which appends, and both share mPage.
 */
package com.calrenix.wawa.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.activity.WebActivity;
import com.calrenix.wawa.adapter.SendListAdapter;
import com.calrenix.wawa.bean.WaWaBean;
import com.calrenix.wawa.callback.IndexedCallback;
import com.calrenix.wawa.custom.RefreshLayout;
import com.calrenix.wawa.http.HttpCallback;
import com.calrenix.wawa.http.HttpUtil;
import com.calrenix.wawa.http.JsonBean;
import com.calrenix.wawa.utils.ToastUtil;
import com.calrenix.wawa.utils.WordUtil;
import com.lzy.okgo.model.Response;

import java.util.Arrays;
import java.util.List;

/**
 * 娃娃发货
 */

public class WawaSendFragment extends BaseFragment implements RefreshLayout.OnRefreshListener, IndexedCallback<WaWaBean> {

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private int mPage = 1;
    private SendListAdapter mAdapter;
    private View mNoDataView;
    private TextView mNoDataText;
    private View mLoadFailureView;
    private View mLoadingView;

    /**
     * Used for every page-1 load. An error clears the list and shows the failure view; a success
     * hides the failure view and shows the empty view only when no items came back.
     */
    private HttpCallback mListCallback = new HttpCallback() {
        @Override
        public void onError(Response<JsonBean> response) {
            super.onError(response);
            if (mAdapter != null) {
                mAdapter.clearItems();
            }
            if (mNoDataView != null) {
                if (mNoDataView.getVisibility() == View.VISIBLE) {
                    mNoDataView.setVisibility(View.GONE);
                }
            }
            if (mLoadFailureView != null) {
                if (mLoadFailureView.getVisibility() == View.GONE) {
                    mLoadFailureView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (mRefreshLayout != null) {
                mRefreshLayout.completeRefresh();
            }
            if (mLoadingView.getVisibility() == View.VISIBLE) {
                mLoadingView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (mLoadFailureView != null) {
                if (mLoadFailureView.getVisibility() == View.VISIBLE) {
                    mLoadFailureView.setVisibility(View.GONE);
                }
            }
            if (code == 0) {
                // Arrays.toString wraps the JSON object strings as "[a, b]", which fastjson parses
                // as one array.
                List<WaWaBean> list = JSON.parseArray(Arrays.toString(info), WaWaBean.class);
                if (list.size() > 0) {
                    if (mNoDataView != null) {
                        if (mNoDataView.getVisibility() == View.VISIBLE) {
                            mNoDataView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (mNoDataView != null) {
                        if (mNoDataView.getVisibility() == View.GONE) {
                            mNoDataView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // The adapter is created on the first successful load, with this fragment as its
                // item-click callback, and is reused after that.
                if (mAdapter == null) {
                    mAdapter = new SendListAdapter(list);
                    mAdapter.setItemClickListener(WawaSendFragment.this);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.setItems(list);
                }
            } else {
                ToastUtil.show(msg);
            }
        }
    };
    /**
     * Appends later pages. A failed page leaves the list as it was and steps mPage back.
     */
    private HttpCallback mLoadMoreCallback = new HttpCallback() {
        @Override
        public void onError(Response<JsonBean> response) {
            super.onError(response);
            mPage--;
        }

        @Override
        public void onFinish() {
            if (mRefreshLayout != null) {
                mRefreshLayout.completeLoadMore();
            }
        }

        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                List<WaWaBean> list = JSON.parseArray(Arrays.toString(info), WaWaBean.class);
                if (list.size() > 0) {
                    if (mAdapter != null) {
                        mAdapter.addItems(list);
                    }
                } else {
                    ToastUtil.show(WordUtil.getString(R.string.no_more_data));
                    // An empty later page is taken as the end of the list, so the counter is
                    // stepped back.
                    mPage--;
                }
            } else {
                ToastUtil.show(msg);
                mPage--;
            }
        }
    };

    /**
     * Opens the shipping page for the tapped item, passing the user's uid and token and the item
     * id in the query. The position is not used.
     */
    @Override
    public void onItem(WaWaBean bean, int position) {
        String uid = App.getInstance().getUid();
        String token = App.getInstance().getToken();
        String url = "https://www.clawmachine.example/index.php?g=Appapi&m=Dolls&a=postage&uid=" + uid + "&token=" + token + "&id=" + bean.getId();
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wawa_list_2;
    }

    /**
     * No request is sent here; the list loads when the fragment is shown or refreshed.
     */
    @Override
    protected void initViews() {
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mNoDataView = rootView.findViewById(R.id.no_data);
        mNoDataText = rootView.findViewById(R.id.no_data_text);
        mNoDataText.setText(R.string.no_data_wawa_send);
        mLoadFailureView = rootView.findViewById(R.id.load_failure);

        mRefreshLayout.setScorllView(mRecyclerView);

        mLoadingView = rootView.findViewById(R.id.loading);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending list request by its HttpUtil name when the fragment is destroyed.
        HttpUtil.cancel("getDollsDeliver");
    }

    /**
     * This runs only when a fragment transaction shows or hides the fragment. Each show fetches
     * page 1 again through the replacing list callback.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // A hidden value of false means the fragment has just been shown, so the list restarts at
        // page 1.
        if (!hidden) {
            mPage = 1;
            HttpUtil.getDollsDeliver(mPage, mListCallback);
        }
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, and rolled back when the page comes back empty or fails.
        mPage++;
        HttpUtil.getDollsDeliver(mPage, mLoadMoreCallback);
    }

    @Override
    public void onRefresh() {
        // Reset to page 1 so the replacing callback rebuilds the list from the start.
        mPage = 1;
        HttpUtil.getDollsDeliver(mPage, mListCallback);
    }
}
