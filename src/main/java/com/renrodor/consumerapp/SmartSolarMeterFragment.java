/*
 * Loads and displays one day's hourly consumption for a service number. The service number comes
 * from the SCNUM argument and the date starts as today; the date picker changes it through
 * updateLabel. callSmartconsumApi puts both into a JSON body and invokeSolarJsonConsumptionService
 * posts it. On success that method fills the header text views and rebuilds the list from the
 * hourly array. A progress dialog is shown during each request and dismissed in either callback,
 * and requests go out on the first resume and on every picked date.
 */
package com.renrodor.consumerapp;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrodor.consumerapp.adapter.SolarMeterListAdapter;
import com.renrodor.consumerapp.model.SolarMeterModel;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows hourly smart-meter consumption for one service number on one date. Data comes from a JSON
 * POST, sent once through loadApiOnce (on resume or tab selection) and after each date pick.
 */
public class SmartSolarMeterFragment extends BaseFragment implements ApiLoadListener {

    /**
     * Only loadApiOnce reads or sets this flag, so resuming and tab selection load the page once.
     */
    private boolean isApiCalled = false;

    /**
     * Header views filled from the response: total, hourly average, service number and date, plus
     * the message shown when the hourly array is empty.
     */
    TextView tv_totconsumedunits,tv_avgconsumedunits,tv_uscno,tv_date,nodatatxt;
    ListView listview_solarmtrinfo;
    /**
     * outputDate holds the last response date reformatted to dd-MM-yyyy and survives between
     * responses, so a date that fails to parse leaves the previous value on screen.
     */
    String outputDate, strUserName;
    /**
     * Sent as uscno in the request body. It stays null when the fragment has no SCNUM argument,
     * and JSONObject.put with a null value removes the key, so the body then carries only date.
     */
    String strSCNUMBER;

    /**
     * Rebuilt from scratch on each successful response that contains an hourly array, then handed
     * to a new adapter.
     */
    private ArrayList<SolarMeterModel> solarmeterconsumList;
    public static SharedPreferences prefs;
    /**
     * Request date in yyyy-MM-dd. onCreateView and updateLabel write it, and callSmartconsumApi
     * reads it when building the body.
     */
    String currentDate;
    Button calendar_btn;
    /**
     * Recreated at each calendar tap so the picker opens on the current day; the date listener
     * writes the picked fields back into it.
     */
    Calendar myCalendar;
    View rootView;
    LinearLayout ll_solarmeterinfo;
    /**
     * Created once per onCreateView, shown at the start of a request and dismissed in whichever
     * callback runs.
     */
    private ProgressDialog prgDialog;



    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept across onCreateView calls, so coming back from the back stack
        // reuses the same hierarchy instead of inflating again.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.smartsolar, container, false);
        getActionBar().setTitle(Html.fromHtml("<small>Know Your Smart Meter</small>"));
        final Button back = (Button) rootView.findViewById(R.id.back);
        tv_totconsumedunits = (TextView) rootView.findViewById(R.id.tv_totconsumedunits);
        tv_avgconsumedunits = (TextView) rootView.findViewById(R.id.tv_avgconsumedunits);
        tv_uscno = (TextView) rootView.findViewById(R.id.tv_uscno);
        tv_date = (TextView) rootView.findViewById(R.id.tv_date);
        nodatatxt = (TextView) rootView.findViewById(R.id.nodatatxt);
        listview_solarmtrinfo = (ListView) rootView.findViewById(R.id.listview_solarmtrinfo);
        ll_solarmeterinfo = (LinearLayout) rootView.findViewById(R.id.ll_solarmeterinfo);
        calendar_btn = (Button) rootView.findViewById(R.id.calendar_btn);
        // Back pops this fragment off the activity's back stack.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        calendar_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                myCalendar = Calendar.getInstance();

                // The listener is stored in the date field and replaced on every tap. Calendar
                // months are zero-based, as is the picker's monthOfYear, so the value is copied
                // across unchanged before updateLabel reads myCalendar.
                date = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        updateLabel();
                    }
                };
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DATE, 1);
                // Days after now cannot be picked, so the request date is never later than today.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        // Not cancelable, so the user cannot leave the wait state while a request runs; only the
        // response callbacks dismiss it.
        prgDialog = new ProgressDialog(getActivity());
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        strUserName = prefs.getString("REG_EMAILID", "");


        // SCNUM is optional here; without it strSCNUMBER keeps its previous value, which is null
        // on first creation.
        Bundle args = getArguments();
        if (args != null && args.containsKey("SCNUM")) {
            strSCNUMBER = args.getString("SCNUM");
        }


        // The first request sends today as yyyy-MM-dd with Latin digits. After a pick,
        // updateLabel replaces it with the picked date in the same format.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = new Date();
        currentDate = dateFormat.format(date);

        // No request is sent here; the first one waits for onResume, by which time the service
        // number and date above are set.
        return rootView;
    }

    /**
     * Assigned inside the calendar click handler, and kept as a field so that handler can replace
     * it on each tap.
     */
    DatePickerDialog.OnDateSetListener date;
    /**
     * Shows the picked date as dd-MM-yyyy and stores the same day as yyyy-MM-dd for the request
     * body, then sends a new request straight away, so each pick costs one network call.
     */
    private void updateLabel()
    {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);
        tv_date.setText(sdf.format(myCalendar.getTime()));
        currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(myCalendar.getTime());

        callSmartconsumApi();
    }


    /**
     * Posts the JSON string with content type application/json and updates the screen from the
     * reply. On SUCCESS it fills the header views and rebuilds the list. On FAIL it hides both the
     * list and the empty message and shows the server's description in a dialog. Any other status
     * only dismisses the progress dialog. HTTP failures become a toast chosen by status code.
     */
    private void invokeSolarJsonConsumptionService(String jsonStr, String strurl) {

        prgDialog.show();
        prgDialog.setMessage("Please wait...");
        AsyncHttpClient client = new AsyncHttpClient();

        try {
            // The constructor declares UnsupportedEncodingException, which is handled by the catch
            // at the end of this method.
            StringEntity entity = new StringEntity(jsonStr);
            Log.e("entity",entity.toString());
            client.post(getActivity(), strurl, entity, "application/json",new TextHttpResponseHandler() {




                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {

                    // Dismissed before parsing so the dialog goes away even when the body turns
                    // out not to be JSON.
                    if (prgDialog != null && prgDialog.isShowing()) {
                        prgDialog.dismiss();
                    }

                    try {


                        JSONObject jobj = new JSONObject(responseString);
                        Log.e("responsestr",responseString.toString());
                        // Status is compared without regard to case. A missing status, or a value
                        // other than SUCCESS or FAIL, leaves the screen untouched.
                        if (jobj.has("status") && jobj.optString("status").equalsIgnoreCase("SUCCESS")){
                            String str_totalconsumedunits = jobj.optString("totalConsumption");
                            // Hourly average over the 24 hours of the day
                            Double value = Double.parseDouble(jobj.optString("totalConsumption")) / (double) 24;
                            // With a total of 36 the average is 36 / 24 = 1.5, formatted as 1.50;
                            // the device locale picks the decimal separator, so some locales show
                            // 1,50.
                            String avg_consunits = String.format(Locale.getDefault(), "%.2f", value);

                            String spanishDate = jobj.optString("date");
                            try {

                                // The reply's yyyy-MM-dd date is turned into dd-MM-yyyy for
                                // display, the same format updateLabel uses for the label.
                                SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                SimpleDateFormat sdfDestination = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                                Date date = null;
                                // parse the string into Date object
                                date = sdfSource.parse(spanishDate);
                                outputDate = sdfDestination.format(date);

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            tv_uscno.setText(jobj.optString("uscNo"));
                            // This replaces the label set by updateLabel with the date the server
                            // reports.
                            tv_date.setText(outputDate);
                            tv_totconsumedunits.setText(str_totalconsumedunits);
                            tv_avgconsumedunits.setText(avg_consunits);
                            // Without an hourly key, the list and the no-data text keep whatever
                            // the previous response left.
                            if (jobj.has("hourly")){
                                JSONArray solar_jsnarry = jobj.getJSONArray("hourly");
                                // A new list is built for each response, so rows from an earlier
                                // date never mix in.
                                solarmeterconsumList = new ArrayList<SolarMeterModel>();
                                if (solar_jsnarry.length() > 0) {
                                    for (int i = 0; i < solar_jsnarry.length(); i++) {

                                        JSONObject jsonchildNode = solar_jsnarry.getJSONObject(i);
                                        // Gson maps each hourly entry onto SolarMeterModel by
                                        // matching field names, and keys with no matching field
                                        // are ignored.
                                        SolarMeterModel solarConsumData = new Gson().fromJson(jsonchildNode.toString(), SolarMeterModel.class);
                                        solarmeterconsumList.add(solarConsumData);

                                    }
                                }
                                // An empty hourly array shows the no-data text instead of the
                                // list.
                                if (!solarmeterconsumList.isEmpty()) {
                                    nodatatxt.setVisibility(View.GONE);
                                    listview_solarmtrinfo.setVisibility(View.VISIBLE);

                                    setListData();
                                } else {
                                    if (prgDialog != null && prgDialog.isShowing()) {
                                        prgDialog.dismiss();
                                    }


                                    nodatatxt.setVisibility(View.VISIBLE);
                                    listview_solarmtrinfo.setVisibility(View.GONE);
                                }
                            }

                        }else if (jobj.has("status") && jobj.optString("status").equalsIgnoreCase("FAIL")) {
                            if (prgDialog != null && prgDialog.isShowing()) {
                                prgDialog.dismiss();
                            }
                            // On FAIL neither the list nor the no-data text is shown; the
                            // description field carries the message the user sees.
                            nodatatxt.setVisibility(View.GONE);
                            listview_solarmtrinfo.setVisibility(View.GONE);
                            Utility.showCustomOKOnlyDialog(getActivity(), jobj.optString("description"));

                        }

                    } catch (Exception e) {

                        // Bad JSON or a non-numeric total is reported to the user. The screen keeps its
                        // previous values.
                        Toast.makeText(
                                getActivity(),
                                "Error Occured [Server's JSON response might be invalid]!",
                                Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }


                }



                // When error occured
                @Override
                public void onFailure(int statusCode, Header[] headerArray,
                                      String responseString, Throwable e) {
                    if (prgDialog != null && prgDialog.isShowing()) {
                        prgDialog.dismiss();
                    }
                    // 404 and 500 get their own messages; every other code falls through to the
                    // connection hint.
                    if (statusCode == 404) {
                        Toast.makeText(getActivity(),
                                "Unable to Connect Server",
                                Toast.LENGTH_LONG).show();
                    } else if (statusCode == 500) {
                        Toast.makeText(
                                getActivity(),
                                "Something went wrong at server end",
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(
                                getActivity(),
                                "Check Your Internet Connection and Try Again",
                                Toast.LENGTH_LONG).show();
                    }

                    Log.e("error",e.toString());
                }

            });
        } catch (UnsupportedEncodingException e1) {

            e1.printStackTrace();
        }
    }


    private void invokeSolarConsumptionService(RequestParams params, String str_url) {
        // Show Progress Dialog
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            prgDialog.show();
            prgDialog.setMessage("Please wait...");
            prgDialog.setCancelable(false);
            client.post(str_url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String responseString) {

                    if (prgDialog != null && prgDialog.isShowing()) {
                        prgDialog.dismiss();
                    }

                    try {
                        JSONObject jobj = new JSONObject(responseString);

                        String str_totalconsumedunits = jobj.optString("total_consumption");
                        String avg_consunits = String.format(Locale.getDefault(), "%.2f", Double.parseDouble(jobj.optString("average_consumption")) / (double) 24);


                        tv_totconsumedunits.setText(str_totalconsumedunits);
                        tv_avgconsumedunits.setText(avg_consunits);

                        if (jobj.has("hourly")){
                            JSONArray solar_jsnarry = jobj.getJSONArray("hourly");

                            solarmeterconsumList = new ArrayList<SolarMeterModel>();
                            if (solar_jsnarry.length() > 0) {
                                for (int i = 0; i < solar_jsnarry.length(); i++) {

                                    JSONObject jsonchildNode = solar_jsnarry.getJSONObject(i);
                                    SolarMeterModel solarConsumData = new Gson().fromJson(jsonchildNode.toString(), SolarMeterModel.class);
                                    solarmeterconsumList.add(solarConsumData);

                                }
                            }

                            if (!solarmeterconsumList.isEmpty()) {
                                nodatatxt.setVisibility(View.GONE);
                                listview_solarmtrinfo.setVisibility(View.VISIBLE);

                                setListData();
                            } else {
                                if (prgDialog != null && prgDialog.isShowing()) {
                                    prgDialog.dismiss();
                                }


                                nodatatxt.setVisibility(View.VISIBLE);
                                listview_solarmtrinfo.setVisibility(View.GONE);
                            }
                        }

                    } catch (Exception e) {
                        Toast.makeText(
                                getActivity(),
                                "Error Occured [Server's JSON response might be invalid]!",
                                Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }


                }


                @Override
                public void onFailure(int statusCode, Throwable error,
                                      String content) {
                    prgDialog.dismiss();
                    if (statusCode == 404) {
                        Toast.makeText(getActivity(),
                                "Unable to Connect Server",
                                Toast.LENGTH_LONG).show();
                    } else if (statusCode == 500) {
                        Toast.makeText(
                                getActivity(),
                                "Something went wrong at server end",
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(
                                getActivity(),
                                "Check Your Internet Connection and Try Again",
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {
        }
    }




    /**
     * A new adapter is set on every call, so the ListView redraws from solarmeterconsumList as it
     * stands at that moment.
     */
    private void setListData() {
        SolarMeterListAdapter solarListAdapter = new SolarMeterListAdapter(getActivity(), solarmeterconsumList);
        listview_solarmtrinfo.setAdapter(solarListAdapter);

    }


    /**
     * Each resume calls loadApiOnce, but only the first resume of this instance sends a request.
     */
    @Override
    public void onResume(){
        super.onResume();
        loadApiOnce();
    }

    /**
     * The flag is set before the request goes out, so a failed first request is not sent again by
     * a later resume; only a new date pick sends another.
     */
    @Override
    public void loadApiOnce() {
        if (!isApiCalled) {
            isApiCalled = true;
            callSmartconsumApi();
        }
    }

    /**
     * Builds a body of the form {"uscno": ..., "date": "yyyy-MM-dd"} from strSCNUMBER and
     * currentDate and posts it to the hourly consumption report endpoint. currentDate must already
     * be set, which onCreateView does before any resume.
     */
    private void callSmartconsumApi() {
        String strjson = "";
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("uscno", strSCNUMBER);
            jsonobj.put("date", currentDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        strjson = jsonobj.toString();
        invokeSolarJsonConsumptionService(strjson, "https://portal.example:8443/mdms/report/pull_hourly_cons");

    }



}
