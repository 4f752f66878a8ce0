/*
 * Loads a prepaid consumer's details by service number, then has the user confirm a mobile number
 * with a one-time code and save the consumer as prepaid. callPrepaidApi and invokeWS fetch the
 * record, fill the labels and decide whether the mobile field is editable. The send and resend
 * controls post to the OTP endpoint through invokeOtpWebService, which reveals the code field and
 * starts a 60-second countdown in startTimer. Typing four characters reveals the submit button,
 * whose post in invokeValidateOtpWebService reuses the name and meter number stored by the earlier
 * fetch. Visibility of the buttons, code field and timer text is the state shared across these
 * callbacks, and yourCountDownTimer is shared between startTimer, a successful save and onDestroy.
 */
package com.renrodor.consumerapp;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class PrepaidConcernFragment extends BaseFragment implements ApiLoadListener
{
	/**
	 * Set on the first loadApiOnce call so that method fetches only once; onResume fetches
	 * regardless of this flag.
	 */
	private boolean isApiCalled = false;
	View rootView;
	/**
	 * Taken from the "SCNUM" argument; used as the last path segment of the fetch and as pcuscno
	 * in every post. It stays null when the argument is absent.
	 */
	String strSCNUMBER;
	/**
	 * Filled by a successful fetch; str_cname and str_mtrnum are sent again in the save request,
	 * while str_uscno is only stored.
	 */
	String str_uscno, str_cname, str_mtrnum;
	EditText et_otp, et_mobilenum;
	TextView otpexpiretxt,resendotptxt;
	ScrollView scview;
	Button validatesubmitbtn, btn_otp;
	LinearLayout ll_otp;
	CheckBox chkbx;
	/**
	 * The CMCELL value from the fetch; empty means the user must type a number. It is read again
	 * after an INVALID_MOBILE reply to decide whether the field becomes editable.
	 */
	String strMobileNumber;
	TextView tv_uscno, tv_cnametxt, tv_mtrnum;
	ProgressDialog prgDialog;
	/**
	 * strUserName comes from the "REG_EMAILID" preference, defaulting to an empty string;
	 * strvalidate is set to "send" or "resendotp" before each OTP request.
	 */
	String strUserName,strvalidate;

	NetworkReceiver objNetworkReceiver = new NetworkReceiver();

	/**
	 * Holds the timer most recently created by startTimer and stays null until the first
	 * successful OTP send.
	 */
	CountDownTimer yourCountDownTimer;
	/**
	 * Static and reassigned from the activity's default preferences on every onCreateView.
	 */
	public static SharedPreferences prefs;

	public PrepaidConcernFragment() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated layout is kept across view recreation, so a return from the back stack
		// reuses the same views; the lookups and listeners below run again each time and replace
		// the earlier listeners.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.prepaidconcern, container, false);
		}

		// CUSTOM BACK BUTTON
		getActionBar().setTitle(Html.fromHtml("<small>" + "Know Your Smart Meter" + "</small>"));
		Button back = (Button) rootView.findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});
		//PROGRESS DIALOG
		prgDialog = new ProgressDialog(getActivity());
		prgDialog.setMessage("Please wait...");
		// Not cancelable, so the dialog stays up until a response callback dismisses it.
		prgDialog.setCancelable(false);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		strUserName = prefs.getString("REG_EMAILID", "");

		//get bundle
		Bundle bundle = this.getArguments();
		if (bundle != null && bundle.containsKey("SCNUM")) {
			strSCNUMBER = bundle.getString("SCNUM");
		}

		btn_otp=(Button)rootView.findViewById(R.id.btn_otp);
		et_otp=(EditText)rootView.findViewById(R.id.et_otp);
		ll_otp=(LinearLayout)rootView.findViewById(R.id.ll_otp);
		otpexpiretxt=(TextView)rootView.findViewById(R.id.otpexpiretxt);
		resendotptxt=(TextView)rootView.findViewById(R.id.resendotptxt);
		validatesubmitbtn=(Button)rootView.findViewById(R.id.validatesubmitbtn);

		tv_uscno = (TextView) rootView.findViewById(R.id.tv_uscno);
		tv_cnametxt = (TextView) rootView.findViewById(R.id.tv_cnametxt);
		tv_mtrnum = (TextView) rootView.findViewById(R.id.tv_mtrnum);
		et_mobilenum=(EditText)rootView.findViewById(R.id.et_mobilenum);
		chkbx=(CheckBox)rootView.findViewById(R.id.chkbx);
		scview=(ScrollView)rootView.findViewById(R.id.scview);






		
		et_otp.addTextChangedListener(new TextWatcher()
		{
			public void afterTextChanged(Editable s){ }
			public void beforeTextChanged(CharSequence s, int start, int count, int after){ }

			// Reads the field instead of s, which holds the same text. Only a length of exactly 4
			// shows submit: "123" hides it, "1234" shows it, "12345" hides it again.
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{

				String str_otp=et_otp.getText().toString();

				if(str_otp.length()==4)
				{
					validatesubmitbtn.setVisibility(View.VISIBLE);
				}
				else
				{
					validatesubmitbtn.setVisibility(View.GONE);
				}
			}
		});

		btn_otp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// The terms checkbox gates only the first send; the resend link skips this check.
				if(chkbx.isChecked())
				{
					// Checks run in order (empty, isMobileValid, then phoneNumberValidator) and
					// the first failure shows its message without sending any request.
					if(Utility.isValueNullOrEmpty(et_mobilenum.getText().toString()))
					{
						Utility.showCustomOKOnlyDialog(getActivity(), "Please Enter Valid Mobile Number");
					}
					else if(!utils.isMobileValid(et_mobilenum.getText().toString()))
					{
						Utility.showCustomOKOnlyDialog(getActivity(), "Please enter 10 digits Mobile number");
					}
					else if(!utils.phoneNumberValidator(et_mobilenum.getText().toString()))
					{
						Utility.showCustomOKOnlyDialog(getActivity(), "Please enter Valid Mobile number");
					}
					else
					{
						JSONObject jsonobj = new JSONObject();
						try {
							jsonobj.put("pcuscno", strSCNUMBER);
							jsonobj.put("pcmobile", et_mobilenum.getText().toString());
							jsonobj.put("loginuser", "ADMIN");
							
						} catch (JSONException e) {
							e.printStackTrace();
						}             					
						// The same type string is also passed to invokeOtpWebService, whose
						// callback branches on it rather than on this field.
						strvalidate="send";

						invokeOtpWebService(jsonobj.toString(), "https://service.example:8443/MLC/send-otp", "send");  

					}

				}
				else
				{
					Utility.showCustomOKOnlyDialog(getActivity(), "Please accept the Terms and Conditions");
				}
			}
		});

		resendotptxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Clearing the code also hides the submit button through the text watcher.
				et_otp.setText("");

				if(Utility.isValueNullOrEmpty(et_mobilenum.getText().toString()))
				{
					Utility.showCustomOKOnlyDialog(getActivity(), "Please Enter Valid Mobile Number");
				}
				else if(!utils.isMobileValid(et_mobilenum.getText().toString()))
				{
					Utility.showCustomOKOnlyDialog(getActivity(), "Please enter 10 digits Mobile number");
				}
				else if(!utils.phoneNumberValidator(et_mobilenum.getText().toString()))
				{
					Utility.showCustomOKOnlyDialog(getActivity(), "Please enter Valid Mobile number");
				}
				else
				{
					JSONObject jsonobj = new JSONObject();
					try {
						jsonobj.put("pcuscno", strSCNUMBER);
						jsonobj.put("pcmobile", et_mobilenum.getText().toString());
						jsonobj.put("loginuser", "ADMIN");
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					strvalidate="resendotp";

					invokeOtpWebService(jsonobj.toString(), "https://service.example:8443/MLC/send-otp", "resendotp");  
				}
			}
		});

		validatesubmitbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if(Utility.isValueNullOrEmpty(et_mobilenum.getText().toString()))
				{
					Utility.showCustomOKOnlyDialog(getActivity(), "Please Enter Valid Mobile Number");
				}
				else if(!utils.isMobileValid(et_mobilenum.getText().toString()))
				{
					Utility.showCustomOKOnlyDialog(getActivity(), "Please enter 10 digits Mobile number");
				}
				else if(!utils.phoneNumberValidator(et_mobilenum.getText().toString()))
				{
					Utility.showCustomOKOnlyDialog(getActivity(), "Please enter Valid Mobile number");
				}
				else if(Utility.isValueNullOrEmpty(et_otp.getText().toString()))
				{
					Utility.showCustomOKOnlyDialog(getActivity(), "Please Enter Valid OTP");
				}
				else
				{
					// Android's JSONObject.put drops a key whose value is null, so pcname and
					// pcmeterno are left out if no fetch has filled them.
					JSONObject jsonobj = new JSONObject();
					try {
						jsonobj.put("pcid", "PC123");
						jsonobj.put("pcuscno",strSCNUMBER);
						jsonobj.put("pcname", str_cname);
						jsonobj.put("pcmobile", et_mobilenum.getText().toString());
						jsonobj.put("pcmeterno", str_mtrnum);
						jsonobj.put("pcotp", et_otp.getText().toString());
						jsonobj.put("loginuser", "ADMIN");
						jsonobj.put("sourcetype",  "CBS");
						jsonobj.put("remarks", "test");
						jsonobj.put("allowingbill", "Y");

					} catch (JSONException e) {
						e.printStackTrace();
					}

					invokeValidateOtpWebService(jsonobj.toString(), "https://service.example:8443/MLC/save-prepaid-consumer");  

				}
			}
		});

		
		return  rootView;
	}

	private void invokeWS(String strSCNUMBER) {

		// Show Progress Dialog
		prgDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();

		// The service number is appended directly to the path, so a fetch for "123" requests
		// .../get-prepaid-consumer/123.
		client.get("https://service.example:8443/MLC/get-prepaid-consumer/"+strSCNUMBER, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String response) 
			{
				try {			

					JSONObject jsonResponse = new JSONObject(response);
					String STATUS = jsonResponse.optString("STATUS");

					// Only STATUS "ERROR" counts as failure; a reply with no STATUS gives an empty
					// string from optString and is handled as success.
					if(STATUS.equalsIgnoreCase("ERROR"))
					{
						// Hide Progress Dialog
						if(prgDialog!=null&&prgDialog.isShowing()){ prgDialog.dismiss();}

						// Hides the whole form, so a failed lookup leaves only the error dialog
						// and the back button usable.
						scview.setVisibility(View.GONE);

						String ERROR_MSG = jsonResponse.optString("ERROR_MSG");
						Utility.showCustomOKOnlyDialog(getActivity(), ERROR_MSG);

					}
					else
					{
						// Hide Progress Dialog
						if(prgDialog!=null&&prgDialog.isShowing()){ prgDialog.dismiss();}

						scview.setVisibility(View.VISIBLE);

						str_uscno = jsonResponse.optString("CMUSCNO");
						str_cname = jsonResponse.optString("CMCNAME");
						str_mtrnum = jsonResponse.optString("MTNUMBER");
						strMobileNumber = jsonResponse.optString("CMCELL");
						
						
						tv_uscno.setText(jsonResponse.optString("CMUSCNO"));
						tv_cnametxt.setText(jsonResponse.optString("CMCNAME"));
						tv_mtrnum.setText(jsonResponse.optString("MTNUMBER"));
						
						

						// With no number on record, the field is cleared only if it was locked
						// (still showing an earlier server number), so text the user typed
						// survives a reload.
						if(Utility.isValueNullOrEmpty(strMobileNumber))
						{
							if(!et_mobilenum.isEnabled())
							{
								et_mobilenum.setText("");
							}
							et_mobilenum.setEnabled(true);
						}
						else
						{
							// A number on record is shown and locked, so codes always go to that
							// number.
							et_mobilenum.setText(strMobileNumber);
							et_mobilenum.setEnabled(false);
						}

					}
				} catch (JSONException e) {
					// On a malformed reply the dialog is dismissed and the views keep their
					// previous state.
					if(prgDialog!=null&&prgDialog.isShowing()){ prgDialog.dismiss();}
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable error, 
					String content) 
			{
				// Hide Progress Dialog
				prgDialog.dismiss();
				// When Http response code is '404'
				if(statusCode == 404){
					Toast.makeText(getActivity(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
				}
				// When Http response code is '500'
				else if(statusCode == 500){
					Toast.makeText(getActivity(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(getActivity(), "Check Your Internet Connection and Try Again", Toast.LENGTH_LONG).show();

				}
			}
		});



	}

	private void invokeOtpWebService(String json, String url, final String strType) {

		prgDialog.show();
		prgDialog.setMessage("Please wait...");

		AsyncHttpClient client = new AsyncHttpClient();
		StringEntity entity;
		try {
			// The JSON string becomes the body, and the "application/json" argument to post sets
			// the content type of the request.
			entity = new StringEntity(json);

			Log.e("entity", entity.toString());

			client.post(getActivity(),
					url,
					entity, "application/json",
					new TextHttpResponseHandler(){

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {

					if(prgDialog!=null&&prgDialog.isShowing()){ prgDialog.dismiss();}

					try {
						// The reply is matched as plain text, ignoring case. On success the send
						// button is swapped for the code field; a first send also shows the expiry
						// text and starts an "OTP" timer, while a resend starts a "ResendOTP"
						// timer and hides the resend link.
						if(responseString.equalsIgnoreCase("OTP Send Successfully"))
						{

							Toast.makeText(getActivity(), responseString, Toast.LENGTH_LONG).show();

							btn_otp.setVisibility(View.GONE);
							et_otp.setVisibility(View.VISIBLE);

							if(strType.equalsIgnoreCase("send"))
							{

								otpexpiretxt.setVisibility(View.VISIBLE);
								startTimer("OTP");

							}
							else if(strType.equalsIgnoreCase("resendotp"))
							{
								startTimer("ResendOTP");
								resendotptxt.setVisibility(View.GONE);
							}

						}
						else if(responseString.equalsIgnoreCase("INVALID_MOBILE"))
						{
							Toast.makeText(getActivity(), responseString, Toast.LENGTH_LONG).show();
							btn_otp.setVisibility(View.VISIBLE);
							et_otp.setVisibility(View.GONE);
							otpexpiretxt.setVisibility(View.GONE);
							et_mobilenum.setEnabled(Utility.isValueNullOrEmpty(strMobileNumber));

						}
						else
						{
							btn_otp.setVisibility(View.VISIBLE);
							et_otp.setVisibility(View.GONE);
							otpexpiretxt.setVisibility(View.GONE);
							et_mobilenum.setEnabled(false);

						}


					} catch (Exception e) {
						// The catch covers the whole response handling, so an exception leaves the
						// views partly updated and is only printed.
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String errorResponse, Throwable e) {
					if(prgDialog!=null&&prgDialog.isShowing()){ prgDialog.dismiss();}

					// Same status mapping as the fetch, with the throwable also logged.
					if(statusCode == 404){
						Toast.makeText(getActivity(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
					}
					// When Http response code is '500'
					else if(statusCode == 500){
						Toast.makeText(getActivity(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
					}
					else
					{
						Toast.makeText(getActivity(), "Check Your Internet Connection and Try Again", Toast.LENGTH_LONG).show();

					}

					Log.e("error", e.toString());
				}

					});

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

	}



	private void startTimer(final String strType)
	{
		// Runs for 60000 ms with a tick each 1000 ms, updating the expiry text on each tick.
		yourCountDownTimer = new CountDownTimer(60000, 1000) {

			public void onTick(long millisUntilFinished) {

				long sec, min, hour;
				NumberFormat f = new DecimalFormat("00");

				// Within 60 seconds hour is always 0. For 59500 ms left, min is 0 and sec is 59,
				// giving "OTP expires in 00:00:59"; the "00" pattern pads single digits.
				hour = (millisUntilFinished / 3600000) % 24;
				min = (millisUntilFinished / 60000) % 60;
				sec = (millisUntilFinished / 1000) % 60;


				otpexpiretxt.setText("OTP expires in "+f.format(hour)+":"+f.format(min)+":"+f.format(sec)); 

			}

			public void onFinish() {

				// When the first code expires, the countdown text is cleared, the resend link
				// appears, and the code and submit button are reset so an expired code cannot be
				// submitted.
				if(strType.equalsIgnoreCase("OTP"))
				{
					otpexpiretxt.setText("");

					resendotptxt.setVisibility(View.VISIBLE);
					
					et_otp.setText("");

					validatesubmitbtn.setVisibility(View.GONE);

				}
				else if(strType.equalsIgnoreCase("ResendOTP"))
				{
					otpexpiretxt.setVisibility(View.GONE);

					resendotptxt.setVisibility(View.GONE);

					et_otp.setVisibility(View.GONE);

				}
				else
				{
					// The shown callers pass only "OTP" or "ResendOTP", so this branch runs for
					// any other value.
					otpexpiretxt.setVisibility(View.GONE);

					resendotptxt.setVisibility(View.GONE);

				}

			}
		}.start();
	}

	private void invokeValidateOtpWebService(String json, String url) {

		prgDialog.show();
		prgDialog.setMessage("Please wait...");

		AsyncHttpClient client = new AsyncHttpClient();

		StringEntity entity;
		try {
			entity = new StringEntity(json);

			Log.e("entity", entity.toString());

			client.post(getActivity(),
					url,
					entity, "application/json",
					new TextHttpResponseHandler(){

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {

					if(prgDialog!=null&&prgDialog.isShowing()){ prgDialog.dismiss();}

					try {
						// On a saved result the countdown is cancelled, so its onFinish cannot
						// later hide or clear fields on the finished form.
						if(responseString.equalsIgnoreCase("Prepaid Meter saved Successfully"))
						{
							yourCountDownTimer.cancel();
							Utility.showCustomOKOnlyDialog(getActivity(), responseString);
						}

						else
						{
							// Any other reply is shown as is; the code field stays visible and the
							// mobile field locked so the user can correct the code and submit
							// again.
							Utility.showCustomOKOnlyDialog(getActivity(), responseString);

							et_otp.setVisibility(View.VISIBLE);
							et_mobilenum.setEnabled(false);

						}


					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String errorResponse, Throwable e) {
					if(prgDialog!=null&&prgDialog.isShowing()){ prgDialog.dismiss();}

					// Same status mapping as the other requests.
					if(statusCode == 404){

						Toast.makeText(getActivity(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
					}
					// When Http response code is '500'
					else if(statusCode == 500){
						Toast.makeText(getActivity(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
					}
					else
					{
						Toast.makeText(getActivity(), "Check Your Internet Connection and Try Again", Toast.LENGTH_LONG).show();

					}

					Log.e("error", e.toString());
				}

					});

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/// OVERRIDE METHODS 
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onResume() {
		super.onResume();

		// Fetches again each time the fragment resumes, which also refreshes the mobile field
		// lock.
		callPrepaidApi();
	}



	@Override
	public void loadApiOnce() {
		// Only the first call fetches; later calls do nothing because the flag is never reset.
		if (!isApiCalled) {
			isApiCalled = true;
			callPrepaidApi();
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////


	private void callPrepaidApi() {
		// Offline, only a toast is shown and no progress dialog is opened.
		if (objNetworkReceiver.hasInternetConnection(getActivity())) {

			invokeWS(strSCNUMBER);

		} else {

			Toast.makeText(getActivity(), "Please check your Internet connection", Toast.LENGTH_LONG).show();
			
		}
	}



	@Override
	public void onDestroy() {
		// the countdown would go on touching this screen's views after it is gone
		if (yourCountDownTimer != null) {
			yourCountDownTimer.cancel();
		}
		super.onDestroy();
	}
}
