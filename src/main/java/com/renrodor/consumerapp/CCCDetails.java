/*
 * Shows one customer-care complaint as a two-column list of fixed labels and of values parsed from
 * the JSON string passed in the "reg_data" argument. onCreateView builds the label list, fills the
 * value list from the JSON and hands both to the inner adapter. It then sizes the ListView to the
 * full height of its rows so the list can sit inside a scrolling parent. When the JSON field
 * "WithinSLA" is "N", a footer with a yes/no radio group is added, and choosing an option replaces
 * a status text and hides the group. The back button swaps the container back to
 * CustomercareFragment.
 */
package com.renrodor.consumerapp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CCCDetails extends BaseFragment {
    ListView listview;
    /**
     * Row labels; the size of this list sets the adapter's row count.
     */
    ArrayList<String> data = new ArrayList<String>();
    /**
     * Row values in the same order as the labels; it stays empty, or only partly filled, when the
     * JSON is absent or fails to parse.
     */
    ArrayList<String> data2 = new ArrayList<String>();
    JSONArray ds;
    View rootView;
    CategoriesListAdapterChat listAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a later call to onCreateView reuses the same
        // layout instead of inflating it again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.registrationdetails, container,
                    false);
        }

        Button back = (Button) rootView.findViewById(R.id.back);

        listview=(ListView)rootView.findViewById(R.id.listview_bill);

        // Stops the enclosing parent from intercepting the gesture so the list gets its own touch
        // events; returning false still lets the ListView handle them normally.
        listview.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event){
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });



        // Nine labels, whose order must match the order in which the JSON fields are appended to
        // data2 below, because rows pair label and value by index.
        data.add("Complaint ID:");
        data.add("Consumer Name:");
        data.add("Phone Number:");
        data.add("Service Number:");
        data.add("Complaint Details:");
        data.add("Complaint Type:");
        data.add("Registered Date:");
        data.add("To be Rectified Time:");
        data.add("Complaint Status:");
        // Stays "NA" unless the JSON is parsed, so the SLA footer appears only for an explicit
        // "N".
        String withInSLA="NA";
        Bundle args = getArguments();
        if (args != null) {
            if(args.containsKey("reg_data")) {
                String regResponse = args.getString("reg_data");
                // A bare "NODATA" in place of JSON, or a "complaintDayId" of "NODATA", leaves
                // data2 empty, so every row shows only its label.
                if (!regResponse.equals("NODATA")) {
                    try {
                        JSONObject registJsonObj = new JSONObject(regResponse);
                        if (!registJsonObj.getString("complaintDayId").equals("NODATA")) {
                            // Each getString throws JSONException for a missing key, which leaves
                            // data2 holding only the values read before it; the adapter tolerates
                            // the shorter list.
                            data2.add(registJsonObj.getString("complaintDayId"));
                            data2.add(registJsonObj.getString("complainantName"));
                            data2.add(registJsonObj.getString("phone"));
                            data2.add(registJsonObj.getString("scNo"));
                            data2.add(registJsonObj.getString("complaintDetails"));
                            data2.add(registJsonObj.getString("complaintType"));
                            data2.add(registJsonObj.getString("complaintRegDt"));
                            data2.add(registJsonObj.getString("toBeRectifiedTime"));
                            data2.add(registJsonObj.getString("status"));
                            withInSLA=registJsonObj.getString("WithinSLA");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        listAdapter = new CategoriesListAdapterChat(getActivity(),data,data2,withInSLA);
        listview.setAdapter(listAdapter);

        // The footer is added only for "N"; "Y", "NA" or any other value shows the list alone.
        if(withInSLA != null && withInSLA.equals("N")){
            ViewGroup footerView = (ViewGroup) inflater.inflate(R.layout.cccstatus_footer, null);
            listview.addFooterView(footerView);
            RadioGroup radioGroup=(RadioGroup)rootView.findViewById(R.id.radioGrpStatus);
            final TextView cgrfTxt=(TextView)rootView.findViewById(R.id.statusText);
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if(checkedId ==R.id.radio_statusN){
                        cgrfTxt.setText("Dear Customer, \n You can raise the compaint in person at the address shown below: " +
                                "\n The Chairman,C.G.R.F.," +
                                "\n Example Power Ltd,1/2/3/A," +
                                " \n Example House Example Nagar," +
                                "\n Example Road, Exampletown - 000 000." +
                                "\n Phone: 0000 - 0000000" +
                                "\n \n");
                    }else if(checkedId ==R.id.radio_statusY) {
                        cgrfTxt.setText("Thanks for your feedback.");
                    }
                    // Either choice hides the radio group afterwards, so the question can be
                    // answered once per view.
                    radioGroup.setVisibility(View.GONE);
                }
            });

        }
        // Must run after setAdapter, because the height is computed from the adapter's rows.
        setListViewHeightBasedOnChildren(listview);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Replaces the whole container content with the customer-care screen.
                CustomercareFragment mFragment = new CustomercareFragment();
                getFragmentManager().beginTransaction()
                        .replace(R.id.container_body, mFragment).commit();

            }
        });

        return rootView;
    }
    /**
     * Sets the ListView's height to the sum of its rows' measured heights plus the dividers
     * between them, so the list shows every row without scrolling itself. With nine rows of 60 px
     * and a 2 px divider the height becomes 9 × 60 + 8 × 2 = 556 px. Does nothing when no adapter
     * is set.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;
        // get listview height
        int totalHeight = 0;
        int adaptCount = listAdapter.getCount();
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        for (int i = 0; i < adaptCount; i++) {
            // The previous row is passed back as convertView; this file's adapter ignores it and
            // inflates a new row on every call.
            listItem = listAdapter.getView(i, listItem, listView);
            if (i == 0)
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            // An UNSPECIFIED height lets each row report its natural height, including any wrapped
            // text.
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight(); // Sum height of every item
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // A list of n rows has n − 1 dividers between them.
        params.height = totalHeight+ (listView.getDividerHeight() * (adaptCount - 1));
        listView.setLayoutParams(params);
        // requestLayout makes the new height take effect on the next layout pass.
        listView.requestLayout();
    }
    /**
     * Shows label data[i] beside value data2[i]. The row count comes from data; a label without a
     * value shows no value.
     */
    class CategoriesListAdapterChat extends BaseAdapter {

        private Context mContext;


        ArrayList<String> data;
        ArrayList<String> data2;
        String status;

        public CategoriesListAdapterChat(Context context,
                                         ArrayList<String> data,ArrayList<String> data2,String status) {
            mContext = context;
            this.data = data;
            this.data2 = data2;
            this.status=status;

        }

        @Override
        public int getCount() {

            // The row count follows the labels only, so any values beyond the ninth in data2 are
            // never shown.
            return data.size();
        }

        @Override
        public Object getItem(int arg0) {

            // Returns the position itself as the item, so callers get an Integer rather than the
            // label text.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {

            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call; convertView is not reused.
            View vi = mInflater.inflate(R.layout.recent_list, null);


            TextView data1_text = (TextView) vi.findViewById(R.id.data1);
            TextView data2_text = (TextView) vi.findViewById(R.id.data2);
            data1_text.setText(data.get(position));
            // values may be fewer than labels when the complaint data is missing or incomplete
            if (position < data2.size()) {
                data2_text.setText(data2.get(position));
            }



            return vi;

        }

    }

}
