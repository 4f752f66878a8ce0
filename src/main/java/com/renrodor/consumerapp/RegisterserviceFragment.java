/*
 * Runs a screen that registers and deletes service numbers for the signed-in account, gated by a
 * one-time password sent to a mobile number. The user enters a service number and mobile and
 * requests an OTP through invokeOtpWebService, which starts a 60-second countdown. Four typed
 * characters reveal the validate button, and a server reply of valid locks both fields and reveals
 * the register button. Registering posts the account email, device IMEI and form values to
 * scNoCheckReg, and the delete popup posts the ticked numbers to deleteSCNo. Both replies rewrite
 * the SCNO_LIST string set in default shared preferences, while the stored email and number list
 * are read from Signin or Signup preferences according to the TEMP preference.
 */
package com.renrodor.consumerapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterserviceFragment extends BaseFragment {
	/**
	 * Set only by startTimer; a valid OTP reply and onDestroy both cancel it, so it holds the most
	 * recently started countdown.
	 */
	CountDownTimer yourCountDownTimer;
	View rootView;
	EditText scno, mobnotxt, aadharno, email, et_otp;
	ImageView hintImage, delete, add;
	Button validatebtn, register,btn_otp;
	/**
	 * Static, so every instance shares it; it is reassigned to the default shared preferences in
	 * onCreateView and again before each SCNO_LIST write.
	 */
	public static SharedPreferences prefs;
	ProgressDialog prgDialog;
	String res_scno, res_name;
	CategoriesListAdapterChat listAdapter;
	/**
	 * Rows shown in the delete popup, rebuilt by popup(); its positions line up with selval.
	 */
	ArrayList<String> data = new ArrayList<String>();
	ArrayList<String> finaldata = new ArrayList<String>();
	ListView lstvw;
	/**
	 * Cleared and refilled from the server's T_CODE_LIST after a successful register or delete,
	 * each entry being SCNO followed directly by CNAME, then saved as SCNO_LIST.
	 */
	Set<String> allscNos = new HashSet<String>();
	/**
	 * One flag per registered number, all false when popup() opens; the adapter's checkboxes flip
	 * them and the delete button sends the rows whose flag is true. It is empty when no numbers
	 * are stored, which hides the checkboxes.
	 */
	ArrayList<Boolean> selval = new ArrayList<Boolean>();
	LinearLayout linAddService,ll_otp;
	/**
	 * Filled from Signin.prefs or Signup.prefs according to TEMP each time the register handler or
	 * popup() runs.
	 */
	Set<String> allScNosSet = null;
	/**
	 * Rebuilt for each register request; see the field order where it is filled.
	 */
	ArrayList<String> perameters = new ArrayList<String>();
	ArrayList<String> perameters1 = new ArrayList<String>();
	int ScNos = 0;
	ArrayList<String> perameters2 = null;
	/**
	 * Shared by popup(), hintpopup() and scpopup(); each opening replaces it, and the click
	 * handlers dismiss whatever dialog it currently holds.
	 */
	private Dialog dialogevideo;
	TextView otpexpiretxt, resendotptxt;
	/**
	 * deletescno holds the pipe-joined numbers for the delete request and is reset before each
	 * build.
	 */
	String reg_emailid ,deletescno="",scname="";
	String strvalidate="";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A new progress dialog is made on every onCreateView while rootView is kept, so the
		// listeners below are attached again to the reused views each time.
		prgDialog = new ProgressDialog(getActivity());

		// Set Progress Dialog Text
		prgDialog.setMessage("Please wait...");
		// / Set Cancelable as False
		prgDialog.setCancelable(false);

		// The inflated layout is kept in the field, so a later onCreateView returns the same view
		// tree instead of inflating again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.scnoregister, container, false);
		}
		scno = (EditText) rootView.findViewById(R.id.scnotxt);
		mobnotxt = (EditText) rootView.findViewById(R.id.mobnotxt);
		aadharno = (EditText) rootView.findViewById(R.id.aadharnotxt);
		linAddService=(LinearLayout)rootView.findViewById(R.id.lin);
		hintImage = (ImageView) rootView.findViewById(R.id.schint);
		email = (EditText) rootView.findViewById(R.id.emailtxt);
		register = (Button) rootView.findViewById(R.id.registerbtn);
		delete = (ImageView) rootView.findViewById(R.id.delete);
		btn_otp=(Button)rootView.findViewById(R.id.btn_otp);
		et_otp=(EditText)rootView.findViewById(R.id.et_otp);
		ll_otp=(LinearLayout)rootView.findViewById(R.id.ll_otp);
		otpexpiretxt=(TextView)rootView.findViewById(R.id.otpexpiretxt);
		resendotptxt=(TextView)rootView.findViewById(R.id.resendotptxt);
		validatebtn=(Button)rootView.findViewById(R.id.validatebtn);

		/*
		 * Setting ActionBar Title
		 */
		getActionBar().setTitle(
					Html.fromHtml("<small>  Registration/Deletion</small>"));
		
		/*
		 * Enabling Fields
		 */
		scno.setEnabled(true); 
		aadharno.setEnabled(true);
		email.setEnabled(true);
		
		
		// Creating one instance to preference class
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity()
				.getApplicationContext());
		
		// Picks which screen's preferences hold the account email, using the TEMP flag kept in
		// MainActivity's preferences.
		if (MainActivity.prefs.getString("TEMP", "").equals("Signin")) {
			email.setText(Signin.prefs.getString("REG_EMAILID", ""));
		}
		else if (MainActivity.prefs.getString("TEMP", "").equals("Signup")) {
			email.setText(Signup.prefs.getString("REG_EMAILID", ""));
		}
		email.setText(prefs.getString("REG_EMAILID", ""));

		/*
		 * HintPopup
		 */
		hintImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hintpopup();

			}
		});

		/*
		 * Delete option
		 */
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the number field before the popup opens; tapping a row puts the chosen
				// number back and switches the button to Update Changes.
				scno.setText("");
				popup();
			}
		});

		Button back = (Button) rootView.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Back replaces this fragment with the home screen in container_body without
				// adding to the back stack.
				HomeFragment fragment = new HomeFragment();

				getFragmentManager().beginTransaction()
						.replace(R.id.container_body, fragment).commit();

			}
		});
		
		/*
		 * SCNO Validation
		 */
		scno.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start,
                    int before, int count) {
                if (s.length() == 1&& s.toString().equals("1")||s.toString().equals("4")||s.toString().equals("6")||s.toString().equals("9")) {
                
                	scno.setText("");
                }
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		
		// validate Otp
		et_otp.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The validate button shows only while the OTP field holds exactly four
				// characters; typing a fifth, or deleting one, hides it again.
				if (et_otp.getText().toString().length() == 4) {
					validatebtn.setVisibility(View.VISIBLE);
					
				} else {
					validatebtn.setVisibility(View.GONE);
				}
				
			}
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
		});
		
		
		
		btn_otp.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				
				// Checks run in order and stop at the first failure, each showing its own dialog;
				// the OTP request goes out only when both the service number and the mobile pass.
				if (Utility.isValueNullOrEmpty(scno.getText().toString())) {
					Utility.showCustomOKOnlyDialog(getActivity(), "Please Enter Valid Service Number");
				} else if (!utils.isScnoValid(scno.getText().toString())) {
					Utility.showCustomOKOnlyDialog(getActivity(), "Invalid service number");

				} else if (Utility.isValueNullOrEmpty(mobnotxt.getText().toString())) {
					Utility.showCustomOKOnlyDialog(getActivity(), "Please Enter Valid Mobile Number");
				} else if (!utils.isMobileValid(mobnotxt.getText().toString())) {
					Utility.showCustomOKOnlyDialog(getActivity(), "Please enter 10 digits Mobile number");
				} else if (!utils.phoneNumberValidator(mobnotxt.getText().toString())) {
					Utility.showCustomOKOnlyDialog(getActivity(), "Please enter Valid Mobile number");
				}else {
					// Request body for the send-OTP service; uname is sent empty, and appcode and
					// appname are fixed values.
					JSONObject jsonText = new JSONObject();

					try {
						jsonText.put("uscno", scno.getText().toString());
						jsonText.put("mobileno", mobnotxt.getText().toString());
						jsonText.put("uname", "");
						jsonText.put("appcode","3");
						jsonText.put("appname", "CUS");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					
					strvalidate="send";
					// The third argument tells the response handler to show the expiry text and
					// start the first countdown.
					invokeOtpWebService(jsonText.toString(),
							"https://mob.power.example:8443/DepartmentApp/mobileAction/otp/sendotp/v1","send");
				}
			
			 
				
			}
		});
		
		
		
		
		
		resendotptxt.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Clears any previously typed code, which also hides the validate button through
				// the OTP text watcher.
				et_otp.setText("");
				if (Utility.isValueNullOrEmpty(scno.getText().toString())) {
					Utility.showCustomOKOnlyDialog(getActivity(), "Please Enter Valid Service Number");
				} else if (!utils.isScnoValid(scno.getText().toString())) {
					Utility.showCustomOKOnlyDialog(getActivity(), "Invalid service number");

				} else if (Utility.isValueNullOrEmpty(mobnotxt.getText().toString())) {
					Utility.showCustomOKOnlyDialog(getActivity(), "Please Enter Valid Mobile Number");
				} else if (!utils.isMobileValid(mobnotxt.getText().toString())) {
					Utility.showCustomOKOnlyDialog(getActivity(), "Please enter 10 digits Mobile number");
				} else if (!utils.phoneNumberValidator(mobnotxt.getText().toString())) {
					Utility.showCustomOKOnlyDialog(getActivity(), "Please enter Valid Mobile number");
				}else {
					JSONObject jsonText = new JSONObject();

					try {
						jsonText.put("uscno", scno.getText().toString());
						jsonText.put("mobileno", mobnotxt.getText().toString());
						jsonText.put("uname", "");
						jsonText.put("appcode","3");
						jsonText.put("appname", "CUS");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					strvalidate="resendotp";
					// Passing resendotp makes the response handler hide this link and run the
					// ResendOTP countdown, whose end does not show the link again.
					invokeOtpWebService(jsonText.toString(),
							"https://mob.power.example:8443/DepartmentApp/mobileAction/otp/sendotp/v1","resendotp");
				}
			}
		});
		
		
		
		
		/**
		 * validate Otp
		 */
			validatebtn.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
				
					// Only the mobile number and the code are checked here, because the service
					// number is not part of the validation request.
					if (Utility.isValueNullOrEmpty(mobnotxt.getText().toString())) {
						Utility.showCustomOKOnlyDialog(getActivity(), "Please Enter Valid Mobile Number");
					} else if (!utils.isMobileValid(mobnotxt.getText().toString())) {
						Utility.showCustomOKOnlyDialog(getActivity(), "Please enter 10 digits Mobile number");
					} else if (!utils.phoneNumberValidator(mobnotxt.getText().toString())) {
						Utility.showCustomOKOnlyDialog(getActivity(), "Please enter Valid Mobile number");
					}else if (Utility.isValueNullOrEmpty(et_otp.getText().toString())) {
						Utility.showCustomOKOnlyDialog(getActivity(), "Please Enter Valid OTP");
					}else {
							JSONObject jsonText = new JSONObject();
							
							try {
								jsonText.put("mobileno", mobnotxt.getText().toString());
								jsonText.put("otpNumber", et_otp.getText().toString());
								jsonText.put("appname", "CUS");
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							// A reply body of valid unlocks the register button; see
							// invokeValidateOtpWebService.
							invokeValidateOtpWebService(jsonText.toString(),
									"https://mob.power.example:8443/DepartmentApp/mobileAction/otp/otpvalidation/v1");
							}
							}
		});
		

		/*
		 * Register Button
		 */
		register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The button's label decides the action: Register Service and Update Changes take
				// the same path, and any other label does nothing.
				if (register.getText().equals("Register Service") || register.getText().equals("Update Changes")) {

					// Here the checks show toasts rather than dialogs, and phoneNumberValidator is
					// not applied.
					if (scno.getText().toString().equals("")) {

						Toast.makeText(getActivity(),
								"Please enter service number", Toast.LENGTH_SHORT)
								.show();

					}
					else if (!utils.isScnoValid(scno.getText()
							.toString()))
					{
						Toast.makeText(getActivity(),
								"Invalid service number", Toast.LENGTH_SHORT)
								.show();
					}
		
					else if (mobnotxt.getText().toString().equals("")) {
						Toast.makeText(getActivity(),
								"Please enter Mobile number",
								Toast.LENGTH_SHORT).show();
					}
					else if (!utils.isMobileValid(mobnotxt.getText()
								.toString()))
						{
							Toast.makeText(
									getActivity(),
									"Please enter 10 digits Mobile number",
									Toast.LENGTH_SHORT).show();
						}
					else{

					String reg_emailid = null;
					// The email for the request comes from the Signin or Signup preferences, not
					// from the email field, which is sent separately below.
					if (MainActivity.prefs.getString("TEMP", "").equals("Signin")) {
						reg_emailid = Signin.prefs.getString("REG_EMAILID", "");
					} else if (MainActivity.prefs.getString("TEMP", "").equals(
							"Signup")) {
						reg_emailid = Signup.prefs.getString("REG_EMAILID", "");
					}

					/*
					 * Get the value of registered service nos from both Signin
					 * and Signup preferences to set in allScNosSet()
					 */
					if (MainActivity.prefs.getString("TEMP", "")
							.equals("Signin")) {
						allScNosSet = Signin.prefs.getStringSet("SCNO_LIST",
								new HashSet<String>());
					} else if (MainActivity.prefs.getString("TEMP", "").equals(
							"Signup")) {
						allScNosSet = Signup.prefs.getStringSet("SCNO_LIST",
								new HashSet<String>());
					}
					

					// At most ten numbers can be registered: with ten or more already stored,
					// scpopup shows the limit dialog and no request is made. For example, nine
					// stored numbers still allow one more request.
					if (allScNosSet.size() < 10) {

						String dev_imei_no = utils.getIMEI_NO(getActivity());
						if (MainActivity.prefs.getString("TEMP", "")
								.equals("Signin")) {
							reg_emailid = Signin.prefs.getString("REG_EMAILID",
									"");
						} else if (MainActivity.prefs.getString("TEMP", "")
								.equals("Signup")) {
							reg_emailid = Signup.prefs.getString("REG_EMAILID",
									"");
						}

						// Field order matters to generate_string and the server: account email,
						// IMEI, service number, Aadhaar or NO AADHAR, email field or NO EMAIL,
						// mobile. Empty optional fields become these placeholder words, so the
						// list always holds six entries.
						perameters = new ArrayList<String>();
						perameters.add(reg_emailid);
						perameters.add(dev_imei_no);
						perameters.add(scno.getText().toString().trim());
						if(aadharno.getText().toString().equals(""))
						{
							perameters.add("NO AADHAR");
						}
						else{
						perameters.add(aadharno.getText().toString()
								.trim());}
						if(email.getText().toString().equals(""))
						{
							perameters.add("NO EMAIL");
						}
						else{
						perameters.add(email.getText().toString().trim());
						}
						perameters.add(mobnotxt.getText()
								.toString().trim());
						// The combined value goes out as T_CODE_VALUE alongside T_CODE SCNO_CHECK.
						String codevalue = utils
								.generate_string(perameters);
						RequestParams params = new RequestParams();

						params.put("T_CODE", "SCNO_CHECK");
						params.put("T_CODE_VALUE", codevalue);
						invokeWS(params);
					} else {
						 scpopup();

					}
				}}

			}

		});

		return rootView;
	}

	/*
	 * Method to invoke scNoCheckReg JSON WebService.
	 */
	public void invokeWS(RequestParams params) {
		

		// Posts the register form and parses a JSON reply with STATUS, FLAG1, T_CODE_RESPONSE and,
		// on success, T_CODE_LIST; the progress dialog stays up until either callback dismisses
		// it. Exceptions thrown while starting the post are caught and dropped.
		Log.e("", "params---------" + params);
		// Show Progress Dialog
		prgDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		try {
			client.post(utils.LIVE_URL+"scNoCheckReg", params,
					new AsyncHttpResponseHandler() {
						// When the response returned by REST has Http
						// response code '200'
						@Override
						public void onSuccess(String response) {
							// Hide Progress Dialog
							prgDialog.dismiss();
							try {
								JSONObject jsonRootObject = new JSONObject(
										response);
								// Returning status message of TRUE or FALSE
								String status = jsonRootObject
										.getString("STATUS");

								// getString throws if FLAG1 is absent, which sends the whole reply
								// to the catch below and its error toast.
								String flag1 = jsonRootObject.getString("FLAG1");

								// In case of TRUE
								if (status.equals("TRUE")) {

									JSONArray jsonarray;
									// In case of TRUE
									jsonarray = new JSONArray(
											jsonRootObject
													.getString("T_CODE_RESPONSE"));
									// Only the first response item decides validity; an SCNO of
									// NODATA means the number is unknown and shows the
									// invalid-number toast.
									JSONObject jsonobject = jsonarray
											.getJSONObject(0);

									String scnoResponse = jsonobject
											.getString("SCNO");

									if (!scnoResponse.equals("NODATA")) {

										try {
											JSONArray jsonObjectForScname = new JSONArray(
													jsonRootObject
															.getString("T_CODE_RESPONSE"));
											// The loop leaves scname holding the NAME of the last
											// item.
											for (int i = 0; i < jsonObjectForScname
													.length(); i++) {
												scname = jsonObjectForScname
														.getJSONObject(i)
														.getString("NAME");
											}
										} catch (JSONException e) {
											Log.e("log_tag",
													"Error while json parsing data "
															+ e.toString());
										}

										if (register.getText().toString()
												.equals("Register Service") || register.getText().toString().equals("Update Changes")) {

											// With STATUS TRUE, an empty FLAG1 means registered
											// and a FLAG1 of TRUE means already registered; any
											// other FLAG1 shows nothing and leaves the form as it
											// is.
											if (status.equals("TRUE")
													&& "".equals(flag1)) {

												JSONArray allscnosList = new JSONArray(
														jsonRootObject
																.getString("T_CODE_LIST"));
												// Cleared first so the saved set mirrors the server
												// list exactly; for example, SCNO A with CNAME B is
												// stored as AB.
												allscNos.clear();
												for (int j = 0; j < allscnosList
														.length(); j++) {
													JSONObject jsonobjectscno = allscnosList
															.getJSONObject(j);
													String scno = jsonobjectscno
															.getString("SCNO");
													String cname = jsonobjectscno
															.getString("CNAME");

													allscNos.add(scno + cname);
												}

												// Written to the default preferences with commit(),
												// which saves synchronously before the toast
												// appears.
												prefs = PreferenceManager
														.getDefaultSharedPreferences(getActivity()
																.getApplicationContext());
												SharedPreferences.Editor editor = prefs.edit();
												editor.putStringSet(
														"SCNO_LIST", allscNos);
												editor.commit();
												
												Toast.makeText(getActivity(),
														"Registration Success",
														Toast.LENGTH_SHORT)
														.show();

												// enableAttr resets the form to the send-OTP state,
												// so each further number needs a new OTP.
												enableAttr();
											} else if (status.equals("TRUE")
													&& flag1.equals("TRUE")) {
												Toast.makeText(getActivity(),
														"Scno Already Registered",
														Toast.LENGTH_SHORT)
														.show();
												enableAttr();
											}
										}

									} else {
										Toast.makeText(
												getActivity(),
												"Please Enter Valid Service Number",
												Toast.LENGTH_LONG).show();
									}
								}

								/*
								 * In case of FALSE show the NAME messages
								 * from "T_CODE_RESPONSE"
								 */else if (status.equals("FALSE")
										&& flag1.equals("FALSE")) {

									// STATUS FALSE with FLAG1 FALSE carries messages: each item's
									// NAME is shown in a dialog and the number field is cleared,
									// and items whose SCNO is not NA also clear the mobile field.
									enableAttr();

									JSONArray jsonarray;

									jsonarray = new JSONArray(
											jsonRootObject
													.getString("T_CODE_RESPONSE"));
									for (int i = 0; i < jsonarray.length(); i++) {

										JSONObject jsonobject = jsonarray
												.getJSONObject(i);

										res_scno = jsonobject.getString("SCNO");

										if (res_scno
												.equalsIgnoreCase("NA")) {
											res_name = jsonobject
													.getString("NAME");
											Utility.showOKOnlyDialog(
													getActivity(), res_name);
											scno.getText().clear();
										} else {
											scno.getText().clear();
											res_name = jsonobject
													.getString("NAME");
											Utility.showOKOnlyDialog(
													getActivity(), res_name);

											scno.setText("");
											mobnotxt.setText("");

										}
									}
								} else if (status.equals("FALSE")
										&& flag1.equals("TRUE")) {
									enableAttr();
									Toast.makeText(getActivity(),
											"Unable to register. Please try again.",
											Toast.LENGTH_LONG).show();
								} else {
									// Any other STATUS and FLAG1 pair is reported as a connection
									// problem.
									enableAttr();
									Toast.makeText(getActivity(),
											"Unable to Connect Server",
											Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								// Any JSON or parsing error lands here, and its message is shown
								// in the toast.
								Toast.makeText(
										getActivity(),
										"Error in adding service: "
												+ e.getMessage(),
										Toast.LENGTH_LONG).show();
								Log.e("Exception:", e.getMessage());
								e.printStackTrace();
							}
						}

						// When the response returned by REST has Http
						// response code other than '200' such as '404',
						// '500' or '403' etc
						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							// Hide Progress Dialog
							prgDialog.dismiss();
							// When Http response code is '404'
							if (statusCode == 404) {
								// Only 404 and 500 get specific messages; every other code gets
								// the connectivity message.
								Toast.makeText(getActivity(),
										"Unable to Connect Server",
										Toast.LENGTH_LONG).show();
							}
							// When Http response code is '500'
							else if (statusCode == 500) {
								Toast.makeText(
										getActivity(),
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
		} catch (Exception e) {

		}
	}

	
	
	/*
	 Delete and Update SCNO
	*/
	
	private void popup() {
		// Returns without a dialog if the fragment is detached, since the dialog needs an activity
		// context.
		if (getActivity() == null) {

			return;

		}
		dialogevideo = new Dialog(getActivity());

		dialogevideo.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialogevideo.setContentView(R.layout.popup);

		// Outside touches don't close it; cancel, delete or choosing a row do.
		dialogevideo.setCanceledOnTouchOutside(false);

		dialogevideo.show();
		// Selection flags are rebuilt fresh each time, one false per stored number, so ticks never
		// carry over between openings.
		selval = new ArrayList<Boolean>();
		/*
		 * Get the value of registered service nos from both Signin and Signup
		 * preferences to set in allScNosSet()
		 */
		if (MainActivity.prefs.getString("TEMP", "").equals("Signin")) {
			allScNosSet = Signin.prefs.getStringSet("SCNO_LIST",
					new HashSet<String>());
		} else if (MainActivity.prefs.getString("TEMP", "").equals("Signup")) {
			allScNosSet = Signup.prefs.getStringSet("SCNO_LIST",
					new HashSet<String>());
		}
		if (allScNosSet.size() > 0) {
			for (int i = 0; i < allScNosSet.size(); i++) {
				selval.add(false);
			}
		}

		lstvw = (ListView) dialogevideo.findViewById(R.id.listview);
		final Button cancel = (Button) dialogevideo.findViewById(R.id.cancel);
		final ImageView deleteButton = (ImageView) dialogevideo
				.findViewById(R.id.delete);
		/*
		 * Add data to listview
		 */
		data = new ArrayList<String>();
		Iterator<String> iterator = allScNosSet.iterator();
		if (allScNosSet.size() > 0) {
			while (iterator.hasNext()) {
				// Stored entries are the number with the customer name appended, so only the first
				// 13 characters are shown and sent for deletion; row order follows the set's
				// iterator.
				String scNo = iterator.next().substring(0, 13);
				System.out.println("scNo for delete :" + scNo);
				data.add(scNo);
			}
		} else {
			// With nothing stored, a single message row is shown; selval is empty then, so the
			// adapter hides its checkbox.
			data.add("No Registered SCNO Found");
		}

		listAdapter = new CategoriesListAdapterChat(getActivity(), data);

		lstvw.setAdapter(listAdapter);


		// Tapping a row, unlike ticking its box, closes the popup and loads that number into the
		// form for an update.
		lstvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialogevideo.dismiss();
				register.setText("Update Changes");
				scno.setText(data.get(position));

			}
		});

		/*
		 * Cancel Button
		 */
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogevideo.dismiss();

			}
		});

		/*
		 * Delete Button
		 */

		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				System.out.println("selval:delete:" + selval);
				finaldata = new ArrayList<String>();

				// selval and data share positions, so index k picks the row whose box was ticked.
				for (int k = 0; k < selval.size(); k++) {

					if (selval.get(k) == true) {
						System.out.println("data.get(i):" + data.get(k));

						finaldata.add(data.get(k));

					}
				}
				// If nothing is ticked, the popup stays open and shows a prompt.
				if (finaldata.size() == 0) {
					Toast.makeText(getActivity(), "Please select atleast one value",
							Toast.LENGTH_LONG).show();
				} else {
					dialogevideo.dismiss();
					deletescno = "";

					for (int i = 0; i < finaldata.size(); i++) {
						// Each number is followed by a pipe, trailing one included; ticking two
						// rows A and B gives A|B|.
						deletescno = deletescno + finaldata.get(i) + "|";
					}

					String dev_imei_no = utils.getIMEI_NO(getActivity());

					String reg_emailid = null;

					if (MainActivity.prefs.getString("TEMP", "")
							.equals("Signin")) {
						reg_emailid = Signin.prefs.getString("REG_EMAILID", "");
					} else if (MainActivity.prefs.getString("TEMP", "").equals(
							"Signup")) {
						reg_emailid = Signup.prefs.getString("REG_EMAILID", "");
					}

					// Three fields in order: account email, IMEI, and the joined numbers.
					perameters1 = new ArrayList<String>();
					perameters1.add(reg_emailid);
					perameters1.add(dev_imei_no);
					perameters1.add(deletescno);
					String codevalue = utils.generate_string(perameters1);

					RequestParams params = new RequestParams();
					params.put("T_CODE", "DELETE_SCNO");
					params.put("T_CODE_VALUE", codevalue);
					invokeWSp(params);
					lstvw.deferNotifyDataSetChanged();

				}

			}
		});

	}

	/**
	 * Posts a delete request and, on STATUS TRUE, replaces SCNO_LIST with the server's remaining
	 * T_CODE_LIST, the same way invokeWS does after registering.
	 */
	public void invokeWSp(RequestParams params) {

		// Show Progress Dialog
		prgDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		try {
			client.post(utils.LIVE_URL+"deleteSCNo", params,
					new AsyncHttpResponseHandler() {
						// When the response returned by REST has Http
						// response code '200'
						@Override
						public void onSuccess(String response) {
							// Hide Progress Dialog
							prgDialog.dismiss();
							try {
								JSONObject jsonRootObject = new JSONObject(
										response);
								// Returning status message of TRUE or FALSE
								String status = jsonRootObject
										.getString("STATUS");
								jsonRootObject.getString("FLAG1");
								// In case of TRUE
								if (status.equals("TRUE")) {
									jsonRootObject
											.getString("T_CODE_RESPONSE");
									Toast.makeText(
											getActivity(),
											"Service Number(s) Successfully Deleted",
											Toast.LENGTH_LONG).show();
									lstvw.deferNotifyDataSetChanged();

									// The set is rebuilt from the server's reply rather than by
									// removing the deleted numbers locally, so SCNO_LIST matches
									// whatever the server returns.
									JSONArray allscnosList = new JSONArray(
											jsonRootObject
													.getString("T_CODE_LIST"));
									allscNos.clear();
									for (int j = 0; j < allscnosList.length(); j++) {
										JSONObject jsonobjectscno = allscnosList
												.getJSONObject(j);
										String scno = jsonobjectscno
												.getString("SCNO");
										String cname = jsonobjectscno
												.getString("CNAME");

										allscNos.add(scno + cname);

									}
									prefs = PreferenceManager
											.getDefaultSharedPreferences(getActivity()
													.getApplicationContext());
									SharedPreferences.Editor editor = prefs.edit();
									editor.putStringSet("SCNO_LIST", allscNos);
									editor.commit();

								} else {
									// Any STATUS other than TRUE shows the failure toast and
									// leaves SCNO_LIST unchanged.
									Toast.makeText(
											getActivity(),
											"Unable to Delete Service Number",
											Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								Toast.makeText(getActivity(),
										"Error Occured [Server's JSON response might be invalid]!",
										Toast.LENGTH_LONG).show();
								e.printStackTrace();

							}
						}

						// When the response returned by REST has Http
						// response code other than '200' such as '404',
						// '500' or '403' etc
						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							// Hide Progress Dialog
							prgDialog.dismiss();
							// When Http response code is '404'
							if (statusCode == 404) {
								Toast.makeText(getActivity(),
										"Unable to Connect Server",
										Toast.LENGTH_LONG).show();
							}
							// When Http response code is '500'
							else if (statusCode == 500) {
								Toast.makeText(
										getActivity(),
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
		} catch (Exception e) {

		}
	}

	/*
	 Hint BUtton
	*/
	
	private void hintpopup() {

		// Shows the hint layout; an outside touch closes it, as no button is wired here.
		if (getActivity() == null) {

			return;

		}
		dialogevideo = new Dialog(getActivity());

		dialogevideo.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialogevideo.setContentView(R.layout.hintpopup);

		dialogevideo.setCanceledOnTouchOutside(true);

		dialogevideo.show();

	}
	
	
	/*
	 Alert Popup
	*/
	
	private void scpopup() {
		// Limit dialog shown when ten or more numbers are stored; its cancel view or an outside
		// touch closes it.
		if (getActivity() == null) {

			return;

		}
		dialogevideo = new Dialog(getActivity());

		dialogevideo.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialogevideo.setContentView(R.layout.limitserviceno);

		dialogevideo.setCanceledOnTouchOutside(true);

		dialogevideo.show();

		TextView tv = (TextView) dialogevideo.findViewById(R.id.cancel);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogevideo.dismiss();

			}
		});

	}

	/**
	 * Lists the rows of data with a checkbox each, reading and writing the outer fragment's selval
	 * by position.
	 */
	class CategoriesListAdapterChat extends BaseAdapter {
		ArrayList<String> data, data2;

		private Context mContext;

		// Constructor that will receive data to be presented in this adapter
		// class
		public CategoriesListAdapterChat(Context c, ArrayList<String> data2) {
			mContext = c;
			// Keeps the caller's list itself, so the adapter's data is the same list object as the
			// fragment's data field at construction.
			data = data2;
		}

		@Override
		public int getCount() {
			// number of items in the data set held by this adapter
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the string; the row click reads the text from data
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call and its checkbox is set from selval, so ticks
			// survive rows being redrawn.
			View listli = inflater.inflate(R.layout.popuplist, null);

			TextView txt1 = (TextView) listli.findViewById(R.id.valone);
			CheckBox chkbx = (CheckBox) listli.findViewById(R.id.chkbx);

			// selval is empty only for the no-numbers message row, which then shows no checkbox.
			if (selval.size() > 0) {
				chkbx.setChecked(selval.get(position));
				chkbx.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// toggle the selection of this row
						if (!selval.get(position)) {
							// Flips the flag for this row; the checkbox has already toggled itself
							// on the click, so the two stay in step.
							selval.set(position, true);
						} else {
							selval.set(position, false);
						}

					}
				});

			} else {
				chkbx.setVisibility(View.GONE);
			}

			// set text
			txt1.setText(data.get(position));

			return listli;
		}
	}

	/*
	 * Method to invoke sendOtp JSON WebService.
	 */
	private void invokeOtpWebService(String value,String url,final String str) {
		// Show Progress Dialog
		prgDialog.show();
		prgDialog.setMessage("Please wait...");
		// Make RESTful webservice call using AsyncHttpClient object
		AsyncHttpClient client = new AsyncHttpClient();
		StringEntity entity;
		try {
			// If the body can't be encoded, the request is not sent and the catch at the end only
			// prints the trace.
			entity = new StringEntity(value);

			Log.e("entity", entity.toString());
			// Make RESTful webservice call using AsyncHttpClient object
			client.post(getActivity(), url, entity, "application/json",
					new TextHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {

							// Hide Progress Dialog
							if (prgDialog != null && prgDialog.isShowing()) {
								prgDialog.dismiss();
							}
							JSONObject json_obj;
							String msg="";
							String status="";
							try {
								json_obj = new JSONObject(responseString);
								// The reply must carry MSG and STATUS; a missing key throws into
								// the catch, which leaves the screen as it was.
								msg = json_obj.getString("MSG");
								status = json_obj.getString("STATUS");
								
								 // SUCCESS swaps the send button for the OTP field; FAIL shows MSG
								 // and restores the send button; any other STATUS restores it
								 // without a message.
								 if (status.equalsIgnoreCase("SUCCESS")) {
									Toast.makeText(getActivity(),
											msg,Toast.LENGTH_LONG).show();
							
									btn_otp.setVisibility(View.GONE);
									et_otp.setVisibility(View.VISIBLE);
								 if (str.equalsIgnoreCase("send")) {
										otpexpiretxt.setVisibility(View.VISIBLE);
										// Starts the 60-second countdown whose end shows the
										// resend link.
										startTimer("OTP");
									}
								 else if (str.equalsIgnoreCase("resendotp")) {
										// The end of the resend countdown hides the OTP field
										// instead of showing the link again.
										startTimer("ResendOTP");
										resendotptxt.setVisibility(View.GONE);
									}
								}
								else if(status.equalsIgnoreCase("FAIL")){
									Toast.makeText(getActivity(),
											msg,Toast.LENGTH_LONG).show();
									  
									 btn_otp.setVisibility(View.VISIBLE);
									 et_otp.setVisibility(View.GONE);
									 otpexpiretxt.setVisibility(View.GONE);
								}
								else {
									 btn_otp.setVisibility(View.VISIBLE);
									 et_otp.setVisibility(View.GONE);
									otpexpiretxt.setVisibility(View.GONE);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// When the response returned by REST has Http
						// response code other than '200' such as '404',
						// '500' or '403' etc
						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {

							// Hide Progress Dialog
							if (prgDialog != null && prgDialog.isShowing()) {
								prgDialog.dismiss();
							}
							// When Http response code is '404'
							if (statusCode == 404) {
								Toast.makeText(getActivity(),
										"Unable to Connect Server",
										Toast.LENGTH_LONG).show();
							}
							// When Http response code is '500'
							else if (statusCode == 500) {
								Toast.makeText(
										getActivity(),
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

							Log.e("error", throwable.toString());
						}

					});
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}
	
	
	/**
	 * Posts the mobile number and code; the reply is plain text, not JSON. A body equal to valid,
	 * ignoring case, passes, and any other body is shown as the error message.
	 */
	private void invokeValidateOtpWebService(String value,String url) {
		// Show Progress Dialog
		prgDialog.show();
		prgDialog.setMessage("Please wait...");
		// Make RESTful webservice call using AsyncHttpClient object
		AsyncHttpClient client = new AsyncHttpClient();
		StringEntity entity;
		try {
			entity = new StringEntity(value);
			Log.e("entity", entity.toString());
			// Make RESTful webservice call using AsyncHttpClient object
			client.post(getActivity(), url, entity, "application/json",
					new TextHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							// Hide Progress Dialog
							if (prgDialog != null && prgDialog.isShowing()) {
								prgDialog.dismiss();
							}
						try {
							if (responseString.equalsIgnoreCase("valid"))
							{
								// Stops the countdown so its onFinish does not later change the
								// form that has just passed.
								yourCountDownTimer.cancel();
								Toast.makeText(getActivity(),
										"Otp Validated Successfully",Toast.LENGTH_LONG).show();
								
								 register.setVisibility(View.VISIBLE);
								 validatebtn.setVisibility(View.GONE);
								 resendotptxt.setVisibility(View.GONE);
								 otpexpiretxt.setVisibility(View.GONE);
								 et_otp.setVisibility(View.GONE);
								 // Locks the number and mobile so registration uses the pair the
								 // OTP was checked against.
								 scno.setEnabled(false);
								 mobnotxt.setEnabled(false);
							} 
							else {
								Toast.makeText(getActivity(), responseString,
										Toast.LENGTH_LONG).show();
								register.setVisibility(View.GONE);
								validatebtn.setVisibility(View.VISIBLE);
								et_otp.setVisibility(View.VISIBLE);
								scno.setEnabled(true);
								 mobnotxt.setEnabled(true);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}


						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {

							// Hide Progress Dialog
							if (prgDialog != null && prgDialog.isShowing()) {
								prgDialog.dismiss();
							}
							// When Http response code is '404'
							if (statusCode == 404) {
								Toast.makeText(getActivity(),
										"Unable to Connect Server",
										Toast.LENGTH_LONG).show();
							}
							// When Http response code is '500'
							else if (statusCode == 500) {
								Toast.makeText(
										getActivity(),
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

							Log.e("error", throwable.toString());
						}


					});
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}
	
	
	/*
	 Timer Starts Here
	*/
	
	private void startTimer(final String timerType) {
		// Counts down 60 seconds, ticking each second. For example, a millisUntilFinished of 45000
		// gives hour 0, min 0 and sec 45, shown as OTP expires in 00:00:45; the hour part is
		// always 00 for this length.
		yourCountDownTimer = new CountDownTimer(60000, 1000) {
			  public void onTick(long millisUntilFinished) {
				  
				  NumberFormat f = new DecimalFormat("00");
				    long hour = (millisUntilFinished / 3600000) % 24;
				    long min = (millisUntilFinished / 60000) % 60;
				    long sec = (millisUntilFinished / 1000) % 60;
				    otpexpiretxt.setText( "OTP expires in " +f.format(hour) + ":" +f.format(min) + ":" + f.format(sec) );
			  }


			  public void onFinish() {
				  // When the first code expires, the OTP field is cleared, which hides the
				  // validate button, and the resend link appears. When a resent code expires, both
				  // the OTP field and the link are hidden, so no further resend is offered here.
				  if (timerType.equalsIgnoreCase("OTP")) {
					  otpexpiretxt.setText("");
						resendotptxt.setVisibility(View.VISIBLE);
						et_otp.setText("");
						validatebtn.setVisibility(View.GONE);
					}
				  else if (timerType.equalsIgnoreCase("ResendOTP")) {
					  otpexpiretxt.setVisibility(View.GONE);
						resendotptxt.setVisibility(View.GONE);
						et_otp.setVisibility(View.GONE);
					} else {
						otpexpiretxt.setVisibility(View.GONE);
						resendotptxt.setVisibility(View.GONE);
					}
			      }
			   }.start();
		}

	
	public void enableAttr()
	{
		// Returns the form to its start: register hidden, fields editable and empty, send button
		// shown. invokeWS calls it for every reply outcome except an unknown number (NODATA) or a
		// parse error.
		register.setVisibility(View.GONE);
		scno.setEnabled(true);
		mobnotxt.setEnabled(true);
		btn_otp.setVisibility(View.VISIBLE);
		scno.setText("");
		mobnotxt.setText("");
		et_otp.setText("");
	}

	@Override
	protected boolean isDeviceConnected() {
		// Reports true if any network whose type name is WIFI or MOBILE is connected; other
		// network types don't count.
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfo = ((android.net.ConnectivityManager) connectivityManager)
				.getAllNetworkInfo();

		boolean isWifiOn = false;
		boolean isMobileOn = false;
		for (NetworkInfo network : networkInfo) {

			if (network.getTypeName().equalsIgnoreCase("WIFI")) {

				if (network.isConnected()) {
					isWifiOn = true;
				}

			}
			if (network.getTypeName().equalsIgnoreCase("MOBILE")) {

				if (network.isConnected()) {
					isMobileOn = true;
				}

			}

		}

		if (isWifiOn == true || isMobileOn == true) {

			return true;
		} else {

			return false;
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
