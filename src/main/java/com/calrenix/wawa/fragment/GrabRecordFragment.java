/*
 * Shows the recent grab records of one doll room in a vertical list. initViews reads the LiveBean
 * stored under LIVE_DATA in the arguments and asks HttpUtil.getLatelyList for that room id once.
 * The callback then does one of four things: it fills the list with a new adapter, reveals the
 * no-data view, reveals the load-failure view, or toasts the server message. onDestroy cancels the
 * request by name.
 */
package com.calrenix.wawa.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calrenix.wawa.R;
import com.calrenix.wawa.adapter.WaWaGrabRecordAdapter;
import com.calrenix.wawa.bean.LiveBean;
import com.calrenix.wawa.bean.WaWaGrabRecordBean;
import com.calrenix.wawa.http.HttpCallback;
import com.calrenix.wawa.http.HttpUtil;
import com.calrenix.wawa.http.JsonBean;
import com.calrenix.wawa.utils.ToastUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 娃娃抓取详情页面抓取记录fragment
 */

public class GrabRecordFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private View noDataView;
    private View loadFailView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wawa_grab_record;
    }

    @Override
    protected void initViews() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        noDataView = rootView.findViewById(R.id.no_data);
        loadFailView = rootView.findViewById(R.id.load_failure);
        LiveBean liveBean = getArguments().getParcelable("LIVE_DATA");
        HttpUtil.getLatelyList(liveBean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Each element of info is one JSON object text, and Arrays.toString joins them
                    // as "[a, b]", which reads as a JSON array. For example {"{\"id\":1}",
                    // "{\"id\":2}"} becomes "[{\"id\":1}, {\"id\":2}]". An empty info gives "[]"
                    // and so an empty list.
                    List<WaWaGrabRecordBean> list = com.alibaba.fastjson.JSON.parseArray(Arrays.toString(info), WaWaGrabRecordBean.class);
                    if (list.size() > 0) {
                        WaWaGrabRecordAdapter adapter = new WaWaGrabRecordAdapter(list);
                        recyclerView.setAdapter(adapter);
                    } else {
                        // Both state views are only ever switched on here, never back off, since
                        // the request runs just once per view.
                        if (noDataView != null && noDataView.getVisibility() == View.GONE) {
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<JsonBean> response) {
                super.onError(response);
                if (loadFailView != null && loadFailView.getVisibility() == View.GONE) {
                    loadFailView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpUtil.cancel("getLatelyList");
    }
}
