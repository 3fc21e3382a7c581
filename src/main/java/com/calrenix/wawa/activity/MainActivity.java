/*
 * Main screen with bottom-tab navigation and the way into live game rooms. initView requests the
 * user info, then initConfig reads the app options, and initTabs uses them to decide which tab
 * fragments exist and which bottom buttons to hide. All tab fragments are added once, and
 * switchTab afterwards only shows one and hides the rest, keyed by the same numbers that mainClick
 * maps button ids to. enterLiveRoom stores the room in liveData and asks for the camera permission
 * when needed; checkLiveAndEnter then asks the server before launching the room activity for the
 * machine type. The static instance points at the running activity until onDestroy clears it.
 */
package com.calrenix.wawa.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.bean.ConfigBean;
import com.calrenix.wawa.bean.LiveBean;
import com.calrenix.wawa.bean.RewardBean;
import com.calrenix.wawa.bean.UserBean;
import com.calrenix.wawa.bean.UserFunctionBean;
import com.calrenix.wawa.custom.reward.LoginRewardWindow;
import com.calrenix.wawa.callback.Condition;
import com.calrenix.wawa.callback.UserFunctionsCallback;
import com.calrenix.wawa.fragment.ChargeCupidFragment;
import com.calrenix.wawa.fragment.HomeFragment;
import com.calrenix.wawa.fragment.UserFragment;
import com.calrenix.wawa.fragment.X5ShopFragment;
import com.calrenix.wawa.fragment.ScoreRankFragment;
import com.calrenix.wawa.http.HttpCallback;
import com.calrenix.wawa.http.HttpUtil;
import com.calrenix.wawa.utils.DialogUitl;
import com.calrenix.wawa.utils.L;
import com.calrenix.wawa.utils.LocationUtil;
import com.calrenix.wawa.utils.ToastUtil;
import com.calrenix.wawa.utils.TxSdkUtil;
import com.calrenix.wawa.utils.VersionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity {
    /**
     * Assigned to this activity in initView, cleared when it is destroyed.
     */
    public static MainActivity instance;
    @BindView(R.id.bottom)
    View mBottom;

    @BindView(R.id.rootLayout)
    ViewGroup mRootViewGroup;

    @BindView(R.id.btn_home)
    View mBtnHome;

    @BindView(R.id.btn_shop)
    View mBtnShop;

    @BindView(R.id.btn_charge)
    View mBtnCharge;

    @BindView(R.id.btn_list)
    View mBtnRank;

    /**
     * App options taken from the loaded config. initTabs reads this field, so initConfig must set
     * it before calling initTabs.
     */
    private ConfigBean.AppOption appOption;
    private FragmentManager fragmentManager;
    /**
     * Tab fragments keyed by tab number. Keys 0 and 4 are always present, while 1, 2 and 3 exist
     * only when their function is enabled, so the keys can have gaps. onDestroy sets this to null.
     */
    private SparseArray<Fragment> fragments;
    /**
     * Key of the fragment being shown. initTabs sets it to 0, and only switchTab changes it after
     * that.
     */
    private int currentTab;

    /**
     * Builds the tab map from the rank, shop and charge switches. When a switch is off, its bottom
     * button is hidden, so the missing key cannot be picked by a click.
     */
    private void initTabs() {
        fragments = new SparseArray<>();
        fragments.put(0, new HomeFragment());

        if (appOption.functionList.rank) {
            fragments.put(1, new ScoreRankFragment());
        } else {
            mBtnRank.setVisibility(View.GONE);
        }
        if (appOption.functionList.shop) {
            Bundle bundle = new Bundle();
            // The shop and charge fragments here get from = 0, while ShopActivity and WaWaActivity
            // pass from = 1 to their fragments.
            bundle.putInt("from", 0);
            bundle.putString("url","https://www.clawgame.example/wechat/shop/index?android=1");
            X5ShopFragment fragment = new X5ShopFragment();
            fragment.setArguments(bundle);
            fragments.put(2, fragment);

        } else {
            mBtnShop.setVisibility(View.GONE);
        }

        if (appOption.functionList.charge) {
            Bundle bundle = new Bundle();
            bundle.putInt("from", 0);

            ChargeCupidFragment chargeFragment = new ChargeCupidFragment();

            chargeFragment.setArguments(bundle);
            fragments.put(3, chargeFragment);
        } else {
            mBtnCharge.setVisibility(View.GONE);
        }

        fragments.put(4, new UserFragment());


        currentTab = 0;
        fragmentManager = getSupportFragmentManager();

        // Every fragment is added to R.id.replaced once, here. Only the one whose key equals
        // currentTab is shown, and the rest are hidden. switchTab repeats just that split and
        // relies on every fragment having been added here.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // SparseArray keeps its keys sorted, so the fragments are added in ascending key order.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.valueAt(i);

            fragmentTransaction.add(R.id.replaced, fragment);
            if (currentTab == fragments.keyAt(i)) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.hide(fragment);
            }
        }
        fragmentTransaction.commit();
    }

    /**
     * Only logs the loaded user's id; the function list passed to the callback is not used.
     */
    private void loadUserInfo() {
        HttpUtil.getBaseUserInfo(new UserFunctionsCallback() {
            @Override
            public void onUserLoaded(UserBean user, List<UserFunctionBean> functions) {
                L.e("用户信息获取成功---->" + user.getId());
            }
        });
    }

    /**
     * Room chosen in enterLiveRoom. It is kept in a field because the camera permission answer
     * arrives later in onRequestPermissionsResult, which then calls checkLiveAndEnter using it.
     */
    private LiveBean liveData;

    /**
     * From API 23 on, the camera permission is checked at run time, and request code 200 routes a
     * grant back to checkLiveAndEnter. Below API 23 it goes straight on.
     */
    public void enterLiveRoom(LiveBean live) {
        liveData = live;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasCameraPermission = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.CAMERA},
                        200);
            } else {
                checkLiveAndEnter();
            }
        } else {
            checkLiveAndEnter();
        }
    }

    /**
     * Asks the server whether the room can be entered and shows a loading dialog meanwhile. On
     * code 0 the room's sale status must be 1; status 2 shows one toast and any other status shows
     * a second. The machine string then picks the activity: "wawaji", "pc" or "buyu", and any
     * other value does nothing. A non-zero code shows the server's message.
     */
    private void checkLiveAndEnter() {
        HttpUtil.checkLive(liveData.getId(), new HttpCallback() {
            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(mContext);
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    if (liveData.getSale_status() != 1) {
                        ToastUtil.show(liveData.getSale_status() == 2 ? "维修中" : "补货中");
                        return;
                    }
                    Intent intent = null;
                    switch (liveData.getMachine()) {
                        case "wawaji":
                            intent = new Intent(mContext, WaWaLVBRoomActivity.class);
                            break;
                        case "pc":
                            intent = new Intent(mContext, PCRoomFullScreenActivity.class);
                            break;
                        case "buyu":
                            intent = new Intent(mContext, BuyuRoomOnlineActivity.class);
                            break;
                        default:
                            return;
                    }

                    // The room travels under LIVE_DATA, and WaWaLVBRoomActivity hands its whole
                    // extras bundle to both of its fragments.
                    intent.putExtra("LIVE_DATA", liveData);
                    startActivity(intent);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * Starts a version check, then shows the maintenance tips in a dialog when maintain_switch is
     * "1". Last, it sets appOption and builds the tabs; that order must stay because initTabs
     * reads appOption.
     */
    private void initConfig() {
        final ConfigBean config = ConfigBean.getInstance();
        VersionUtil.checkVersion(mContext, null);
        if ("1".equals(config.getMaintain_switch())) {
            DialogUitl.messageDialog(
                    mContext,
                    getString(R.string.maintain_tip),
                    config.getMaintain_tips(),
                    null)
                    .show();
        }
        appOption = App.getInstance().getConfig().appOptions;
        initTabs();
    }

    /**
     * 获取签到奖励并弹出奖励窗口
     */
    private void showLoginReward() {
        // Expects info[0] to be a JSON object holding checkin_day and a "list" object whose keys
        // and values are strings, since both are cast; each entry becomes one RewardBean. Nothing
        // is shown when checkin_day is 0 or less. The window gets the day minus one, so
        // checkin_day 3 is passed as 2.
        HttpUtil.getBonus(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    JSONObject bonus = com.alibaba.fastjson.JSON.parseObject(info[0]);
                    int day = bonus.getIntValue("checkin_day");
                    if (day > 0) {

                        JSONObject rewards = bonus.getJSONObject("list");
                        List<RewardBean> list = new ArrayList<>();
                        for (Map.Entry entry : rewards.entrySet()) {
                            list.add(new RewardBean((String) entry.getKey(), (String) entry.getValue()));
                        }

                        LoginRewardWindow window = new LoginRewardWindow(mContext, mRootViewGroup);
                        window.show(list, day - 1);
                    }
                }
            }
        });
    }

    /**
     * Follows the same pattern as enterLiveRoom with request code 100. Location starts at once if
     * coarse location is already granted or the API is below 23; otherwise it starts after a grant
     * arrives in onRequestPermissionsResult.
     */
    private void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasLocationPermission = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        100);

            } else {
                LocationUtil.getInstance().startLocation();
            }
        } else {
            LocationUtil.getInstance().startLocation();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // 保存实例.
        instance = this;
        // Alpha 0 makes the bottom bar's background fully transparent.
        mBottom.getBackground().setAlpha(0);
        loadUserInfo();
        // initConfig builds the tabs. Until it runs, fragmentManager is null, so switchTab does
        // nothing.
        initConfig();
        showLoginReward();

        requestLocationPermission();
    }

    /**
     * Handles only indexes 0 and 3, by clicking the matching bottom button so its normal click
     * handler runs. Any other index is ignored, and so is the tab already shown.
     */
    public void selectTabByIndex(int index) {
        if (currentTab != index) {
            View button = null;
            switch (index) {
                case 0:
                    button = mBtnHome;
                    break;
                case 3:
                    button = mBtnCharge;
                    break;
                default:
                    return;
            }
            button.performClick();
        }
    }

    /**
     * Maps a bottom button id to its tab key, using the same keys as initTabs. Ids not listed are
     * ignored.
     */
    public void mainClick(View view) {
        int tab;
        switch (view.getId()) {
            case R.id.btn_home:
                tab = 0;
                break;
            case R.id.btn_list:
                tab = 1;
                break;
            case R.id.btn_shop:
                tab = 2;
                break;
            case R.id.btn_charge:
                tab = 3;
                break;
            case R.id.btn_me:
                tab = 4;
                break;
            default:
                return;
        }
        switchTab(tab);
    }

    /**
     * Does nothing for the current tab or before initTabs has set fragmentManager. If tab has
     * no entry, no key matches and every fragment is hidden.
     */
    public void switchTab(int tab) {
        if (currentTab != tab && fragmentManager != null) {
            currentTab = tab;
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            for (int j = 0; j < fragments.size(); j++) {
                Fragment fragment = fragments.valueAt(j);
                if (currentTab == fragments.keyAt(j)) {
                    fragmentTransaction.show(fragment);
                } else {
                    fragmentTransaction.hide(fragment);
                }
            }
            fragmentTransaction.commit();
        }
    }

    /**
     * Forwards the result only to the fragment of the current tab. Nothing is forwarded once
     * onDestroy has cleared fragments.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.valueAt(i);
                if (currentTab == fragments.keyAt(i)) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (fragments == null) {
            super.onBackPressed();
        }
        // indexOfKey finds the position of currentTab's entry, and valueAt turns that position
        // into the fragment.
        Fragment fragment = fragments.valueAt(fragments.indexOfKey(currentTab));
        // The current fragment may consume the back press itself
        if (!(fragment instanceof Condition) || !((Condition) fragment).check()) {
            super.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With fragments null, onActivityResult stops forwarding results.
        fragments = null;
        // The static reference is cleared only if it still points at this activity, so a newer
        // MainActivity that has already set instance keeps it.
        if (instance == this) {
            instance = null;
        }
        // Cancels the requests by name, then stops location updates and calls logout on TxSdkUtil.
        HttpUtil.cancel("getConfig");
        HttpUtil.cancel("getBaseUserInfo");
        HttpUtil.cancel("checkLive");
        HttpUtil.cancel("getBonus");

        LocationUtil.getInstance().stopLocation();
        TxSdkUtil.getInstance().logout();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 100 is the location request and 200 the camera request, and a grant resumes
        // whatever was waiting. A denial or an empty result for either one falls through to the
        // toast, while other codes return quietly.
        switch (requestCode) {
            case 100:
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LocationUtil.getInstance().startLocation();
                    return;
                }
                break;
            case 200:
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkLiveAndEnter();
                    return;
                }
                break;
            default:
                return;
        }
        ToastUtil.show(getString(R.string.location_permission_refused));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The tab key is written before super saves the rest of the state. The tabs are built
        // afresh in initTabs, so their saved fragments are dropped; onRestoreInstanceState
        // selects the saved tab again.
        outState.putInt("CUR_FRAGMENT_KEY", currentTab);
        super.onSaveInstanceState(outState);
        outState.remove("android:support:fragments");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // switchTab ignores a key equal to currentTab, so a saved 0 on a fresh set of tabs changes
        // nothing.
        switchTab(savedInstanceState.getInt("CUR_FRAGMENT_KEY"));
    }
}
