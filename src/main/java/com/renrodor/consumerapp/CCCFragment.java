/*
 * Lets the user look up a customer-care complaint by its ten-character number and, on success,
 * opens CCCDetails with the returned complaint data. onCreateView reuses a shared layout, relabels
 * it for a complaint number, hides the mobile-number row and pre-fills the number saved under
 * "REG_COMPLTNO" in Signin.prefs. The submit handler validates the input and calls
 * invokeCCCStatusWS, which sends an authorised GET and shows a progress dialog until the reply.
 * That reply either replaces the container with CCCDetails or is reported as an error. invokeWS is
 * a POST-based lookup that hands its response to CCCDetails in the same way.
 */
package com.renrodor.consumerapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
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

import org.json.JSONException;
import org.json.JSONObject;

public class CCCFragment extends BaseFragment {
	/**
	 * Created in onCreateView, so both web-service methods rely on that having run first.
	 */
	ProgressDialog prgDialog;
	TextView ref_no,mobile_no;
	EditText mobile_app,ref_value;
	ArrayList<String> perameters = new ArrayList<String>();

	View rootView;
	String ref_value_st;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{	if (rootView == null) {
	      rootView = inflater.inflate(R.layout.ltappstatus, container, false);
	    }
		Button submit = (Button) rootView.findViewById(R.id.submitbtn);
		ref_no = (TextView) rootView.findViewById(R.id.refno);
		ref_value = (EditText) rootView.findViewById(R.id.refnotxt);
		mobile_no = (TextView) rootView.findViewById(R.id.mobileno);
		mobile_app = (EditText) rootView.findViewById(R.id.mobilenotxt);
        ref_value.setHint("Enter 10 digit valid complaint Number");
        // Read again when submit is pressed, so this early value is replaced before it is used.
        ref_value_st = ref_value.getText().toString().trim();
		ref_no.setText("Complaint Number");
    	// The shared layout also has a mobile-number row, which this lookup does not use.
    	mobile_no.setVisibility(View.GONE);
		mobile_app.setVisibility(View.GONE);
		
		Button back = (Button) rootView.findViewById(R.id.back);
		// An empty stored number leaves the field blank with the hint; otherwise the saved
		// complaint number is filled in for the user.
		if (Signin.prefs.getString("REG_COMPLTNO", "").equals("")) {
			ref_value.setHint("Enter 10 digit valid complaint Number");
       	} else {
			ref_value.setText(Signin.prefs.getString("REG_COMPLTNO", ""));
       	}

		
		
        prgDialog = new ProgressDialog(getActivity());
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);
        
        // The small tag renders the action-bar title in a smaller font.
        getActionBar().setTitle(Html.fromHtml("<small>" +"  CCC Complaint Status" + "</small>"));

        back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Fragment mFragment = new CustomercareFragment();
				getFragmentManager().beginTransaction()
						.replace(R.id.container_body, mFragment).commit();
			}
		});
       	submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View V) 
			{
				ref_value_st = ref_value.getText().toString().trim();
   				// Empty input is reported first; after that only the length is checked, so any ten
   				// characters, for example "1234567890", go to the server while "12345" is
   				// rejected.
   				if(ref_value_st.equals("") )
   		       	{
   					Toast.makeText(getActivity(), "Please enter all the fields", Toast.LENGTH_SHORT).show();
   		       	}else if(ref_value_st.trim().length() !=10){
					Toast.makeText(getActivity(), "Please enter valid complaint number", Toast.LENGTH_SHORT).show();
   				} else
   		       	{
					invokeCCCStatusWS(ref_value_st);
   		       	}
			}
		});
		return rootView;

	}


	private void invokeCCCStatusWS(String complaintId){
		// Dismissed in both onSuccess and onFailure; since it is not cancelable, the user waits
		// for one of them.
		prgDialog.show();
		// Make RESTful webservice call using AsyncHttpClient object
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Authorization", "Bearer YOUR_API_TOKEN");
		// The complaint number is appended to the query string as entered, and the reply arrives
		// on the handler's callbacks below.
		client.get(utils.LIVE_URL + "cccComplaints/getCm_Complaints?complaintId=" + complaintId, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.e("cccstatusresponse", response);
				// Hide Progress Dialog
				prgDialog.dismiss();
				try {
					JSONObject resultObj = new JSONObject(response);
					// Only a "success" status (in any letter case) with a "data" field opens the
					// details screen. A "failed" reply with a "msg" shows that message in a
					// dialog, and any other reply only dismisses the progress dialog.
					if(resultObj.has("status") && resultObj.optString("status").equalsIgnoreCase("success")){
						if(resultObj.has("data")){
							try {
							// optString gives the nested object's JSON text, which CCCDetails
							// parses from the "reg_data" argument.
							String regResponse = resultObj.optString("data");
							Fragment mFragment = new CCCDetails();
							Bundle bundle = new Bundle();
							bundle.putString("reg_data", regResponse );
							mFragment.setArguments(bundle);
							getFragmentManager().beginTransaction()
									.replace(R.id.container_body, mFragment)
									.commit();

						} catch (Exception e) {
						}
						}
					}else if(resultObj.has("status") && resultObj.optString("status").equalsIgnoreCase("failed")  && resultObj.has("msg")){
						Utility.showCustomOKOnlyDialog(getActivity(), resultObj.optString("msg"));
					}
				} catch (JSONException e) {
					// Reached when the body is not valid JSON.
					Toast.makeText(getActivity(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}

			// When the response returned by REST has Http response code
			// other than '200'
			@Override
			public void onFailure(int statusCode, Throwable error,
								  String content) {
				prgDialog.dismiss();
				// Failures are mapped to three messages: one for 404, one for 500, and one for
				// every other status code.
				if (statusCode == 404) {
					Toast.makeText(getActivity(),
							"Unable to Connect Server",
							Toast.LENGTH_LONG).show();
				}
				// When Http response code is '500'
				else if (statusCode == 500) {
					Toast.makeText(getActivity(),
							"Something went wrong at server end",
							Toast.LENGTH_LONG).show();
				}
				// When Http response code other than 404, 500
				else {
					Toast.makeText(
							getActivity(),
							"Check Your Internet Connection and Try Again",
							Toast.LENGTH_LONG).show();
				}
			}

	});
	}
	/**
	 * Posts the given params to the "cccStatus" endpoint and expects "STATUS" and
	 * "T_CODE_RESPONSE" in the reply. "TRUE" with a response other than "NODATA" opens CCCDetails
	 * with both values as arguments. "NODATA", "FALSE" or any other status shows a toast and stops
	 * there.
	 */
	public void invokeWS(RequestParams params) 
	{
		prgDialog.show();
		// Make RESTful webservice call using AsyncHttpClient object
		AsyncHttpClient client = new AsyncHttpClient();
		try {
			client.post(utils.LIVE_URL + "cccStatus", params,
					new AsyncHttpResponseHandler() 
					{

						@Override
						public void onSuccess(String response) 
						{
							// Hide Progress Dialog
							prgDialog.dismiss();
							String status, regResponse;
							try {
								// JSON Object
								JSONObject popJson = new JSONObject(response);
								Log.e("Error", popJson.toString());
								// getString throws if "STATUS" is absent, or if "T_CODE_RESPONSE"
								// is absent for a "TRUE" reply, and both cases end in the generic
								// JSON error toast below.
								status = popJson.getString("STATUS");
								if (status.equals("TRUE")) {
									regResponse = popJson
											.getString("T_CODE_RESPONSE");

									if (regResponse.equals("NODATA")) {

										Toast.makeText(
												getActivity(),
												"Invalid Complaint Number",
												Toast.LENGTH_LONG).show();
										return;
									}
								} else if (status.equals("FALSE")) {
									Toast.makeText(getActivity(), "Invalid Complaint Number", Toast.LENGTH_LONG).show();
									return;
								} else {
									Toast.makeText(getActivity(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
									return;
								}
							} catch (Exception e) {
								Toast.makeText(getActivity(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
								e.printStackTrace();
								return;
							}
							// Reached only for "TRUE" with real data, because every other branch
							// above returns, which is why regResponse is certainly assigned here.
							try 
							{
								Fragment mFragment = new CCCDetails();
								Bundle bundle = new Bundle();
								bundle.putString("status", status);
								bundle.putString("reg_data", regResponse);
								mFragment.setArguments(bundle);
								getFragmentManager().beginTransaction().replace(R.id.container_body, mFragment).commit();
							} catch (Exception e) 
							{

							}

						}

						// When the response returned by REST has Http response
						// code other than '200'
						@Override
						public void onFailure(int statusCode,
								Throwable error, String content) {
							// Hide Progress Dialog
							prgDialog.dismiss();
							// When Http response code is '404'
							if (statusCode == 404) {
								Toast.makeText(getActivity(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
							}
							// When Http response code is '500'
							else if (statusCode == 500) {
								Toast.makeText(getActivity(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
							}
							// When Http response code other than 404, 500
							else {
								Toast.makeText(
										getActivity(),
										"Check Your Internet Connection and Try Again",
										Toast.LENGTH_LONG).show();
							}
						}
					});
		} catch (Exception e) {
		}
	}
}
