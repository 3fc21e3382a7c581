/*
 * Hosts a ChargeCupidFragment in the layout's replaced container, passing it the int argument
 * "from" set to 1, and forwards activity results to that fragment.
 */
package com.calrenix.wawa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.calrenix.wawa.R;
import com.calrenix.wawa.fragment.ChargeCupidFragment;

public class ChargeActivity extends BaseActivity {

    ChargeCupidFragment chargeFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_replace;
    }

    @Override
    protected void initView() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        chargeFragment = new ChargeCupidFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from", 1);
        chargeFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved, where commit would throw.
        transaction.replace(R.id.replaced, chargeFragment).commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // chargeFragment is assigned in initView, so this relies on initView having run. Every
        // result is passed on whatever its request code.
        chargeFragment.onActivityResult(requestCode, resultCode, data);
    }
}
