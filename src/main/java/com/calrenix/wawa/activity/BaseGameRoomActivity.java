/*
 * Base screen for a game room: it reads the room's LiveBean from the intent, keeps the screen on,
 * and runs looping background music whose player is supplied by subclasses through
 * createBgmPlayer. The subclass also supplies gameFragment, to which sound switches, keyboard
 * height, activity results and room exit are forwarded. The exiting flag makes exitRoom's release
 * of the music player and the fragment's player run once across the back button and onDestroy. It
 * also handles the sound toggle and the volume keys, and shows a feedback dialog whose choices
 * come from getFeedbackOptions.
 */
package com.calrenix.wawa.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.calrenix.wawa.AppConfig;
import com.calrenix.wawa.R;
import com.calrenix.wawa.bean.LiveBean;
import com.calrenix.wawa.fragment.BaseGameFragment;
import com.calrenix.wawa.fragment.WawaInfoFragment;
import com.calrenix.wawa.http.HttpCallback;
import com.calrenix.wawa.http.HttpUtil;
import com.calrenix.wawa.utils.DialogUitl;
import com.calrenix.wawa.utils.IMMLeaks;
import com.calrenix.wawa.utils.SharedPreferencesUtil;
import com.calrenix.wawa.utils.ToastUtil;
import com.calrenix.wawa.utils.TxSdkUtil;

public abstract class BaseGameRoomActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.btn_sound)
    ImageView soundBtn;

    /**
     * Set by exitRoom; onBackPressed and onDestroy check it so the release runs once.
     */
    protected boolean exiting;
    /**
     * Whether background music may play; read from stored settings in main and changed by the
     * sound button.
     */
    protected boolean bgmEnabled;
    protected LiveBean liveBean;
    protected AudioManager audioManager;

    /**
     * Created lazily by playBgm and released in exitRoom; null while no music is loaded.
     */
    protected MediaPlayer bgmPlayer;
    /**
     * Marks that onPause paused the music, so onResume restarts it only in that case.
     */
    protected boolean pausedByActivity;
    /**
     * setSoundEnabled, onActivityResult and the sound dialog call this directly, so a subclass
     * must assign it before they run.
     */
    protected BaseGameFragment gameFragment;
    protected WawaInfoFragment sideFragment;

    protected View gameView;
    protected ScrollView scrollView;

    /**
     * The option currently selected in the feedback dialog.
     */
    protected String feedbackOption;

    protected boolean softInputVisible = false;

    public void scrollContentTo(int x, int y) {
        if (scrollView != null) {
            scrollView.smoothScrollTo(x, y);
        }
    }

    @Override
    protected void main() {
        // Fetched first because playBgm and onKeyDown depend on it.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        //防止锁屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 初始化整个直播管理
        TxSdkUtil.getInstance().initLiveManager();
        // Requires the LIVE_DATA extra; getExtras is read without a null check.
        liveBean = getIntent().getExtras().getParcelable("LIVE_DATA");
        bgmEnabled = SharedPreferencesUtil.getInstance().readBgmSwitch();

        //解决InputMethodManager内存泄露
        IMMLeaks.fixFocusedViewLeak(getApplication());
        KeyboardUtils.fixSoftInputLeaks(this);
        KeyboardUtils.fixAndroidBug5497(this);
        // On each keyboard height change, visibility is read again and passed to onSoftInputShown
        // or onSoftInputHidden, which subclasses can override.
        KeyboardUtils.registerSoftInputChangedListener(this,
                new KeyboardUtils.OnSoftInputChangedListener() {
                    @Override
                    public void onSoftInputChanged(int height) {
                        if (KeyboardUtils.isSoftInputVisible(BaseGameRoomActivity.this)) {
                            softInputVisible = true;
                            onSoftInputShown(height);
                        } else {
                            softInputVisible = false;
                            onSoftInputHidden();
                        }
                    }
                });
    }

    /**
     * When AppConfig.enableAutoLogin is false, one switch drives everything: the four stored
     * switches and the fragment's three sound channels are set together. When it is true, the
     * per-channel dialog in onSoundClick handles the channels, and only the icon and music
     * playback change here.
     */
    protected void setSoundEnabled(boolean enabled) {
        if (!AppConfig.enableAutoLogin) {
            SharedPreferencesUtil.getInstance().saveBgmSwitch(enabled);
            SharedPreferencesUtil.getInstance().saveLiveBgmSwitch(enabled);
            SharedPreferencesUtil.getInstance().saveGameBgmSwitch(enabled);
            SharedPreferencesUtil.getInstance().saveKeyBgmSwitch(enabled);
            gameFragment.setLiveSoundEnabled(enabled);
            gameFragment.setSoundEnabled(enabled);
            gameFragment.setKeySoundEnabled(enabled);
        }

        soundBtn.setImageResource(enabled ? R.mipmap.icon_sound_open :
                R.mipmap.icon_sound_close);
        if (enabled) {
            // playBgm still returns early when bgmEnabled is false, so callers must set that flag
            // first, as onSoundClick does.
            playBgm();
        } else {
            pauseBgm();
        }
    }

    /**
     * 软键盘弹出时把它的高度交给游戏页面处理
     */
    protected void onSoftInputShown(int softInputHeight) {
        if (gameFragment != null) {
            gameFragment.updateGameDialog(softInputHeight);
        }
    }

    /**
     * 软键盘收起
     */
    protected void onSoftInputHidden() {
        if (gameFragment != null) {
            gameFragment.hideGameDialog();
        }
    }

    /**
     * Stops, releases and nulls the music player so playBgm would build a new one, then releases
     * the fragment's player.
     */
    protected void exitRoom() {
        exiting = true;
        if (bgmPlayer != null) {
            bgmPlayer.stop();
            bgmPlayer.release();
            bgmPlayer = null;
        }
        if (gameFragment != null) {
            gameFragment.releasePlayer();
        }
    }

    /**
     * No music by default; subclasses return a ready player, or null when their media is missing,
     * which makes playBgm do nothing.
     */
    protected MediaPlayer createBgmPlayer() {
        return null;
    }

    public void playBgm() {
        if (!bgmEnabled) {
            return;
        }
        if (bgmPlayer == null) {
            bgmPlayer = createBgmPlayer();
            if (bgmPlayer == null) {
                return;
            }
            bgmPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // 获取当前系统的媒体音量
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Matches the music volume to the media volume as a 0 to 1 ratio: a current level of 6
            // out of a maximum of 15 gives 0.4. It is set only when the player is created.
            float volume = currentVolume / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            bgmPlayer.setVolume(volume, volume);
            bgmPlayer.setLooping(true);
        }
        bgmPlayer.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the game fragment.
        gameFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // In a started game, quitting asks for confirmation; otherwise the room exits at once.
        // Either way the countdown is finished, and exitRoom runs only if it has not run already.
        if (gameFragment != null && gameFragment.isGameStarted()) {// 若游戏开始
            DialogUitl.confirmDialog(this, "提醒", "是否确认退出？",
                    "退出", "否", true,
                    new DialogUitl.Callback() {
                        @Override
                        public void confirm(Dialog dialog) {
                            if (!exiting) {
                                gameFragment.onCountdownFinish();
                                exitRoom();
                            }
                            BaseGameRoomActivity.super.onBackPressed();
                        }

                        @Override
                        public void cancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            if (!exiting) {
                if (gameFragment != null) {
                    gameFragment.onCountdownFinish();
                }
                exitRoom();
            }
            super.onBackPressed();
        }
    }

    @Override
    @OnClick({R.id.btn_sound, R.id.btn_feedback})
    public void onClick(View v) {
        // Routes the bound sound and feedback buttons; subclasses call this first and then handle
        // their own ids.
        switch (v.getId()) {
            case R.id.btn_sound:
                onSoundClick();
                break;
            case R.id.btn_feedback:
                showFeedbackDialog();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Skipped if a back press already ran exitRoom, so the players are not released twice.
        if (!exiting) {
            exitRoom();
        }
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        gameFragment = null;
        sideFragment = null;
    }

    /**
     * 音量键调整媒体音量
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys change the media stream, show the system volume panel and consume the
        // event; other keys get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set even when no music is playing; onResume then calls playBgm, which builds or restarts
        // the player only if bgmEnabled.
        pausedByActivity = true;
        if (bgmPlayer != null) {
            bgmPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pausedByActivity) {
            pausedByActivity = false;
            playBgm();
        }
    }

    public void pauseBgm() {
        if (bgmPlayer != null) {
            bgmPlayer.pause();
        }
    }

    public void scrollToTop() {
        if (scrollView != null && scrollView.getScrollY() != 0) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * 背景音乐单开时候，增加选择弹窗，分别选择游戏、按键、背景音乐控制
     */
    protected void onSoundClick() {
        // With AppConfig.enableAutoLogin true, a dialog offers toggles by key: "bgm" changes the
        // music and the flag, and each other key sets one fragment channel. Otherwise one tap
        // flips bgmEnabled and applies it.
        if (AppConfig.enableAutoLogin) {
            DialogUitl.gameVoiceRadioDialog(mContext, new DialogUitl.GameVoiceRadioDialogCallback() {

                @Override
                public void onCheckedChanged(Dialog dialog, String compoundButtonType,
                                             boolean isCheck) {
                    switch (compoundButtonType) {
                        case "bgm":
                            bgmEnabled = isCheck;
                            setSoundEnabled(isCheck);
                            break;
                        case "bgm_key":
                            gameFragment.setKeySoundEnabled(isCheck);
                            break;
                        case "bgm_game":
                            gameFragment.setSoundEnabled(isCheck);
                            break;
                        case "live_bgm":
                            gameFragment.setLiveSoundEnabled(isCheck);
                            break;
                        default:
                            break;
                    }
                }
            }).show();
        } else {
            bgmEnabled = !bgmEnabled;
            setSoundEnabled(bgmEnabled);
        }
    }

    protected abstract String[] getFeedbackOptions();

    protected void showFeedbackDialog() {
        // Options come from the subclass, and null means no dialog. The first entry is the
        // preselected default, so the array needs at least one item.
        final String[] options = getFeedbackOptions();
        if (options == null) {
            return;
        }
        feedbackOption = options[0];
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("问题反馈")
                .setSingleChoiceItems(options, 0,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                feedbackOption = options[which];
                            }
                        })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The room id string must parse as an int; the selected option text is
                        // sent, and the toast shows success on code 0 or the server message
                        // otherwise.
                        HttpUtil.roomFeedbackAdd(Integer.parseInt(liveBean.getId()), feedbackOption, new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                ToastUtil.show(code == 0 ? "提交成功" : msg);
                            }
                        });
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        alertDialog.show();
    }
}
