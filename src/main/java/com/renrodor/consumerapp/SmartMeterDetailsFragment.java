package com.renrodor.consumerapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * Tab 0 of KnowSmartMeterFragment: the daily readings of the smart meter of service SCNUM for a
 * chosen month and year, shown as the server's page in a WebView.
 */
public class SmartMeterDetailsFragment extends BaseFragment implements ApiLoadListener {

    private boolean isApiCalled = false;
    private String scnumber;
    private WebView webView;
    private Spinner spinnerMonth, spinnerYear;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.smartmtrdetails, container, false);
        Bundle args = getArguments();
        if (args != null) {
            scnumber = args.getString("SCNUM");
        }
        webView = (WebView) rootView.findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        spinnerMonth = (Spinner) rootView.findViewById(R.id.spn_month);
        spinnerYear = (Spinner) rootView.findViewById(R.id.spn_year);
        Button submit = (Button) rootView.findViewById(R.id.submit_btn);

        Calendar calendar = Calendar.getInstance();
        ArrayList<String> months = new ArrayList<>(Arrays.asList(
                Arrays.copyOf(new DateFormatSymbols(Locale.ENGLISH).getShortMonths(), 12)));
        ArrayList<String> years = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            years.add(String.valueOf(calendar.get(Calendar.YEAR) - i));
        }
        ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, months);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMonth.setAdapter(monthAdapter);
        spinnerMonth.setSelection(calendar.get(Calendar.MONTH));
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, years);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerYear.setAdapter(yearAdapter);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadReadings();
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadApiOnce();
    }

    @Override
    public void loadApiOnce() {
        if (!isApiCalled && webView != null) {
            isApiCalled = true;
            loadReadings();
        }
    }

    private void loadReadings() {
        String month = spinnerMonth.getSelectedItem().toString().toUpperCase(Locale.ENGLISH);
        webView.loadUrl("https://utility.example/KnowYourBill/servlet/SmartMeterDailyReadings?uscno="
                + scnumber + "&month=" + month + "&year=" + spinnerYear.getSelectedItem());
    }
}
