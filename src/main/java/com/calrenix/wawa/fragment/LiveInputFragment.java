/*
 * A one-line input dialog for chat text, anchored to the bottom of the screen. onCreateDialog
 * inflates the layout, sizes the window and sets rootView and context. onActivityCreated runs
 * after it and uses both to wire the edit box, the send button and a delayed keyboard pop-up. Text
 * leaves the dialog only as a SendInputMessageEvent posted on the default EventBus, sent from the
 * send button or the keyboard's send action, after which the box is cleared. The send button's
 * background tracks whether the box holds any text, and the soft keyboard is hidden on pause and
 * shortly after the dialog is cancelled.
 */
package com.calrenix.wawa.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenix.wawa.R;
import com.calrenix.wawa.event.SendInputMessageEvent;
import com.calrenix.wawa.utils.DpUtil;
import com.calrenix.wawa.utils.L;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 输入框dialog
 */
public class LiveInputFragment extends android.support.v4.app.DialogFragment implements View.OnClickListener {

    private Context context;
    private View rootView;
    private View sendButton;
    private EditText inputEdit;
    private Drawable sendEnabledBackground;
    private Drawable sendDisabledBackground;
    /**
     * The state last shown on the send button. It starts false, so the layout's own background
     * stays until the first typed character makes updateSendButton see a change.
     */
    private boolean sendEnabled;

    public LiveInputFragment() {
        // Required empty public constructor
    }

    public void onInputHeightChanged(int height) {

    }

    public void onInputHidden() {

    }

    /**
     * The background is only set when the state flips, so keystrokes that keep the box non-empty
     * do no view work.
     */
    private void updateSendButton(boolean enabled) {
        if (sendEnabled != enabled) {
            sendEnabled = enabled;
            sendButton.setBackground(sendEnabled ? sendEnabledBackground : sendDisabledBackground);
        }
    }

    /**
     * Empty text is neither posted nor cleared. Clearing after a post fires onTextChanged with
     * length 0, which turns the send button back to its disabled background.
     */
    private void sendMessage() {
        String text = inputEdit.getText().toString();
        if (!"".equals(text)) {
            EventBus.getDefault().post(new SendInputMessageEvent(text));
            inputEdit.setText("");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sendEnabledBackground = android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.bg_btn_input_send_1);
        sendDisabledBackground = android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.bg_btn_input_send_2);
        sendButton = rootView.findViewById(R.id.btn_send);
        inputEdit = rootView.findViewById(R.id.input);
        // Returning true for IME_ACTION_SEND consumes the action. Any other action falls through
        // with false and keeps its default handling.
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEND) {
                    sendMessage();
                    return true;
                }
                return false;
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the whole text after the change, so its length tells whether anything is
                // left to send.
                updateSendButton(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        inputEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
                // The release of the back key is only logged and, like the press, left to the
                // dialog, which back cancels.
                if (event.getAction() == android.view.KeyEvent.ACTION_UP && keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    L.e("editTextvalue:" + inputEdit.getText());
                    return false;
                }
                return false;
            }
        });
        // 延迟200毫秒后弹出软键盘
        Observable.timer(200L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        // observeOn moves this onto the main thread, where showSoftInput may touch
                        // the view.
                        com.blankj.utilcode.util.KeyboardUtils.showSoftInput(inputEdit);
                    }
                });
        rootView.findViewById(R.id.btn_send).setOnClickListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The activity is captured now because getActivity() returns null once the fragment is
        // detached, which can happen before the 200 ms timer fires.
        final Activity activity = getActivity();
        Observable.timer(200L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(activity);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send) {
            sendMessage();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        context = getActivity();
        Dialog dialog = new Dialog(context, R.style.dialog2);
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_live_input, null);
        dialog.setContentView(rootView);
        // Touching outside or pressing back cancels the dialog, which reaches onCancel and hides
        // the keyboard.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window spans the full width, is 40 dp tall and sits at the bottom of the screen.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = DpUtil.dp2px(40);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the host pauses, not only on cancel.
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(getActivity());
    }
}
