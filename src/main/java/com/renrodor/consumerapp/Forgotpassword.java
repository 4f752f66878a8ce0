/*
 * Runs the forgot-password screen. The typed mobile number or email is checked and sent as a
 * FORGOT_PASSWORD request, and a successful reply binds a message callback that pulls a one-time
 * code out of the message text. Accepting the dialog that follows sends that code as the password
 * in a LOGIN_CHECK request. A successful login stores the service-number list and the registered
 * ID in default shared preferences, then opens MainActivity. Fields carry state between the
 * asynchronous steps: strEmail holds the submitted ID from the first reply to the dialog, and
 * global_reg_emaild holds it from the dialog to navigation.
 */
package com.renrodor.consumerapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Forgotpassword extends Activity {
     /**
      * One dialog serves both requests; it is shown before each post and dismissed in both
      * callbacks, and it is not cancelable, so the user cannot close it while a request is
      * pending.
      */
     ProgressDialog prgDialog;
     EditText email;
     Button btn;
     String txtstring;
     /**
      * Submitted ID, captured from the field when the first request succeeds; the Accept button
      * validates it and logs in with it.
      */
     String strEmail;
     AlertDialog.Builder alertBuilder;
     /**
      * The code dialog currently shown, if any; kept so the Cancel button and a later message can
      * dismiss it.
      */
     AlertDialog alert;
     ArrayList<String> perameters =new ArrayList<String>();
    /**
     * Entries from login replies; as a field it keeps entries across logins in the same activity
     * instance, and as a set it collapses repeated entries.
     */
    Set<String> allscNos= new HashSet<String>();
     Button login;
     /**
      * Holds the trimmed ID typed when the recover button is clicked.
      */
     String pwrd;
     String reg_email;
     /**
      * Set from strEmail when Accept is pressed; read by the login success handler and stored as
      * REG_EMAILID.
      */
     String global_reg_emaild;
    /**
     * Static, so one reference is shared by every instance; reassigned each time preferences are
     * written.
     */
    public static SharedPreferences prefs;

    @Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
		
		// Set View to forgotpassword.xml
setContentView(R.layout.forgotpassword);
		
		// Find Mobile Number/Email Edit View control by ID
email = (EditText)findViewById(R.id.email);
		btn=(Button) findViewById(R.id.recoverPswd);
		
		login=(Button)findViewById(R.id.login);
		
		// Instantiate Progress Dialog object
prgDialog = new ProgressDialog(this);
		// Set Progress Dialog Text
prgDialog.setMessage("Please wait...");
		// Set Cancelable as False
prgDialog.setCancelable(false);


		
// Starts the sign-in screen without finishing this one, which stays in the back stack.
login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	Intent regIntent = new Intent(Forgotpassword.this, Signin.class);
                     startActivity(regIntent);
			}
		});
btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				 // Trimmed, so input of only spaces counts as empty and takes the toast branch.
				 pwrd= email.getText().toString().trim();
				if(!pwrd.equals("")&&!pwrd.equals(null))
				{
					 // Only IDs accepted by utils.validateRegisteredID reach the network; any
					 // other ID gets a toast and no request.
					 if (!utils.validateRegisteredID(pwrd)) {
						 Toast.makeText(getApplicationContext(), "Invalid Mobile Number/Email Address.", Toast.LENGTH_LONG).show();
					 }
					 else {
						 // A fresh list on each click keeps earlier IDs out of the payload;
						 // utils.generate_string turns the one-element list into the T_CODE_VALUE
						 // string.
						 perameters = new ArrayList<String>();
						 perameters.add(pwrd);
						 String stringvalue = utils.generate_string(perameters);
						 RequestParams dataparams = new RequestParams();
						 dataparams.put("T_CODE", "FORGOT_PASSWORD");
						 dataparams.put("T_CODE_VALUE", stringvalue);
						

						 invokeWS(dataparams);
					 }
				}
				else 
				{
				Toast.makeText(getApplicationContext(), "Please enter all the fields", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
			}
	
	
			/**
			 * Posts the params to the forgotPassword endpoint under utils.LIVE_URL and returns
			 * before the reply arrives; the handler below runs when it does.
			 */
			public void invokeWS(RequestParams dataParms)
	{
				// Show Progress Dialog

				prgDialog.show();
		// Make RESTful webservice call using AsyncHttpClient object
		AsyncHttpClient client = new AsyncHttpClient();
				try
	{
					client.post(utils.LIVE_URL + "forgotPassword", dataParms ,new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) 
					{
					
						// Dismissed first so every branch below, including the parse-error catch,
						// leaves the dialog closed.
						prgDialog.dismiss();
						try 
						{


							JSONObject obj = new JSONObject(response);





							// Values other than TRUE and FALSE are reported as a connection
							// problem.
							String result_status = obj.getString("STATUS");

							if(result_status.equals("TRUE"))
							{
								// The server's T_CODE_RESPONSE text is shown to the user as it is.
								String otp = obj.getString("T_CODE_RESPONSE");
								// Read before the field is cleared on the next line; reading
								// afterwards would capture an empty string instead of the
								// submitted ID. Unlike pwrd, this copy is not trimmed.
								strEmail = email.getText().toString();
								email.setText("");
								Toast.makeText(getApplicationContext(), otp,Toast.LENGTH_LONG).show();


								// The callback is bound here only after a TRUE status, so message
								// text is parsed for a code only once a reset has been requested.
								SmsReceiver.bindReceiver(new ISmsReceiver() {
									@Override
									public void onMessageReceived(String msg) {
										Toast.makeText(getApplicationContext(), msg,Toast.LENGTH_SHORT).show();
										// The OTP follows the first colon in the SMS text
										Pattern p = Pattern.compile(": *");
										Matcher m = p.matcher(msg);
										// Example: for "Your code: 4821" the match covers the
										// colon and its trailing space, so txtstring becomes "Your
										// code" and str_Otp becomes "4821". A message with no
										// colon is ignored.
										if (m.find())
										{
											txtstring = msg.substring(0, m.start());
											utils.str_Otp = msg.substring(m.end());

											// A dialog is built only when utils.IsNullOrBlank
											// returns false for the extracted code.
											if (!utils.IsNullOrBlank(utils.str_Otp)) {
												// Closes a dialog left by an earlier message, so a
												// new message replaces it instead of stacking
												// another.
												if (alert!=null && alert.isShowing())
												alert.dismiss();

												alertBuilder = new AlertDialog.Builder(Forgotpassword.this);
												// Not cancelable, so the user must pick one of the
												// two buttons.
												alertBuilder.setCancelable(false);
												alertBuilder.setTitle("Forgot Password");
												alertBuilder.setMessage("Click on Accept for direct login!!!");
												alertBuilder.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int id) {
														// This Methos is invoked when the "Cancel" button is pressed
														alert.dismiss();
														email.setText("");
														Intent signaction = new Intent(getApplicationContext(), Signin.class);
														// If a Signin instance is already in the task,
														// CLEAR_TOP closes everything above it, this screen
														// included; otherwise a new one is started.
														signaction.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
														startActivity(signaction);
													}
												});
												alertBuilder.setPositiveButton(R.string.apply,new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int id) {
														// This Methos is invoked when the positive button is pressed
														if ((utils.validateRegisteredID(strEmail))) {
															// Invoke web service call to user authenticate
															global_reg_emaild = strEmail;
															// The extracted code goes in the password slot, so
															// the login uses the one-time code.
															Login_check_vo login_check_vo = new Login_check_vo();
															login_check_vo.setEmail_id(strEmail);
															login_check_vo.setPassword(utils.str_Otp);


															Loginauthentication_controller loginauthentication_controller = new Loginauthentication_controller( login_check_vo);
															// The controller encodes email then code into
															// LOGIN_CHECK params.
															RequestParams params = loginauthentication_controller.authentication_check();
															invokeloginWS(params);

															// Cleared once the request is sent; the reply is
															// handled later in invokeloginWS.
															email.setText("");

														}
														else {
															Toast.makeText(getApplicationContext(), "Invalid Mobile Number/Email Address.", Toast.LENGTH_SHORT).show();
														}


													}
												});
												// Stored in the field so the Cancel handler and the
												// next message can dismiss it.
												alert = alertBuilder.create();
												alert.show();

											}
										}
									}

								});



							}

							else if (result_status.equals("FALSE"))
							{

								Toast.makeText(getApplicationContext(), "Not a valid registered Mobile Number/Email Address.",Toast.LENGTH_LONG).show();
							}
							else
							{
								Toast.makeText(getApplicationContext(), "Unable to Connect Server", Toast.LENGTH_LONG).show();


							}


						}

						catch (Exception e)
						{
							// Also reached when STATUS or T_CODE_RESPONSE is missing, because
							// getString throws for absent keys.
							Toast.makeText(getApplicationContext(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
							e.printStackTrace();

						}
					}
					// When the response returned by REST has Http response code other than '200'
					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) 
					{
						// Hide Progress Dialog
						prgDialog.dismiss();
						// When Http response code is '404'
						if(statusCode == 404)
						{
							Toast.makeText(getApplicationContext(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
						}
						// When Http response code is '500'
						else if(statusCode == 500)
						{
							Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
						}
						// When Http response code other than 404, 500
						else
						{
							Toast.makeText(getApplicationContext(), "Check Your Internet Connection and Try Again", Toast.LENGTH_LONG).show();
						}
					}


				});


	}
				catch (Exception e)
	{

	}


		
	}

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Posts LOGIN_CHECK params to loginCheck. On STATUS TRUE it always navigates home, but it
     * rewrites SCNO_LIST only when FLAG2 is LOGIN SUCCESS. A TRUE status with any other flag
     * therefore navigates and leaves the stored list as it was.
     */
    public void invokeloginWS(RequestParams params)
	{
		// Show Progress Dialog
prgDialog.show();
		// Make RESTful webservice call using AsyncHttpClient object
		AsyncHttpClient client = new AsyncHttpClient();
try
{
			client.post(utils.LIVE_URL + "loginCheck", params ,new AsyncHttpResponseHandler() 
			{
				@Override
				public void onSuccess(String response) 
				{
					// Hide Progress Dialog
					if(prgDialog!=null && prgDialog.isShowing())
					{
						prgDialog.dismiss();
					}
					try
					{
						JSONObject obj = new JSONObject(response);
						String result_status = obj.getString("STATUS");
						if(result_status.equals("TRUE"))
						{
						
							String flag=obj.getString("FLAG2");
							if(flag.equals("LOGIN SUCCESS"))
							{
								String strBill=obj.getString("T_CODE_LIST");
								// T_CODE_LIST holds a JSON string, parsed a second time into an
								// array; an empty array adds nothing, and the set is still stored.
								JSONArray P_array= new JSONArray(strBill);
								/** Collect each service number joined with its consumer name */
								for (int j = 0; j <= P_array.length()-1; j++)
								{
									JSONObject objps = P_array.getJSONObject(j);
									String scno=  objps.getString("SCNO");
									String name=  objps.getString("CNAME");
									// No separator is added: SCNO "100" with CNAME "X" becomes
									// "100X", so number and name share one string.
									allscNos.add(scno.concat(name));
								}	
								prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
								SharedPreferences.Editor editor = prefs.edit();
								// Replaces any set stored earlier under SCNO_LIST with the whole
								// accumulated set.
								editor.putStringSet("SCNO_LIST", allscNos);
								// commit writes synchronously, so the list is saved before
								// navigation starts.
								editor.commit();

							}
							// Uses global_reg_emaild, which the Accept handler set before this
							// request was sent.
							navigatetoHomeActivity(global_reg_emaild);

						}
						else
						{
							Toast.makeText(getApplicationContext(), "Unable to login. Please try again.", Toast.LENGTH_LONG).show();
						}

					}
					catch (Exception e) {
						Toast.makeText(getApplicationContext(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				}
				// When the response returned by REST has Http response code other than '200'
				@Override
				public void onFailure(int statusCode, Throwable error,
						String content) 
				{
					// Hide Progress Dialog
					prgDialog.dismiss();
					// When Http response code is '404'
					if(statusCode == 404)
					{
						Toast.makeText(getApplicationContext(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
					}
					// When Http response code is '500'
					else if(statusCode == 500)
					{
						Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
					}
					// When Http response code other than 404, 500
					else
					{
						Toast.makeText(getApplicationContext(), "Check Your Internet Connection and Try Again", Toast.LENGTH_LONG).show();
					}
				}


			});
}
catch (Exception e)
{

}
		
	}


	/**
	 * Saves the ID as REG_EMAILID and blanks REG_MNO and REG_COMPLTNO. It then opens MainActivity
	 * with extra temp=Signin; commit finishes the write before the intent is started.
	 */
	public void navigatetoHomeActivity(String emailId)
	{
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("REG_EMAILID", emailId);
		editor.putString("REG_MNO", "");
		editor.putString("REG_COMPLTNO","");
		
		editor.commit();
		Intent homeIntent = new Intent(getApplicationContext(),MainActivity.class);
		
		homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		homeIntent.putExtra("temp","Signin");
		startActivity(homeIntent);
	}
	/**
	 * Does not call super, so back does not finish this activity; a Signin screen is started on
	 * top of it instead.
	 */
	@Override
	public void onBackPressed()
	{

		Intent startSingIn = new Intent(Forgotpassword.this, Signin.class);

		startActivity(startSingIn);
	}
}
