package com.renrodor.consumerapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The consumption of a service as bars, one row per month. Arguments: chart_data (the server's
 * JSON array of {MONTH, UNITS, AMOUNT}), bill_data (the bill JSON array, for the consumer's name),
 * scnumbr (the service number) and data ("units" charts UNITS, anything else AMOUNT).
 */
public class Barchart extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.barchartlayout, container, false);
        Bundle args = getArguments();
        String key = "units".equals(args.getString("data")) ? "UNITS" : "AMOUNT";
        getActionBar().setTitle("UNITS".equals(key) ? "Consumption (Units)" : "Consumption (Amount)");
        ((TextView) rootView.findViewById(R.id.tv_uscno)).setText(args.getString("scnumbr"));
        TextView name = (TextView) rootView.findViewById(R.id.consumernametxt);
        LinearLayout rows = (LinearLayout) rootView.findViewById(R.id.ll_ConsumptionLayout);
        try {
            name.setText(new JSONArray(args.getString("bill_data")).getJSONObject(0).getString("NAME"));
        } catch (JSONException e) {
            name.setText("");
        }
        try {
            JSONArray months = new JSONArray(args.getString("chart_data"));
            float max = 0;
            for (int i = 0; i < months.length(); i++) {
                max = Math.max(max, Float.parseFloat(months.getJSONObject(i).getString(key)));
            }
            for (int i = 0; i < months.length(); i++) {
                JSONObject month = months.getJSONObject(i);
                View row = inflater.inflate(R.layout.barchartamtlayout, rows, false);
                ((TextView) row.findViewById(R.id.monthtxt)).setText(month.getString("MONTH"));
                ((TextView) row.findViewById(R.id.unitstxt)).setText(month.getString(key));
                LinearLayout track = (LinearLayout) row.findViewById(R.id.ll_month);
                track.setWeightSum(max > 0 ? max : 1);
                View bar = row.findViewById(R.id.bar1);
                bar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,
                        Float.parseFloat(month.getString(key))));
                rows.addView(row);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Button back = (Button) rootView.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().beginTransaction().replace(R.id.container_body, new HomeFragment()).commit();
            }
        });
        return rootView;
    }
}
