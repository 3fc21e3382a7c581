/*
 * Shows a paged list of WaWaBean items fetched by getDollsExchange, with a delete action on each
 * row. Becoming visible and pull-to-refresh load page 1 through refreshCallback, which replaces
 * all rows; load-more appends through loadMoreCallback. onDelete stores the chosen item and
 * position and opens WaWaDeleteDialog; its confirm runs deleteAction, and deleteCallback removes
 * the row at the stored position. The two selected fields are read both at confirmation and when
 * the delete reply arrives, so they must not change in between.
 */
package com.calrenix.wawa.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrenix.wawa.R;
import com.calrenix.wawa.adapter.WaWaChangedAdapter;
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

public class WawaChangeFragment extends BaseFragment implements WaWaChangedAdapter.OnDeleteListener, RefreshLayout.OnRefreshListener, IndexedCallback {

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private WaWaChangedAdapter adapter;
    private TextView noDataText;
    private View noDataView;
    private View loadFailureView;
    /**
     * Only ever hidden, in refreshCallback's onFinish; this class never shows it again.
     */
    private View loadingView;
    /**
     * Set to 1 on refresh and advanced by one per load-more. It is stepped back when a load-more
     * returns nothing or fails.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wawa_list;
    }

    @Override
    protected void initViews() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        noDataView = rootView.findViewById(R.id.no_data);
        noDataText = rootView.findViewById(R.id.no_data_text);
        // Replaces the shared no-data text with this list's own message.
        noDataText.setText(R.string.no_data_wawa_change);
        loadFailureView = rootView.findViewById(R.id.load_failure);
        refreshLayout.setScorllView(recyclerView);
        loadingView =  rootView.findViewById(R.id.loading);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests carrying the list and delete tags.
        HttpUtil.cancel("getDollsExchange");
        HttpUtil.cancel("delDollsExchange");
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Reloads from page 1 through refreshCallback whenever the fragment becomes visible.
            page = 1;
            HttpUtil.getDollsExchange(page, refreshCallback);
        }
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; loadMoreCallback lowers it again when nothing is appended.
        page++;
        HttpUtil.getDollsExchange(page, loadMoreCallback);
    }

    /**
     * 下拉刷新视图
     */
    private HttpCallback refreshCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (loadFailureView != null && loadFailureView.getVisibility() == View.VISIBLE) {
                loadFailureView.setVisibility(View.GONE);
            }

            if (code == 0) {

                // Same joining trick as elsewhere: Arrays.toString wraps the JSON object strings
                // into array text, and an empty info array parses to an empty list.
                List<WaWaBean> waWaBeans = com.alibaba.fastjson.JSON.parseArray(Arrays.toString(info), WaWaBean.class);
                if (waWaBeans.size() > 0) {
                    if (noDataView != null && noDataView.getVisibility() == View.VISIBLE) {
                        noDataView.setVisibility(View.GONE);
                    }
                } else {
                    // An empty page 1 shows the no-data view and still goes on to give the adapter
                    // the empty list, clearing older rows.
                    if (noDataView != null && noDataView.getVisibility() == View.GONE) {
                        noDataView.setVisibility(View.VISIBLE);
                    }
                }

                // The first code-0 reply creates the adapter and registers this fragment as its
                // item-click and delete listener; later replies replace all rows.
                if (adapter == null) {
                    adapter = new WaWaChangedAdapter(context, waWaBeans);
                    adapter.setItemClickListener(WawaChangeFragment.this);
                    adapter.setDeleteListener(WawaChangeFragment.this);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.setData(waWaBeans);
                }
            } else {
                ToastUtil.show(msg);
            }
        }

        @Override
        public void onError(Response<JsonBean> response) {
            super.onError(response);
            // Clears the rows and hides the no-data view, so the failure view is the only state
            // left on screen.
            if (adapter != null) {
                adapter.clear();
            }
            if (noDataView != null && noDataView.getVisibility() == View.VISIBLE) {
                noDataView.setVisibility(View.GONE);
            }
            if (loadFailureView != null && loadFailureView.getVisibility() == View.GONE) {
                loadFailureView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (refreshLayout != null) {
                refreshLayout.completeRefresh();
            }
            // The loading placeholder disappears after the first refresh finishes, whatever its
            // outcome.
            if (loadingView.getVisibility() == View.VISIBLE){
                loadingView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onRefresh() {
        page = 1;
        HttpUtil.getDollsExchange(page, refreshCallback);
    }

    /**
     * 加载更多
     */
    private HttpCallback loadMoreCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                List<WaWaBean> waWaBeans = com.alibaba.fastjson.JSON.parseArray(Arrays.toString(info), WaWaBean.class);
                if (waWaBeans.size() > 0) {
                    // Rows are appended only if a refresh has already created the adapter.
                    if (adapter != null) {
                        adapter.addWaWas(waWaBeans);
                    }
                } else {
                    ToastUtil.show(WordUtil.getString(R.string.no_more_data));
                    // Example: page 4 comes back empty, page drops to 3, and the next load-more
                    // asks for 4 again.
                    page--;
                }
            } else {
                ToastUtil.show(msg);
                page--;
            }

        }

        @Override
        public void onError(Response<JsonBean> response) {
            super.onError(response);
            page--;
        }

        @Override
        public void onFinish() {
            if (refreshLayout != null) {
                refreshLayout.completeLoadMore();
            }
        }
    };


    /**
     * 删除对话框的点击确认事件
     */
    private Runnable deleteAction = new Runnable() {
        @Override
        public void run() {
            // Reads selectedWawa when confirm is tapped, not when the dialog opened.
            HttpUtil.delDollsExchange(selectedWawa.getId(), deleteCallback);
        }
    };

    private HttpCallback deleteCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            // Only code 0 is handled; any other code leaves the row in place and shows nothing.
            if (code == 0) {
                ToastUtil.show(WordUtil.getString(R.string.delete_success));
                if (adapter != null) {
                    // Removes by the position stored in onDelete, so that index must still point
                    // at the deleted item.
                    adapter.removeAt(selectedPosition);
                }
            }
        }
    };
    /**
     * Written by onDelete and read later by deleteAction and deleteCallback.
     */
    private WaWaBean selectedWawa;
    private int selectedPosition;

    @Override
    public void onDelete(WaWaBean waWaBean, int pos) {
        selectedWawa = waWaBean;
        selectedPosition = pos;
        WaWaDeleteDialog dialogFragment = new WaWaDeleteDialog();
        dialogFragment.show(getActivity().getSupportFragmentManager(), "WaWaDeleteFragment");
        // Setting the callback just after show still works, because confirm can only run on a
        // later user tap.
        dialogFragment.setConfirmCallback(deleteAction);
    }

    @Override
    public void onItem(Object item, int position) {
        // Casts without checking, so the adapter must pass WaWaBean items.
        onWawaItemClick((WaWaBean) item, position);
    }

    public void onWawaItemClick(WaWaBean item, int position) {

    }
}
