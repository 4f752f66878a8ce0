/*
 * Shows one registration's details as a label/value list. onCreateView inflates the layout, or
 * reuses the root view it already built, and adds six labels. It then parses the "reg_data"
 * argument into a parallel list of values, or fills that list with "In valid" placeholders, and
 * binds both lists to the inner adapter, which pairs them by position. After binding, the static
 * helper sizes the ListView to the total height of its rows, and the back button swaps in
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
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpandanaFragment extends BaseFragment {

    /**
     * Row labels. data2 holds the value for each label at the same index, and the adapter reads
     * both lists by that index.
     */
    ArrayList<String> data = new ArrayList<>();
    ArrayList<String> data2 = new ArrayList<>();
    CategoriesListAdapterChat listAdapter;
    View rootView;
    ListView listview;

    public SpandanaFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView, so when this fragment is shown again its existing
        // view is reused instead of inflated again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.registrationdetails, container, false);
        }

        listview = (ListView)rootView.findViewById(R.id.listview_bill);
        this.listview.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                // Stops an enclosing parent from intercepting this gesture, so the list itself
                // scrolls. Returning false leaves the event to the ListView's own handling.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        data.add("Reference No:");
        data.add("Date of Registration:");
        data.add("Register By:");
        data.add("Subject:");
        data.add("Present State:");
        data.add("Final Remarks:");

        String result;
        Bundle bundle = this.getArguments();
        // data2 is filled only when the "reg_data" argument is present. Without it the value list
        // stays empty.
        if (bundle != null && bundle.containsKey("reg_data")) {

            result = bundle.getString("reg_data");

            // "NODATA" as the whole argument means there is no record, and the placeholder branch
            // below handles it.
            if (!result.equals("NODATA")) {
                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray(result);
                    // Only the first object in the array is read.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    // The order of these adds must match the label order above: REGNO goes with
                    // "Reference No:", and so on through REMARKS with "Final Remarks:".
                    if (!jsonObject.getString("REGNO").equals("NODATA")) {
                        data2.add(jsonObject.getString("REGNO"));
                        data2.add(jsonObject.getString("REGDATE"));
                        data2.add(jsonObject.getString("REGBY"));
                        data2.add(jsonObject.getString("SUB"));
                        data2.add(jsonObject.getString("STATUS"));
                        data2.add(jsonObject.getString("REMARKS"));
                    } else {
                        data2.add("In valid");
                        data2.add("In valid");
                        data2.add("In valid");
                        data2.add("In valid");
                        data2.add("In valid");
                        data2.add("In valid");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing key leaves data2 partly filled. Padding with placeholders up to
                    // the label count keeps every row index valid. For example, a failure on "SUB"
                    // leaves 3 values, so 3 placeholders are added.
                    while (data2.size() < data.size()) {
                        data2.add("In valid");
                    }
                }
            }else
            {
                data2.add("In valid");
                data2.add("In valid");
                data2.add("In valid");
                data2.add("In valid");
                data2.add("In valid");
                data2.add("In valid");
                data2.add("In valid");

            }
        }


        // The adapter receives these same list objects, not copies of them.
        listAdapter = new CategoriesListAdapterChat(getActivity(), data,data2);

        listview.setAdapter(listAdapter);
        // This must follow setAdapter, because the helper returns early when the list has no
        // adapter.
        setListViewHeightBasedOnChildren(listview);

        Button back = (Button)rootView.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {
                CustomercareFragment complaintFragment = new CustomercareFragment();

                // replace removes this fragment from container_body, and the transaction is not
                // added to the back stack.
                getFragmentManager().beginTransaction()
                        .replace(R.id.container_body, complaintFragment)
                        .commit();
            }
        });
        return rootView;
    }
    /**
     * Pairs data[position] as the label with data2[position] as the value. The count comes from
     * the label list, so data2 needs at least as many entries.
     */
    class CategoriesListAdapterChat extends BaseAdapter
    {
        private Context mContext;
        ArrayList<String> data;
        ArrayList<String> data2;
        public CategoriesListAdapterChat(Context context,ArrayList<String> data,ArrayList<String> data2) {
            this.mContext = context;
            this.data = data;
            this.data2= data2;
        }

        public int getCount() {
            return data.size();

        }

        public Object getItem(int position) {
            // Returns the position itself rather than the row's strings.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View view, ViewGroup parent) {

            LayoutInflater li = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call, and the view passed in is not reused.
            view = li.inflate(R.layout.recent_list, null);
            TextView tv = (TextView)view.findViewById(R.id.data1);
            TextView tv2 = (TextView)view.findViewById(R.id.data2);
            tv.setText((CharSequence)data.get(position));
            tv2.setText(data2.get(position));

            return view;
        }
    }


    /**
     * Sets the ListView's height to the total height of its rows plus the dividers between them,
     * so every row shows without the list scrolling internally.
     */
    public static void setListViewHeightBasedOnChildren(ListView paramListView)
    {
        ListAdapter localListAdapter = paramListView.getAdapter();
        if (localListAdapter == null) {
            return;
        }
        // Mode 0 is MeasureSpec.UNSPECIFIED, so each row is measured at its natural size and the
        // width given here is not a constraint.
        int i = View.MeasureSpec.makeMeasureSpec(paramListView.getWidth(), 0);
        View localView = null;
        int j = 0;
        for (int k = 0; ; k++)
        {
            if (k >= localListAdapter.getCount())
            {
                ViewGroup.LayoutParams localLayoutParams = paramListView.getLayoutParams();
                // Each pair of neighbouring rows has one divider between them. For example, 6 rows
                // of 48 px with a 2 px divider give 288 + 2*5 = 298 px.
                localLayoutParams.height = (j + paramListView.getDividerHeight() * (-1 + localListAdapter.getCount()));
                paramListView.setLayoutParams(localLayoutParams);
                paramListView.requestLayout();
                return;
            }
            localView = localListAdapter.getView(k, localView, paramListView);
            if (k == 0) {
                // -2 is LayoutParams.WRAP_CONTENT. The first row gets explicit layout params so
                // that measure() has them to work from.
                localView.setLayoutParams(new ViewGroup.LayoutParams(i, -2));
            }
            localView.measure(i, 0);
            j += localView.getMeasuredHeight();
        }
    }
}
