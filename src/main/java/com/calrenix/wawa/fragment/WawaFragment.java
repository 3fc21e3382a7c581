/*
 * Hosts four doll pages, keyed 0 to 3, inside R.id.replaced and switches between them with four
 * tab buttons by showing one child and hiding the rest. initViews adds or reuses the children and
 * shows key 0; after that, selectTab only flips visibility on the same instances. A header with
 * avatar, nickname and grab count is filled by loadDolls. loadDolls runs at start when the from
 * argument is 1, and again each time this fragment is shown after being hidden. The back button
 * either goes back through the host activity or, for other from values, asks MainActivity for its
 * first tab.
 */
package com.calrenix.wawa.fragment;

import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.wawa.R;
import com.calrenix.wawa.activity.MainActivity;
import com.calrenix.wawa.image.ImageLoader;
import com.calrenix.wawa.http.HttpCallback;
import com.calrenix.wawa.http.HttpUtil;
import com.calrenix.wawa.utils.ToastUtil;
import com.calrenix.wawa.utils.WordUtil;

/**
 * 娃娃页面，通过按钮在四个子页面之间切换
 */
public class WawaFragment extends BaseFragment implements View.OnClickListener {

    private ImageView avatarImage;
    private TextView nameText;
    private TextView grabCountText;
    private int fromType;

    /**
     * Only info[0] is read, as a JSON object with avatar, user_nicename and nums. An empty info
     * leaves the header untouched, and a nonzero code only shows the server message.
     */
    private void loadDolls() {
        HttpUtil.getDolls(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    if (info.length > 0) {
                        com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSON.parseObject(info[0]);
                        ImageLoader.display(data.getString("avatar"), avatarImage);
                        nameText.setText(data.getString("user_nicename"));
                        grabCountText.setText(String.format(WordUtil.getString(R.string.grab_count_5), data.getInteger("nums")));
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    private android.support.v4.app.FragmentManager fragmentManager;
    /**
     * Children stored by tab key. SparseArray keeps its keys in ascending order, so for the keys 0
     * to 3 index i and key i coincide.
     */
    private SparseArray<android.support.v4.app.Fragment> fragments;
    private int currentTab;

    private void selectTab(int index) {
        // Tapping the tab already shown does nothing. currentTab starts at 0, so a first tap on
        // btn_save commits nothing.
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
        return R.layout.fragment_wawa;
    }

    @Override
    protected void initViews() {
        avatarImage = rootView.findViewById(R.id.headImg);
        nameText = rootView.findViewById(R.id.name);
        grabCountText = rootView.findViewById(R.id.grab_count);
        rootView.findViewById(R.id.btn_save).setOnClickListener(this);
        rootView.findViewById(R.id.btn_send).setOnClickListener(this);
        rootView.findViewById(R.id.btn_received).setOnClickListener(this);
        rootView.findViewById(R.id.btn_change).setOnClickListener(this);
        fromType = getArguments().getInt("from");
        rootView.findViewById(R.id.btn_back).setOnClickListener(this);

        fragments = new SparseArray<>();
        fragments.put(0, new WawaSaveFragment());
        fragments.put(1, new WawaSendFragment());
        fragments.put(2, new WawaListFragment());
        fragments.put(3, new WawaChangeFragment());

        currentTab = 0;

        fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        for (int i = 0; i < fragments.size(); i++) {
            android.support.v4.app.Fragment item = fragments.valueAt(i);
            // Every child is added to R.id.replaced exactly once, here, tagged with its key. One
            // that the child manager restored (the activity was recreated) is reused instead.
            // selectTab reuses these instances and never adds them again.
            String tag = String.valueOf(fragments.keyAt(i));
            android.support.v4.app.Fragment restored = fragmentManager.findFragmentByTag(tag);
            if (restored != null) {
                item = restored;
                fragments.setValueAt(i, item);
            } else {
                fragmentTransaction.add(R.id.replaced, item, tag);
            }
            if (currentTab == fragments.keyAt(i)) {
                fragmentTransaction.show(item);
            } else {
                fragmentTransaction.hide(item);
            }
        }

        // commitAllowingStateLoss lets this first transaction go through even if the state was
        // already saved, where commit would throw.
        fragmentTransaction.commitAllowingStateLoss();

        // With from equal to 1 the header loads now; otherwise it first loads when onHiddenChanged
        // reports the fragment shown.
        if (fromType == 1) {
            loadDolls();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // A from value of 1 leaves through the activity's back handling. Any other value
                // casts the host context to MainActivity, so in that case this fragment must live
                // inside it.
                if (fromType == 1) {
                    getActivity().onBackPressed();
                } else {
                    ((MainActivity) context).selectTabByIndex(0);
                }
                break;
            case R.id.btn_save:
                selectTab(0);
                break;
            case R.id.btn_send:
                selectTab(1);
                break;
            case R.id.btn_received:
                selectTab(2);
                break;
            case R.id.btn_change:
                selectTab(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This runs when a show or hide transaction targets this fragment, not on first creation.
        // So the header reloads on every return, whatever fromType is.
        if (!hidden) {
            loadDolls();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpUtil.cancel("getDolls");
    }
}
