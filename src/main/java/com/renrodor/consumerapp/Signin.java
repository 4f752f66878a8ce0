/*
 * Login screen that either forwards a returning user straight to MainActivity or checks a new
 * login against the server. onCreate schedules a repeating alarm, starts an asynchronous FCM token
 * fetch into refreshedToken and reads REG_EMAILID from default preferences; a non-empty value
 * skips the form. Otherwise the login button validates input and invokeWS posts to loginCheck. A
 * reply with STATUS "TRUE" and FLAG2 "LOGIN SUCCESS" calls navigatetoHomeActivity, which saves the
 * ID and FBREG, posts the token through invokeRegDevice and opens MainActivity; the service list
 * is then saved as SCNO_LIST. The callbacks read global_reg_emaild and signinNotificationValue, so
 * both are set before they are used.
 */
package com.renrodor.consumerapp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renrodor.consumerapp.activities.QuickPayActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class Signin extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {

	EditText password;
	EditText phone_No;

	TextView emailexists;
	TextView signup_text;
	/**
	 * Stored REG_EMAILID; a non-empty value means the user already signed in and the form is
	 * skipped.
	 */
	private String signupFinal;
	/**
	 * Copied from the ID field when login is submitted, so the callback saves the ID that was sent
	 * even if the field is edited while the request runs.
	 */
	String global_reg_emaild = "";
	Context con;
	ProgressDialog prgDialog;
	String imeiNo = "";
	/**
	 * Each entry is a service number joined with a consumer name; rebuilt on each successful login
	 * and written as SCNO_LIST.
	 */
	Set<String> allscNos = new HashSet<String>();
	/**
	 * Static, so every instance shares it; several methods reassign it to the same default
	 * preferences before editing.
	 */
	public static SharedPreferences prefs;
	public static final String REG_EMAILID = "REG_EMAILID";
	NetworkReceiver objNetworkReceiver = new NetworkReceiver();

	/**
	 * FBREG value from the login reply; it must be set before navigatetoHomeActivity, which writes
	 * it to preferences.
	 */
	private String signinNotificationValue;
	/**
	 * Filled by the FCM callback and null until that task succeeds; navigatetoHomeActivity sends
	 * whatever it holds at that moment.
	 */
	String refreshedToken; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Built first because invokeWS and invokeRegDevice show it, and made non-cancelable so the
		// user cannot close it while a request runs.
		prgDialog = new ProgressDialog(this);
		prgDialog.setMessage("Please wait...");
		prgDialog.setCancelable(false);
		
		// Runs on every creation; the same intent and request code give a matching PendingIntent,
		// so the new alarm replaces the earlier one instead of adding another.
		scheduleNotification();

		// Asynchronous: the callback may run after the user has already submitted a login.
		FirebaseMessaging.getInstance().getToken()
				.addOnCompleteListener(new OnCompleteListener<String>() {
					@Override
					public void onComplete(Task<String> task) {
						if (!task.isSuccessful()) {
							Log.w(EventBus.TAG, "Fetching FCM registration token failed", task.getException());
							return;
						}
						refreshedToken = task.getResult();
					}
				});

		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		 // A missing key gives "", which counts as not signed in.
		 signupFinal = prefs.getString(REG_EMAILID,"");
		 String fbRegValue = prefs.getString("FBREG", "");
		
		 con = getApplicationContext();
		
		super.onCreate(savedInstanceState);
		
				setContentView(R.layout.login);
			
			// A permit-all thread policy makes StrictMode report nothing for work done on this
			// thread.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		Button login = (Button) findViewById(R.id.login);
		Button signup = (Button) findViewById(R.id.signuplink);
		Button quickpay = (Button) findViewById(R.id.quickpay);
		phone_No = (EditText) findViewById(R.id.signin_view_emailid);
		password = (EditText) findViewById(R.id.signin_view_password);

		emailexists = (TextView) findViewById(R.id.emailexists);
		signup_text = (TextView) findViewById(R.id.signup_text);
		TextView forgotpwd = (TextView) findViewById(R.id.forgetpwd);

		TextView appcode = (TextView) findViewById(R.id.apcpdcl_link);
		appcode.setClickable(true);
		appcode.setMovementMethod(LinkMovementMethod.getInstance());

		// IMEI NO
		 imeiNo = utils.getIMEI_NO(this);

		// Already signed in: go straight to the home screen
		if(signupFinal!=null && !signupFinal.equals("")){
				// Writes back the same ID and FBREG read above; a missing FBREG is stored as "".
				prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(REG_EMAILID, signupFinal); 
				editor.putString("FBREG", fbRegValue); 
				editor.commit();
				
				Intent i = new Intent(getApplicationContext(), MainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("temp", "Signin");
				startActivity(i);
				// finish() removes this screen from the back stack, so Back from MainActivity does
				// not return to the login form.
				finish();
		}
		else{
				signup.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						Intent i = new Intent(Signin.this, Signup.class);
						startActivity(i);
					}
				});
				
				signup_text.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						Intent i = new Intent(Signin.this, Signup.class);
						startActivity(i);
					}
				});

				forgotpwd.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Clears any OTP held in utils before the reset flow starts.
						utils.str_Otp = "";

						Intent i = new Intent(Signin.this, Forgotpassword.class);
						startActivity(i);
					}
				});

				login.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						// Checks run in order: blank ID, blank password, then ID format; only the
						// first failure is shown.
						if (utils.IsNullOrBlank(phone_No.getText().toString())) {
							Toast.makeText(con, "Please enter Mobile Number/Email Address.", Toast.LENGTH_SHORT).show();
						} else if (utils.IsNullOrBlank(password.getText()
								.toString())) {
							Toast.makeText(con, "Please enter Password.",
									Toast.LENGTH_SHORT).show();
						} else if (utils.validateRegisteredID(phone_No.getText()
								.toString())) {
							if (!password.getText().toString().equals("")
									&& password.getText().toString() != null) {
								Login_check_vo login_check_vo = new Login_check_vo();
								login_check_vo.setEmail_id(phone_No.getText()
										.toString());
								login_check_vo.setPassword(password.getText()
										.toString());

								global_reg_emaild = phone_No.getText()
										.toString();

								Loginauthentication_controller controller = new Loginauthentication_controller(
										login_check_vo);
								RequestParams request_params_objects = controller
										.authentication_check();

								// Returns at once; the result arrives later in the handler
								// callbacks.
								invokeWS(request_params_objects);

							} else {

								Toast.makeText(con, "password incorrect",
										Toast.LENGTH_SHORT).show();

							}
						} else {
							Toast.makeText(con, "Invalid Mobile Number/Email Address.",
									Toast.LENGTH_SHORT).show();

						}

					}
				});
				
				quickpay.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						Intent i = new Intent(Signin.this, QuickPayActivity.class);
						startActivity(i);

					}
				});
				
		}

	}

	/**
	 * Shows the dialog, posts the params to loginCheck and handles the reply in the callbacks;
	 * both callbacks dismiss the dialog before anything else.
	 */
	public void invokeWS(RequestParams requestParams) {
		// Show Progress Dialog
		prgDialog.show();
		// Make RESTful webservice call using AsyncHttpClient object
		AsyncHttpClient client = new AsyncHttpClient();
		
		try{
		
		client.post(utils.LIVE_URL + "loginCheck", requestParams,
					new AsyncHttpResponseHandler() {
				// When the response returned by REST has Http response code
				// '200'
				@Override
				public void onSuccess(String response) {

					// Hide Progress Dialog

					if (prgDialog != null && prgDialog.isShowing()) {
						prgDialog.dismiss();
					}

					try {
						JSONObject values = new JSONObject(response);
						String FLAG2;

						Log.e("SigninResponse", values.toString());

						String status = values.getString("STATUS");						
						
						// Three outcomes: "TRUE" may log in, "FALSE" shows the server's FLAG1
						// text, and any other status shows emailexists and clears the password. A
						// "TRUE" reply whose FLAG2 is not "LOGIN SUCCESS" only closes the dialog.
						if (status.equals("TRUE")) {
							
							// Read before navigation because navigatetoHomeActivity stores it.
							signinNotificationValue = values.getString("FBREG");
							 FLAG2 = values.getString("FLAG2"); 
							 if(FLAG2.equals("LOGIN SUCCESS")){
								 // Runs before T_CODE_LIST is parsed, so if that parsing throws,
								 // MainActivity still opens and SCNO_LIST keeps its previous
								 // value.
								 navigatetoHomeActivity(global_reg_emaild); //token sending is here 
								 String scNoCName = values.getString("T_CODE_LIST");
									JSONArray jsonArray = new JSONArray(scNoCName);
									allscNos = new HashSet<String>();
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jsonObject = jsonArray.getJSONObject(i);
										String scNo = jsonObject.getString("SCNO");
										String conName = jsonObject.getString("CNAME");
										
										// Number and name are joined with no separator, e.g. "123"
										// + "ABC" gives "123ABC". A fresh set is built for each
										// login, and duplicates collapse.
										allscNos.add(scNo.concat(conName)); 						//insert in Share Preference
									}
									
									prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
									SharedPreferences.Editor editor = prefs.edit();
									// Replaces the whole stored set, so services missing from this
									// reply are dropped.
									editor.putStringSet("SCNO_LIST", allscNos); 			//add in shared pref
									editor.commit();
							 }
							
						} else if (status.equals("FALSE")) {
							String flag1 = values.getString("FLAG1");
							Toast.makeText(getApplicationContext(), flag1, Toast.LENGTH_LONG).show();
						} else {
							emailexists.setVisibility(View.VISIBLE);
							password.setText("");
						}
					} catch (Exception e) {

						// A missing key or malformed JSON ends here with only a stack trace; the
						// dialog was already dismissed.
						e.printStackTrace();
					}

				}

				// When the response returned by REST has Http response code
				// other than '200'
				@Override
				public void onFailure(int statusCode, Throwable error,
									  String content) {
					// Hide Progress Dialog

					prgDialog.dismiss();

					// When Http response code is '404'
					if (statusCode == 404) {
						// The message depends only on the status code: 404, 500, or anything else.
						Toast.makeText(getApplicationContext(),"Unable to Connect Server", Toast.LENGTH_LONG).show();
					}
					// When Http response code is '500'
					else if (statusCode == 500) {
						Toast.makeText(getApplicationContext(),"Something went wrong at server end", Toast.LENGTH_LONG).show();
					}
					// When Http response code other than 404, 500
					else {
						Toast.makeText(getApplicationContext(),
								"Check Your Internet Connection and Try Again" ,Toast.LENGTH_LONG).show();

					}
				}
			});

		}catch(Exception e){
			e.printStackTrace();
		}

	}

	//	method to navigate on to the Home activity
	public void navigatetoHomeActivity(String userEmailid) {
		// Saves the ID and FBREG, blanks REG_MNO and REG_COMPLTNO, starts device registration and
		// opens MainActivity; the login activity is not finished here.
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor3 = prefs.edit();
		editor3.putString(REG_EMAILID, userEmailid);
		editor3.putString("FBREG", signinNotificationValue);
		editor3.putString("REG_MNO", "");
		editor3.putString("REG_COMPLTNO", "");
		editor3.commit();

		RequestParams params = new RequestParams();
		// The token goes under T_CODE_VALUE and the ID under T_CODE.
		params.put("T_CODE_VALUE", refreshedToken);
		params.put("T_CODE", userEmailid);
		// Asynchronous; its callbacks may run after MainActivity has started, and they use this
		// activity's dialog and context.
		invokeRegDevice(params);
		Intent editIntent = new Intent(getApplicationContext(), MainActivity.class);
		editIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		editIntent.putExtra("temp", "Signin");
		startActivity(editIntent);
	}

	private void scheduleNotification() {

		Intent myIntent = new Intent(Signin.this, ScheduleManager.class);
		// Request code 0 and the same intent on each call, so repeat calls produce a matching
		// PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(Signin.this, 0, myIntent, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP wakes the device on wall-clock time; the first broadcast is due now and then
		// every 50000 ms, that is 50 seconds.
		alarmManager
				.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 50000, pendingIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {

		// Dismissed here so the dialog is not left attached to a window that is going away.
		if (prgDialog != null && prgDialog.isShowing()) {
			prgDialog.dismiss();
		}
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDrawerItemSelected(View view, int position) {

	}
	/**
	 * Posts the device token registration; "SUCCESS" sets FBREG to "TRUE", while "FAIL" or any
	 * other status shows the server's MSG.
	 */
	public void invokeRegDevice(RequestParams requestParams) {
		// Show Progress Dialog
		prgDialog.show();
		// Make RESTful webservice call using AsyncHttpClient object
		AsyncHttpClient client = new AsyncHttpClient();

		try {

			client.post(utils.LIVE_URL + "notification/register", requestParams,
					new AsyncHttpResponseHandler() {
						// When the response returned by REST has Http response code
						// '200'
						@Override
						public void onSuccess(String response) {

							Log.e("", "response----" + response);
							// Hide Progress Dialog
							if (prgDialog != null && prgDialog.isShowing()) {
								prgDialog.dismiss();
							}

							try {
								// JSON Object
								JSONObject obj = new JSONObject(response);
								String status = obj.getString("STATUS");
								if (status.equals("SUCCESS")) {
									prefs = PreferenceManager
											.getDefaultSharedPreferences(getApplicationContext());
									SharedPreferences.Editor editor = prefs.edit();

									// Overwrites the FBREG value that navigatetoHomeActivity saved
									// from the login reply.
									editor.putString("FBREG", "TRUE");
									editor.commit();

								}
								// Else display error message
								else if (status.equals("FAIL")){
									Toast.makeText(getApplicationContext(), obj.getString("MSG"),
											Toast.LENGTH_LONG).show();
								} else
								{

									Toast.makeText(getApplicationContext(), obj.getString("MSG"),
											Toast.LENGTH_LONG).show();												}
							} catch (Exception e) {

								e.printStackTrace();
							}

						}

						// When the response returned by REST has Http response code
						// other than '200'
						@Override
						public void onFailure(int statusCode, Throwable error,
											  String content) {
							// Hide Progress Dialog
							if (prgDialog != null && prgDialog.isShowing()) {
								prgDialog.dismiss();
							}
							// When Http response code is '404'
							if (statusCode == 404) {
								Toast.makeText(getApplicationContext(),
										"Unable to Connect Server", Toast.LENGTH_LONG)
										.show();
							}
							// When Http response code is '500'
							else if (statusCode == 500) {
								Toast.makeText(getApplicationContext(),
										"Server issues, try after some time.", Toast.LENGTH_LONG)
										.show();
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

		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		// With exactly one back stack entry, Back finishes at once; otherwise the first press only
		// sets the flag, and a second press within 2000 ms exits.
		if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
			finish();
			return;
		} else if (doubleBackToExitPressedOnce) {
			super.onBackPressed();
			return;
		}
		this.doubleBackToExitPressedOnce = true;
		Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
		// Resets the flag after 2 seconds, so a press at 2.5 seconds counts as a first press
		// again.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				doubleBackToExitPressedOnce = false;

			}
		}, 2000);
	}
	/**
	 * Declared after its use above; starts false, so the first Back press only shows the hint.
	 */
	boolean doubleBackToExitPressedOnce = false;


	
}
