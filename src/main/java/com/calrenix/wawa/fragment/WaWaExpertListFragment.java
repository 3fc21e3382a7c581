/*
 * Loads, once, a list of WaWaDaRenBean rows for the LiveBean passed in the "LIVE_DATA" argument,
 * with no refresh or paging. Each info element is a JSON object string, and the elements are
 * joined into JSON array text before fastjson parses them. A non-empty result installs a new
 * adapter, an empty one shows the no-data view, and a network error shows the failure view. The
 * request is cancelled by tag in onDestroy.
 */
package com.calrenix.wawa.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calrenix.wawa.R;
import com.calrenix.wawa.adapter.WaWaDaRenAdapter;
import com.calrenix.wawa.bean.LiveBean;
import com.calrenix.wawa.bean.WaWaDaRenBean;
import com.calrenix.wawa.http.HttpCallback;
import com.calrenix.wawa.http.HttpUtil;
import com.calrenix.wawa.http.JsonBean;
import com.calrenix.wawa.utils.ToastUtil;
import com.lzy.okgo.model.Response;

import java.util.Arrays;
import java.util.List;

public class WaWaExpertListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private View noDataView;
    private View loadFailureView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wawa_da_ren;
    }

    @Override
    protected void initViews() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        noDataView = rootView.findViewById(R.id.no_data);
        loadFailureView = rootView.findViewById(R.id.load_failure);

        // Precondition: the arguments must be set and must hold a LiveBean under "LIVE_DATA",
        // because both lookups are dereferenced right away.
        LiveBean liveBean = getArguments().getParcelable("LIVE_DATA");

        HttpUtil.getWaWaRaRenList(liveBean.getId(), new HttpCallback() {
            @Override
            public void onError(Response<JsonBean> response) {
                super.onError(response);
                if (loadFailureView != null && loadFailureView.getVisibility() == View.GONE) {
                    loadFailureView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Arrays.toString puts each element in verbatim between brackets with ", "
                    // separators, so object strings make an array. Example: {"id":1} and {"id":2}
                    // become [{"id":1}, {"id":2}]; an empty info array becomes "[]" and an empty
                    // list.
                    List<WaWaDaRenBean> waWaDaRenBeans = com.alibaba.fastjson.JSON.parseArray(Arrays.toString(info), WaWaDaRenBean.class);
                    if (waWaDaRenBeans.size() > 0) {
                        recyclerView.setAdapter(new WaWaDaRenAdapter(waWaDaRenBeans));
                    } else {
                        if (noDataView != null && noDataView.getVisibility() == View.GONE) {
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A non-zero code shows only the message; neither the no-data view nor the
                    // failure view is shown.
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpUtil.cancel("getWaWaRaRenList");
    }

}
