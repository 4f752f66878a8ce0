/*
 * Lets a signed-in user change their password by entering the current one and the new one twice.
 * The submit handler checks that all three fields are filled, that the new password has at least
 * four characters and that it matches its confirmation. It then passes the email, device IMEI,
 * current and new passwords through utils.generate_string into a CHANGE_PASSWORD request for
 * invokeWS. On a reply confirming the update, it returns to HomeFragment and clears utils.str_Otp.
 * onResume copies any stored utils.str_Otp into the current-password field.
 */
package com.renrodor.consumerapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChangePassword extends BaseFragment {
	EditText cpassword,npassword,confirmnpassword;
	String cpass, npass, confirmnpass;
	ProgressDialog  prgDialog;
	Button changepassword;
	ArrayList<String> perameters = new ArrayList<String>();
	 /**
	  * Stays null unless "TEMP" in MainActivity.prefs is "Signin" or "Signup", in which case it
	  * holds the email from that screen's preferences.
	  */
	 String reg_emailid=null;
	 View rootView;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
		{
			if (rootView == null) {
			      rootView = inflater.inflate(R.layout.changepassword, container, false);
			    }
			
			prgDialog = new ProgressDialog(getActivity());
	        // Set Progress Dialog Text
	        prgDialog.setMessage("Please wait...");
	        // Set Cancelable as False
	        prgDialog.setCancelable(false);
	        
	        getActionBar().setTitle(Html.fromHtml("<small>" + "  Change Password" + "</small>"));
			
			 cpassword = (EditText) rootView.findViewById(R.id.cpasswordtxt);
		     npassword = (EditText) rootView.findViewById(R.id.npasswordtxt); 
		     confirmnpassword = (EditText) rootView.findViewById(R.id.confirmnpasswordtxt); 
			 changepassword = (Button) rootView.findViewById(R.id.changebtn);
			 
			 Button back = (Button) rootView.findViewById(R.id.back);
				
			 back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Fragment mFragment = new HomeFragment();
					Bundle bundle = new Bundle();
					mFragment.setArguments(bundle);
					getFragmentManager().beginTransaction()
							.replace(R.id.container_body, mFragment).commit();
				}
			});
				
			 
			 changepassword.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View V) 
				{
					
					cpass = cpassword.getText().toString().trim();
					npass = npassword.getText().toString().trim();
					confirmnpass = confirmnpassword.getText().toString().trim();
					
					
					
					 // The fields are trimmed first, so input of only spaces counts as empty.
					 if (cpass.equals("") || npass.equals("") || confirmnpass.equals("")) 
		       	    	{

					Toast.makeText(getActivity(), "Please enter all the fields", Toast.LENGTH_SHORT).show();
					}
		       		
					else{
					// The four-character minimum is checked before the match, so "abc" typed twice
					// is refused for its length, not accepted as matching.
					if( npass.length()  < 4)
					{
						Toast.makeText(getActivity(),  "Password should be minimum 4 characters", Toast.LENGTH_SHORT).show();
					}
					
					else if(!npass.equals(confirmnpass))
					{
						Toast.makeText(getActivity(),  "New Password & Confirm Password doesn't match", Toast.LENGTH_SHORT).show();
					}
					
					else
					{
					String imeino = utils.getIMEI_NO(getActivity());
					
					// The "TEMP" flag picks which screen's preferences hold the email; with any
					// other value, reg_emailid keeps whatever it held before.
					if(MainActivity.prefs.getString("TEMP", "").equals("Signin"))
			        {
			        	reg_emailid = Signin.prefs.getString("REG_EMAILID", "");
			        }
			       	else if(MainActivity.prefs.getString("TEMP", "").equals("Signup"))
			       	{
			       		reg_emailid = Signup.prefs.getString("REG_EMAILID", "");
			        } 
			      
			        // A fresh list on each submit keeps values from an earlier attempt out of the
			        // request.
			        perameters = new ArrayList<String>(); 
	    			// The order is email, IMEI, current password, new password, and it is passed
	    			// as is to utils.generate_string, whose result is sent as T_CODE_VALUE.
	    			perameters.add(reg_emailid);
		            perameters.add(imeino);
		            perameters.add(cpass);
		            perameters.add(npass);
	    			
	    			String encryptdata = utils.generate_string(perameters);
	    			
					RequestParams params = new RequestParams();
					params.put("T_CODE", "CHANGE_PASSWORD");
					params.put("T_CODE_VALUE", encryptdata);
					invokeWS(params);
		       	}
		       }
		      }
		 });
			return rootView;
		}
		
		
		public void invokeWS(RequestParams params)
		{
			// Dismissed in both callbacks; since it is not cancelable, the user waits for the
			// reply.
			prgDialog.show();
			// Make RESTful webservice call using AsyncHttpClient object
			AsyncHttpClient client = new AsyncHttpClient();
			try {
				client.post(utils.LIVE_URL + "changePwd", params,
						new AsyncHttpResponseHandler() 
						{
							@Override
							public void onSuccess(String response) 
							{
								// Hide Progress Dialog
								prgDialog.dismiss();
								String status, flag, regResponse;
								try
								{
									// JSON Object
									JSONObject jsonObj1 = new JSONObject(response);
									// All three keys are read with getString, so a reply missing
									// any of them, even a successful one, ends in the generic JSON
									// error toast.
									status = jsonObj1.getString("STATUS");
									flag = jsonObj1.getString("FLAG1");
									regResponse = jsonObj1.getString("T_CODE_RESPONSE");
									if (status.equals("TRUE")) 
									{
										// Success is recognised only by this exact message; a
										// "TRUE" status with any other text shows nothing.
										if (regResponse.equals("Password has been updated successfully"))
										{
											Fragment mFragment = new HomeFragment();
											getFragmentManager().beginTransaction().replace(R.id.container_body, mFragment).commit();
											// Clearing the stored OTP stops onResume from placing
											// it into the current-password field again.
											utils.str_Otp = "";
										}
									} else if (status.equals("FALSE") && flag.equals("Existing password is incorrect"))
									{
										Toast.makeText(getActivity(),"Existing password is incorrect",Toast.LENGTH_LONG).show();
									} else if (status.equals("FALSE") && flag.equals("Invalid Userid"))
									{
										Toast.makeText(getActivity(), "invalid userid", Toast.LENGTH_LONG).show();
									} else
									{
										Toast.makeText(getActivity(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
									}
								} catch (Exception e) 
								{
									Toast.makeText(getActivity(), "Error Occured [Server's JSON response might be invalid]!",  Toast.LENGTH_LONG).show();
									e.printStackTrace();
								}
							}

							// When the response returned by REST has Http response code other than '200'
							@Override
							public void onFailure(int statusCode,Throwable error, String content)
							{
								// Hide Progress Dialog
								prgDialog.dismiss();
								// When Http response code is '404'
								if (statusCode == 404) 
								{
									Toast.makeText(getActivity(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
								}
								// When Http response code is '500'
								else if (statusCode == 500)
								{
									Toast.makeText(getActivity(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
								}
								// When Http response code other than 404, 500
								else 
								{
									Toast.makeText(getActivity(),"Check Your Internet Connection and Try Again",Toast.LENGTH_LONG).show();
								}
							}
						});
			} catch (Exception e) 
			{

			}

		}
		
		@Override
		public void onResume() {
			super.onResume();
			// An OTP held in utils.str_Otp is placed into the current-password field, so it is
			// sent as the current password on the next submit.
			if (!utils.IsNullOrBlank(utils.str_Otp)) {
				
				cpassword.setText(utils.str_Otp);
			}
	       
	      }
		


}
