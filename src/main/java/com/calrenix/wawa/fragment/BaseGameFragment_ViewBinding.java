/*
 * ButterKnife binding that fills BaseGameFragment's coin and score fields from a layout view and
 * clears them again on unbind.
 */
package com.calrenix.wawa.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenix.wawa.R;

public class BaseGameFragment_ViewBinding implements Unbinder
{
    private BaseGameFragment target;

    public BaseGameFragment_ViewBinding(BaseGameFragment target, View source)
    {
        this.target = target;

        target.mCoin = Utils.findOptionalViewAsType(source, R.id.coin, "field 'mCoin'", TextView.class);
        target.mScore = Utils.findOptionalViewAsType(source, R.id.score, "field 'mScore'", TextView.class);
    }

    @Override
    public void unbind()
    {
        BaseGameFragment target = this.target;
        // A second unbind throws instead of clearing twice; the fields may already be null, since
        // both were looked up as optional.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCoin = null;
        target.mScore = null;
    }
}
