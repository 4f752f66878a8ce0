/*
 * Shows supply details for a connection (service number, name, section, substation, feeder) from a
 * JSON string in the fragment arguments, and offers a contacts dialog for calling or texting
 * officers. onCreateView parses the JSON into parallel lists: data2 holds five values per record,
 * while phnnumbers and names hold the AE entry at even indices and the ADE entry at odd indices.
 * The adapter pairs the fixed labels in data with data2 by position. Every call button saves its
 * number in shared preferences before the permission check, so onRequestPermissionsResult can dial
 * that number once CALL_PHONE is granted.
 */
package com.renrodor.consumerapp;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings("ALL")
public class MyUpdates extends BaseFragment {

    ListView listview;
    CategoriesListAdapterChat listAdapter;
    /**
     * Fixed row labels. Their count (five) sets how many rows the list shows.
     */
    ArrayList<String> data = new ArrayList<>();
    /**
     * Values shown beside the labels, five per parsed record, in label order.
     */
    ArrayList<String> data2 = new ArrayList<>();
    ArrayList<String> phnnumbers = new ArrayList<>();
    ArrayList<String> names = new ArrayList<>();
    View rootView;
    /**
     * bill_value holds the raw argument: either a JSON array string or the literal NODATA.
     */
    String bill_value,aeCall,adeCall,strPhoneCall,tollCall;
    Button registerbtn;
    SharedPreferences prefs;
    /**
     * One editor is shared by every listener in the dialog, and each commit writes the PhoneCall
     * key synchronously.
     */
    SharedPreferences.Editor editor;
    TextView nodata;
    private Dialog dialogevideo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated only once and then reused when the fragment's view is created
        // again, so the widgets found below are the same instances each time.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.supplyposition, container, false);

        registerbtn = (Button) rootView.findViewById(R.id.registerbtn);
        listview = (ListView) rootView.findViewById(R.id.listview_bill);
        nodata = (TextView) rootView.findViewById(R.id.nodatatxt);

        Button back = (Button) rootView.findViewById(R.id.back);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = prefs.edit();

        // Cleared first because onCreateView can run again on the same fields, which would
        // otherwise add the five labels a second time.
        data.clear();
        data.add("Sc No:");
        data.add("Name:");
        data.add("Section:");
        data.add("Sub Station:");
        data.add("Feeder:");


        getActionBar().setTitle(Html.fromHtml("<small>  Supply Details</small>"));

        Bundle bundle_payment = getArguments();

        if(bundle_payment != null) {
            if (bundle_payment.containsKey("bill_data"))
                bill_value = bundle_payment.getString("bill_data");
        }

        // NODATA marks an empty result. Any other value must parse as a JSON array of objects that
        // have every key read below.
        if(!bill_value.equals("NODATA")) {
            nodata.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
            try {
                JSONArray jArray = new JSONArray(bill_value);
                // Fresh lists are made on each parse, so values from an earlier run are not
                // appended to.
                data2 = new ArrayList<>();
                phnnumbers = new ArrayList<>();
                names = new ArrayList<>();
                // Each record adds five values in label order, so a single record gives data2
                // exactly five entries that line up with the labels. With two records data2 holds
                // ten entries, but getCount follows the five labels, so only the first record's
                // values are shown.
                for (int i = 0; i < jArray.length(); i++) {


                    data2.add(jArray.getJSONObject(i).getString("SCNO"));
                    data2.add(jArray.getJSONObject(i).getString("NAME"));
                    data2.add(jArray.getJSONObject(i).getString("SEC"));
                    data2.add(jArray.getJSONObject(i).getString("SS"));
                    data2.add(jArray.getJSONObject(i).getString("FEEDER"));
                    // The AE number goes to an even index and the ADE number to an odd index,
                    // matching names. popup reads only indices 0 and 1, which belong to the first
                    // record.
                    phnnumbers.add(jArray.getJSONObject(i).getString("AE"));
                    phnnumbers.add(jArray.getJSONObject(i).getString("ADE"));
                    names.add(jArray.getJSONObject(i).getString("AE_NAME"));
                    names.add(jArray.getJSONObject(i).getString("ADE_NAME"));
                }

            } catch (JSONException e) {
                // On a parse error the lists are emptied and the no-data view is shown.
                Log.e("log_tag", "Error while json parsing data " + e.toString());
                // Clearing phnnumbers and names also ensures popup hides the officer rows, because
                // its size checks fail.
                data2.clear();
                phnnumbers.clear();
                names.clear();
                nodata.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
            }
        }else{

            // Five placeholders keep data2 the same length as the label list, although the list
            // itself is hidden in this case.
            data2.add("Invalid Data");
            data2.add("Invalid Data");
            data2.add("Invalid Data");
            data2.add("Invalid Data");
            data2.add("Invalid Data");
            nodata.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        }



        // Replaces this screen with SupplyPositionFragment, passing empty arguments.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment mFragment = new SupplyPositionFragment();
                Bundle args = new Bundle();

                mFragment.setArguments(args);
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction() .replace(R.id.container_body, mFragment).commit();
            }
        });


        registerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                popup();

            }
        });


        // The adapter keeps references to the lists, so it must be built after the parse. data2 is
        // reassigned inside the parse, so an adapter made earlier would hold the old list.
        listAdapter = new CategoriesListAdapterChat(getActivity(),data
                ,data2);
        listview.setAdapter(listAdapter);

        return rootView;
    }

    private void popup()
    {
        // When the fragment has no activity, there is no context to host the dialog, so nothing is
        // shown.
        if(getActivity() == null){
            return;
        }

        dialogevideo = new Dialog(getActivity());
        dialogevideo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogevideo.setContentView(R.layout.contactspopup);
        // Outside taps do not close the dialog. The cancel button or the back key does.
        dialogevideo.setCanceledOnTouchOutside(false);
        dialogevideo.show();

        final TextView tollFreeTxt = (TextView) dialogevideo.findViewById(R.id.tollfreetxt);
        final TextView substationTxt = (TextView) dialogevideo.findViewById(R.id.substationtxt);
        final TextView aeTxt = (TextView) dialogevideo.findViewById(R.id.aetxt);
        final TextView aeLabel = (TextView) dialogevideo.findViewById(R.id.ae);
        final TextView adeLabel = (TextView) dialogevideo.findViewById(R.id.ade);
        final TextView adeTxt = (TextView) dialogevideo.findViewById(R.id.adetxt);

        ImageView aeCallBtn = (ImageView) dialogevideo.findViewById(R.id.aecall);
        ImageView adeCallBtn = (ImageView) dialogevideo.findViewById(R.id.adecall);
        ImageView aeMsgBtn = (ImageView) dialogevideo.findViewById(R.id.aemsg);
        ImageView adeMsgBtn = (ImageView) dialogevideo.findViewById(R.id.ademsg);
        ImageView tollCallBtn = (ImageView) dialogevideo.findViewById(R.id.tollcall);
        ImageView substationCallBtn = (ImageView) dialogevideo.findViewById(R.id.substatncall);
        Button cancelBtn = (Button) dialogevideo.findViewById(R.id.cancel);

        // These are the containers for the AE and ADE rows, hidden as a whole when there is no
        // officer data.
        View view = dialogevideo.findViewById(R.id.aelin);
        View view2 = dialogevideo.findViewById(R.id.adelin);

        // Both officer rows are hidden when there is no data or when fewer than two entries were
        // parsed. The second check also keeps the get(0) and get(1) calls below within range.
        if(bill_value.equals("NODATA") || phnnumbers.size() < 2 || names.size() < 2) {
            view.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
        }else {
            // A number is shown only when it is non-empty and exactly 10 characters long. A
            // 9-character value hides the label, the number and the call button. The officer's
            // name is added in parentheses only when it is non-empty.
            if (!phnnumbers.get(0).equals("") && !phnnumbers.get(0).equals(null)) {
                if (phnnumbers.get(0).length() == 10) {
                    if (!names.get(0).equals("") && !names.get(0).equals(null)) {
                        aeLabel.setText("AE Operations (" + names.get(0) + ")");
                        aeTxt.setText(phnnumbers.get(0));
                    }else{
                        aeLabel.setText("AE Operations");
                        aeTxt.setText(phnnumbers.get(0));
                    }
                } else {
                    aeTxt.setVisibility(View.GONE);
                    aeLabel.setVisibility(View.GONE);
                    aeCallBtn.setVisibility(View.GONE);
                }

            } else {
                aeTxt.setVisibility(View.GONE);
                aeLabel.setVisibility(View.GONE);
                aeCallBtn.setVisibility(View.GONE);
            }

            // Applies the same rule to the ADE entry at index 1.
            if (!phnnumbers.get(1).equals("") && !phnnumbers.get(1).equals(null)) {

                if (phnnumbers.get(1).length() == 10) {
                    if (!names.get(1).equals("") && !names.get(1).equals(null)) {
                        adeLabel.setText("ADE Operations (" + names.get(1) + ")");
                        adeTxt.setText(phnnumbers.get(1));
                    }else{
                        adeLabel.setText("ADE Operations");
                        adeTxt.setText(phnnumbers.get(1));
                    }
                } else {
                    adeTxt.setVisibility(View.GONE);
                    adeLabel.setVisibility(View.GONE);
                    adeCallBtn.setVisibility(View.GONE);
                }
            } else {
                adeTxt.setVisibility(View.GONE);
                adeLabel.setVisibility(View.GONE);
                adeCallBtn.setVisibility(View.GONE);
            }
        }

        aeCallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is read back from the text view, so it is whatever the dialog shows.
                // It is saved under PhoneCall before the check, so a grant from the permission
                // prompt dials this number.
                aeCall = aeTxt.getText().toString();
                editor.putString("PhoneCall", aeCall);
                editor.commit();
                if (isPermissionGranted()) {
                    call_action(aeCall);
                }
            }
        });

        adeCallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adeCall = adeTxt.getText().toString();
                editor.putString("PhoneCall", adeCall);
                editor.commit();
                if (isPermissionGranted()) {
                    call_action(adeCall);
                }
            }
        });

        aeMsgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the messaging app addressed to this number, with the first record's
                // service number prefilled in the body. In the NODATA case that value is "Invalid
                // Data".
                String number = aeTxt.getText().toString();
                //Create the intent.
                Intent shareIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null));
                //Set the message text.
                shareIntent.putExtra("sms_body", "Service Number : "+data2.get(0));
                startActivity(shareIntent);

            }
        });

        adeMsgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String number = adeTxt.getText().toString();
                //Create the intent.
                Intent shareIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null));
                //Set the message text.
                shareIntent.putExtra("sms_body", "Service Number : "+data2.get(0));
                startActivity(shareIntent);

            }
        });

        tollCallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toll-free number comes from the text already set in the dialog layout, not
                // from the parsed data.
                tollCall = tollFreeTxt.getText().toString();
                editor.putString("PhoneCall", tollCall);
                editor.commit();
                if (isPermissionGranted()) {
                    call_action(tollCall);
                }
            }
        });


        substationCallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored before the permission check, as the other call buttons do, so a grant
                // from this tap dials the substation.
                editor.putString("PhoneCall", substationTxt.getText().toString());
                editor.commit();
                if (isPermissionGranted()) {
                    call_action(substationTxt.getText().toString());
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogevideo.dismiss();
            }
        });
    }

    /**
     * Returns true only when CALL_PHONE is already held. Otherwise it starts a request with code 1
     * and returns false, so the actual call then happens in onRequestPermissionsResult.
     */
    public boolean isPermissionGranted() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Log.v("TAG","Permission is granted");
            return true;
        } else {

            Log.v("TAG","Permission is revoked");

            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "Permission granted", Toast.LENGTH_SHORT).show();
                    // The saved number is dialed and then cleared, so a later grant cannot dial it
                    // again. On denial it stays stored until the next call button overwrites it.
                    String phoneCall = prefs.getString("PhoneCall", "");
                    if (phoneCall.length() > 0) {
                        call_action(phoneCall);
                    }
                    editor.putString("PhoneCall", "");
                    editor.commit();
                } else {
                    Toast.makeText(getActivity(), "Permission denied", Toast.LENGTH_SHORT).show();
                }
        }
    }

    public void call_action(String contact){
        // ACTION_CALL dials at once without going through the dialer, which is why CALL_PHONE must
        // be held first.
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:"+contact));
        startActivity(callIntent);
    }

    /**
     * Shows one row per label, pairing data.get(i) with data2.get(i).
     */
    class CategoriesListAdapterChat extends BaseAdapter {

        private Context mContext;
        ArrayList<String> data;
        ArrayList<String> data2;


        public CategoriesListAdapterChat(Context c,ArrayList<String> ary_id,ArrayList<String> ary_id2 ) {

            mContext = c;
            data = ary_id;
            data2 = ary_id2;
        }

        @Override
        public int getCount() {

            // The row count follows the labels, not the values.
            return data.size();
        }

        @Override
        public Object getItem(int position) {

            // Returns the position itself rather than the row's data.
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View rowView, ViewGroup parent) {

            LayoutInflater li = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // If data2 is shorter than the label list, the exception is caught after the label is
            // set, so that row shows its label with the layout's default value text.
            try {

                // A new row is inflated on every call, replacing the rowView that was passed in.
                rowView = li.inflate(R.layout.recent_list, null);

                TextView txt_title = (TextView) rowView.findViewById(R.id.data1);
                TextView txt_desc = (TextView) rowView.findViewById(R.id.data2);

                txt_title.setText(data.get(position));
                txt_desc.setText(data2.get(position));

            }catch(IndexOutOfBoundsException ex){

            }


            return rowView;
        }
    }

}
