/*
 * Runs as an AsyncTask. doInBackground stores up to three default names and parses the asset into
 * insertion-ordered maps; onPostExecute then builds three chained spinners in an AlertDialog on
 * the UI thread. Each spinner's choices come from the one above it: cities are the keys under the
 * selected province, and counties are the list under the selected city. fill picks each selection
 * by prefix. The listener is called both on failure and on OK, so it is set before execute.
 */
package com.torvelix.droid.widgets;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks province / city / county from the asset city.json ({province: {city: [county, ...]}}).
 * execute(province, city, county) loads the data in the background, then shows three spinners set
 * to the given names (matched by prefix, e.g. "江苏" for "江苏省").
 */
public class AddressPickerDialog extends AsyncTask<String, Void, Map<String, Map<String, List<String>>>> {

    /**
     * onAddressPicked fires on OK with the three selections. onAddressInitFailed fires instead of
     * any dialog when the data could not be loaded or is empty.
     */
    public interface AddressPickerListener {
        void onAddressPicked(Province province, City city, County county);

        void onAddressInitFailed();
    }

    private final Activity activity;
    /**
     * Hiding only sets visibility: a hidden spinner is still filled and still drives the spinners
     * below it.
     */
    private boolean hideProvince;
    private boolean hideCounty;
    private AddressPickerListener listener;
    /**
     * Wanted names for province, city and county, in that order; a null slot means the first entry
     * is selected.
     */
    private String[] defaults = new String[3];

    public AddressPickerDialog(Activity activity) {
        this.activity = activity;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setListener(AddressPickerListener listener) {
        this.listener = listener;
    }

    @Override
    protected Map<String, Map<String, List<String>>> doInBackground(String... params) {
        // Fewer than three params leave the remaining slots null, and params past the third are
        // ignored.
        System.arraycopy(params, 0, defaults, 0, Math.min(params.length, 3));
        try (Reader reader = new InputStreamReader(activity.getAssets().open("city.json"), "UTF-8")) {
            // LinkedHashMap keeps the file's order, so the spinners list names as they appear in
            // city.json.
            return new Gson().fromJson(reader, new TypeToken<LinkedHashMap<String, LinkedHashMap<String, List<String>>>>() {
            }.getType());
        } catch (Exception e) {
            // A missing asset, bad JSON or any other failure gives null, which onPostExecute
            // reports as an init failure.
            return null;
        }
    }

    @Override
    protected void onPostExecute(final Map<String, Map<String, List<String>>> data) {
        if (data == null || data.isEmpty()) {
            listener.onAddressInitFailed();
            return;
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final Spinner provinces = new Spinner(activity);
        final Spinner cities = new Spinner(activity);
        final Spinner counties = new Spinner(activity);
        layout.addView(provinces);
        layout.addView(cities);
        layout.addView(counties);
        provinces.setVisibility(hideProvince ? View.GONE : View.VISIBLE);
        counties.setVisibility(hideCounty ? View.GONE : View.VISIBLE);

        // The order matters: each fill selects an item at once, and the next line reads that
        // selection to find its own list.
        fill(provinces, new ArrayList<>(data.keySet()), defaults[0]);
        fill(cities, new ArrayList<>(data.get(provinces.getSelectedItem()).keySet()), defaults[1]);
        fill(counties, data.get(provinces.getSelectedItem()).get(cities.getSelectedItem()), defaults[2]);
        // Picking a province refills both lower spinners. Each again prefers the default city and
        // county names and falls back to the first entry when none matches.
        provinces.setOnItemSelectedListener(new Selected() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fill(cities, new ArrayList<>(data.get(provinces.getSelectedItem()).keySet()), defaults[1]);
                fill(counties, data.get(provinces.getSelectedItem()).get(cities.getSelectedItem()), defaults[2]);
            }
        });
        // A new city replaces only the county list, which is looked up under the currently
        // selected province.
        cities.setOnItemSelectedListener(new Selected() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fill(counties, data.get(provinces.getSelectedItem()).get(cities.getSelectedItem()), defaults[2]);
            }
        });

        new AlertDialog.Builder(activity)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With the county hidden, the result carries a null County even though the
                        // spinner holds a value.
                        Object county = hideCounty ? null : counties.getSelectedItem();
                        listener.onAddressPicked(new Province((String) provinces.getSelectedItem()),
                                new City((String) cities.getSelectedItem()),
                                county == null ? null : new County((String) county));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** Shows names in the spinner and selects the first one starting with want (else the first). */
    private void fill(Spinner spinner, List<String> names, String want) {
        // With want "江苏" and names ["A", "江苏省"], index 1 is selected; a null want or no match
        // keeps index 0.
        int selected = 0;
        for (int i = 0; i < names.size(); i++) {
            // The first prefix match wins, so an earlier longer name with the same prefix is
            // chosen before a later exact match.
            if (want != null && names.get(i).startsWith(want)) {
                selected = i;
                break;
            }
        }
        spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, names));
        spinner.setSelection(selected);
    }

    /**
     * Base class for the two selection listeners, so each overrides only onItemSelected; losing
     * the selection does nothing.
     */
    private abstract static class Selected implements AdapterView.OnItemSelectedListener {
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
