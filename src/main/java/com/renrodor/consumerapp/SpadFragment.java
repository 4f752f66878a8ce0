/*
 * Looks up a grievance complaint's status by registration number. It reuses the ltappstatus
 * layout, relabels its reference field and hides the mobile fields. On submit it builds
 * T_CODE_VALUE with utils.generate_string from the stored email, the device IMEI and the entered
 * number, and posts it with the SPANDHANA_STATUS code. A TRUE status with data opens
 * SpandanaFragment carrying the raw response, and any other outcome ends in a toast.
 */
package com.renrodor.consumerapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONObject;

public class SpadFragment extends BaseFragment
{

	View rootView;
 
	String ref_value_st;
	ProgressDialog prgDialog;
	TextView ref_name;
	EditText ref_value;

	TextView mobile_no;
	EditText mobile_app;
	/**
	 * Input to utils.generate_string, rebuilt on every submit.
	 */
	ArrayList<String> perameters = new ArrayList<String>();
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		// The inflated view is kept across onCreateView calls, so a revisit reuses the same
		// hierarchy and the text already entered.
		if (rootView == null)
			rootView = inflater.inflate(R.layout.ltappstatus, container, false);
		
		final Button submit=(Button)rootView.findViewById(R.id.submitbtn);
		ref_name = (TextView) rootView.findViewById(R.id.refno);
		ref_value = (EditText) rootView.findViewById(R.id.refnotxt);

		mobile_no = (TextView) rootView.findViewById(R.id.mobileno);
		mobile_app = (EditText) rootView.findViewById(R.id.mobilenotxt);
		// Read again on each submit; this copy from view creation only holds the initial field
		// text.
		ref_value_st = ref_value.getText().toString().trim();
		ref_name.setText("Registration Number");
		mobile_no.setVisibility(View.GONE);
		mobile_app.setVisibility(View.GONE);
		prgDialog = new ProgressDialog(getActivity());
		prgDialog.setMessage("Please wait...");
		prgDialog.setCancelable(false);
		getActionBar().setTitle(Html.fromHtml("<small> Public grievance redressal System Complaint Status</small>"));
		final Button back = (Button) rootView.findViewById(R.id.back);
		// Back replaces the container with CustomercareFragment rather than popping the back
		// stack.
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				CustomercareFragment fragment = new CustomercareFragment();
				getFragmentManager().beginTransaction()
						.replace(R.id.container_body, fragment).commit();
			}
		});
		submit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{


				// Trimmed, so input made only of spaces counts as empty and shows the prompt
				// instead of sending a request.
				ref_value_st=ref_value.getText().toString().trim();

				if (ref_value_st.equals(""))
				{
					Toast.makeText(getActivity(), "Please enter all the fields", Toast.LENGTH_SHORT).show();
				} else
				{
					TelephonyManager tele = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
					String imei=utils.getIMEI_NO(getActivity());
					String REG_EMAIL=Signin.prefs.getString("REG_EMAILID", "");
					// These three entries go to generate_string in this order: email, IMEI,
					// registration number. Changing the order changes the T_CODE_VALUE sent.
					perameters = new ArrayList<String>();
					perameters.add(REG_EMAIL);
					perameters.add(imei);
					perameters.add(ref_value_st);

					String Tcodevalue_str=utils.generate_string(perameters);
					RequestParams params = new RequestParams();
					params.put("T_CODE","SPANDHANA_STATUS");
					params.put("T_CODE_VALUE",Tcodevalue_str);
					invokeWS(params);

				}

			}
		});

		

		return rootView;
	}

	
	/**
	 * Posts the params to the spandhana endpoint under utils.LIVE_URL. STATUS TRUE with a
	 * T_CODE_RESPONSE other than NODATA opens SpandanaFragment; TRUE with NODATA and FALSE both
	 * report an invalid reference number; any other STATUS string is shown as a connection
	 * problem. A missing STATUS or T_CODE_RESPONSE key makes getString throw, which ends in the
	 * JSON error toast.
	 */
	public void invokeWS(RequestParams params)
	{
		// Show Progress Dialog
		prgDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		try
		{

			client.post(utils.LIVE_URL + "spandhana", params, new AsyncHttpResponseHandler()
			{

				@Override
				public void onSuccess(String responseString)
				{
					// Hide Progress Dialog
					prgDialog.dismiss();
					try
					{

						JSONObject jobj = new JSONObject(responseString);

						String s = jobj.getString("STATUS");
						if (s.equals("TRUE"))
						{
							String rdata=jobj.getString("T_CODE_RESPONSE");
							if(!rdata.equals("NODATA"))
							{
								// The response string is passed on unparsed, under the reg_data
								// argument.
								Fragment fragment = new SpandanaFragment();
								Bundle args = new Bundle();

								args.putString("reg_data", rdata);


								fragment.setArguments(args);
								getFragmentManager().beginTransaction()
										.replace(R.id.container_body, fragment).commit();

							}
							else {
								Toast.makeText(getActivity(),
										"Invalid Reference Number",
										Toast.LENGTH_LONG).show();
							}
						}
						else if(s.equals("FALSE"))
						{
							Toast.makeText(getActivity(),
									"Invalid Reference Number",
									Toast.LENGTH_LONG).show();

						}

						else
						{
							Toast.makeText(getActivity(),
									"Unable to Connect Server",
									Toast.LENGTH_LONG).show();

						}


					} catch (Exception e) {
						Toast.makeText(
								getActivity(),
								"Error Occured [Server's JSON response might be invalid]!",
								Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}


				}

				// When error occured
				@Override
				public void onFailure(int statusCode, Throwable error,
									  String content)
				{
					prgDialog.dismiss();
					// 404 and 500 get their own messages; every other code falls through to the
					// connection hint.
					if (statusCode == 404)
					{
						Toast.makeText(getActivity(),
								"Unable to Connect Server",
								Toast.LENGTH_LONG).show();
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
				}
			});
		} catch (Exception e)
		{
		}
	}
	
	
	

	
}
