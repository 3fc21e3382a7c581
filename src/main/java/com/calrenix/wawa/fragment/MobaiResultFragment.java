/*
 * Shows a fixed-size dialog with a result message and cancel, confirm and close buttons.
 * onCreateDialog inflates and binds the layout into contentView. onActivityCreated runs after it,
 * reads the "user" argument and wires the three buttons to onClick, so it needs contentView to
 * exist already. Confirm posts a ConfirmEvent with that user on the default EventBus and then
 * dismisses, while cancel and close only dismiss.
 */
package com.calrenix.wawa.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.event.ConfirmEvent;
import com.calrenix.wawa.bean.UserBean;
import com.calrenix.wawa.utils.DpUtil;

import org.greenrobot.eventbus.EventBus;

public class MobaiResultFragment extends android.support.v4.app.DialogFragment implements View.OnClickListener {

  @BindView(R.id.result_text)
  TextView resultText;
  private Context context;
  private View contentView;

  private UserBean user;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Needs the arguments bundle to be set. If the "user" key is missing, user stays null and
    // confirm posts the event with null.
    user = getArguments().getParcelable("user");
    contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
    contentView.findViewById(R.id.btn_confirm).setOnClickListener(this);
    contentView.findViewById(R.id.btn_close).setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_cancel:
      case R.id.btn_close:
        // Cancel and close share this branch, so neither of them posts anything.
        dismiss();
        break;
      case R.id.btn_confirm:
        EventBus.getDefault().post(new ConfirmEvent(user));
        dismiss();
        break;
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    context = getActivity();
    contentView = LayoutInflater.from(context).inflate(R.layout.fragment_mobai_result, null, false);
    ButterKnife.bind(this, contentView);
    Dialog dialog = new Dialog(context, R.style.dialog);
    dialog.setContentView(contentView);
    dialog.setCanceledOnTouchOutside(false);
    // Back presses and outside touches are both ignored, so only the three buttons close the
    // dialog.
    dialog.setCancelable(false);
    Window window = dialog.getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    // The size is given in dp (260 by 300) and converted to pixels, so the dialog is the same
    // physical size on every screen density.
    params.width = DpUtil.dp2px(260);
    params.height = DpUtil.dp2px(300);
    params.gravity = Gravity.CENTER;
    window.setAttributes(params);
    window.setWindowAnimations(R.style.bottomToTopAnim);
    // The text is replaced only when the cycle is exactly "daily". For any other value the text
    // from the layout stays.
    if (App.getInstance().getConfig().getRankLikeCycle().equals("daily")) {
      resultText.setText(R.string.daily_mobai_text);
    }

    return dialog;
  }

}
