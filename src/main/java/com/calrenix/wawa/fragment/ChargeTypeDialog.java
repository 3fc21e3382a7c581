/*
 * Bottom-anchored list dialog for choosing a charge method. onCreateDialog inflates the layout and
 * keeps it in rootView, and onActivityCreated then fills it. The option list comes from the
 * integer arguments "ali" and "wx", and the id 0 option is always appended last. Tapping an option
 * closes the dialog and hands the chosen bean to the callback set through setCallback; the cancel
 * button only closes it.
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
import com.calrenix.wawa.callback.ResultCallback;
import com.calrenix.wawa.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

public class ChargeTypeDialog extends DialogFragment implements View.OnClickListener,AdapterView.OnItemClickListener {
    private Context context;


    /**
     * Optional. When it is null, picking an option only dismisses the dialog.
     */
    private ResultCallback<ChargeTypeBean> callback;
    public void setCallback(ResultCallback<ChargeTypeBean> callback) {
        this.callback = callback;
    }
    private ListView listView;
    private View rootView;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rootView is set by onCreateDialog, which the dialog fragment runs before this method.
        listView=rootView.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(this);

        List<ChargeTypeBean> list = new ArrayList<>();
        // Arguments are required: if getArguments returned null, the next line would throw.
        Bundle bundle = getArguments();
        int ali = bundle.getInt("ali");
        // An entry is added only for the exact value 1; a missing key reads as 0 and is left out.
        // Example: ali=1 and wx=0 give [1 (ali), 0].
        if(1==ali){
            list.add(new ChargeTypeBean( 1, WordUtil.getString(R.string.ali_pay)));
        }
        int wx = bundle.getInt("wx");
        if(1==wx){
            list.add(new ChargeTypeBean(2, WordUtil.getString(R.string.wx_pay)));
        }
        // This entry is always added, so the list is never empty.
        list.add(new ChargeTypeBean(0, WordUtil.getString(R.string.last_coin_pay)));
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
        this.rootView=rootView;

        // The dialog is full width, wraps its height and is pinned to the bottom with a slide
        // animation. Tapping outside it or pressing back cancels it.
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
        dismiss();
        // After dismiss, the bean is read from the adapter behind the list at the tapped position.
        ChargeTypeBean bean = ((ChargeTypeAdapter)parent.getAdapter()).getBean(position);
        if(callback!=null){
            callback.accept(bean);
        }
    }
}
