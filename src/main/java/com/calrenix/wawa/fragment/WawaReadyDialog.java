/*
 * A modal confirm dialog shown before a grab starts, with cancel and close buttons and a start
 * button whose label carries a seconds countdown. The outcome reaches the caller in two ways:
 * through the optional ReadyListener on click, and through a GrabEvent posted on the default
 * EventBus in onDestroy. That event carries 0 if the start button was pressed and 1 for any other
 * ending. A caller drives the countdown through setCountdown, and a value of 0 dismisses the
 * dialog.
 */
package com.calrenix.wawa.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calrenix.wawa.R;
import com.calrenix.wawa.event.GrabEvent;
import com.calrenix.wawa.utils.DpUtil;
import com.calrenix.wawa.utils.WordUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 抓取娃娃时先进行确认confirm
 */

public class WawaReadyDialog extends android.support.v4.app.DialogFragment implements View.OnClickListener {

    private View rootView;
    private Context context;
    private TextView confirmButton;
    private int countdown;
    private Handler handler;
    private ReadyListener listener;
    private String confirmText;
    private boolean confirmed;

    public WawaReadyDialog() {
        // Required empty public constructor
    }

    /**
     * Before onActivityCreated, confirmButton is null, so only the field is stored, and
     * onActivityCreated then resets it to 9. Example: setCountdown(5) shows the start label
     * followed by (5s).
     */
    public void setCountdown(int countdown) {
        this.countdown = countdown;
        if (this.countdown == 0) {
            dismiss();
        } else {
            if (confirmButton != null) {
                confirmButton.setText(confirmText + "(" + this.countdown + "s)");
            }
        }
    }

    public void setListener(ReadyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        countdown = 9;
        confirmButton = rootView.findViewById(R.id.btn_confirm);
        confirmText = WordUtil.getString(R.string.start_game);
        confirmButton.setText(confirmText + "(" + countdown + "s)");
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.btn_confirm).setOnClickListener(this);
        rootView.findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel and close share one path. Unknown ids return before dismiss, so only these three
        // buttons close the dialog here.
        switch (v.getId()) {
            case R.id.btn_cancel:
            case R.id.btn_close:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.btn_confirm:
                confirmed = true;
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            default:
                return;
        }
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        context = getActivity();
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_wawa_ready, null, false);
        Dialog dialog = new Dialog(context, R.style.dialog2);
        dialog.setContentView(rootView);
        // With both flags off, back and outside taps do not dismiss it; it ends through a button
        // or through setCountdown(0).
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DpUtil.dp2px(260);
        params.height = DpUtil.dp2px(300);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.bottomToTopAnim);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        listener = null;
        // confirmed is set only by the start button, so cancel, close or a countdown reaching 0
        // all report 1.
        if (confirmed) {
            confirmed = false;
            EventBus.getDefault().post(new GrabEvent(0));
        } else {
            EventBus.getDefault().post(new GrabEvent(1));
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Unlike the default show, the transaction gets an open transition and a back-stack entry
        // before commit, whose id is returned.
        transaction.add(this, tag).addToBackStack(null);
        return transaction.commit();
    }

    public interface ReadyListener {
        void onConfirm();

        void onCancel();
    }
}
