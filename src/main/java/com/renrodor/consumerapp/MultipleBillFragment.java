/*
 * Shows the user's registered service numbers in a list. When one is tapped, it is added to a
 * payment list kept as JSON in default shared preferences, and the user is asked for a mobile
 * number. onCreateView picks the sign-in or sign-up preference store named by "TEMP" in
 * MainActivity.prefs, reads the stored service numbers and email from it, and fills three parallel
 * lists for the shared adapter. A tap on a new service number opens showMobNumDialog. Its OK
 * button builds a GET_BILL request and calls invokeWS, whose success handler opens
 * MultipleInfoFragment with the returned bill data. Proceed goes straight to CheckoutFragment, and
 * back goes to HomeFragment.
 */
package com.renrodor.consumerapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultipleBillFragment extends BaseFragment{

    View rootView;
    Button proceed;
    ListView listview;
    ProgressDialog prgDialog;
    /**
     * Parallel lists indexed by list position: data2 holds the service number, data3 the
     * registered email (the same for every row) and data4 the consumer name. The item click
     * listener reads data2 by position, so all three must be filled in the same order.
     */
    ArrayList<String> data2 = new ArrayList<String>();
    ArrayList<String> data3 = new ArrayList<String>();
    ArrayList<String> data4 = new ArrayList<String>();
    /**
     * Argument list passed to utils.generate_string; the order is email, IMEI, service number,
     * then mobile number in the dialog's version.
     */
    ArrayList<String> perameters = new ArrayList<String>();
    SharedPreferences prefs;
    /**
     * Starts null and is set in onCreateView from the preference store chosen by the "TEMP" value.
     */
    Set<String > allScNosSet = null;

        public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {

            // The inflated view is kept in a field, so a second onCreateView on the same instance
            // reuses it; views and listeners are still looked up and bound again each time.
            if (rootView == null)
            {
                rootView = inflater.inflate(R.layout.multiplescno, container, false);
            }

            proceed =  (Button) rootView.findViewById(R.id.proceed);
            listview = (ListView)rootView.findViewById(R.id.listview_regscno);
            // Default shared preferences, the same store that holds the "payList" JSON read and
            // written in the item click listener.
            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

            getActionBar().setTitle(Html.fromHtml("<small>"+"  Bill Pay"+"</small>"));

            prgDialog = new ProgressDialog(getActivity());
            // Set Progress Dialog Text
            prgDialog.setMessage("Please wait...");
            // Set Cancelable as False
            prgDialog.setCancelable(false);

            proceed.setOnClickListener(new View.OnClickListener()
            {

                public void onClick(View view)
                {

                    CheckoutFragment fragment = new CheckoutFragment();
                    getFragmentManager().beginTransaction().replace(R.id.container_body, fragment).
                            commit();

                }
            });

            Button back = (Button) rootView
                    .findViewById(R.id.back);

            back.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {

                    Fragment fragment = new HomeFragment();
                    Bundle args = new Bundle();
                    fragment.setArguments(args);

                    getFragmentManager().beginTransaction()
                            .replace(R.id.container_body, fragment).commit();
                }
            });


            // "TEMP" selects the store: "Signin" reads Signin.prefs and "Signup" reads
            // Signup.prefs. A missing "SCNO_LIST" key yields an empty set, which gives no rows.
            if(MainActivity.prefs.getString("TEMP","").equals("Signin"))
            {
                allScNosSet =  Signin.prefs.getStringSet("SCNO_LIST",new HashSet<String>());
            }
            else if(MainActivity.prefs.getString("TEMP","").equals("Signup"))
            {
                allScNosSet =  Signup.prefs.getStringSet("SCNO_LIST",new HashSet<String>());
            }


            // The same "TEMP" check picks the store for the registered email; the value is copied
            // into every row of data3.
            String reg_emailid = null;
            if(MainActivity.prefs.getString("TEMP","").equals("Signin"))
            {
                reg_emailid = Signin.prefs.getString("REG_EMAILID", "");
            }
            else if(MainActivity.prefs.getString("TEMP","").equals("Signup"))
            {
                reg_emailid = Signup.prefs.getString("REG_EMAILID", "");
            }



            String tempScNo,tempName;


            // The lists are fields, so clearing them keeps rows from doubling if onCreateView runs
            // again on the same instance.
            data2.clear();
            data3.clear();
            data4.clear();
            // The list is made visible only when there is at least one entry; otherwise its
            // visibility stays as the layout sets it.
            if(allScNosSet.size()>0) {

                listview.setVisibility(View.VISIBLE);

                // A Set has no fixed order, so row order can differ between runs. Positions still
                // line up because all three lists are filled in this one pass.
                for(String item2:allScNosSet)
                {

                    // Each entry is the 13-character service number followed by the consumer name
                    tempScNo = item2.substring(0,13);
                    // substring(0,13) needs at least 13 characters. The rest of the entry,
                    // possibly empty, becomes the name.
                    tempName = item2.substring(13);
                    data2.add(tempScNo);
                    data3.add(reg_emailid);
                    data4.add(tempName);

                }

            }

            // The adapter is stored in a static field on utils and reads the three lists directly.
            utils.catgeory_listAdapter = new utils.CategoriesListAdapter(getActivity(), data2,data3,data4);
            listview.setAdapter(utils.catgeory_listAdapter);

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // This flag decides both outcomes below: a toast for a repeat, or a new entry
                    // plus the mobile number dialog.
                    boolean isSelectedScnoExists = false;
                    prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    String selectedScno = data2.get(position);
                    // With no saved list the default "" makes the JSONObject constructor throw.
                    // The catch below then swallows it, nothing is written and the flag stays
                    // false, so the dialog still opens.
                    String payList = prefs.getString("payList","");

                    try {
                        JSONObject saved = new JSONObject(payList);
                        JSONArray inst = saved.getJSONArray("services");
                        JSONArray services = new JSONArray();
                        // Each saved entry is copied as scno and amount only, into a fresh array
                        // that replaces the stored one. Example: saved [{scno:A, amount:"120"}].
                        // Tapping A sets the flag and rewrites the same list. Tapping B appends
                        // {scno:B, amount:""}.
                        for (int i = 0; i < inst.length(); i++) {
                            HashMap<String, String> parms = new HashMap<String, String>();
                            parms.put("scno", inst.getJSONObject(i).getString("scno"));
                            parms.put("amount", inst.getJSONObject(i).getString("amount"));
                            if(selectedScno.equals(inst.getJSONObject(i).getString("scno"))){
                                isSelectedScnoExists = true;
                            }
                            JSONObject temp = new JSONObject(parms);
                            services.put(temp);
                        }
                        JSONObject data = new JSONObject();
                        if(!isSelectedScnoExists){
                            HashMap<String, String> temp = new HashMap<String, String>();
                            temp.put("scno", selectedScno);
                            // An empty amount marks a service number added but not yet priced.
                            // MultipleInfoFragment later overwrites the amount of the entry with
                            // the matching scno.
                            temp.put("amount", "");
                            JSONObject temp1 = new JSONObject(temp);
                            services.put(temp1);
                        }else{
                            Toast.makeText(getActivity(), selectedScno+" "+"service already selected for payment", Toast.LENGTH_LONG).show();
                        }
                        data.put("services", services);

                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("payList", data.toString());
                        // commit() writes synchronously, so the updated list is on disk before any
                        // later screen reads "payList".
                        editor.commit();

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // A repeated tap on a service number already in the list stops at the toast;
                    // no dialog or request follows.
                    if(!isSelectedScnoExists){
                        String IMEI_NO_p = utils.getIMEI_NO(getActivity());
                        String reg_emailid = null;

                        if(MainActivity.prefs.getString("TEMP","").equals("Signin"))
                        {
                            reg_emailid = Signin.prefs.getString("REG_EMAILID", "");
                        }
                        else if(MainActivity.prefs.getString("TEMP","").equals("Signup"))
                        {
                            reg_emailid = Signup.prefs.getString("REG_EMAILID", "");
                        }


                        perameters = new ArrayList<String>();
                        perameters.add(reg_emailid);
                        perameters.add(IMEI_NO_p);
                        perameters.add(selectedScno);

                        // The email and IMEI are passed in so the dialog's OK handler can build
                        // the full request without reading preferences again.
                        showMobNumDialog(getActivity(), selectedScno, IMEI_NO_p, reg_emailid);

                    }
                }
            });

            return rootView;
        }



    /**
     * Opens a full-width mobile number dialog for one service number. Constants.isDialogOpen acts
     * as a global guard: it is set here and cleared only by the dismiss listener, so at most one
     * such dialog is open at once.
     */
    public void showMobNumDialog(Context context, final String selectedScno, final String IMEI_NO_p,
                                 final String reg_emailid) {

        // If a dialog is already showing, this call does nothing, so rapid repeated taps do not
        // stack dialogs.
        if(!Constants.isDialogOpen)
        {
            Constants.isDialogOpen = true;

            final Dialog dialog_confirm = new Dialog(context);
            dialog_confirm.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog_confirm.setContentView(R.layout.dialog_ok);

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            Window window = dialog_confirm.getWindow();
            if (window != null) {
                // copyFrom keeps the window's existing attributes. Width and height are then
                // overridden so the dialog spans the screen width and wraps its content height.
                layoutParams.copyFrom(window.getAttributes());
            }

            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);

            Button btn_ok = (Button) dialog_confirm.findViewById(R.id.btn_ok);
            TextView txt_heading = (TextView) dialog_confirm.findViewById(R.id.txt_heading);

            txt_heading.setText("Mobile Number");

            final EditText dmobnotxt = (EditText) dialog_confirm.findViewById(R.id.dmobnotxt);

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {

                        String temp = dmobnotxt.getText().toString();

                        // A blank entry keeps the dialog open and only shows a toast.
                        if (utils.IsNullOrBlank(temp)) {
                            Toast.makeText(getActivity(), "Please enter Mobile Number", Toast.LENGTH_LONG).show();
                        } else {

                            // generate_string packs email, IMEI, service number and mobile number
                            // into T_CODE_VALUE. T_CODE "GET_BILL" is sent alongside it.
                            perameters = new ArrayList<String>();
                            perameters.add(reg_emailid);
                            perameters.add(IMEI_NO_p);
                            perameters.add(selectedScno);
                            perameters.add(dmobnotxt.getText().toString());

                            String T_CODE_VALUE = utils.generate_string(perameters);
                            RequestParams params = new RequestParams();
                            params.put("T_CODE", "GET_BILL");
                            params.put("T_CODE_VALUE", T_CODE_VALUE);
                            invokeWS(params);
                            // Dismissing runs the dismiss listener, which clears
                            // Constants.isDialogOpen. The request started by invokeWS continues in
                            // the background.
                            dialog_confirm.dismiss();
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            });

            dialog_confirm.show();


            // Set after show(), but it still fires on any later dismissal, including a back press
            // that cancels the dialog, so the guard flag is always reset.
            dialog_confirm.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    Constants.isDialogOpen = false;
                }
            });


        }


    }



    /**
     * Shows the progress dialog and posts the parameters to utils.LIVE_URL + "billdetails/info".
     * Both callbacks dismiss the progress dialog first, so it never stays up after a reply or
     * failure.
     */
    public void invokeWS(RequestParams params){
        // Show Progress Dialog
        prgDialog.show();
        // Make RESTful webservice call using AsyncHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Authorization", "Bearer YOUR_API_TOKEN");

        try {

            client.post(utils.LIVE_URL+"billdetails/info",params,new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {

                    prgDialog.dismiss();

                    try {
                        JSONObject obj = new JSONObject(response);
                        String status = obj.getString("STATUS");

                        // The server's STATUS picks one of three branches: "TRUE" carries bill
                        // data, "FALSE" carries a message in FLAG1, and anything else is shown as
                        // a connection problem.
                        if(status.equals("TRUE")){
                            String tCodeValue = obj.getString("T_CODE_RESPONSE");

                            // T_CODE_RESPONSE is itself a JSON array in string form. Only its
                            // first object is checked, and SCNO "NODATA" there means no bill was
                            // found.
                            JSONArray array = new JSONArray(tCodeValue);

                            JSONObject obj1 = array.getJSONObject(0);
                            String reg_value = obj1.getString("SCNO");
                            if(!reg_value.equals("NODATA")){
                                System.out.println("shh:::::::::::::"+tCodeValue);

                                Fragment fragment = new MultipleInfoFragment();
                                Bundle args = new Bundle();
                                // The raw array string is handed on unchanged;
                                // MultipleInfoFragment parses it again.
                                args.putString("bill_data",tCodeValue);
                                fragment.setArguments(args);

                                getFragmentManager().beginTransaction()
                                        .replace(R.id.container_body, fragment).commit();

                            }else{
                                Toast.makeText(getActivity(), "No Records Found To Display", Toast.LENGTH_LONG).show();
                            }
                        }else if(status.equals("FALSE")){
                            String flag1 = obj.getString("FLAG1");
                            Utility.showOKOnlyDialog(getActivity(),flag1);

                        }else{
                            Toast.makeText(getActivity(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // Any parse error lands here, including a missing key or an empty array
                        // for getJSONObject(0).
                        Toast.makeText(getActivity(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Throwable error, String content) {

                    prgDialog.dismiss();

                    // 404 and 500 get their own messages. Every other code, including a request
                    // that never reached the server, is reported as a connectivity problem.
                    if (statusCode == 404) {
                        Toast.makeText(getActivity(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
                    } else if (statusCode == 500) {
                        Toast.makeText(getActivity(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "Check Your Internet Connection and Try Again", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {

        }
    }


}
