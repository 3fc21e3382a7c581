/*
 * Hosts a WawaFragment in the R.id.replaced container with from = 1 in its arguments, using
 * commitAllowingStateLoss. The fragment is also kept in a field on this activity.
 */
package com.calrenix.wawa.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.calrenix.wawa.R;
import com.calrenix.wawa.fragment.WawaFragment;

public class WaWaActivity extends BaseActivity {
    WawaFragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_replace;
    }

    @Override
    protected void initView() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragment = new WawaFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from", 1);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.replaced, fragment).commitAllowingStateLoss();
    }
}
