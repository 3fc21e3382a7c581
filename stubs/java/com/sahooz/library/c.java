// Stand-in for the country picker dialog (com.sahooz.library.CountryPicker), written from this project's callers.
package com.sahooz.library;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Lists countries with their calling codes; tapping one hands it to the callback and closes the dialog. */
public class c extends DialogFragment {

    /** The built-in list. */
    private static final List<b_2> COUNTRIES = Arrays.asList(
            new b_2(86, "中国"),
            new b_2(852, "中国香港"),
            new b_2(853, "中国澳门"),
            new b_2(886, "中国台湾"),
            new b_2(60, "马来西亚"),
            new b_2(65, "新加坡"),
            new b_2(66, "泰国"),
            new b_2(62, "印度尼西亚"),
            new b_2(63, "菲律宾"),
            new b_2(84, "越南"),
            new b_2(81, "日本"),
            new b_2(82, "韩国"),
            new b_2(1, "美国"),
            new b_2(44, "英国"));

    private List<b_2> countries = COUNTRIES;
    private e callback;

    /** A picker over countries, or over the built-in list when countries is null. */
    public static c a(List<b_2> countries, e callback) {
        c picker = new c();
        if (countries != null) picker.countries = countries;
        picker.callback = callback;
        return picker;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<String> rows = new ArrayList<>();
        for (b_2 country : countries) {
            rows.add(country.b + "  +" + country.a);
        }
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (callback != null) callback.onPick(countries.get(position));
            dismiss();
        });
        Dialog dialog = new Dialog(getActivity());
        dialog.setTitle("选择国家/地区");
        dialog.setContentView(list);
        return dialog;
    }
}
