/*
 * Detail page of one doll room, with three child tabs: a web detail page, the grab record list and
 * an expert list. initViews builds the detail address from the room id of the LiveBean under
 * LIVE_DATA and stores it as url in its own arguments. It then hands that same Bundle to all three
 * children, so each one reads LIVE_DATA and url from one shared object. The children are added
 * untagged to R.id.replaced with only key 0 shown, and the three buttons switch tabs through
 * selectTab, which shows the chosen key and hides the others.
 */
package com.calrenix.wawa.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;

import com.calrenix.wawa.R;
import com.calrenix.wawa.bean.LiveBean;

/**
 * 娃娃详情详情页面fragment
 */

public class WawaInfoFragment extends BaseFragment implements View.OnClickListener {

    private android.support.v4.app.FragmentManager fragmentManager;
    private SparseArray<android.support.v4.app.Fragment> fragments;
    private int currentTab;

    private void selectTab(int index) {
        // Repeated taps on the current tab return before any transaction is built.
        if (currentTab == index) {
            return;
        }
        currentTab = index;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        for (int i = 0; i < fragments.size(); i++) {
            android.support.v4.app.Fragment item = fragments.valueAt(i);
            if (currentTab == fragments.keyAt(i)) {
                fragmentTransaction.show(item);
            } else {
                fragmentTransaction.hide(item);
            }
        }

        fragmentTransaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wawa_info;
    }

    @Override
    protected void initViews() {
        WebDetailFragment webDetailFragment = new WebDetailFragment();
        GrabRecordFragment grabRecordFragment = new GrabRecordFragment();
        WaWaExpertListFragment daRenFragment = new WaWaExpertListFragment();
        Bundle bundle = getArguments();
        LiveBean liveBean = bundle.getParcelable("LIVE_DATA");
        // The room id becomes the last path segment; for example, id 25 gives an address ending in
        // /roomid/25.
        String url = "https://www.dollgame.example/Appapi/detail/index/roomid/" + liveBean.getId();
        bundle.putString("url", url);
        webDetailFragment.setArguments(bundle);
        grabRecordFragment.setArguments(bundle);
        daRenFragment.setArguments(bundle);

        fragments = new SparseArray<>();
        fragments.put(0, webDetailFragment);
        fragments.put(1, grabRecordFragment);
        fragments.put(2, daRenFragment);

        currentTab = 0;

        fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        for (int i = 0; i < fragments.size(); i++) {
            android.support.v4.app.Fragment item = fragments.valueAt(i);
            // Every child is added here in one transaction; selectTab only shows and hides these
            // same instances.
            fragmentTransaction.add(R.id.replaced, item);
            if (currentTab == fragments.keyAt(i)) {
                fragmentTransaction.show(item);
            } else {
                fragmentTransaction.hide(item);
            }
        }

        fragmentTransaction.commitAllowingStateLoss();

        rootView.findViewById(R.id.btn_wawa_detail).setOnClickListener(this);
        rootView.findViewById(R.id.btn_wawa_grab_record).setOnClickListener(this);
        rootView.findViewById(R.id.btn_wawa_da_ren).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_wawa_detail:
                selectTab(0);
                break;
            case R.id.btn_wawa_grab_record:
                selectTab(1);
                break;
            case R.id.btn_wawa_da_ren:
                selectTab(2);
                break;
            default:
                break;
        }
    }
}
