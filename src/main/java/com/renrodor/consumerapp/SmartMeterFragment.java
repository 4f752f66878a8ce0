/*
 * Fetches the smart-meter service connections linked to the signed-in user's email, lists them,
 * and on a tap opens KnowSmartMeterFragment for the chosen connection number. The user's email
 * comes from shared preferences and is posted to a web service. A JSON reply fills three parallel
 * lists that back the list adapter, and the click handler reads from those lists by position. A
 * full-screen dialog is also built with month and year spinners covering the last twelve months,
 * and it loads a daily-readings page for the chosen period into a WebView. One progress dialog is
 * shared by the network request and the WebView page loads, so its message and visibility are
 * changed from several callbacks.
 */
package com.renrodor.consumerapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmartMeterFragment extends BaseFragment {
    /**
     * Static, so all instances share it; it is reassigned from the activity's default preferences
     * each time the view is created.
     */
    public static SharedPreferences prefs;
    String msg,selectedMonth,selectedYear;
    String	strUserName;
    ListView update_listview;
    Dialog dialogSmartMtrinfo;
    TextView nodata;
    ImageView dialogclosebtn;
    /**
     * data2, data3 and data4 hold SCNO, CNAME and UID for the same connection at the same index,
     * so a list position from the adapter can be used directly as an index into data2.
     */
    ArrayList<String> data2 = new ArrayList<>();
    ArrayList<String> data3 = new ArrayList<>();
    ArrayList<String> data4 = new ArrayList<>();
    /**
     * Stays null until the first reply with STATUS TRUE arrives, and onCreateView uses that null
     * to decide whether to call the service.
     */
    JSONArray smartMtrListArray;
    ProgressDialog pDialog;
    NetworkReceiver objNetworkReceiver = new NetworkReceiver();
    /**
     * Shared by the list request and the WebView callbacks, and made non-cancelable so the user
     * cannot dismiss it while a load is running.
     */
    ProgressDialog prgDialog;
    /**
     * monthArray and yearArray are parallel: index 0 is the current month and its year, and each
     * higher index is one month earlier, up to index 11.
     */
    String[] monthArray = new String[12];
    String[] yearArray = new String[12];
    /**
     * monthList mirrors monthArray for the month spinner, and yearListUnique holds each distinct
     * year from yearArray once, newest first.
     */
    ArrayList<String> monthList = new ArrayList<>(), yearListUnique = new ArrayList<>();
    /**
     * Kept across view recreations so a return to this fragment reuses the same layout and the
     * list already filled in it.
     */
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates only the first time, and later calls reuse the cached hierarchy.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.update_profile, container,
                    false);
        }
        getActionBar().setTitle(Html.fromHtml("<small>" + "Know Your Smart Meter" + "</small>"));

        update_listview = (ListView) rootView.findViewById(R.id.listview_updateprofile);
        nodata = (TextView) rootView.findViewById(R.id.nodatatxt);
        pDialog = new ProgressDialog(getActivity());

        Button backBtn = (Button) rootView.findViewById(R.id.back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces this screen with HomeFragment without adding it to the back stack, so
                // Back from home does not come back here.
                HomeFragment someFragment = new HomeFragment();
                FragmentManager fm = SmartMeterFragment.this
                        .getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.container_body, someFragment);
                transaction.commit();
            }
        });
        prgDialog = new ProgressDialog(getActivity());
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);
        prefs = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        // Falls back to an empty string when no email is stored, and that empty value is still
        // sent as the user id.
        strUserName = prefs.getString("REG_EMAILID", "");

        // Calls the service only while no list has been received, so recreating the view after a
        // successful load shows the cached list instead of fetching it again.
        if (smartMtrListArray == null){
              invokeSmartMeterInfoApI(strUserName, getActivity());
        }
        //onClicked
        update_listview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            final int subPosition, long id) {
                        Fragment fragment = new KnowSmartMeterFragment();
                        Bundle b = new Bundle();
                        // Passes the connection number at the tapped position as SCNUM. This
                        // depends on data2 being in the same order as the rows of the adapter.
                        b.putString("SCNUM", data2.get(subPosition));
                        fragment.setArguments(b);
                        // Added to the back stack under a name, so Back returns to this list.
                        getFragmentManager().beginTransaction()
                                .replace(R.id.container_body,

                                        fragment).addToBackStack("KnowSmartMeterFragment")

                                .commit();
                        getActionBar().setTitle(Html.fromHtml("<small>" + "Know Your Smart Meter" + "</small>"));

                    }
                });

        return rootView;
    }
    /**
     * Sends the request only when the connectivity check passes, and otherwise shows a toast and
     * makes no request. Any exception thrown here, including from the check, is rethrown
     * unchecked.
     */
    private void invokeSmartMeterInfoApI(String strUserName, Context con) {
        try {
            if (objNetworkReceiver.hasInternetConnection(con)) {
                RequestParams param = new RequestParams();
                param.put("T_CODE", "USERID");
                param.put("T_CODE_VALUE", strUserName);
                invokeSmartMeterNumFetchWebService(param);
            } else {
                Toast.makeText(con,
                        "Please check your Internet connection",
                        Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Shows the shared progress dialog before posting, and each branch of both callbacks dismisses
     * it again.
     */
    private void invokeSmartMeterNumFetchWebService( RequestParams params) {
        prgDialog.show();
        // The message is reset here because the WebView progress callback overwrites it with a
        // percentage.
        prgDialog.setMessage("Please wait...");
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("https://mob.utility.example:8443/CustomerAPP/mobileservice/sCNoListWithSmart", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // The reply has a top-level STATUS. When STATUS is TRUE,
                            // T_CODE_RESPONSE holds a JSON object encoded as a string, so it is
                            // parsed a second time to reach SMART_SCSLIST.
                            JSONObject jsonTopObj =  new JSONObject(response);
                            String staus = jsonTopObj.getString("STATUS");
                            // TRUE and ERROR are matched case-sensitively, FALSE ignores case, and
                            // any other status shows a generic message and the empty-state text.
                            if(staus.equals("TRUE")){
                                String b1 = jsonTopObj.getString("T_CODE_RESPONSE");
                                JSONObject obj = new JSONObject(b1);
                                if(prgDialog!=null && prgDialog.isShowing()){
                                    prgDialog.dismiss();
                                }
                                if(smartMtrListArray!=null){
                                    smartMtrListArray=new JSONArray();
                                }
                                smartMtrListArray = obj.getJSONArray("SMART_SCSLIST");
                                try {
                                    // An empty array shows the no-data text and hides the list.
                                    if (smartMtrListArray.length() == 0) {
                                        nodata.setVisibility(View.VISIBLE);
                                        update_listview.setVisibility(View.GONE);
                                    } else {
                                        nodata.setVisibility(View.GONE);
                                        update_listview.setVisibility(View.VISIBLE);

                                        // A missing SCNO, CNAME or UID key throws before the
                                        // adapter is set, and the inner catch swallows that, so
                                        // the list keeps its earlier state.
                                        for(int i=0;i< smartMtrListArray.length();i++)
                                        {

                                            JSONObject jsonObj = smartMtrListArray.getJSONObject(i);
                                            data2.add(jsonObj.getString("SCNO"));
                                            data3.add(jsonObj.getString("CNAME"));
                                            data4.add(jsonObj.getString("UID"));
                                        }
                                        // The adapter is stored in a static field of utils, so
                                        // code outside this fragment can reach the same adapter
                                        // instance.
                                        utils.catgeory_listAdapter = new utils.CategoriesListAdapter(getActivity(), data2, data3, data4);
                                        update_listview.setAdapter(utils.catgeory_listAdapter);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }else  if (staus.equals("ERROR")) {
                                if(prgDialog!=null && prgDialog.isShowing()){
                                    prgDialog.dismiss();
                                }
                                // For ERROR and FALSE, the server's text in FLAG1 is shown in an
                                // OK-only dialog.
                                msg = jsonTopObj.getString("FLAG1");
                                Utility.showCustomOKOnlyDialog(getActivity(), msg);
                                nodata.setVisibility(View.VISIBLE);
                                update_listview.setVisibility(View.GONE);
                            }else if(staus.equalsIgnoreCase("FALSE")){
                                if(prgDialog!=null && prgDialog.isShowing()){
                                    prgDialog.dismiss();
                                }
                                msg = jsonTopObj.getString("FLAG1");
                                Utility.showCustomOKOnlyDialog(getActivity(), msg);
                                nodata.setVisibility(View.VISIBLE);
                                update_listview.setVisibility(View.GONE);
                            }else{
                                if(prgDialog!=null && prgDialog.isShowing()){
                                    prgDialog.dismiss();
                                }
                                Utility.showCustomOKOnlyDialog(getActivity(), "Please Check Your details");
                                nodata.setVisibility(View.VISIBLE);
                                update_listview.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if(prgDialog!=null && prgDialog.isShowing()){
                                prgDialog.dismiss();
                            }
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Throwable error,
                                          String content) {
                        // Dismisses before the detached check, so the dialog is not left showing
                        // when the fragment has no activity.
                        if(prgDialog!=null && prgDialog.isShowing()){
                            prgDialog.dismiss();
                        }
                        // Without an activity there is no context for a toast, so the handler
                        // returns early.
                        if (getActivity() == null) {
                            return;
                        }
                        // 404 and 500 each get their own message, and every other status code
                        // falls through to the connectivity message.
                        if (statusCode == 404) {
                            Toast.makeText(getActivity(),
                                    "Unable to Connect Server", Toast.LENGTH_LONG)
                                    .show();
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

                        Log.e("error", error.toString());
                    }
                });

    }
    /**
     * Builds a full-screen dialog for one connection number, fills the month and year spinners,
     * and loads the readings page when Submit is pressed. It returns at once if the fragment is no
     * longer attached.
     */
    private void smartMetersInfoPopUp(final String scnumber) {
        if (getActivity() == null) {
            return;
        }
        dialogSmartMtrinfo = new Dialog(getActivity());
        dialogSmartMtrinfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSmartMtrinfo.setContentView(R.layout.billinfopopup);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialogSmartMtrinfo.getWindow();
        // Starts from the window's current attributes when a window exists, then widens both
        // dimensions to fill the screen.
        if (null != window)
            lp.copyFrom(window.getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(lp);

        // Touching outside does not close the dialog, so the close button is the way out.
        dialogSmartMtrinfo.setCanceledOnTouchOutside(false);
        dialogSmartMtrinfo.show();
        dialogclosebtn = (ImageView) dialogSmartMtrinfo
                .findViewById(R.id.dialogclosebtn);

        TextView tv_uscno = (TextView) dialogSmartMtrinfo.findViewById(R.id.tv_uscno);
        tv_uscno.setText(scnumber);

        WebView webView = (WebView) dialogSmartMtrinfo.findViewById(R.id.webView);
        Spinner spinnerMonth = dialogSmartMtrinfo.findViewById(R.id.spn_month);
        Spinner spinnerYear = dialogSmartMtrinfo.findViewById(R.id.spn_year);
        Button submitBtn = dialogSmartMtrinfo.findViewById(R.id.submit_btn);
        Button savePdfBtn = dialogSmartMtrinfo.findViewById(R.id.savepdf_btn);

        // Must run before the adapters are built, because they wrap monthList and yearListUnique
        // directly.
        loadMonthYearSpinners();

        ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, monthList);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMonth.setAdapter(monthAdapter);

        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, yearListUnique);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerYear.setAdapter(yearAdapter);

        // Keep the year spinner in step with the chosen month
        spinnerMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position is also an index into yearArray. For example, when the
                // current month is February, position 2 is December and maps to the previous year,
                // so the year spinner moves to that year.
                selectedMonth = monthList.get(position);
                String correspondingYear = yearArray[position];
                int yearIndex = yearListUnique.indexOf(correspondingYear);
                // indexOf returns -1 when the year is not in the unique list, and the year spinner
                // is then left unchanged.
                if (yearIndex != -1) {
                    spinnerYear.setSelection(yearIndex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Jump the month spinner to the first month of the chosen year
        spinnerYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picks the lowest index whose year matches. Index 0 is the newest month, so this
                // selects the latest month of that year inside the twelve-month window, not
                // January.
                selectedYear = yearListUnique.get(position);
                for (int i = 0; i < yearArray.length; i++) {
                    if (yearArray[i].equals(selectedYear)) {
                        spinnerMonth.setSelection(i);
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Turns the chosen month name, made in the default locale, into its
                    // three-letter upper-case English form for the query. For example, January
                    // becomes JAN. A name that does not parse ends in a RuntimeException.
                    Date monthDate = new SimpleDateFormat("MMMM", Locale.getDefault()).parse(selectedMonth);
                    String month = new SimpleDateFormat("MMM", Locale.ENGLISH).format(monthDate).toUpperCase();
                    // Configures the WebView on every submit, before the URL is loaded, so the
                    // progress callbacks are attached for this load.
                    startWebView(webView);
                    // The query takes the connection number as given, the upper-case English month
                    // abbreviation, and the selected year. For example, month=JAN&year= followed
                    // by the year picked in the year spinner.
                    String url = "https://utility.example/KnowYourBill/servlet/SmartMeterDailyReadings?uscno=" +
                            scnumber + "&month=" + month + "&year=" + selectedYear;
                    webView.loadUrl(url);

                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }

            }

        });
        savePdfBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Closing only dismisses the dialog, and any page loaded in its WebView goes with it.
        dialogclosebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSmartMtrinfo.dismiss();
            }
        });
    }
    /**
     * Walks back one month at a time from now, formatting short month names and four-digit years
     * in the default locale. If the current month is March, the entries run Mar, Feb, Jan of this
     * year, then Dec back to Apr of the previous year, so yearListUnique gets two years, newest
     * first. In December, all twelve months share one year and the list has a single entry.
     */
    private void loadMonthYearSpinners() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.getDefault());
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());

        for (int i = 0; i < 12; i++) {
            monthArray[i] = monthFormat.format(calendar.getTime());
            yearArray[i] = yearFormat.format(calendar.getTime());
            // Calendar.add rolls the year back when the month goes below January, which is what
            // puts two years into yearArray.
            calendar.add(Calendar.MONTH, -1);
        }

        // Appends rather than replaces, so the lists grow by twelve months and any new years each
        // time this runs.
        monthList.addAll(Arrays.asList(monthArray));
        for (String year : yearArray) {
            if (!yearListUnique.contains(year)) {
                yearListUnique.add(year);
            }
        }
    }
    /**
     * Enables JavaScript, wide-viewport and overview layout with built-in zoom, and ties page-load
     * events to the shared progress dialog.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void startWebView(WebView webView) {
        // WebView settings
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shows the dialog only while the activity is alive and not finishing, since
                // showing a dialog on a finishing activity can throw.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    prgDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Dismisses only if showing, so a page that finishes after the dialog was already
                // closed does nothing.
                if(prgDialog.isShowing()){
                    prgDialog.dismiss();
                }

            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Rewrites the message on each progress step, for example "Loading... 40%", and
                // this text stays on the dialog until the list request sets it back.
                prgDialog.setMessage("Loading... " + progress + "%");

            }
        });

    }
    /**
     * A lighter setup than startWebView: pinch zoom stays on but the on-screen zoom buttons are
     * hidden, and the plain WebChromeClient gives no progress updates to the dialog.
     */
    private void setupWebView(WebView webView) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);

            webView.setWebChromeClient(new WebChromeClient());
        }
        /**
         * WRITE_EXTERNAL_STORAGE is asked for only on Android 9 (API 28) and below, and only when
         * it is not yet granted. The result arrives in onRequestPermissionsResult with request
         * code 200.
         */
        private void requestStoragePermission() {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
            }

        }
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }
