/*
 * Runs the home screen: a grid of tiles that each flip and then open another fragment, a banner
 * that rotates on a timer, and a quick-pay dialog that checks a service number before opening the
 * bill screen. onCreateView wires every view to this class and posts the banner runnable, which
 * reposts itself every few seconds until onDestroyView removes it. A tile tap stores its tile code
 * in flag and starts the first half-flip; onAnimationEnd reads that code to swap the image, play
 * the second half and replace the container. For quick pay, paymentDetailsPopUp validates the
 * input, checkScNumber posts a service-number check, and only a TRUE, unchanged result leads to
 * invokeWS, which fetches the bill. Both requests share prgDialog and the mobile field.
 */
package com.renrodor.consumerapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Browser;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renrodor.consumerapp.activities.QuickPayBillView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener, Animation.AnimationListener  {
	/**
	 * Static and reassigned in every onCreateView, so any code reading HomeFragment.prefs sees the
	 * default preferences of whichever instance last created its view.
	 */
	public static SharedPreferences prefs;
	/**
	 * First half of the flip, shared by all eleven tiles; its end is the only animation end that
	 * onAnimationEnd acts on.
	 */
	private Animation animation1;
	/**
	 * Second half of the flip, played after a tile image is swapped and also on every banner
	 * change; its end is ignored.
	 */
	private Animation animation2;
	ImageView iv_register, iv_billpay, iv_NewConnectionPayment, iv_UpdateProfileDetails, iv_payhistory, iv_Consumption,
			iv_customercare, iv_myusage, iv_calculator, iv_selfreading, iv_smartmeter, img_quickpaylogin;
	/**
	 * Holds the captcha digits, regenerated on every dialog open and refresh; the submit check
	 * compares against the text of the captcha field.
	 */
	private String generatedNumber;
	ArrayList<Integer> data = new ArrayList<>();
	ArrayList<String> data2 = new ArrayList<>();
	WebView web_view;
	View rootView;
	RelativeLayout rel_tariff, rl_smartmeter;
	URL url;
	/**
	 * Ten local tip drawables, shown at random when there is no remote banner list or no
	 * connection, and used as the per-image fallback for remote banners.
	 */
	int[] images = { R.drawable.tipone, R.drawable.tiptwo, R.drawable.tipthree, R.drawable.tipfour, R.drawable.tipfive,
			R.drawable.tipsix, R.drawable.tipseven, R.drawable.tipeight, R.drawable.tipnine, R.drawable.tipten };
	/**
	 * Index of the banner chosen on the latest tick: random into images offline or with an empty
	 * list, otherwise the same as count.
	 */
	int value;
	// special ads view
	ImageView imgs;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
	 * run executes there and may touch views.
	 */
	Handler hand = new Handler();
	/**
	 * Tile code from 1 to 11 set in onClick and read in onAnimationEnd; it is not cleared after
	 * use, so the latest tap decides what the next animation1 end opens.
	 */
	int flag = 0;
	Dialog dialogpaymentDetails;
	/**
	 * Used only for its hasInternetConnection check before each banner tick and banner click.
	 */
	NetworkReceiver objNetworkReceiver = new NetworkReceiver();
	/**
	 * Delay in milliseconds before the first banner tick after the view is created.
	 */
	private static final long START_DATA_INTERVAL = 1000;
	/**
	 * Delay in milliseconds between banner ticks once the loop is running.
	 */
	private static final long GET_DATA_INTERVAL = 6000;
	/**
	 * Position in the remote banner list; it is advanced before use, so with three URLs the order
	 * shown is 1, 2, 0, 1 and so on.
	 */
	int count = 0;
	/**
	 * Refreshed from the remote list size on every tick, so the wrap point follows changes to that
	 * list.
	 */
	int arrayLength = 0;
	String shVal = "";
	/**
	 * One progress dialog shared by checkScNumber and invokeWS; the chained bill request shows it
	 * again right after the check dismisses it.
	 */
	ProgressDialog prgDialog;
	/**
	 * mobile is set on a valid quick-pay submit and read later by invokeWS when it starts the bill
	 * screen.
	 */
	String mobile = "", strUserName = "", msg = "";
	String backStateName;
	String imageAvail;

	/**
	 * rootView is kept across view recreation, yet all lookups, listeners and the banner timer are
	 * set up again on every call.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.spalash, container, false);
		}
		backStateName = rootView.getClass().getName();
		rel_tariff = (RelativeLayout) rootView.findViewById(R.id.rel_tariff);

		img_quickpaylogin = (ImageView) rootView.findViewById(R.id.img_quickpaylogin);

		imgs = (ImageView) rootView.findViewById(R.id.imgs);
		imgs.setOnClickListener(this);
		getActionBar().setTitle(Html.fromHtml("<small>  Home</small>"));
		getActionBar().setLogo(R.drawable.white);

		// Removing any pending run before posting keeps a second onCreateView from starting a
		// second chain that would double the banner rate.
		hand.removeCallbacks(run);
		hand.postDelayed(run, START_DATA_INTERVAL);
		animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.to_middle);
		animation1.setAnimationListener(this);

		animation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.from_middle);
		animation2.setAnimationListener(this);

		iv_register = (ImageView) rootView.findViewById(R.id.register);
		iv_register.setOnClickListener(this);

		iv_billpay = (ImageView) rootView.findViewById(R.id.billpay);
		iv_billpay.setOnClickListener(this);

		iv_NewConnectionPayment = (ImageView) rootView.findViewById(R.id.iv_NewConnectionPayment);
		iv_NewConnectionPayment.setOnClickListener(this);

		iv_UpdateProfileDetails = (ImageView) rootView.findViewById(R.id.iv_UpdateProfileDetails);
		iv_UpdateProfileDetails.setOnClickListener(this);

		iv_payhistory = (ImageView) rootView.findViewById(R.id.payhistory);
		iv_payhistory.setOnClickListener(this);

		iv_Consumption = (ImageView) rootView.findViewById(R.id.iv_Consumption);
		iv_Consumption.setOnClickListener(this);

		iv_customercare = (ImageView) rootView.findViewById(R.id.customercare);
		iv_customercare.setOnClickListener(this);

		iv_myusage = (ImageView) rootView.findViewById(R.id.iv_myusage);
		iv_myusage.setOnClickListener(this);

		iv_calculator = (ImageView) rootView.findViewById(R.id.iv_calculator);
		iv_calculator.setOnClickListener(this);

		iv_selfreading = (ImageView) rootView.findViewById(R.id.iv_selfreading);
		iv_selfreading.setOnClickListener(this);

		rl_smartmeter = (RelativeLayout) rootView.findViewById(R.id.rl_smartmeter);

		iv_smartmeter = (ImageView) rootView.findViewById(R.id.smartmeter);
		iv_smartmeter.setOnClickListener(this);

		prgDialog = new ProgressDialog(getActivity());
		// Assigns the static prefs that other members read; later reads of prefs depend on this
		// call having run.
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
		imageAvail = prefs.getString("availability", "");
		strUserName = prefs.getString("USERNAME", "");

		// Opens the tariff PDF in whichever installed app handles an ACTION_VIEW for that https
		// URI.
		rel_tariff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://portal.utility-board.example:8443/ConsumerService/docs/telugu_tarrif_plan.pdf")));
			}
		});

		img_quickpaylogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				paymentDetailsPopUp();
			}
		});

		return rootView;
	}

	/**
	 * Does nothing once the fragment is detached, because the Dialog needs an activity context.
	 */
	private void paymentDetailsPopUp() {
		if (getActivity() == null)
			return;
		dialogpaymentDetails = new Dialog(getActivity());
		dialogpaymentDetails.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogpaymentDetails.setContentView(R.layout.paymentdetailpopup);
		// Outside touches do not close the dialog, so it ends only through the cancel button or a
		// valid submit.
		dialogpaymentDetails.setCanceledOnTouchOutside(false);
		dialogpaymentDetails.show();

		final EditText psctxt = (EditText) dialogpaymentDetails.findViewById(R.id.scnotxt);
		final EditText pmnumbtxt = (EditText) dialogpaymentDetails.findViewById(R.id.mobilenotxt);
		Button psubmit = (Button) dialogpaymentDetails.findViewById(R.id.proceedbtn);
		Button btnclick = (Button) dialogpaymentDetails.findViewById(R.id.cancel);

		// Pre-fills the mobile field from the Signin or Signup preferences, chosen by the TEMP
		// value in MainActivity.prefs; the stored REG_EMAILID value is used only when both utils
		// checks accept it, otherwise the field is enabled for typing, and any other TEMP value
		// leaves the field untouched.
		if (MainActivity.prefs.getString("TEMP", "").equals("Signin")) {
			String mblno = Signin.prefs.getString("REG_EMAILID", "");
			if (utils.isValidNumeric(mblno) && utils.phoneNumberValidator(mblno)) {
				pmnumbtxt.setText(Signin.prefs.getString("REG_EMAILID", ""));
			} else
				pmnumbtxt.setEnabled(true);
		} else if (MainActivity.prefs.getString("TEMP", "").equals("Signup")) {
			String mblno = Signup.prefs.getString("REG_EMAILID", "");
			if (utils.isValidNumeric(mblno) && utils.phoneNumberValidator(mblno)) {
				pmnumbtxt.setText(Signup.prefs.getString("REG_EMAILID", ""));
			} else
				pmnumbtxt.setEnabled(true);
		}

		final EditText edittxt_captcha = (EditText) dialogpaymentDetails.findViewById(R.id.edittxt_captcha);
		final EditText et_captcha = (EditText) dialogpaymentDetails.findViewById(R.id.et_captcha);
		Button btn_refresh = (Button) dialogpaymentDetails.findViewById(R.id.refresh_captcha);

		// Four digits, each 0 to 9 and leading zeros allowed, for example "0371".
		generatedNumber = generateRandomNumber(4);
		edittxt_captcha.setText(generatedNumber);

		// ---------Refresh captcha----------
		btn_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A refresh also clears the typed answer so an old entry cannot match the new
				// code.
				generatedNumber = generateRandomNumber(4);
				edittxt_captcha.setText(generatedNumber);
				et_captcha.setText("");
			}
		});

		btnclick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogpaymentDetails.dismiss();
			}
		});

		// Checks run in order and the first failure shows its message and stops: empty service
		// number, service number format, empty mobile, mobile length, mobile format, empty
		// captcha, then captcha mismatch. Only the typed captcha is trimmed; the service and
		// mobile numbers are checked and sent as typed.
		psubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String capTxt = edittxt_captcha.getText().toString();
				if (Utility.isValueNullOrEmpty(psctxt.getText().toString())) {
					Utility.showCustomOKOnlyDialog(getActivity(), "Please Enter Valid Service Number");
				}
				else if (!utils.isScnoValid(psctxt.getText().toString())) {
					Utility.showCustomOKOnlyDialog(getActivity(), "Invalid service number");
				}
				else if (Utility.isValueNullOrEmpty(pmnumbtxt.getText().toString())) {
					Utility.showCustomOKOnlyDialog(getActivity(), "Please Enter Valid Mobile Number");
				} else if (!utils.isMobileValid(pmnumbtxt.getText().toString())) {
					Utility.showCustomOKOnlyDialog(getActivity(), "Please enter 10 digits Mobile number");
				} else if (!utils.phoneNumberValidator(pmnumbtxt.getText().toString())) {
					Utility.showCustomOKOnlyDialog(getActivity(), "Please enter Valid Mobile number");
				} else if (Utility.isValueNullOrEmpty(et_captcha.getText().toString().trim())) {
					Toast.makeText(getActivity(), "Please enter Captcha", Toast.LENGTH_LONG).show();
				} else if (!capTxt.equals(et_captcha.getText().toString().trim())) {
					Toast.makeText(getActivity(), "Captcha is not match", Toast.LENGTH_LONG).show();
				} else {
					try {
						// The dialog is dismissed before the request starts; the values it holds
						// have already been read into locals and mobile.
						dialogpaymentDetails.dismiss();
						mobile = pmnumbtxt.getText().toString();
						checkScNumber(getActivity(), mobile, psctxt.getText().toString(), prgDialog);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	// -----------Get mobile/scno-----------
	public void checkScNumber(final Context context, final String strMobile, final String strServiceNum,
			final ProgressDialog prgDialog) {
		// Initialize Params Object
		RequestParams params = new RequestParams();
		// T_CODE names the operation and T_CODE_VALUE joins mobile and service number with a pipe,
		// so mobile "9000000000" with service "12345" sends "9000000000|12345".
		params.put("T_CODE", "SCNO_CHECK");
		params.put("T_CODE_VALUE", strMobile + "|" + strServiceNum);
		// Invoke REST API using AsyncHttpClient object
		AsyncHttpClient client = new AsyncHttpClient();
		// Each request carries a bearer Authorization header.
		client.addHeader("Authorization", "Bearer YOUR_API_TOKEN");
		// The dialog is shown non-cancelable before the post and dismissed in both callbacks,
		// which blocks a second submit while the check runs.
		try {
			// Show Progress Dialog
			prgDialog.show();
			prgDialog.setMessage("Please wait...");
			prgDialog.setCancelable(false);
			client.post("https://portal.utility-board.example:8443/ConsumerService/mobileservice/scNoCheckOld_New",
					params, new AsyncHttpResponseHandler() {

				// When the response returned by REST has Http response code
				// '200'
				@Override
				public void onSuccess(String response) {
					// Hide Progress Dialog
					if (prgDialog != null && prgDialog.isShowing())
						prgDialog.dismiss();
					try {
						// JSON Object
						JSONObject obj = new JSONObject(response);
						// STATUS is matched case-insensitively here. TRUE with ServiceNoChanged
						// YES only shows the old and new numbers, TRUE otherwise chains into the
						// bill request, FALSE shows the server MESSAGE, and a missing or other
						// STATUS shows nothing.
						if (obj.has("STATUS") && obj.optString("STATUS").equalsIgnoreCase("TRUE")) {
							if (obj.has("ServiceNoChanged")
									&& obj.optString("ServiceNoChanged").equalsIgnoreCase("YES")) {
								String message = obj.optString("MESSAGE") + "\nOLD_SCNO : " + obj.optString("OLD_SCNO")
										+ "\nNEW_SCNO : " + obj.optString("NEW_SCNO");

								Utility.showCustomOKOnlyDialog(context, message);
							} else {
								// The list order is client key, device identifier from utils,
								// service number, then mobile; utils.generate_string turns it into
								// the single T_CODE_VALUE for GET_BILL. This params shadows the
								// outer one.
								try {
									RequestParams params = new RequestParams();
									ArrayList<String> al = new ArrayList<>();
									al.add("YOUR_CLIENT_KEY");
									al.add(utils.getIMEI_NO(getActivity()));
									al.add(strServiceNum);
									al.add(strMobile);
									String params_str = utils.generate_string(al);
									params.put("T_CODE", "GET_BILL");
									params.put("T_CODE_VALUE", params_str);
									invokeWS(params);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} else if (obj.has("STATUS") && obj.optString("STATUS").equalsIgnoreCase("FALSE")) {
							Utility.showCustomOKOnlyDialog(context, obj.optString("MESSAGE"));
						}
					} catch (Exception e) {
						// Reached when the body is not valid JSON or a dialog call throws; errors
						// from building the bill request are caught by the inner catch instead.
						Toast.makeText(context, "Error Occured [Server's JSON response might be invalid]!",
								Toast.LENGTH_LONG).show();
						e.printStackTrace();

					}
				}

				// When the response returned by REST has Http response code
				// other than '200'
				@Override
				public void onFailure(int statusCode, Throwable error, String content) {
					// Hide Progress Dialog
					prgDialog.dismiss();
					// When Http response code is '404'
					if (statusCode == 404) {
						// 404 is reported as a connection failure rather than a missing resource.
						Toast.makeText(context, "Unable to Connect Server", Toast.LENGTH_LONG).show();
					}
					// ---------------------------
					// When Http response code is '500'
					else if (statusCode == 500) {
						Toast.makeText(context, "Something went wrong at server end", Toast.LENGTH_LONG).show();
					}
					// When Http response code other than 404, 500
					else {
						// Every status other than 404 and 500, including failures with no HTTP
						// response, gets the connectivity message.
						Toast.makeText(context, "Check Your Internet Connection and Try Again", Toast.LENGTH_LONG)
								.show();
					}
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Builds length decimal digits from a fresh Random; a length of zero or less returns an empty
	 * string.
	 */
	public static String generateRandomNumber(int length) {
		Random random = new Random();
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < length; i++) {
			int digit = random.nextInt(10); // Generate a random digit (0-9)
			sb.append(digit);
		}

		return sb.toString();
	}

	/**
	 * Fetches the bill for params built in checkScNumber, posting to utils.LIVE_URL plus the
	 * infoQp path, and on success starts QuickPayBillView with the raw response array.
	 */
	public void invokeWS(RequestParams params) {
		// Show Progress Dialog
		prgDialog.show();
		prgDialog.setMessage("Please wait...");
		prgDialog.setCancelable(false);
		// Make RESTful webservice call using AsyncHttpClient object
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Authorization", "Bearer YOUR_API_TOKEN");
		try {
			client.post(utils.LIVE_URL + "billdetails/infoQp", params, new AsyncHttpResponseHandler() {

				// When the response returned by REST has Http response code
				// '200'
				@Override
				public void onSuccess(String response) {
					// Hide Progress Dialog
					prgDialog.dismiss();
					// getString throws when STATUS, T_CODE_RESPONSE, SCNO or FLAG1 is missing, and
					// getJSONObject(0) throws on an empty array; each case ends in the catch toast
					// below.
					try {
						JSONObject object = new JSONObject(response);

						String status = object.getString("STATUS");

						// Unlike the check request, STATUS must match "TRUE" or "FALSE" exactly;
						// any other value gets the connection message.
						if (status.equals("TRUE")) {
							String res = object.getString("T_CODE_RESPONSE");

							// T_CODE_RESPONSE is itself a string holding a JSON array, so it is
							// parsed a second time.
							JSONArray objArray = new JSONArray(res);
							JSONObject obj = objArray.getJSONObject(0);

							// Only the first array element decides: SCNO equal to "NODATA" means
							// no bill, and any other value passes the whole array string on as the
							// bill extra.
							if (!obj.getString("SCNO").equals("NODATA")) {
								Intent bill = new Intent(getActivity(), QuickPayBillView.class);
								bill.putExtra("bill", res);
								bill.putExtra("mobile", mobile);
								// The screen extra is the fixed string "MainActivity", whatever
								// activity hosts this fragment.
								bill.putExtra("screen", "MainActivity");
								startActivity(bill);
							} else {
								Toast.makeText(getActivity(), "No Records Found To Display", Toast.LENGTH_LONG).show();
							}
						} else if (status.equals("FALSE")) {
							// On FALSE the text to show comes from FLAG1 rather than a MESSAGE
							// field.
							String res = object.getString("FLAG1");
							Toast.makeText(getActivity(), res, Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getActivity(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
						}

					} catch (Exception e) {
						Toast.makeText(getActivity(), "Error Occured [Server's JSON response might be invalid]!",
								Toast.LENGTH_LONG).show();
						e.printStackTrace();

					}
				}

				// When the response returned by REST has Http response code
				// other than '200'
				@Override
				public void onFailure(int statusCode, Throwable error, String content) {
					// Hide Progress Dialog
					prgDialog.dismiss();
					// When Http response code is '404'
					if (statusCode == 404) {
						Toast.makeText(getActivity(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
					}
					// ---------------------------
					// When Http response code is '500'
					else if (statusCode == 500) {
						Toast.makeText(getActivity(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
					}
					// When Http response code other than 404, 500
					else {
						Toast.makeText(getActivity(), "Check Your Internet Connection and Try Again", Toast.LENGTH_LONG).show();
					}
				}
			});
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch starts the shared first half-flip on its tile and records the tile code.
		// imgs is registered with this listener as well but matches no branch, so its taps do
		// nothing until run gives it its own listener.
		if (v.getId() == R.id.register) {
			iv_register.clearAnimation();
			iv_register.setAnimation(animation1);
			iv_register.startAnimation(animation1);
			flag = 1;
		}
		if (v.getId() == R.id.billpay) {
			iv_billpay.clearAnimation();
			iv_billpay.setAnimation(animation1);
			iv_billpay.startAnimation(animation1);
			flag = 2;
		}
		if (v.getId() == R.id.iv_NewConnectionPayment) {
			iv_NewConnectionPayment.clearAnimation();
			iv_NewConnectionPayment.setAnimation(animation1);
			iv_NewConnectionPayment.startAnimation(animation1);
			flag = 3;
		}
		if (v.getId() == R.id.iv_UpdateProfileDetails) {
			iv_UpdateProfileDetails.clearAnimation();
			iv_UpdateProfileDetails.setAnimation(animation1);
			iv_UpdateProfileDetails.startAnimation(animation1);
			flag = 4;
		}
		if (v.getId() == R.id.payhistory) {
			iv_payhistory.clearAnimation();
			iv_payhistory.setAnimation(animation1);
			iv_payhistory.startAnimation(animation1);
			flag = 5;
		}
		if (v.getId() == R.id.iv_Consumption) {
			iv_Consumption.clearAnimation();
			iv_Consumption.setAnimation(animation1);
			iv_Consumption.startAnimation(animation1);
			flag = 6;
		}

		if (v.getId() == R.id.customercare) {
			iv_customercare.clearAnimation();
			iv_customercare.setAnimation(animation1);
			iv_customercare.startAnimation(animation1);
			flag = 7;
		}
		if (v.getId() == R.id.iv_myusage) {
			iv_myusage.clearAnimation();
			iv_myusage.setAnimation(animation1);
			iv_myusage.startAnimation(animation1);
			flag = 8;
		}
		if (v.getId() == R.id.iv_calculator) {
			iv_calculator.clearAnimation();
			iv_calculator.setAnimation(animation1);
			iv_calculator.startAnimation(animation1);
			flag = 9;
		}
		if (v.getId() == R.id.iv_selfreading) {
			iv_selfreading.clearAnimation();
			iv_selfreading.setAnimation(animation1);
			iv_selfreading.startAnimation(animation1);
			flag = 10;
		}
		if (v.getId() == R.id.smartmeter) {
			iv_smartmeter.clearAnimation();
			iv_smartmeter.setAnimation(animation1);
			iv_smartmeter.startAnimation(animation1);
			flag = 11;
		}
	}

	@Override

	public void onAnimationEnd(Animation animation) {

		// Acts only when animation1 ends. Each branch swaps the tile image at the midpoint, plays
		// animation2 to finish the flip, replaces container_body with the tile's fragment and,
		// except for code 3, sets the action bar title.
		if (animation == animation1) {

			if (flag == 1) {

				iv_register.setImageResource(R.drawable.registration96);
				iv_register.clearAnimation();
				iv_register.setAnimation(animation2);
				iv_register.startAnimation(animation2);

				// A plain replace without addToBackStack, so Back does not return to this fragment
				// through the fragment back stack.
				RegisterserviceFragment newFragment = new RegisterserviceFragment();
				androidx.fragment.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.container_body, newFragment);
				transaction.commit();
				getActionBar().setTitle(Html.fromHtml("<small>  Registration/Deletion</small>"));
			}

			else if (flag == 2) {
				iv_billpay.setImageResource(R.drawable.rupee96);
				iv_billpay.clearAnimation();
				iv_billpay.setAnimation(animation2);
				iv_billpay.startAnimation(animation2);

				PaybillFragment newFragment = new PaybillFragment();
				androidx.fragment.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.container_body, newFragment);
				transaction.commit();
				getActionBar().setTitle(Html.fromHtml("<small>  Bill Pay</small>"));
			}

			else if (flag == 3) {
				iv_NewConnectionPayment.setImageResource(R.drawable.connection96);
				iv_NewConnectionPayment.clearAnimation();
				iv_NewConnectionPayment.setAnimation(animation2);
				iv_NewConnectionPayment.startAnimation(animation2);

				NewConnectionRPFragment newFragment = new NewConnectionRPFragment();
				androidx.fragment.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.container_body, newFragment);
				transaction.commit();
			} else if (flag == 4) {

				iv_UpdateProfileDetails.setImageResource(R.drawable.android48color);
				iv_UpdateProfileDetails.clearAnimation();
				iv_UpdateProfileDetails.setAnimation(animation2);
				iv_UpdateProfileDetails.startAnimation(animation2);

				UpdateProfileDetailsFragment newFragment = new UpdateProfileDetailsFragment();
				androidx.fragment.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.container_body, newFragment);
				transaction.commit();
				getActionBar().setTitle(Html.fromHtml("<small> Mobile Linking</small>"));
			} else if (flag == 5) {
				iv_payhistory.setImageResource(R.drawable.paymenthistory96);
				iv_payhistory.clearAnimation();
				iv_payhistory.setAnimation(animation2);
				iv_payhistory.startAnimation(animation2);

				PaymentReceiptsFragment newFragment = new PaymentReceiptsFragment();
				androidx.fragment.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.container_body, newFragment);
				transaction.commit();
				getActionBar().setTitle(Html.fromHtml("<small>  Payment History</small>"));
			} else if (flag == 6) {
				iv_Consumption.setImageResource(R.drawable.consumption96);
				iv_Consumption.clearAnimation();
				iv_Consumption.setAnimation(animation2);
				iv_Consumption.startAnimation(animation2);

				ConsumptionHistoryFragment newFragment = new ConsumptionHistoryFragment();
				androidx.fragment.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.container_body, newFragment);
				transaction.commit();
				getActionBar().setTitle(Html.fromHtml("<small>  Consumption</small>"));
			}

			else if (flag == 7) {
				iv_customercare.setImageResource(R.drawable.onlinesupport96);
				iv_customercare.clearAnimation();
				iv_customercare.setAnimation(animation2);
				iv_customercare.startAnimation(animation2);

				CustomercareFragment newFragment = new CustomercareFragment();
				androidx.fragment.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.container_body, newFragment);
				transaction.commit();
				getActionBar().setTitle(Html.fromHtml("<small>  Customer Care</small>"));
			} else if (flag == 8) {
				iv_myusage.setImageResource(R.drawable.calc96);
				iv_myusage.clearAnimation();
				iv_myusage.setAnimation(animation2);
				iv_myusage.startAnimation(animation2);

				MyUsageFragment newFragment = new MyUsageFragment();
				androidx.fragment.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.container_body, newFragment);
				transaction.commit();

				getActionBar().setTitle(Html.fromHtml("<small>  MyUsage</small>"));
			}

			else if (flag == 9) {
				iv_calculator.setImageResource(R.drawable.connect96);
				iv_calculator.clearAnimation();
				iv_calculator.setAnimation(animation2);
				iv_calculator.startAnimation(animation2);

				MyEnergyCalcFragment newFragment = new MyEnergyCalcFragment();
				androidx.fragment.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.container_body, newFragment);
				transaction.commit();

				getActionBar().setTitle(Html.fromHtml("<small>Energy & Load Calculator</small>"));
			} else if (flag == 10) {
				iv_selfreading.setImageResource(R.drawable.selfreading96);
				iv_selfreading.clearAnimation();
				iv_selfreading.setAnimation(animation2);
				iv_selfreading.startAnimation(animation2);

				PaybillSelfFragment newFragment = new PaybillSelfFragment();
				androidx.fragment.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.container_body, newFragment);
				transaction.commit();
				getActionBar().setTitle(Html.fromHtml("<small>  Bill Pay</small>"));
			} else if (flag == 11) {
				iv_smartmeter.setImageResource(R.drawable.smartmeter);
				iv_smartmeter.clearAnimation();
				iv_smartmeter.setAnimation(animation2);
				iv_smartmeter.startAnimation(animation2);

				SmartMeterFragment newFragment = new SmartMeterFragment();
				androidx.fragment.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.container_body, newFragment);
				transaction.commit();

				getActionBar().setTitle(Html.fromHtml("<small>Know Your Smart Meter</small>"));
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onDestroyView() {
		// Stops the self-reposting banner loop so it cannot touch views after they are destroyed;
		// because rootView is kept, the next onCreateView restarts it.
		hand.removeCallbacks(run);
		super.onDestroyView();
	}

	/**
	 * One banner tick; each path that shows a banner posts itself again after GET_DATA_INTERVAL,
	 * so the loop lasts until onDestroyView. An exception before a post, or a non-empty remote
	 * list whose size differs from linkUrls, posts nothing and ends the loop until the next
	 * onCreateView.
	 */
	Runnable run = new Runnable() {
		@Override
		public void run() {
			try {
				arrayLength = utils.imageNameUrls.size();
				if (objNetworkReceiver.hasInternetConnection(getActivity())) {
					// An empty remote list means there is nothing to fetch, so a random local tip
					// is shown instead.
					if (utils.imageNameUrls.size() == 0) {
						imgs.setVisibility(View.VISIBLE);
						Random random = new Random();
						value = random.nextInt(images.length);
						imgs.setImageResource(images[value]);
						imgs.clearAnimation();
						imgs.setAnimation(animation2);
						imgs.startAnimation(animation2);
						hand.postDelayed(run, GET_DATA_INTERVAL);
					} else if (utils.imageNameUrls.size() == utils.linkUrls.size()) {
						imgs.setVisibility(View.VISIBLE);
						// Advance then wrap: with three URLs, count 2 becomes 3, equals
						// arrayLength and resets to 0; with a single URL it stays at 0.
						count++;
						if (count == arrayLength)
							count = 0;
						value = count;
						// value indexes imageNameUrls; the fallback drawable wraps around the
						// local images array, which has 10 entries.
						utils.UILpicLoadingFull(imgs, utils.imageNameUrls.get(value), null, images[value % images.length]);
						imgs.clearAnimation();
						imgs.setAnimation(animation2);
						imgs.startAnimation(animation2);
						hand.postDelayed(run, GET_DATA_INTERVAL);

						// The listener is replaced on every tick and reads count when tapped,
						// which is the index of the banner currently on screen.
						imgs.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (objNetworkReceiver.hasInternetConnection(getActivity())) {
									Uri uri = Uri.parse(utils.linkUrls.get(count));
									Context context = getContext();
									Intent intent = new Intent(Intent.ACTION_VIEW, uri);
									// The intent carries this app's package name as the browser
									// application id.
									intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
									try {
										// A failure to start the viewer is only logged and the tap
										// is otherwise ignored.
										context.startActivity(intent);
									} catch (Exception e) {
										Log.e("Error", "Network issue");
									}

								} else {
									Log.e("Error", "No Network");
								}
							}
						});

					}
				} else {
					// Offline, a random local tip is shown and the loop continues, so remote
					// banners resume on the first tick after the connection returns.
					imgs.setVisibility(View.VISIBLE);
					Random random = new Random();
					value = random.nextInt(images.length);
					imgs.setImageResource(images[value]);
					imgs.clearAnimation();
					imgs.setAnimation(animation2);
					imgs.startAnimation(animation2);
					hand.postDelayed(run, GET_DATA_INTERVAL);
				}

			} catch (Exception e) {
				// The exception is printed and the tick ends; if it came before the postDelayed
				// call, no further tick is scheduled.
				e.printStackTrace();
			}
		}
	};

	/**
	 * Blocking download of one image over HttpURLConnection; Android rejects network calls on the
	 * main thread, so it must run on a worker thread. It returns null on an IOException, the
	 * stream closes in the inner finally and the connection disconnects in the outer one on every
	 * exit.
	 */
	public Bitmap getBitmapFromURL(String imageUrl) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(imageUrl).openConnection();
			connection.setDoInput(true);
			connection.connect();

			InputStream input = connection.getInputStream();
			Bitmap bitmap;
			try {
				// decodeStream returns null for data that is not a decodable image, so callers
				// must handle null on success too.
				bitmap = BitmapFactory.decodeStream(input);
			} finally {
				input.close();
			}

			return bitmap;

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	/**
	 * Scales so the longer side becomes newSize and the aspect ratio is kept: 800x400 with newSize
	 * 200 gives ratio 2 and 200x100, 300x600 gives ratio 0.5 and 100x200. A square image takes the
	 * else branch and becomes newSize by newSize. The int casts truncate, so fractional sizes
	 * round down.
	 */
	public Bitmap getResizedBitmap(Bitmap bitmap, int newSize) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float aspectRatio = (float) width / height;

		if (aspectRatio > 1) {
			width = newSize;
			height = (int) (newSize / aspectRatio);
		} else {
			width = (int) (newSize * aspectRatio);
			height = newSize;
		}

		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
