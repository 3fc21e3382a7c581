package com.calrenix.wawa.custom;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * The default item animations without the cross-fade of changed items.
 */
public class NoAlphaItemAnimator extends DefaultItemAnimator {

    public NoAlphaItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
