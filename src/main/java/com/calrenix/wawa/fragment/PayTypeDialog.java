/*
 * Bottom-anchored list dialog for choosing a payment method, laid out like the charge dialog.
 * onCreateDialog inflates the shared layout into rootView. onActivityCreated reads boolean flags
 * from the arguments and adds one option per enabled flag, each tagged with the "from" value. A
 * tapped option is posted on the default EventBus instead of being returned through a callback,
 * and then the dialog closes.
 */
package com.calrenix.wawa.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrenix.wawa.R;
import com.calrenix.wawa.adapter.ChargeTypeAdapter;
import com.calrenix.wawa.bean.ChargeTypeBean;
import com.calrenix.wawa.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PayTypeDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;


    private ListView listView;
    private View rootView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = rootView.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(this);

        List<ChargeTypeBean> list = new ArrayList<>();
        Bundle bundle = getArguments();
        // A missing "from" reads as 0. The value is copied into every bean built below.
        int from = bundle.getInt("from");
        // Flags must be stored as booleans. A missing key, or one stored as another type, reads as
        // false and its option is left out.
        boolean ali = bundle.getBoolean("ali");
        if (ali) {
            // The list order is fixed: ids 1, 2, 4, 6, 5, each added only when its flag is true.
            // With every flag false the list is empty and only the cancel button does anything.
            list.add(new ChargeTypeBean(1, WordUtil.getString(R.string.ali_pay), from));
        }
        boolean wx = bundle.getBoolean("wx");
        if (wx) {
            list.add(new ChargeTypeBean(2, WordUtil.getString(R.string.wx_pay), from));
        }
        boolean googlePayEnable = bundle.getBoolean("googlePayEnable");
        if(googlePayEnable){
            list.add(new ChargeTypeBean(4,WordUtil.getString(R.string.google_pay),from));
        }

        boolean beeyoursPayEnable = bundle.getBoolean("beeyoursPayEnable");
        if (beeyoursPayEnable) {
            list.add(new ChargeTypeBean(6, WordUtil.getString(R.string.beeyours_pay), from));
        }

        boolean iPay88PayEnable = bundle.getBoolean("iPay88PayEnable");
        if (iPay88PayEnable) {
            list.add(new ChargeTypeBean(5, WordUtil.getString(R.string.ipay88), from));
        }
        ChargeTypeAdapter arrayAdapter = new ChargeTypeAdapter(list);
        listView.setAdapter(arrayAdapter);

    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        context = getActivity();
        View rootView = LayoutInflater.from(context).inflate(R.layout.fragment_charge_type, null, false);
        this.rootView = rootView;

        // Window setup matches the charge dialog: full width, wrapped height, bottom gravity, and
        // cancel on an outside touch.
        Dialog dialog = new Dialog(context, R.style.dialog2);
        dialog.setContentView(rootView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = width;
        params.height = height;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.bottomToTopAnim);
        return dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChargeTypeBean bean = ((ChargeTypeAdapter) parent.getAdapter()).getBean(position);
        // Every subscriber registered on the default bus for ChargeTypeBean receives the
        // selection. It is posted before the dialog is dismissed.
        EventBus.getDefault().post(bean);
        dismiss();
    }
}
