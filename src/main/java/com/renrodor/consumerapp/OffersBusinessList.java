/*
 * Shows one registration's details as seven label and value rows, reading the values from a JSON
 * string passed in the reg_data argument. onCreateView fills the label list, then fills the value
 * list either from the first object of the JSON array or with "In valid" placeholders. It hands
 * both lists to the inner adapter. setListViewHeightBasedOnChildren then fixes the list's height
 * to the total of its rows, so the list can sit inside a scrolling parent without scrolling on its
 * own. The back button replaces this fragment with RecentFragment.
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

public class OffersBusinessList extends BaseFragment {
	View rootView;

	ListView listview;
	CategoriesListAdapterChat listAdapter;
	/**
	 * Row labels; the adapter's row count comes from this list alone.
	 */
	ArrayList<String> data=new ArrayList<String>();
	/**
	 * Values are matched to the labels in data by index, so the order of the adds below must
	 * follow the label order.
	 */
	ArrayList<String> data2=new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.registrationdetails, container, false);
		}
		
		    listview = (ListView) rootView.findViewById(R.id.listview_bill);
			// Stops the scrolling parent from taking touches that start on the list; returning
			// false leaves the event to the list's own handling.
			listview.setOnTouchListener(new View.OnTouchListener()
			{
			    // Setting on Touch Listener for handling the touch inside ScrollView
			    @Override
			    public boolean onTouch(View v, MotionEvent event)
			    {
			    // Disallow the touch request for parent scroll on touch of child view
			    v.getParent().requestDisallowInterceptTouchEvent(true);
			     return false;
			    }
			});
			// No adapter is set yet, so this call returns at the null check; the call after
			// setAdapter is the one that sizes the list.
			setListViewHeightBasedOnChildren(listview);
	    
		data.add("Registration No:");
		data.add("Applicant Name:");
		data.add("Register on:");
		data.add("Purpose:");
		data.add("Contact Load:");
		data.add("Applid Categeory:");
		data.add("Status:");


		Bundle bundle = getArguments();
		
		if (bundle != null) {
			if (bundle.containsKey("reg_data")) {
				
			String ink=bundle.getString("reg_data");
			// A whole argument of NODATA, or a registration number of NODATA, gives seven
			// placeholder values instead of parsed ones.
			if (!ink.equals("NODATA")) {
				try {
					// Only the first array element is read; a missing key makes getString throw
					// JSONException, which is caught below and leaves data2 holding only the
					// values added before it.
					JSONObject rootobj=new JSONArray(ink).getJSONObject(0);
					if (!rootobj.getString("REGISTRATION_NUMBER").equals("NODATA")) {
						data2.add(rootobj.getString("REGISTRATION_NUMBER"));
						data2.add(rootobj.getString("CUSTOMER_NAME"));
						data2.add(rootobj.getString("REGISTERED_ON"));
						data2.add(rootobj.getString("PURPOSE"));
						data2.add(rootobj.getString("CONTRACTLOAD"));
						data2.add(rootobj.getString("CATEGORY"));
						data2.add(rootobj.getString("STATUS"));


					} else {
						data2.add("In valid");
						data2.add("In valid");
						data2.add("In valid");
						data2.add("In valid");
						data2.add("In valid");
						data2.add("In valid");
						data2.add("In valid");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else {
				data2.add("In valid");
				data2.add("In valid");
				data2.add("In valid");
				data2.add("In valid");
				data2.add("In valid");
				data2.add("In valid");
				data2.add("In valid");
			}
			}
		}
		
		// The adapter stores these same list objects, not copies, so later changes to data or
		// data2 show on the next refresh.
		listAdapter=new CategoriesListAdapterChat(getActivity(),data,data2);
		listview.setAdapter(listAdapter);	
	
		setListViewHeightBasedOnChildren(listview);
				Button back = (Button) rootView.findViewById(R.id.back);
		
				back.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						RecentFragment wgt =  new RecentFragment();
						getFragmentManager().beginTransaction()
								.replace(R.id.container_body, wgt).commit();
					}
				});
		
		
		return rootView;
	}
	

	/**
	 * Sums every row's measured height plus the dividers between rows, and sets the result as the
	 * list's layout height. For example, seven rows of 50 px with a 2 px divider give 7*50 + 2*6 =
	 * 362 px. With no adapter it does nothing.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
	    ListAdapter listAdapter = listView.getAdapter();
	    if (listAdapter == null) {
	        // pre-condition
	        return;
	    }
	 
	    int totalHeight = 0;
	    int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
	    View listItem = null;
	    for (int i = 0; i < listAdapter.getCount(); i++) {
	        listItem = listAdapter.getView(i, listItem, listView);
	        if (i == 0)
	            listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
	        // An UNSPECIFIED height spec lets each row report its full natural height.
	        listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
	        totalHeight += listItem.getMeasuredHeight();
	    }
	 
	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
	    listView.setLayoutParams(params);
	    listView.requestLayout();
	}
	
	
	 /**
	  * Builds each row from the shared label and value lists; getItem and getItemId both return
	  * the position itself.
	  */
	 class CategoriesListAdapterChat extends BaseAdapter {
	        private Context mContext;
	        ArrayList<String> data;
	         ArrayList<String> data2;


	        public CategoriesListAdapterChat(Context mContext, ArrayList<String> data, ArrayList<String> data2) {
	            this.mContext = mContext;
	            this.data = data;
	            this.data2 = data2;
	        }


	        @Override
	        public int getCount() {
	            return data.size();
	        }

	        // one row per label, with its value beside it
	        @Override
	        public View getView(final int position, View convertView, ViewGroup parent) {
	        	View gridView = null;
	        	LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        	gridView = inflater.inflate(R.layout.recent_list, null);
	        	final TextView data1 = (TextView) gridView.findViewById(R.id.data1);
	        	final TextView data12 = (TextView) gridView.findViewById(R.id.data2);
	        	data1.setText(data.get(position));
	        	// values may be fewer than labels when the registration data is missing or incomplete
	        	if (position < data2.size()) {
	        		data12.setText(data2.get(position));
	        	}

	            return gridView;
	        }


			@Override
			public Object getItem(int position) {
				return position;
			}


			@Override
			public long getItemId(int position) {
				return position;
			}

	    }
    
}
