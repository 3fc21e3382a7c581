/*
 * Lists deposited items page by page, with select-all and two actions on the checked items:
 * exchanging them for coins and applying for shipping. Page 1 goes through mListCallback, which
 * replaces the adapter's items and toggles the empty and failure views. Later pages go through
 * mLoadMoreCallback, which appends, and both share the mPage counter. Exchanging builds a
 * comma-joined id string and a coin total, opens WawaChangeDialog, and on confirm runs
 * mExchangeRunnable, whose request refreshes the list when it succeeds. Shipping opens WebActivity
 * for result 101, and an OK result also refreshes from page 1.
 */
package com.calrenix.wawa.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.activity.WebActivity;
import com.calrenix.wawa.adapter.SaveListAdapter;
import com.calrenix.wawa.bean.WaWaBean;
import com.calrenix.wawa.custom.RefreshLayout;
import com.calrenix.wawa.http.HttpCallback;
import com.calrenix.wawa.http.HttpUtil;
import com.calrenix.wawa.http.JsonBean;
import com.calrenix.wawa.utils.L;
import com.calrenix.wawa.utils.ToastUtil;
import com.calrenix.wawa.utils.WordUtil;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 娃娃寄存
 */

public class WawaSaveFragment extends BaseFragment implements View.OnClickListener, SaveListAdapter.OnCheckedCountListener, RefreshLayout.OnRefreshListener {

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private int mPage = 1;
    private SaveListAdapter mAdapter;

    private View mNoDataView;
    private TextView mNoDataText;
    private View mLoadFailureView;
    private View mBottomView;
    private ImageView mImgSelectedAll;
    private boolean mSelectedAll;
    private View mLoadingView;
    /**
     * Handles page 1, from initViews and from onRefresh. On error it clears the list and shows the
     * failure view in place of the empty view; on success it hides the failure view again.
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
            // The loading view is hidden after the first page-1 request ends, whether it succeeded
            // or failed.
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
                // Arrays.toString joins the elements as "[a, b]", so JSON object strings in info
                // become one JSON array for fastjson. For example, two objects give "[{…}, {…}]".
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
                // The adapter is created on the first successful load and wired to this fragment's
                // check listener. Later loads only swap its items.
                if (mAdapter == null) {
                    mAdapter = new SaveListAdapter(list);
                    mAdapter.setCheckListener(WawaSaveFragment.this);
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
     * Handles pages after the first and appends them. A failed page leaves the list unchanged and
     * steps mPage back, so the next load-more asks for it again.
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
                    // An empty page means the end of the list, so the counter steps back and the
                    // next load-more asks for the same page.
                    ToastUtil.show(WordUtil.getString(R.string.no_more_data));
                    mPage--;
                }
            } else {
                ToastUtil.show(msg);
                mPage--;
            }
        }
    };
    /**
     * Written by exchangeGoods and read later by mExchangeRunnable, so it holds the ids from the
     * most recent exchangeGoods call.
     */
    private String mExchangeIds;
    /**
     * Handed to WawaChangeDialog as its confirm callback, so the exchange request is sent only
     * after the user confirms.
     */
    private Runnable mExchangeRunnable = new Runnable() {
        @Override
        public void run() {
            HttpUtil.wawaExchange(mExchangeIds, mExchangeCallback);
        }
    };
    private HttpCallback mExchangeCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            // A successful exchange reloads page 1 so exchanged items drop out. The server message
            // is shown in either case.
            if (code == 0) {
                onRefresh();
            }
            ToastUtil.show(msg);
        }
    };

    @Override
    public void onCheckedCountChanged(int checkedCount) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wawa_save;
    }

    @Override
    protected void initViews() {
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mNoDataView = rootView.findViewById(R.id.no_data);
        mNoDataText = rootView.findViewById(R.id.no_data_text);
        mNoDataText.setText(R.string.no_data_wawa_save);
        mLoadFailureView = rootView.findViewById(R.id.load_failure);

        mRefreshLayout.setScorllView(mRecyclerView);
        mBottomView = rootView.findViewById(R.id.bottom);
        mImgSelectedAll = rootView.findViewById(R.id.img_selected_all);
        rootView.findViewById(R.id.btn_selected_all).setOnClickListener(this);
        rootView.findViewById(R.id.btn_apply_send).setOnClickListener(this);
        rootView.findViewById(R.id.btn_change_coin).setOnClickListener(this);
        mLoadingView = rootView.findViewById(R.id.loading);

        HttpUtil.getDollsDeposit(mPage, mListCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the shipping page's request code with RESULT_OK triggers a reload; other results
        // are ignored.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            L.e("result-----onActivityResult---->ok");
            onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_apply_send: //申请邮寄
                applyPostage();
                break;

            case R.id.btn_selected_all: //选择/全选
                toggleSelectAll();
                break;

            case R.id.btn_change_coin: //兑换成金币
                exchangeGoods();
                break;
        }
    }

    /**
     * 兑换商品
     */
    private void exchangeGoods() {
        // With no adapter or no items there is nothing to check, so the tap is ignored silently.
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            return;
        }
        ArrayList<WaWaBean> list = mAdapter.getCheckedItems();
        if (list.size() > 0) {
            // Reset for each attempt. For ids 4 and 9 with coin values "20" and "30" the loop
            // yields "4,9" and 50. Each coin value must parse as an int, or parseInt throws.
            mExchangeIds = "";
            int totalCoin = 0;
            for (int i = 0; i < list.size(); i++) {
                WaWaBean bean = list.get(i);
                totalCoin += Integer.parseInt(bean.getCoin_exchange());
                mExchangeIds += bean.getId();
                if (i != (list.size() - 1)) {
                    mExchangeIds += ",";
                }
            }
            WawaChangeDialog dialog = new WawaChangeDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("coin", totalCoin);
            dialog.setArguments(bundle);
            dialog.show(getActivity().getSupportFragmentManager(), "WaWaChangeDialog");
            // The callback is attached after show and is only invoked when the user confirms.
            dialog.setConfirmCallback(mExchangeRunnable);
        } else {
            ToastUtil.show(WordUtil.getString(R.string.please_choose_goods));
        }
    }

    /**
     * 申请邮寄
     */
    private void applyPostage() {
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            return;
        }
        ArrayList<WaWaBean> list = mAdapter.getCheckedItems();
        if (list.size() > 0) {
            String ids = "";
            for (int i = 0; i < list.size(); i++) {
                // Every id gets a trailing comma and the last one is cut off below, so "4,9,"
                // becomes "4,9". The list is non-empty here, so the string is never empty.
                ids += list.get(i).getId() + ",";
            }
            ids = ids.substring(0, ids.length() - 1);
            // The page's query carries the user's uid, token and the comma-joined ids.
            String url = "https://www.clawmachine.example/appapi/dolls/setpostage?uid=" + App.getInstance().getUid()
                    + "&token=" + App.getInstance().getToken() + "&ids=" + ids;
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("SORT_INPUT_FIX", true);
            // Request code 101 is the one onActivityResult checks before refreshing.
            startActivityForResult(intent, 101);
        } else {
            ToastUtil.show(WordUtil.getString(R.string.please_choose_goods));
        }
    }

    /**
     * 全选
     */
    private void toggleSelectAll() {
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            return;
        }
        // The flag is this fragment's own toggle, not read back from the adapter, and the icon and
        // the adapter's check state both follow it.
        mSelectedAll = !mSelectedAll;
        if (mSelectedAll) {
            mImgSelectedAll.setImageResource(R.mipmap.icon_checked_2);
        } else {
            mImgSelectedAll.setImageResource(R.mipmap.icon_unchecked_2);
        }
        if (mAdapter != null) {
            mAdapter.setAllChecked(mSelectedAll);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending list and exchange requests by the names HttpUtil was given for them, so
        // callbacks don't arrive after the fragment is gone.
        HttpUtil.cancel("getDollsDeposit");
        HttpUtil.cancel("wawaExchange");
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request. mLoadMoreCallback rolls it back when the page is empty or
        // fails.
        mPage++;
        HttpUtil.getDollsDeposit(mPage, mLoadMoreCallback);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1 and uses the replacing callback, which throws away
        // any appended pages.
        mPage = 1;
        HttpUtil.getDollsDeposit(mPage, mListCallback);
    }
}
