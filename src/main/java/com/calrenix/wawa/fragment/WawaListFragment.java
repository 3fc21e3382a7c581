/*
 * Lists the dolls the user has received, with pull-to-refresh and load-more driven by a page
 * counter. Data is fetched only when the tab becomes visible or the user refreshes or loads more;
 * initViews just wires the views. refreshCallback replaces the adapter's items with page 1 and
 * toggles the no-data and load-failure views, while loadMoreCallback appends later pages and steps
 * page back when nothing arrives. Tapping an item opens a confirm dialog whose action deletes the
 * selected doll on the server and then removes its row. The other item callback opens a web detail
 * page built from the user's uid and token.
 */
package com.calrenix.wawa.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.activity.WebActivity;
import com.calrenix.wawa.adapter.ReceivedListAdapter;
import com.calrenix.wawa.bean.WaWaBean;
import com.calrenix.wawa.callback.IndexedCallback;
import com.calrenix.wawa.custom.RefreshLayout;
import com.calrenix.wawa.http.HttpCallback;
import com.calrenix.wawa.http.HttpUtil;
import com.calrenix.wawa.http.JsonBean;
import com.calrenix.wawa.utils.ToastUtil;
import com.calrenix.wawa.utils.WordUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 已领取页面
 */

public class WawaListFragment extends BaseFragment implements ReceivedListAdapter.ReceivedItemListener, RefreshLayout.OnRefreshListener, IndexedCallback {

    private RecyclerView recyclerView;
    private ReceivedListAdapter adapter;
    private View noDataView;
    private TextView noDataText;
    private View loadFailView;
    private RefreshLayout refreshLayout;
    private int page = 1;
    private View loadingView;
    private WaWaBean selectedWawa;//选中的可以删除的娃娃
    /**
     * The adapter position of selectedWawa, captured on the same tap, so deleteCallback removes
     * the row at that position.
     */
    private int selectedPosition;

    @Override
    public void onItemClick(WaWaBean bean, int position) {
        selectedWawa = bean;
        selectedPosition = position;
        WaWaDeleteDialog waWaDeleteDialog = new WaWaDeleteDialog();
        waWaDeleteDialog.show(getActivity().getSupportFragmentManager(), "WaWaDeleteFragment");
        // deleteTask is handed to the dialog as its confirm action. The request reads selectedWawa
        // when it runs, not when the item is tapped.
        waWaDeleteDialog.setConfirmCallback(deleteTask);
    }

    private Runnable deleteTask = new Runnable() {
        @Override
        public void run() {
            HttpUtil.delDollsReceipt(selectedWawa.getId(), deleteCallback);
        }
    };

    private HttpCallback deleteCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            // Only code 0 has an effect: a toast and removal of the stored position. Any other
            // code passes without a message.
            if (code == 0) {
                ToastUtil.show(WordUtil.getString(R.string.delete_success));
                if (adapter != null) {
                    adapter.removeItem(selectedPosition);
                }
            }
        }
    };

    @Override
    public void onItem(Object bean, int position) {
        // IndexedCallback delivers an Object, so the cast relies on the adapter reporting only
        // WaWaBean items.
        openDetail((WaWaBean) bean, position);
    }

    /**
     * Builds the detail address from uid, token and the doll id as query parameters, for example
     * "...&uid=7&token=abc&id=12". The position argument is not read.
     */
    public void openDetail(WaWaBean waWaBean, int position) {
        StringBuilder sb = new StringBuilder("https://www.dollgame.example/index.php?g=Appapi&m=Dolls&a=detail&");
        sb.append("uid=");
        sb.append(App.getInstance().getUid());
        sb.append("&");
        sb.append("token=");
        sb.append(App.getInstance().getToken());
        sb.append("&");
        sb.append("id=");
        sb.append(waWaBean.getId());
        String url = sb.toString();
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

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
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        noDataView = rootView.findViewById(R.id.no_data);
        noDataText = rootView.findViewById(R.id.no_data_text);
        noDataText.setText(R.string.no_data_wawa_received);
        loadFailView = rootView.findViewById(R.id.load_failure);
        refreshLayout.setScorllView(recyclerView);
        loadingView = rootView.findViewById(R.id.loading);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Requests page 1 through refreshCallback every time the tab becomes visible.
            page = 1;
            HttpUtil.getDollsReceipt(page, refreshCallback);
        }
    }

    @Override
    public void onRefresh() {
        // A manual pull resets to page 1, so the list is rebuilt from the start through
        // refreshCallback.
        page = 1;
        HttpUtil.getDollsReceipt(page, refreshCallback);
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request. An empty result or a failure steps it back, so the
        // next load-more asks for the same page again.
        page++;
        HttpUtil.getDollsReceipt(page, loadMoreCallback);
    }

    private HttpCallback refreshCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            // A successful reply first clears any failure view left by an earlier error.
            if (loadFailView != null && loadFailView.getVisibility() == View.VISIBLE) {
                loadFailView.setVisibility(View.GONE);
            }
            if (code == 0) {
                // The list is parsed the same way as the grab records: the info elements are
                // joined into one JSON array text.
                List<WaWaBean> list = com.alibaba.fastjson.JSON.parseArray(Arrays.toString(info), WaWaBean.class);
                if (list.size() > 0) {
                    if (noDataView != null && noDataView.getVisibility() == View.VISIBLE) {
                        noDataView.setVisibility(View.GONE);
                    }
                } else {
                    if (noDataView != null && noDataView.getVisibility() == View.GONE) {
                        noDataView.setVisibility(View.VISIBLE);
                    }
                }
                // The adapter is made on the first successful page and gets the fragment as both
                // its item-click and its delete listener. Later refreshes swap its items in place.
                if (adapter == null) {
                    adapter = new ReceivedListAdapter(context, list);
                    adapter.setItemClickListener(WawaListFragment.this);
                    adapter.setDeleteListener(WawaListFragment.this);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.setItems(list);
                }
            } else {
                ToastUtil.show(msg);
            }
        }

        @Override
        public void onError(com.lzy.okgo.model.Response<JsonBean> response) {
            super.onError(response);
            // On failure the old rows are cleared and the failure view takes the no-data view's
            // place, so this path never leaves both shown.
            if (adapter != null) {
                adapter.clearItems();
            }
            if (noDataView != null && noDataView.getVisibility() == View.VISIBLE) {
                noDataView.setVisibility(View.GONE);
            }
            if (loadFailView != null && loadFailView.getVisibility() == View.GONE) {
                loadFailView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // This runs after success or error: it ends the refresh spinner and hides the loading
            // view.
            if (refreshLayout != null) {
                refreshLayout.completeRefresh();
            }
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
            }
        }
    };

    private HttpCallback loadMoreCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                // Example: if a load-more for page 3 returns an empty array, a no-more toast
                // appears and page drops back to 2. The next load-more then asks for page 3 again.
                List<WaWaBean> list = com.alibaba.fastjson.JSON.parseArray(Arrays.toString(info), WaWaBean.class);
                if (list.size() > 0) {
                    if (adapter != null) {
                        adapter.addItems(list);
                    }
                } else {
                    ToastUtil.show(WordUtil.getString(R.string.no_more_data));
                    page--;
                }
            } else {
                ToastUtil.show(msg);
                page--;
            }
        }

        @Override
        public void onError(com.lzy.okgo.model.Response<JsonBean> response) {
            super.onError(response);
            page--;
        }

        @Override
        public void onFinish() {
            // Only the load-more indicator is stopped here; the refresh state is left to
            // refreshCallback.
            if (refreshLayout != null) {
                refreshLayout.completeLoadMore();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpUtil.cancel("getDollsReceipt");
        HttpUtil.cancel("delDollsReceipt");
    }
}
