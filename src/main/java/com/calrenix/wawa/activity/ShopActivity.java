/*
 * Hosts a ShopFragment in the R.id.replaced container, passing from = 1 in its arguments.
 * commitAllowingStateLoss lets the replace go through even after the activity state has been
 * saved.
 */
package com.calrenix.wawa.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.calrenix.wawa.R;
import com.calrenix.wawa.fragment.ShopFragment;

public class ShopActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_replace;
    }

    @Override
    protected void initView() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        ShopFragment fragment = new ShopFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from", 1);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.replaced, fragment).commitAllowingStateLoss();
    }
}
