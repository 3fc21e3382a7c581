/*
 * Shows the outcome of one grab as a small centred dialog with an image, a text and a "continue"
 * button that carries a seconds countdown. onCreateDialog runs first: it inflates the layout into
 * mRootView and sizes the window, and onActivityCreated then looks up the child views in that root
 * and fills them from the "result" argument. The caller drives the countdown through
 * updateCountdown, which rewrites the button label and dismisses the dialog at zero. When the
 * fragment is destroyed it posts GrabEvent(2) if the confirm button closed it, and GrabEvent(1)
 * for cancel, close or an expired countdown.
 */
package com.calrenix.wawa.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.wawa.R;
import com.calrenix.wawa.event.GrabEvent;
import com.calrenix.wawa.utils.DpUtil;
import com.calrenix.wawa.utils.WordUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 游戏结果-输赢
 */

public class WawaResultDialog extends DialogFragment implements View.OnClickListener {

    private TextView mResultText;
    private TextView mBtnConfirm;
    private View mRootView;
    private Context mContext;
    private String mContinueText;
    private int mCountdown;
    private boolean mClicked = false;
    private Handler mHandler;
    private ImageView mImgResult;


    /**
     * Called from outside once per tick. With 7 the button reads "<continue text>(7s)", and 0
     * dismisses instead of relabelling. The null check covers calls made before onActivityCreated
     * has found the button.
     */
    public void updateCountdown(int countdown) {
        mCountdown = countdown;
        if (mCountdown == 0) {
            dismiss();
        } else {
            if (mBtnConfirm != null) {
                mBtnConfirm.setText(mContinueText + "(" + mCountdown + "s)");
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starting value shown on the button until the first updateCountdown call replaces it.
        mCountdown = 10;
        mBtnConfirm = mRootView.findViewById(R.id.btn_confirm);
        mImgResult = mRootView.findViewById(R.id.img);
        mResultText = mRootView.findViewById(R.id.result_text);

        // The arguments must be set before the dialog is shown. 0 shows the failure image and text
        // and 1 the success ones; any other value keeps the layout's defaults.
        int result = getArguments().getInt("result");
        if (result == 0) {
            mImgResult.setImageResource(R.mipmap.bg_wawa_result_failed);
            mResultText.setText(R.string.grab_result_failed);
        } else if (result == 1) {
            mImgResult.setImageResource(R.mipmap.bg_wawa_result_success);
            mResultText.setText(R.string.grab_result_success);
        }

        mContinueText = WordUtil.getString(R.string.continue_game);
        mBtnConfirm.setText(mContinueText + "(" + mCountdown + "s)");

        mRootView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_confirm).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_close).setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                // Only confirm sets the flag, so onDestroy can tell "continue" apart from every
                // other way of closing.
                mClicked = true;
                dismiss();
                break;
            case R.id.btn_close:
                dismiss();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        // Inflated without a parent because the Dialog owns the content. The root is kept so
        // onActivityCreated can find the child views in it.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_wawa_result, null, false);
        Dialog dialog = new Dialog(mContext, R.style.dialog2);
        dialog.setContentView(mRootView);
        // Both back and outside touches are ignored, so the dialog closes only through its buttons
        // or updateCountdown(0).
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The fixed 260 by 300 dp size is converted to pixels for the window attributes.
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
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // The flag is cleared after it is read, and exactly one GrabEvent is posted per destroy.
        if (mClicked) {
            mClicked = false;
            EventBus.getDefault().post(new GrabEvent(2));
        } else {
            EventBus.getDefault().post(new GrabEvent(1));
        }

    }
}
