/*
 * Shows a fixed-size, centered confirmation dialog that states how many coins the exchange would
 * give, read from the int "coin" argument. Confirm dismisses it and then runs the Runnable given
 * to setConfirmCallback; cancel and close only dismiss. The view is inflated in onCreateDialog,
 * and onActivityCreated, which DialogFragment calls later, fills the text and wires the buttons.
 */
package com.calrenix.wawa.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.utils.DpUtil;
import com.calrenix.wawa.utils.WordUtil;

public class WawaChangeDialog extends DialogFragment implements View.OnClickListener {
    private Context activity;
    private View dialogView;
    /**
     * Optional; when null, confirm only dismisses.
     */
    private Runnable confirmCallback;

    public void setConfirmCallback(Runnable confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Precondition: the arguments must be set before showing; getInt returns 0 when the "coin"
        // key is absent.
        Bundle args=getArguments();
        int coin=args.getInt("coin");
        TextView resultText=dialogView.findViewById(R.id.result_text);
        // Example: coin 30 gives the wawa_can_change text, a space, 30, a space and the configured
        // coin name.
        resultText.setText(String.format("%s %d %s", WordUtil.getString( R.string.wawa_can_change),coin,App.getInstance().getConfig().getName_coin()));
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        dialogView.findViewById(R.id.btn_confirm).setOnClickListener(this);
        dialogView.findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_confirm:
                // The dialog is dismissed first and the callback runs afterwards.
                dismiss();
                if (confirmCallback != null) {
                    confirmCallback.run();
                }
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        activity = getActivity();
        dialogView =
                LayoutInflater.from(activity).inflate(R.layout.fragment_wawa_change_dialog, null, false);
        Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(dialogView);
        // Neither the back key nor an outside tap closes the dialog, so the three buttons are the
        // only way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Fixed 260 by 300 dp window, converted to pixels for the layout params.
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
        // Drops the caller's Runnable so the destroyed dialog no longer holds it.
        confirmCallback = null;
    }
}
