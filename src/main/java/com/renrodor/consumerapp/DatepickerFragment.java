/*
 * Lets the user pick a reminder date for one account and store it as a reminder in the local
 * database. onCreateDialog opens a date picker starting at today. onDateSet pulls any earlier date
 * forward to today and stores the result. onDismiss then formats that date unless the dialog was
 * cancelled. The formatted date and the account values in scno_values are checked against existing
 * reminders for the stored email, and either a confirm popup or an already-set popup is shown. The
 * static fields selecteddate and scno_values carry state between these steps and the button
 * handlers.
 */
package com.renrodor.consumerapp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DatepickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	private int year;
	private boolean cancelDialog = false;
	private Dialog dialogevideo;
	private int mm;
	private int dd;
	private int yy;
	private int month;
	private int day;
	String reg_email;
	public static SharedPreferences prefs;
	static String selecteddate;
	/**
	 * Read by index: 0 is shown as the service number, 4 as amount, 3 as bill date and 9 as due
	 * date. This class never assigns it, so it must already hold at least ten entries before a
	 * date is confirmed.
	 */
	public static ArrayList<String> scno_values;
	SqllietDatabaseConnection database;
	CategoriesListAdapterChat listAdapter;
	Activity activity;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		database = new SqllietDatabaseConnection(getActivity().getApplicationContext());
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		reg_email = prefs.getString("REG_EMAILID", "");
		// Use the current date as the default date in the picker
		final Calendar c = Calendar.getInstance();
		// Today's date serves both as the picker's starting value and as the lower bound that
		// onDateSet enforces.
		yy = c.get(Calendar.YEAR);
		mm = c.get(Calendar.MONTH);
		dd = c.get(Calendar.DAY_OF_MONTH);
		// Create a new instance of DatePickerDialog and return it
		activity  = getActivity();
		return new DatePickerDialog(getActivity(), this, yy, mm, dd);
	}

	
	public void setDatePickerDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
		
	}

	@Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Setting this flag before dismissal makes onDismiss skip the reminder step, because
        // onDismiss runs for cancels as well as confirmations.
        cancelDialog = true;
        dialog.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        dialog.dismiss();
        if (!cancelDialog) {
        	// The stored month is zero-based, as Calendar.MONTH is, so one is added: a stored 2 is
        	// formatted as month 03.
        	populateSetDate(year, month + 1, day);
        }
    }

	
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// Any date before today is reset to today in the picker and in the stored fields. For
		// example, choosing an earlier month of the current year stores today's month and day,
		// while any later date is kept as chosen.
		if(year < yy){
			view.updateDate(yy, mm, dd);
			setDatePickerDate(yy, mm, dd);
		} else if(month < mm && year == yy){
			view.updateDate(yy, mm, dd);
			setDatePickerDate(yy, mm, dd);
		} else if(day < dd && year == yy && month == mm){
			view.updateDate(yy, mm, dd);
			setDatePickerDate(yy, mm, dd);
		}else{
			setDatePickerDate(year, month, day);
		}
		
	}

	public void populateSetDate(int year, int month, int day) {
		  
		// Pads day and month to two digits so the string matches the dd/MM/yyyy pattern showpopup
		// parses: day 7 and month 3 become "07/03/" followed by the year.
		if (month < 10) {
			if (day < 10) {
				selecteddate = "0" + day + "/0" + month + "/" + year;
			} else {
				selecteddate = day + "/0" + month + "/" + year;
			}
		} else {
			if (day < 10) {
				selecteddate = "0" + day + "/" + month + "/" + year;
			} else {
				selecteddate = day + "/" + month + "/" + year;
			}
		}
        // When no reminder exists yet for this account and date, the confirm popup opens only if
        // the date is not 30 or more days in the past. Otherwise the already-set message is shown.
        if(remindervalidations())
        {
			if(showpopup(selecteddate))
			{
				popup();
			}
        }
        else
        {
        	
        	popup_message();
        	
        }
		
	}
	
	
	
	private void popup() {
		if (getActivity() == null) {
			return;
		}
		
		dialogevideo = new Dialog(getActivity());
		dialogevideo.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogevideo.setContentView(R.layout.popup);
		dialogevideo.show();
		final ListView listview = (ListView) dialogevideo
				.findViewById(R.id.listview);

		final Button btn = (Button) dialogevideo.findViewById(R.id.cancel);
		final ImageView imgclose = (ImageView) dialogevideo
				.findViewById(R.id.delete);
		final TextView txtview = (TextView) dialogevideo
				.findViewById(R.id.txtvw);
		imgclose.setVisibility(View.GONE);
		txtview.setText("Reminders");
		btn.setText("Set Reminder");

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		// Saves the reminder with status ACTIVE, the chosen date, the stored email and an empty
		// final argument. callbackMethod then closes the popup.
		database.addReMINDERr(scno_values.get(0),scno_values.get(4),scno_values.get(3),scno_values.get(9),"ACTIVE",selecteddate,reg_email,"");
				  callbackMethod();
			}
		});
		ArrayList<String> reminder = new ArrayList<String>();
		if(scno_values!=null&&scno_values.size()!=0)
		{
		 reminder.add("Scno :" + scno_values.get(0));
		 reminder.add("Amount :" + scno_values.get(4));
		 reminder.add("Bill Date :" + scno_values.get(3));
		 reminder.add("Due Date :" + scno_values.get(9));
		 reminder.add("Reminder Set On :" + selecteddate);
		}
		else
		{
			reminder.add("No Records Found to Display");
		}
		 

		listAdapter = new CategoriesListAdapterChat(getActivity(),
				reminder);
		listview.setAdapter(listAdapter);

	}
	
	
private void popup_message() {
		
		if (getActivity() == null) {
			return;
		}
		dialogevideo = new Dialog(getActivity());
		dialogevideo.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogevideo.setContentView(R.layout.popup);
		dialogevideo.show();
		final ListView listview = (ListView) dialogevideo
				.findViewById(R.id.listview);

		final Button btn = (Button) dialogevideo.findViewById(R.id.cancel);
		final ImageView imgclose = (ImageView) dialogevideo
				.findViewById(R.id.delete);
		final TextView txtview = (TextView) dialogevideo
				.findViewById(R.id.txtvw);
		imgclose.setVisibility(View.GONE);
		txtview.setText("Reminders");
		// The button is hidden, so this popup only shows the message and never runs the write
		// below.
		btn.setVisibility(View.GONE);

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		database.addReMINDERr(scno_values.get(0),scno_values.get(5),scno_values.get(3),scno_values.get(4),"ACTIVE",selecteddate,reg_email,"F");
				  dialogevideo.dismiss();
			}
		});
		ArrayList<String> reminder = new ArrayList<String>();
		 reminder.add("Reminder already Set");
		 

		listAdapter = new CategoriesListAdapterChat(getActivity(),
				reminder);
		listview.setAdapter(listAdapter);
		

	}
	
	
	
	class CategoriesListAdapterChat extends BaseAdapter {
		private Context mContext;
		ArrayList<String> data2;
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
			// Each row reuses the popup row layout with its checkbox hidden, leaving a plain text
			// line.
			View rowView = inflater.inflate(R.layout.popuplist, null);
			TextView tv_one = (TextView) rowView.findViewById(R.id.valone);
			CheckBox chnbx = (CheckBox) rowView.findViewById(R.id.chkbx);
			chnbx.setVisibility(View.GONE);
			tv_one.setText(data.get(position));
			return rowView;
		}
	}

	
	public boolean remindervalidations() {
		// An empty or missing email returns false at once, which sends populateSetDate to the
		// already-set message.
		if(reg_email!=null&&!reg_email.equals("")){
	 boolean flag=true;
	 ArrayList<Reminder_vo> reminders = database.getAll_ReminderbyEmailId(reg_email);
	 ArrayList<String> listvalues=new ArrayList<String>();
	 System.out.println("scno_values:"+scno_values);
	 System.out.println("selecteddate:"+selecteddate);
	 // The duplicate key joins the service number and the date string with no separator, so
	 // service number "123" with date "07/03/" plus a year matches any stored reminder whose scno
	 // and reminder date join to the same text.
	 String remindervalue=scno_values.get(0)+selecteddate;
	 System.out.println("remindervalue:"+remindervalue);
	 for(Reminder_vo ReminderVo:reminders)
	 {
		 listvalues.add(ReminderVo.getScno()+ReminderVo.getReminderbefore());
	 }
	 if(!listvalues.contains(remindervalue))
	 {
			 flag=true;

	 }
	 else
	 {
		 flag=false;
	 }
			return flag;
		}
		else
		{
			return false;
		}
   }


	public boolean showpopup(String selecteddate2) {
		boolean flag=true;
		try {
			Date date1 = new SimpleDateFormat("dd/MM/yyyy").parse(selecteddate2);
	        Date date2 = new Date();
	        // diff is now minus the chosen date, so a future date gives a negative day count and
	        // keeps flag true.
	        long diff = date2.getTime() - date1.getTime();
	        long days=TimeUnit.DAYS.convert(diff,TimeUnit.MILLISECONDS);
			// A date 45 days ago gives days = 45 and returns false. A date 10 days ago returns
			// true. If parsing fails, the exception is swallowed and flag stays true.
			if(days>=30)
			{
			flag=false;
			}
		} catch (ParseException e) {
		}
			return flag;
	}
	
	 public void callbackMethod(){
		 dialogevideo.dismiss();
		 // Uses the activity captured in onCreateDialog and asks it to rebuild its options menu
		 // after the reminder is saved.
		 activity.invalidateOptionsMenu();
	 }

}
