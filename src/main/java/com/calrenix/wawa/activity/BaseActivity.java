package com.calrenix.wawa.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.calrenix.wawa.R;

import butterknife.ButterKnife;

/**
 * Base of every screen. onCreate asks getLayoutId() first (subclasses set their flags there),
 * applies the orientation, sets the layout, binds the views, then runs the hooks init(), main(),
 * initFragments() and initView() in that order.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected Context mContext;
    protected Context context;

    /** Set by a subclass in getLayoutId(); the pusher's game fragment then takes its full-screen layout. */
    public boolean fullScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        context = this;
        int layoutId = getLayoutId();
        setRequestedOrientation(getScreenOrientation());
        setContentView(layoutId);
        ButterKnife.bind(this);
        init();
        main();
        initFragments();
        initView();
    }

    protected abstract int getLayoutId();

    protected int getScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    protected void init() {
    }

    protected void main() {
    }

    /** Adds the screen's fragments; runs after main(), so state set there is ready. */
    protected void initFragments() {
    }

    protected void initView() {
    }

    protected int getPosition() {
        return 0;
    }

    /** Sets the title bar text when the layout includes one (a TextView with id title). */
    protected void setTitleText(String title) {
        TextView titleView = findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    protected void setActionBarTitle(String title) {
        setTitleText(title);
    }

    /** Target of android:onClick="back" on the title bar's back button. */
    public void back(View view) {
        onBackPressed();
    }
}
