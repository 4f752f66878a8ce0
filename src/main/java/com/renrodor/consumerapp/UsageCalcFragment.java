/*
 * Shows the meter-usage calculator and tariff screen for one service connection. onCreateView
 * splits a pipe-separated "usage_data" argument into the connection fields, fills the labels and
 * wires the buttons. The calculation button checks the typed reading against the previous one and
 * posts it through invokeWS. A "TRUE" reply is handed on to MyUsageFinalFragment. The tariff tab
 * posts through tarrifinvokeWS and fills TarrifPlanAdapter from the shared unitsList and rateList,
 * so those lists are cleared and refilled on each reply.
 */
package com.renrodor.consumerapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lookup fields are filled in onCreateView, read later by the click handlers and HTTP callbacks,
 * and persist on the instance between those calls.
 */
public class UsageCalcFragment extends BaseFragment {

    View rootView;
    Button tarrif_back;
    Button calculation;
    NetworkReceiver objNetworkReceiver;
    ProgressDialog pDialog;
    /**
     * Raw "usage_data" argument, in the order service number, customer name, category, previous
     * reading, bill date, type.
     */
    String usage_value;
    String servicenum;
    String customername;
    String catgeory;
    String previousreading;
    String billdate;
    String type;
    TextView servicenumtxt_value;
    TextView customernametxt_value;
    TextView cattxt_value;
    TextView prevreadingtxt_value;
    TextView prevreading_value;
    TextView billdatetxt_value;
    EditText et_currentreading;
    String str_CurrentReading;
    String strIMEInum;
    /**
     * Parsed current and previous readings; both are reset on each calculation click before they
     * are compared.
     */
    float float_current;
    float float_previous;
    String strTCodeValue;
    TextView myusage_txt;
    TextView tarrif_txt;
    RelativeLayout tarrif_layout;
    RelativeLayout totalmyusage;
    RelativeLayout myusage_rlayout;
    RelativeLayout tarrif_rlayout;
    TextView scnotxt_value;
    TextView catxt_value;
    TextView subcattxt_value;
    TextView desctxt_value;
    TextView fixedtxt_value;
    String msg;
    /**
     * Current minus previous reading, kept so the success callback can pass it on as a string.
     */
    float BilledUnits;
    ListView tarrif_planlist;
    String tarrif_scno;
    String tarrif_cat;
    String tarrif_subcat;
    String tarrif_desc;
    String tarrif_fixedcost;
    String tarrif_unitsrange;
    String tarrif_rate;
    String tarrif_totalplanstring;
    TarrifPlanAdapter listAdapter;
    /**
     * Parallel lists: index i of unitsList is the units range whose rate sits at index i of
     * rateList.
     */
    List<String> unitsList;
    List<String> rateList;


    /**
     * The lists are created once here and shared by reference with each TarrifPlanAdapter, so
     * later clears and adds show up in the adapter.
     */
    public UsageCalcFragment(){           // Required empty public constructor

        objNetworkReceiver = new NetworkReceiver();
        unitsList = new ArrayList<String>();
        rateList = new ArrayList<String>();

    }



    /**
     * Builds or reuses the view, fills it from the arguments and attaches the click handlers; the
     * handlers are reattached on every call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is cached on the instance, so a second call returns the same hierarchy
        // rather than inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.myusgae_calc, container, false);
        }

        tarrif_back = rootView.findViewById(R.id.tarrifback);
        calculation = rootView.findViewById(R.id.calculation);

        servicenumtxt_value = rootView.findViewById(R.id.servicenumtxt_value);
        customernametxt_value = rootView.findViewById(R.id.customernametxt_value);
        cattxt_value = rootView.findViewById(R.id.cattxt_value);

        prevreadingtxt_value = rootView.findViewById(R.id.prevreadingtxt_value);
        prevreading_value = rootView.findViewById(R.id.prevreading_value);
        billdatetxt_value = rootView.findViewById(R.id.billdatetxt_value);
        et_currentreading = rootView.findViewById(R.id.et_currentreading);

        myusage_txt = rootView.findViewById(R.id.myusage_txt);
        tarrif_txt = rootView.findViewById(R.id.tarrif_txt);
        totalmyusage = rootView.findViewById(R.id.totalmyusage);
        tarrif_layout = rootView.findViewById(R.id.tarrif_layout);
        myusage_rlayout = rootView.findViewById(R.id.myusage_rlayout);
        tarrif_rlayout = rootView.findViewById(R.id.tarrif_rlayout);
        // The usage tab starts highlighted and the tariff tab black, marking usage as the initial
        // tab.
        myusage_txt.setTextColor(Color.parseColor("#AB47BC"));
        tarrif_txt.setTextColor(Color.parseColor("#000000"));

        scnotxt_value = rootView.findViewById(R.id.scnotxt_value);
        catxt_value = rootView.findViewById(R.id.catxt_value);
        subcattxt_value = rootView.findViewById(R.id.subcattxt_value);
        desctxt_value = rootView.findViewById(R.id.desctxt_value);
        fixedtxt_value = rootView.findViewById(R.id.fixedtxt_value);
        tarrif_planlist = rootView.findViewById(R.id.tarrif_planlist);

        pDialog = new ProgressDialog(getActivity());

        Button back = (Button) rootView.findViewById(R.id.back);
        getActionBar().setTitle(Html.fromHtml("<small>  My Usage</small>"));

        Bundle args = getArguments();
        if (args != null && args.containsKey("usage_data")) {

            usage_value = args.getString("usage_data");

        }

        // Without the argument every field stays null and the labels keep their layout text.
        if(usage_value != null){

            // StringTokenizer merges consecutive delimiters, so "a||b" gives two tokens, not
            // three; an empty field shifts every later field left. The block then reads six
            // tokens, and a string with fewer makes nextToken throw.
            StringTokenizer stringTokenizer = new StringTokenizer(usage_value, "|");

            if(stringTokenizer.hasMoreTokens()){

                servicenum = stringTokenizer.nextToken();
                customername = stringTokenizer.nextToken();
                catgeory = stringTokenizer.nextToken();
                previousreading = stringTokenizer.nextToken();
                billdate = stringTokenizer.nextToken();
                type = stringTokenizer.nextToken();

                servicenumtxt_value.setText(servicenum);
                customernametxt_value.setText(customername);
                cattxt_value.setText(catgeory);

                prevreadingtxt_value.setText(previousreading);
                // This label receives the sixth field (type), not the previous reading.
                prevreading_value.setText(type);
                billdatetxt_value.setText(billdate);

            }

        }

        // Switches back to the usage panel; only visibility and tab colours change, with no
        // request.
        myusage_rlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tarrif_layout.setVisibility(View.GONE);
                totalmyusage.setVisibility(View.VISIBLE);
                myusage_txt.setTextColor(Color.parseColor("#372690"));
                tarrif_txt.setTextColor(Color.parseColor("#000000"));

            }
        });

        // Each tap on the tariff tab sends a fresh request; there is no connection check on this
        // path.
        tarrif_rlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                strIMEInum = utils.getIMEI_NO(getActivity());

                totalmyusage.setVisibility(View.GONE);
                tarrif_layout.setVisibility(View.VISIBLE);
                myusage_txt.setTextColor(Color.parseColor("#000000"));
                tarrif_txt.setTextColor(Color.parseColor("#372690"));

                final RequestParams requestParams = new RequestParams();
                requestParams.put("T_CODE", "TARRIF");
                // For example device id "X" and service "123" give T_CODE_VALUE "X|123".
                requestParams.put("T_CODE_VALUE", strIMEInum  + "|" + servicenum);
                tarrifinvokeWS(requestParams);

            }
        });

        // Both back buttons replace the container with a new MyUsageFragment carrying an empty
        // Bundle.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle args = new Bundle();
                Fragment frag = new MyUsageFragment();
                frag.setArguments(args);
                getFragmentManager().beginTransaction().replace(
                        R.id.container_body, frag).commit();

            }
        });

        tarrif_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle args = new Bundle();
                Fragment frag = new MyUsageFragment();
                frag.setArguments(args);
                getFragmentManager().beginTransaction().replace(
                        R.id.container_body, frag).commit();

            }
        });

        // Validates the typed reading before any network call: blank, unparsable and
        // lower-than-previous values each end in a toast only.
        calculation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                str_CurrentReading = et_currentreading.getText().toString();

                if(utils.IsNullOrBlank(str_CurrentReading)){

                    Toast.makeText(getActivity(),"Please enter current reading value", Toast.LENGTH_LONG).show();

                }else{

                    // Both readings are parsed here; a failure on either one shows the same toast
                    // and leaves the handler.
                    try {
                        float_current = Float.parseFloat(str_CurrentReading);
                        float_previous = Float.parseFloat(previousreading);
                    } catch (NumberFormatException e) {
                        Toast.makeText(getActivity(), "Please enter a valid current reading value", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Equal readings pass this check and give zero billed units.
                    if(float_current < float_previous){

                        Toast.makeText(getActivity(),
                                "Please enter current reading value greater than previous reading",
                                Toast.LENGTH_LONG).show();

                    }else {

                        try {

                            if (objNetworkReceiver.hasInternetConnection(getActivity())) {

                                // Example: current 1250 and previous 1200 give 50.0 units.
                                BilledUnits  = float_current - float_previous;

                                // The server receives the typed text as entered, not the parsed
                                // float, in the order service|previous|current|date|type.
                                strTCodeValue = servicenum + "|" + previousreading + "|" + str_CurrentReading +
                                        "|" + billdate + "|" + type;

                                final RequestParams requestParams = new RequestParams();
                                requestParams.put("T_CODE_VALUE", strTCodeValue);
                                requestParams.put("T_CODE", "MYUSAGE");
                                invokeWS(requestParams);

                            } else {

                                Toast.makeText(getActivity(), "Please check your Internet connection", Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        return rootView;
    }


    /**
     * Posts the calculation request; each outcome on both callbacks dismisses the progress dialog
     * before reporting.
     */
    private void invokeWS(final RequestParams params) {

        // The dialog is shown before the message is set, so it may briefly appear without text.
        pDialog.show();
        pDialog.setMessage("Please wait...");
        AsyncHttpClient client = new AsyncHttpClient();

        client.post(utils.LIVE_URL +"myUsage/calculate", params, new AsyncHttpResponseHandler() {

            public void onSuccess(String response) {

                try {

                    JSONObject json = new JSONObject(response);
                    String status = json.getString("STATUS");

                    // STATUS selects the branch; any value other than the three listed falls to
                    // the default toast.
                    switch (status) {

                    case "TRUE":

                        if (pDialog != null && pDialog.isShowing()) {

                            pDialog.dismiss();
                        }

                        String custcharges = json.getString("CUSTCHARGES");
                        String fixedcharges = json.getString("FIXEDCHARGES");
                        String totalcharges = json.getString("TOTAL");
                        String edcharges = json.getString("EDCHGS");
                        String engcharges = json.getString("ENGCHARGES");

                        // MyUsageFinalFragment receives the five charges joined in this fixed
                        // order: customer, fixed, total, ED, energy.
                        String calc_info = custcharges + "|" + fixedcharges + "|" + totalcharges
                                + "|" + edcharges + "|" + engcharges;

                        Bundle args = new Bundle();
                        Fragment frag = new MyUsageFinalFragment();
                        args.putString("servicenumber",servicenum);
                        args.putString("previous", previousreading);
                        args.putString("present", str_CurrentReading);
                        // String.valueOf on the float yields text such as "50.0", so the next
                        // screen gets a decimal even for whole units.
                        args.putString("billedunits", String.valueOf(BilledUnits));
                        args.putString("calc_data", calc_info);
                        frag.setArguments(args);
                        getFragmentManager().beginTransaction().replace(
                                R.id.container_body, frag).commit();


                        break;

                    // FALSE and ERROR are handled the same way: the server's FLAG1 text is shown
                    // as the toast.
                    case "FALSE":

                        if (pDialog != null && pDialog.isShowing()) {

                            pDialog.dismiss();
                        }

                        msg = json.getString("FLAG1");
                        Toast.makeText(getActivity(),msg,Toast.LENGTH_LONG).show();

                        break;

                    case "ERROR":

                        if (pDialog != null && pDialog.isShowing()) {

                            pDialog.dismiss();
                        }

                        msg = json.getString("FLAG1");
                        Toast.makeText(getActivity(),msg,Toast.LENGTH_LONG).show();

                        break;

                    default:

                        if (pDialog != null && pDialog.isShowing()) {

                            pDialog.dismiss();
                        }

                        Toast.makeText(getActivity(),"Please check your Details",Toast.LENGTH_LONG).show();

                        break;
                }

            } catch(Exception e){

                // A malformed body or a missing key lands here, for example a TRUE reply without
                // CUSTCHARGES.
                e.printStackTrace();

                if (pDialog != null && pDialog.isShowing()) {

                    pDialog.dismiss();
                }

                Toast.makeText(getActivity(),"Please check your Details",Toast.LENGTH_LONG).show();

            }}

                // Picks the toast from the HTTP status: 404 and 500 get their own messages, while
                // any other code, including 0 when no response arrives, is treated as a connection
                // problem.
                public void onFailure(int status, Throwable error, String content) {

                if(pDialog != null && pDialog.isShowing()){

                    pDialog.dismiss();

                }

                if(status == 404){

                    Toast.makeText(getActivity(), "Unable to Connect Server",Toast.LENGTH_LONG).show();

                }else if(status == 500){

                    Toast.makeText(getActivity(), "Something went wrong at server end",Toast.LENGTH_LONG).show();

                }else{

                    Toast.makeText(getActivity(), "Check Your Internet Connection and Try Again",Toast.LENGTH_LONG).show();
                }

                Log.e("error",error.toString());
            }});
    }


    /**
     * Fetches the tariff for the current service number and rebuilds the plan list from the reply.
     */
    private void tarrifinvokeWS(RequestParams params){

        pDialog.show();
        pDialog.setMessage("Please wait...");
        AsyncHttpClient client = new AsyncHttpClient();

        client.post(utils.LIVE_URL +"myUsage/tariffdetails", params, new AsyncHttpResponseHandler() {

            public void onSuccess(String response) {

                try {

                    // The dialog is dismissed before parsing, so a parse error leaves no dialog
                    // and only a printed stack trace, with no toast.
                    if(pDialog != null && pDialog.isShowing()){
                        pDialog.dismiss();
                    }

                    // Clearing first keeps repeated tab taps from appending duplicate rows to the
                    // shared lists.
                    unitsList.clear();
                    rateList.clear();

                    JSONObject json = new JSONObject(response);

                    tarrif_scno = json.getString("SCNO");
                    tarrif_cat = json.getString("Category");
                    tarrif_subcat = json.getString("Subcategory");
                    tarrif_desc = json.getString("Desc");
                    tarrif_fixedcost = json.getString("FXCost");

                    // The cast expects "Rate" to be a JSON array of strings; any other type throws
                    // into the catch below.
                    JSONArray jsonArray  = (JSONArray) json.get("Rate");

                    for(int i=0; i<jsonArray.length();i++) {

                        tarrif_totalplanstring = jsonArray.getString(i);

                        // The pattern matches the first colon and any spaces after it; e.g. "0-50:
                        // 1.45" gives range "0-50" and rate "1.45", and "1:2:3" gives "1" and
                        // "2:3".
                        Pattern pattern = Pattern.compile(": *");

                        Matcher matcher = pattern.matcher(tarrif_totalplanstring);

                        // Entries with no colon are skipped, so both lists stay the same length.
                        if (matcher.find()) {

                            tarrif_unitsrange = tarrif_totalplanstring.substring(0, matcher.start());
                            tarrif_rate = tarrif_totalplanstring.substring(matcher.end());

                            unitsList.add(tarrif_unitsrange);
                            rateList.add(tarrif_rate);
                        }

                    }

                    scnotxt_value.setText(tarrif_scno);
                    catxt_value.setText(tarrif_cat);
                    subcattxt_value.setText(tarrif_subcat);
                    fixedtxt_value.setText(tarrif_fixedcost);
                    desctxt_value.setText(tarrif_desc);

                    // A new adapter is set on every reply, but it wraps the same list objects the
                    // fields hold.
                    listAdapter = new TarrifPlanAdapter(getActivity(), unitsList,rateList);
                    tarrif_planlist.setAdapter(listAdapter);


                } catch(Exception e){

                    e.printStackTrace();

                }}

            public void onFailure(int status, Throwable error, String content) {

                if(pDialog != null && pDialog.isShowing()){

                    pDialog.dismiss();

                }

                if(status == 404){

                    Toast.makeText(getActivity(), "Unable to Connect Server",Toast.LENGTH_LONG).show();

                }else if(status == 500){

                    Toast.makeText(getActivity(), "Something went wrong at server end",Toast.LENGTH_LONG).show();

                }else{

                    Toast.makeText(getActivity(), "Check Your Internet Connection and Try Again",Toast.LENGTH_LONG).show();
                }

                Log.e("error",error.toString());
            }});
    }


    /**
     * Binds the parallel units and rate lists to two-text rows.
     */
    class TarrifPlanAdapter extends BaseAdapter implements View.OnClickListener {

        private Context mContext;
        List<String> unitsList;
        List<String> rateList;

        /**
         * Holds the caller's lists by reference; it does not copy them.
         */
        public TarrifPlanAdapter(Context context, List<String> listunits, List<String> listrate) {

            mContext = context;
            this.unitsList =listunits;
            this.rateList = listrate;

        }

        /**
         * Row count follows unitsList alone, so rateList must be at least as long.
         */
        @Override
        public int getCount() {
            return unitsList.size();
        }

        /**
         * Returns the position itself (boxed) rather than the row's strings.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Inflates a row only when no recycled view is given and keeps its text views in a
         * ViewHolder tag so later binds skip findViewById.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            View view = null;

            if (convertView == null) {

                // getContext here is the enclosing fragment's method, since this adapter is an
                // inner class.
                LayoutInflater inflater = LayoutInflater.from(getContext());
                view = inflater.inflate(R.layout.tarrifplan_listitem, null);
                holder = new ViewHolder();

                holder.unitsrangetxt = (TextView) view.findViewById(R.id.unitsrangetxt);
                holder.ratetxt = (TextView) view.findViewById(R.id.ratetxt);
                view.setTag(holder);

            } else {

                view = convertView;
                holder = (ViewHolder) view.getTag();

            }

            // Both lists are read at the same index; this relies on them being filled together.
            holder.unitsrangetxt.setText(unitsList.get(position));
            holder.ratetxt.setText(rateList.get(position));

            return view;
        }

        /**
         * Each position reports its own view type, so a recycled row only ever comes from the same
         * position.
         */
        @Override
        public int getItemViewType(int i) {

            return i;
        }

        /**
         * One view type per row, matching the per-position types above.
         */
        @Override
        public int getViewTypeCount(){

            return getCount();
        }

        /**
         * Caches the two text views of one inflated row.
         */
        private class ViewHolder {

            TextView unitsrangetxt;
            TextView ratetxt;

        }

        /**
         * Needed to satisfy View.OnClickListener; rows get no click behaviour from here.
         */
        @Override
        public void onClick(View v) {

        }
    }

}
