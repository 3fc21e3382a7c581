/*
 * Settings screen with four sound switches, cache clearing, logout, the version text and an
 * optional profile editor. initView loads each switch from SharedPreferencesUtil into a boolean
 * field and its checkbox. settingClick routes each click by view id, and each toggle flips its
 * field, updates the checkbox and saves the value, which keeps field, checkbox and stored value in
 * step. Clearing the cache shows a loading dialog and refreshes the size label after two seconds.
 */
package com.calrenix.wawa.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.utils.DialogUitl;
import com.calrenix.wawa.utils.GlideCatchUtil;
import com.calrenix.wawa.utils.L;
import com.calrenix.wawa.utils.LoginUtil;
import com.calrenix.wawa.utils.SharedPreferencesUtil;
import com.calrenix.wawa.utils.TimeOutCountDown;
import com.calrenix.wawa.utils.VersionUtil;
import com.calrenix.wawa.utils.WordUtil;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.btn_bgm_live_switch)
    CheckBox mBgmLiveCheckBox;

    @BindView(R.id.btn_version_text)
    TextView mVersionText;

    @BindView(R.id.profile_layout)
    View mProfileLayout;

    /**
     * These three checkboxes are found with findViewById in initView, while the live switch is
     * bound as mBgmLiveCheckBox.
     */
    private CheckBox bgmCheckBox;
    private CheckBox gameBgmCheckBox;
    private CheckBox keyBgmCheckBox;
    /**
     * Saved state of each switch. The toggles invert these fields rather than reading the
     * checkbox, so initView must load them before any click.
     */
    private boolean bgmOn;
    private boolean liveBgmOn;
    private boolean gameBgmOn;
    private boolean keyBgmOn;

    private Dialog clearCacheDialog;
    private TextView clearCacheText;

    /**
     * setChecked applies the flipped value, so the box matches the field even when the click has
     * already toggled the box by itself.
     */
    private void toggleBgm() {
        bgmOn = !bgmOn;
        bgmCheckBox.setChecked(bgmOn);
        SharedPreferencesUtil.getInstance().saveBgmSwitch(bgmOn);
    }
    
    private void toggleLiveBgm() {
        liveBgmOn = !liveBgmOn;
        mBgmLiveCheckBox.setChecked(liveBgmOn);
        SharedPreferencesUtil.getInstance().saveLiveBgmSwitch(liveBgmOn);
    }
    
    private void toggleGameBgm() {
        gameBgmOn = !gameBgmOn;
        gameBgmCheckBox.setChecked(gameBgmOn);
        SharedPreferencesUtil.getInstance().saveGameBgmSwitch(gameBgmOn);
    }
    
    private void toggleKeyBgm() {
        keyBgmOn = !keyBgmOn;
        keyBgmCheckBox.setChecked(keyBgmOn);
        SharedPreferencesUtil.getInstance().saveKeyBgmSwitch(keyBgmOn);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * Returns the size text from GlideCatchUtil, or the no_cache string when that text equals
     * "0.0Byte", ignoring letter case.
     */
    private String getCacheSizeText() {
        String cacheSize = GlideCatchUtil.getInstance().getCacheSize();
        L.e("缓存大小--->"+cacheSize);
        return "0.0Byte".equalsIgnoreCase(cacheSize) ?
                getString(R.string.no_cache) : cacheSize;
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.setting));

        bgmCheckBox = findViewById(R.id.btn_bgm_switch);
        gameBgmCheckBox = findViewById(R.id.btn_bgm_game_switch);
        keyBgmCheckBox = findViewById(R.id.btn_bgm_key_switch);

        bgmOn = SharedPreferencesUtil.getInstance().readBgmSwitch();
        liveBgmOn = SharedPreferencesUtil.getInstance().readLiveBgmSwitch();
        gameBgmOn = SharedPreferencesUtil.getInstance().readGameBgmSwitch();
        keyBgmOn = SharedPreferencesUtil.getInstance().readKeyBgmSwitch();

        bgmCheckBox.setChecked(bgmOn);
        mBgmLiveCheckBox.setChecked(liveBgmOn);
        gameBgmCheckBox.setChecked(gameBgmOn);
        keyBgmCheckBox.setChecked(keyBgmOn);
        
        clearCacheText = findViewById(R.id.clear_cache_text);
        // The label reads as the clear_cache text followed by the size in brackets, for example
        // "<clear_cache> (1.2MB)".
        clearCacheText.setText(WordUtil.getString(R.string.clear_cache) + " (" + getCacheSizeText() + ")");

        mVersionText.setText(VersionUtil.getVersion());

        // The profile row becomes visible only when editProfile is on; otherwise it keeps the
        // visibility set in the layout.
        if (App.getInstance().getConfig().appOptions.functionList.editProfile) {
            mProfileLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ids without a case do nothing. The profile row opens WebChooseImgActivity with the edit page
     * URL and SORT_INPUT_FIX set to true.
     */
    public void settingClick(View view) {
        switch (view.getId()) {
            case R.id.btn_bgm_switch:
                toggleBgm();
                break;
            case R.id.btn_bgm_live_switch:
                toggleLiveBgm();
                break;
            case R.id.btn_bgm_game_switch:
                toggleGameBgm();
                break;
            case R.id.btn_bgm_key_switch:
                toggleKeyBgm();
                break;
            case R.id.btn_logout:
                LoginUtil.logout();
                break;
            case R.id.btn_clear_cache:
                clearCache();
                break;
            case R.id.profile_layout:
                Intent intent = new Intent(mContext, WebChooseImgActivity.class);
                intent.putExtra("url", "https://www.clawgame.example/Appapi/user/edit");
                intent.putExtra("SORT_INPUT_FIX", true);
                startActivity(intent);
                break;
        }

    }

    /**
     * The dialog is created on first use and reused after that. The size label and the dialog are
     * updated once a fixed 2000 ms countdown ends.
     */
    private void clearCache() {
        if (clearCacheDialog == null) {
            clearCacheDialog = DialogUitl.loadingDialog(mContext, getString(R.string.clear_ing));
        }
        clearCacheDialog.show();
        GlideCatchUtil.getInstance().clearImageAllCache();
        new TimeOutCountDown(2000L, new TimeOutCountDown.Callback() {
            @Override
            public void callback() {
                if (clearCacheDialog != null) {
                    clearCacheText.setText(WordUtil.getString(R.string.clear_cache) + " (" + getCacheSizeText() + ")");
                    clearCacheDialog.dismiss();
                }
            }
        }).start();
    }
}
