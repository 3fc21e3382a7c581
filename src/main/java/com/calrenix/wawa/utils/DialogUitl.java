/*
 * Builds every dialog through create with the shared dialog style, then sets its texts and wires
 * button listeners that capture the dialog. Callback and Callback2 receive the dialog and do the
 * dismissing themselves; the one exception is messageDialog without a callback.
 * gameVoiceRadioDialog ties four checkboxes to SharedPreferencesUtil through bindSwitch, so a
 * toggle is written to preferences before the callback hears of it. Callers show the returned
 * dialog.
 */
package com.calrenix.wawa.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calrenix.wawa.R;

/**
 * Factory of the app's small dialogs. Each method returns the dialog unshown.
 */
public class DialogUitl {

    /**
     * Neither button dismisses the dialog on its own, so the implementation decides whether to
     * close it, keep it open or update its content.
     */
    public interface Callback {
        void confirm(Dialog dialog);

        void cancel(Dialog dialog);
    }

    public interface Callback2 {
        void confirm(Dialog dialog);
    }

    public interface GameVoiceRadioDialogCallback {
        /** type is the preference key of the switch: "bgm", "bgm_key", "bgm_game" or "live_bgm". */
        void onCheckedChanged(Dialog dialog, String type, boolean checked);
    }

    public static Dialog loadingDialog(Context context) {
        // Uses the standard loading text as the default for the two-argument form.
        return loadingDialog(context, WordUtil.getString(R.string.dialog_loading_text));
    }

    /** A spinner with a text; Back closes it, a touch outside does not. */
    public static Dialog loadingDialog(Context context, String text) {
        Dialog dialog = create(context, R.layout.dialog_loading);
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.findViewById(R.id.content)).setText(text);
        return dialog;
    }

    public static Dialog loginAuthDialog(Context context) {
        // The authorization wait reuses the loading layout and behaviour, with only the text
        // changed.
        return loadingDialog(context, WordUtil.getString(R.string.dialog_auth_ing));
    }

    public static Dialog messageDialog(Context context, String title, String content, Callback2 callback) {
        // The single button's text defaults to the confirm string.
        return messageDialog(context, title, content, WordUtil.getString(R.string.confirm), callback);
    }

    /** One button; without a callback it just closes the dialog. */
    public static Dialog messageDialog(Context context, String title, String content, String confirmText,
                                       final Callback2 callback) {
        final Dialog dialog = create(context, R.layout.dialog_message);
        ((TextView) dialog.findViewById(R.id.title)).setText(title);
        ((TextView) dialog.findViewById(R.id.content)).setText(content);
        TextView confirmBtn = dialog.findViewById(R.id.confirm_btn);
        confirmBtn.setText(confirmText);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.confirm(dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    /**
     * Two buttons that hand the dialog to the callback, which dismisses it. The message is in the
     * TextView R.id.content, so it can be updated while shown.
     */
    public static Dialog confirmDialog(Context context, String title, String content, String confirmText,
                                       String cancelText, boolean cancelable, final Callback callback) {
        final Dialog dialog = create(context, R.layout.dialog_confirm);
        // With cancelable false, neither Back nor a touch outside closes the dialog, so only the
        // two buttons can end it.
        dialog.setCancelable(cancelable);
        ((TextView) dialog.findViewById(R.id.title)).setText(title);
        ((TextView) dialog.findViewById(R.id.content)).setText(content);
        TextView confirmBtn = dialog.findViewById(R.id.confirm_btn);
        confirmBtn.setText(confirmText);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback must be non-null, because both buttons call it without a check.
                callback.confirm(dialog);
            }
        });
        TextView cancelBtn = dialog.findViewById(R.id.cancel_btn);
        cancelBtn.setText(cancelText);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.cancel(dialog);
            }
        });
        return dialog;
    }

    /**
     * Postage payment prompt: confirm closes the dialog and runs pay (choose a payment method),
     * cancel only closes it.
     */
    public static Dialog postPayDialog(Context context, String msg, final Runnable pay) {
        // Passes cancelable true, so Back also closes the prompt without running pay.
        return confirmDialog(context, WordUtil.getString(R.string.dialog_tip), msg,
                WordUtil.getString(R.string.post_pay_confirm), WordUtil.getString(R.string.cancel), true,
                new Callback() {
                    @Override
                    public void confirm(Dialog dialog) {
                        // The prompt is dismissed before pay runs, so it is already gone whatever
                        // pay opens or does.
                        dialog.dismiss();
                        pay.run();
                    }

                    @Override
                    public void cancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * The four room sound switches, opened with their saved values. A change is saved at once and
     * then reported to the callback.
     */
    public static Dialog gameVoiceRadioDialog(Context context, final GameVoiceRadioDialogCallback callback) {
        final Dialog dialog = create(context, R.layout.dialog_game_voice);
        // Each switch starts from its stored value before any listener exists, so opening the
        // dialog saves and reports nothing.
        final SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        bindSwitch(dialog, R.id.voice_bgm, SharedPreferencesUtil.BGM, prefs.readBgmSwitch(), callback);
        bindSwitch(dialog, R.id.voice_live_bgm, SharedPreferencesUtil.BGM_LIVE, prefs.readLiveBgmSwitch(), callback);
        bindSwitch(dialog, R.id.voice_game_bgm, SharedPreferencesUtil.BGM_GAME, prefs.readGameBgmSwitch(), callback);
        bindSwitch(dialog, R.id.voice_key_bgm, SharedPreferencesUtil.BGM_KEY, prefs.readKeyBgmSwitch(), callback);
        dialog.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    private static void bindSwitch(final Dialog dialog, int id, final String type, boolean checked,
                                   final GameVoiceRadioDialogCallback callback) {
        CheckBox box = dialog.findViewById(id);
        // The value is set before the listener is attached; in the reverse order, the initial
        // value would be saved back and reported to the callback.
        box.setChecked(checked);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
                // Matches on the preference key string; a key outside the four cases saves nothing
                // but is still reported below.
                switch (type) {
                    case SharedPreferencesUtil.BGM:
                        prefs.saveBgmSwitch(isChecked);
                        break;
                    case SharedPreferencesUtil.BGM_LIVE:
                        prefs.saveLiveBgmSwitch(isChecked);
                        break;
                    case SharedPreferencesUtil.BGM_GAME:
                        prefs.saveGameBgmSwitch(isChecked);
                        break;
                    case SharedPreferencesUtil.BGM_KEY:
                        prefs.saveKeyBgmSwitch(isChecked);
                        break;
                }
                // Runs after the save, so a callback that reads the preference sees the new value;
                // the callback must be non-null.
                callback.onCheckedChanged(dialog, type, isChecked);
            }
        });
    }

    private static Dialog create(Context context, int layoutId) {
        // Every dialog in this class gets R.style.dialog and its content from the given layout.
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(layoutId);
        return dialog;
    }
}
