/*
 * Lists the signed-in user's bill reminders as rows showing a service number and a reminder date,
 * each with a checkbox. The email saved in default preferences selects the rows from the database.
 * The rows' values go into parallel lists that the inner adapter displays, and a flag list records
 * which rows are ticked. Deleting removes each ticked pair from the database, then swaps in a new
 * instance of this fragment so the list reloads.
 */
package com.renrodor.consumerapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class ReminderFragment extends BaseFragment {
    public static SharedPreferences prefs;
    /**
     * Row values by index: data holds service numbers and data2 the matching reminder dates;
     * selval holds each row's ticked state and must stay the same length.
     */
    ArrayList<String> data = new ArrayList<String>();
    ArrayList<String> data2 = new ArrayList<String>();
    ArrayList<Boolean> selval=new ArrayList<Boolean>();
    ArrayList<String> finaldata1=new ArrayList<String>();
    ArrayList<String> finaldata2=new ArrayList<String>();
	ArrayList<Reminder_vo> totreminders;
	CategoriesListAdapterChat listAdapter;
	ListView lstvw;
	View rootView;

	ImageView delete, add;

	static Button notifCount;
	static int mNotifCount = 0;

	SqllietDatabaseConnection database;
	String reg_email;
	TextView nodata;
	EditText scno;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// An empty email means no signed-in user, so the else branch shows one placeholder row
		// instead of querying.
		reg_email = prefs.getString("REG_EMAILID", "");
		database = new SqllietDatabaseConnection(getActivity().getApplicationContext());
		getActionBar().setTitle(Html.fromHtml("<small>  Bill Reminder</small>"));

		

		// The inflated view is kept on the instance and reused when the view is created again,
		// which is why the lists are cleared below; without that, each recreation would append the
		// rows again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.reminderfrag, container,false);
	
		}
		lstvw = (ListView) rootView.findViewById(R.id.offersList);
		delete = (ImageView) rootView.findViewById(R.id.delete);
		nodata = (TextView) rootView.findViewById(R.id.nodatatxt);
		data.clear();
		data2.clear();

		if (reg_email != null && !reg_email.equals("")) {
			totreminders = database.getAll_ReminderbyEmailId(reg_email);

			if (totreminders.size() > 0) {
				nodata.setVisibility(View.GONE);
				lstvw.setVisibility(View.VISIBLE);
				for (Reminder_vo offers_vo : totreminders) {

					data.add(offers_vo.getScno());
					data2.add(offers_vo.getReminderbefore());

				}

			} else {
				nodata.setVisibility(View.VISIBLE);
			}

		} else {
			data.add("No Service Found ");
			data2.add("");
		}

	

		Button back = (Button) rootView.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 HomeFragment fragment2 = new HomeFragment();
				 getFragmentManager().beginTransaction()
	                .replace(R.id.container_body, fragment2).commit();
			}
		});

		delete.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				finaldata1=new ArrayList<String>();
				finaldata2=new ArrayList<String>();
				
				// Indices line up because selval gets one entry per data2 row before the adapter
				// is set; for example, flags false,true,false select only the second service
				// number and date.
				for(int k=0;k<selval.size();k++)
				{
					if(selval.get(k)==true)
					{
						finaldata1.add(data.get(k));
						finaldata2.add(data2.get(k));
					}
				}
				
				if(finaldata1.size()==0)
				{
					Toast.makeText(getActivity(), "Please Select Atleast one value", Toast.LENGTH_LONG).show();
				}
				else
				{
					for (int i=0;i<finaldata1.size();i++)
					{
						// Rows are matched by service number plus reminder date; the returned flag
						// is not used.
						Boolean b=database.DeleteReminder(finaldata1.get(i),finaldata2.get(i));
					}
					
					getActivity().invalidateOptionsMenu();
					// A fresh instance reruns onCreateView and reloads from the database, so
					// deleted rows disappear.
					Fragment fragment = new ReminderFragment();
					Bundle args = new Bundle();
					fragment.setArguments(args);

					getFragmentManager().beginTransaction()
							.replace(R.id.container_body, fragment)
							.commit();
				}

			}
		});

	

		// Built after the lists are filled and before the adapter exists, since getView reads a
		// flag for each position.
		selval = new ArrayList<Boolean>();
		if (data2.size() != 0) {
			for (int i = 0; i < data2.size(); i++)
				selval.add(false);
		}

		
		listAdapter = new CategoriesListAdapterChat(getActivity(),data, data2);
		lstvw.setAdapter(listAdapter);

		lstvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});

		

		return rootView;
	}
	
	/**
	 * Shows each row from the two lists it is given, and toggles the enclosing fragment's selval
	 * entry when that row's checkbox is clicked.
	 */
	class CategoriesListAdapterChat extends BaseAdapter {

		private Context mContext;
		ArrayList<String> data;
		ArrayList<String> data1;

		public CategoriesListAdapterChat(Context c, ArrayList<String> data,
				ArrayList<String> data1) {
			this.mContext = c;
			this.data = data;
			this.data1 = data1;
		}

		public int getCount() {
			// The row count comes from data, so data1 must be at least as long for getView to find
			// each index.
			return data.size();
		}

		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {

			LayoutInflater mLayoutInfa = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rootView = mLayoutInfa.inflate(R.layout.recent_list, null);
			TextView text1 = (TextView) rootView.findViewById(R.id.data1);
			TextView text2 = (TextView) rootView.findViewById(R.id.data2);
			final CheckBox chkboc = (CheckBox) rootView
					.findViewById(R.id.chkbox);
			chkboc.setVisibility(View.VISIBLE);

			// When no flags exist, the checkbox is hidden and clicks are not tracked.
			if (selval.size() > 0) {
				chkboc.setChecked(selval.get(position));
				chkboc.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Flips only this row's flag; the checkbox already shows its new state, so
						// nothing is redrawn.
						if (selval.get(position) == false)
						{
							selval.set(position, true);
							
						}
						else
							{
							selval.set(position, false);
							}
					}
				});

			} else {
				chkboc.setVisibility(View.GONE);
			}

			text1.setText(data.get(position));
			text2.setText(data1.get(position));

			return rootView;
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
