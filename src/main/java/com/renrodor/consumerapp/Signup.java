/*
 * Registration screen that checks the form, posts it to registerNewUser and, on success, runs a
 * local database sync, saves the ID and opens MainActivity. The signup click checks in order: no
 * field blank after trimming, user name through usernamevalidate, ID through validateRegisteredID,
 * matching passwords, a trimmed password of at least 4 characters and a live connection; only the
 * first failure is shown. A "FALSE" reply shows FLAG1 and clears all four fields. The login button
 * and Back both open Signin.
 */
package com.renrodor.consumerapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class Signup extends Activity {
	
	EditText user_name;
	EditText phone_No;
	EditText password;
	EditText conf;
	/**
	 * Set from the ID field when registration succeeds.
	 */
	String email;
	TextView emailexists;
	Button login;
	Button signup;
	String IMEI_NO_p;
	Context con;
	ProgressDialog prgDialog;
	NetworkReceiver objNetworkReceiver = new NetworkReceiver();
	/**
	 * Static, so every instance shares it.
	 */
	public static SharedPreferences prefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup);
		
		

		prgDialog = new ProgressDialog(this);
		con = getApplicationContext();
		user_name = (EditText) findViewById(R.id.signup_fullnametext);
		phone_No = (EditText) findViewById(R.id.emailtxt);
		password = (EditText) findViewById(R.id.signup_passwordtext);
		conf = (EditText) findViewById(R.id.signup_confirmpwdtext);
		emailexists = (TextView) findViewById(R.id.emailexists);
		signup = (Button) findViewById(R.id.button_signup);
		login = (Button) findViewById(R.id.login);

		login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent i = new Intent(Signup.this, Signin.class);
				startActivity(i);
			}
		});

		signup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				IMEI_NO_p = utils.getIMEI_NO(Signup.this);

				// Trimming makes a field of only spaces count as blank.
				if (user_name.getText().toString().trim().equals("")
						|| phone_No.getText().toString().trim().equals("")
						|| password.getText().toString().trim().equals("")
						|| conf.getText().toString().trim().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter all the fields", Toast.LENGTH_SHORT)
							.show();

				} else {
					if (utils.usernamevalidate(user_name.getText().toString())) {
						if (utils.validateRegisteredID(phone_No.getText()
								.toString())) {
							// Compared untrimmed, so "abcd " and "abcd" mismatch even though the
							// trimmed password sent would be "abcd".
							if (password.getText().toString()
									.equals(conf.getText().toString())) {
								if (!password.getText().toString().trim()
										.equals("")
										|| password.getText().toString() != null
										|| !conf.getText().toString().trim()
												.equals("")
										|| conf.getText().toString() != null) {
									// Length counts trimmed text, matching the value that is
									// sent.
									if (password.getText().toString().trim().length() >= 4) {

										// All three values are sent trimmed.
										User_registration_vo user_vo = new User_registration_vo();
										user_vo.setUser_name(user_name.getText()
												.toString().trim());
										user_vo.setEmail_id(phone_No.getText()
												.toString().trim());
										user_vo.setPassword(password.getText()
												.toString().trim());

										Registration_user_controller rg = new Registration_user_controller(
												user_vo);

										RequestParams request_params_objects = rg
												.new_user_registration_process();

										boolean networkStstus;
										// No request is made while offline, and the form keeps its
										// contents.
										networkStstus = objNetworkReceiver
												.hasInternetConnection(getApplicationContext());
										if (networkStstus) {
											invokeWS(request_params_objects);
										} else {
											Toast.makeText(getApplicationContext(),
													"Please check your Internet connection",
													Toast.LENGTH_LONG).show();

										}

									} else {
										Toast.makeText(con,
												"Password should be minimum 4 characters",
												Toast.LENGTH_LONG).show();
									}
								} else {
									Toast.makeText(con, "Invalid Password",
											Toast.LENGTH_LONG).show();

								}
							} else {
								
								Toast.makeText(con,
										"Password Mismatch",
										Toast.LENGTH_LONG).show();
								
							}
						} else {
							Toast.makeText(con,
									"Invalid Mobile Number/Email Address.",
									Toast.LENGTH_LONG).show();

						}
					} else {

						Toast.makeText(con,
								"User Name length should be lessthan 30 characters",
								Toast.LENGTH_LONG).show();

					}
				}

			}
			
			
		});
		
	}
	
	/**
	 * Shows a non-cancelable dialog, posts to registerNewUser and handles the reply in the
	 * callbacks, which dismiss the dialog first.
	 */
	public void invokeWS(RequestParams params) {
		// Show Progress Dialog
		prgDialog.setMessage("Please wait...");
		prgDialog.setCancelable(false);
		
		prgDialog.show();
	      
		// Make RESTful webservice call using AsyncHttpClient object
		AsyncHttpClient client = new AsyncHttpClient();
			
		try{
		client.post(utils.LIVE_URL + "registerNewUser", params,
					new AsyncHttpResponseHandler() {

						// When the response returned by REST has Http response
						// code '200'
						@Override
						public void onSuccess(String response) {
							// Hide Progress Window
							prgDialog.dismiss();
							

							try {
								
								JSONObject values = new JSONObject(response);

								String STATUS_S = values.getString("STATUS");
								
								
										// Case-insensitive, so "true" also passes; a status other
										// than TRUE or FALSE only closes the dialog.
										if (STATUS_S.equalsIgnoreCase("TRUE")) {
											
											// Read from the field when the reply arrives, not at
											// submission, so an edit made while waiting is what
											// gets saved.
											email = phone_No.getText().toString();
											
											// The sync call comes first, so navigation waits until
											// it returns.
											autosync2();
																					
											navigatetoHomeActivity(email);
												
											
										} else if (STATUS_S.equalsIgnoreCase("FALSE")) {
											
												// FLAG1 carries the server's message; a missing key
												// throws and skips the field clearing below.
												String flag1 = values.getString("FLAG1");
												Toast.makeText(getApplicationContext(),flag1,Toast.LENGTH_LONG).show();
												user_name.setText("");
												phone_No.setText("");
												password.setText("");
												conf.setText("");
										}
										
							} catch (Exception e) {
								
								e.printStackTrace();
							}

						}

						// When the response returned by REST has Http response
						// code other than '200'
						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							
							// Hide Progress Dialog
							prgDialog.dismiss();
							// When Http response code is '404'
							if (statusCode == 404) {
								Toast.makeText(getApplicationContext(),"Unable to Connect Server", Toast.LENGTH_LONG).show();
							}
							// When Http response code is '500'
							else if (statusCode == 500) {
								Toast.makeText(getApplicationContext(),
										"Something went wrong at server end",
										Toast.LENGTH_LONG).show();
							}
							// When Http response code other than 404, 500
							else {
								Toast.makeText(
										getApplicationContext(),
										"Check Your Internet Connection and Try Again",
										Toast.LENGTH_LONG).show();
							}
						}
					});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

			public void autosync2()
			{
				// A new helper is created on each call.
				SqllietDatabaseConnection scn = new SqllietDatabaseConnection(getApplicationContext()); 
				
				 scn.autosync();
				
			}
	
	// method to navigate on to the Home activity
	public void navigatetoHomeActivity(String userEmailid) {
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor3 = prefs.edit();

		// Same key as Signin.REG_EMAILID, so Signin's next onCreate treats the user as signed in;
		// FBREG is not written here.
		editor3.putString("REG_EMAILID", userEmailid); 
		editor3.putString("REG_MNO", ""); 
		editor3.commit();

		Intent i = new Intent(getApplicationContext(), MainActivity.class);
		
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("temp",
				"Signup");
		startActivity(i);
				
	}
	
	@Override
	protected void onPause() {
		if(prgDialog!=null && prgDialog.isShowing())
			prgDialog.dismiss();
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so Signup is not finished and stays in the back stack under the
		// newly started Signin.
		Intent i = new Intent(Signup.this, Signin.class);
		startActivity(i);
	}

}
