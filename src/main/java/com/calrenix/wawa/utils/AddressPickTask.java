/*
 * Loads the whole area tree from the asset on each execute call and fills three ListViews.
 * Whenever a higher column is tapped, it rebuilds the lower columns from the rows checked above.
 * cities() and counties() read the current checked positions, so the province column must be
 * filled and checked before the city column, and the city column before the county column.
 * setCallback must be called before execute, because both a load failure and the confirm button
 * call the callback directly.
 */
package com.calrenix.wawa.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.calrenix.wawa.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Address picker: reads the province → city → county tree from the asset city.json and shows it
 * as three columns in a dialog. Confirming hands the chosen areas to the callback.
 */
public class AddressPickTask {
    private final Activity activity;
    /**
     * Hides only the province column: its checked row, the preselected one or the first, still
     * drives the cities and is still passed to onAddressPicked.
     */
    private boolean hideProvince;
    private boolean hideCounty;
    private Callback callback;
    private JSONArray provinces;
    private ListView provinceList;
    private ListView cityList;
    private ListView countyList;

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    /**
     * With the county hidden, onAddressPicked receives a null county.
     */
    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * @param selected province, city and county to preselect; a name that is not found selects
     *                 the first entry of its column
     */
    public void execute(String... selected) {
        try (InputStream in = activity.getAssets().open("city.json")) {
            // The \A delimiter makes the Scanner return the whole stream as one token, so the
            // complete file is parsed in one call.
            provinces = JSON.parseArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (IOException e) {
            // Reached when the asset cannot be opened or read; no dialog is built or shown.
            callback.onAddressInitFailed();
            return;
        }
        View view = activity.getLayoutInflater().inflate(R.layout.view_address_pick, null);
        provinceList = view.findViewById(R.id.province_list);
        cityList = view.findViewById(R.id.city_list);
        countyList = view.findViewById(R.id.county_list);
        provinceList.setVisibility(hideProvince ? View.GONE : View.VISIBLE);
        countyList.setVisibility(hideCounty ? View.GONE : View.VISIBLE);

        // The columns are filled top-down because each fill checks a row, and the next line's
        // cities() or counties() reads that checked position.
        fill(provinceList, names(provinces), selected.length > 0 ? selected[0] : null);
        fill(cityList, names(cities()), selected.length > 1 ? selected[1] : null);
        fill(countyList, counties(), selected.length > 2 ? selected[2] : null);
        // A province tap rebuilds the cities with their first row checked, so the counties that
        // follow belong to that first city.
        provinceList.setOnItemClickListener((parent, v, position, id) -> {
            fill(cityList, names(cities()), null);
            fill(countyList, counties(), null);
        });
        cityList.setOnItemClickListener((parent, v, position, id) -> fill(countyList, counties(), null));

        new AlertDialog.Builder(activity)
                .setTitle(R.string.please_input_addressInfo)
                .setView(view)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, (dialog, which) -> callback.onAddressPicked(
                        new Province(checked(provinceList)),
                        new City(checked(cityList)),
                        hideCounty ? null : new County(checked(countyList))))
                .show();
    }

    private JSONArray cities() {
        // Indexes by the checked province row; each province object keeps its cities under the key
        // "cities".
        return provinces.getJSONObject(provinceList.getCheckedItemPosition()).getJSONArray("cities");
    }

    private List<String> counties() {
        // Counties are plain name strings, unlike provinces and cities, which are objects with a
        // "name" field, so they need no names() pass.
        return cities().getJSONObject(cityList.getCheckedItemPosition()).getJSONArray("counties").toJavaList(String.class);
    }

    private static List<String> names(JSONArray areas) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < areas.size(); i++) {
            names.add(areas.getJSONObject(i).getString("name"));
        }
        return names;
    }

    private void fill(ListView list, List<String> names, String selected) {
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_activated_1, names));
        // indexOf gives -1 for a null or unknown name, and max turns that into row 0. For example,
        // with [A, B, C], "B" checks row 1 and "Z" checks row 0.
        list.setItemChecked(Math.max(names.indexOf(selected), 0), true);
    }

    private static String checked(ListView list) {
        // Returns the name at the checked row, taken from the ArrayAdapter's list of strings.
        return (String) list.getItemAtPosition(list.getCheckedItemPosition());
    }

    /**
     * onAddressInitFailed is called only when city.json cannot be read; onAddressPicked is called
     * only from the confirm button.
     */
    public interface Callback {
        void onAddressPicked(Province province, City city, County county);

        void onAddressInitFailed();
    }
}
