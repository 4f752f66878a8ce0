/*
 * Shows the customer-care menu: a list of six fixed labels, each of which swaps a different screen
 * into the container_body layout when tapped, plus a back button that swaps in the home screen.
 * onCreateView builds the label list and hands it to an inner adapter. The adapter inflates one
 * row per label and gives each row its own click listener holding that row's position. The
 * listener's position checks decide which screen opens, so the label order and those checks must
 * stay in step.
 */
package com.renrodor.consumerapp;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomercareFragment extends BaseFragment {
	View rootView;
	CategoriesListAdapterChat listAdapter;
	ListView listview;
	ArrayList<String> data = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The null check reuses the inflated view when onCreateView runs again, but the title,
		// label list, listener and adapter below are still set up again on every call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.regscnobaselayout,
					container, false);
		}

		getActionBar().setTitle(
				Html.fromHtml("<small>" + "  Customer Care" + "</small>"));

		listview = (ListView) rootView.findViewById(R.id.listview_regscno);
		final Button btn = (Button) rootView.findViewById(R.id.back);

		// The list is replaced rather than appended to, so a second onCreateView call still yields
		// exactly six rows instead of twelve.
		data = new ArrayList<String>();

		// The index of each label here is the position OnItemClickListener checks, so label 0
		// opens RegisterComplaintFragment and label 5 opens SupplyPositionFragment; reordering one
		// side without the other sends taps to the wrong screen.
		data.add("Lodge Complaint");
		data.add("Public grievance redressal\n System Complaint Status");
		data.add("CCC Complaint Status");
		data.add("FeedBack");
		data.add("Useful Links");
		data.add("Supply Details");
		

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HomeFragment pref = new HomeFragment();
				getFragmentManager().beginTransaction()
						.replace(R.id.container_body, pref).commit();
			}
		});

		listAdapter = new CategoriesListAdapterChat(getActivity(), data);
		listview.setAdapter(listAdapter);

		return rootView;
	}

	class CategoriesListAdapterChat extends BaseAdapter implements View.OnClickListener {
		private Context mContext;
		ArrayList<String> data;

		public CategoriesListAdapterChat(Context context, ArrayList<String> data) {
			mContext = context;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the label, so any caller needing the text
			// must read it from data.
			return position;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on each call and convertView is not reused, so every row gets
			// a fresh OnItemClickListener bound to the position it is shown at.
			View rowView = inflater.inflate(R.layout.customercare, null);
			TextView tv_one = (TextView) rowView.findViewById(R.id.txtvw);
			tv_one.setText(data.get(position));
			rowView.setOnClickListener(new OnItemClickListener(position));

			return rowView;
		}

		@Override
		public void onClick(View v) {

		}
	}

	/**
	 * Holds the row position given at construction and turns it into a fragment swap; positions
	 * outside 0 to 5 fall through every check and do nothing.
	 */
	private class OnItemClickListener implements View.OnClickListener {
		private int mPosition;

		OnItemClickListener(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View arg0) {

			if (mPosition == 0) {
				RegisterComplaintFragment pref = new RegisterComplaintFragment();
				getFragmentManager().beginTransaction()
						.replace(R.id.container_body, pref).commit();

			} else if (mPosition == 1) {
				SpadFragment pref = new SpadFragment();
				getFragmentManager().beginTransaction()
						.replace(R.id.container_body, pref).commit();
			} else if (mPosition == 2) {
				CCCFragment pref = new CCCFragment();
				getFragmentManager().beginTransaction()
						.replace(R.id.container_body, pref).commit();
			} else if (mPosition == 3) {
				FeedBackPostFragment pref = new FeedBackPostFragment();
				getFragmentManager().beginTransaction()
						.replace(R.id.container_body, pref).commit();
			}

			else if (mPosition == 4) {
				UsefulLinkFragment pref = new UsefulLinkFragment();
				getFragmentManager().beginTransaction()
						.replace(R.id.container_body, pref).commit();
			}

			else if (mPosition == 5) {
				SupplyPositionFragment pref = new SupplyPositionFragment();
				getFragmentManager().beginTransaction()
						.replace(R.id.container_body, pref).commit();
			}
		}
	}

}
