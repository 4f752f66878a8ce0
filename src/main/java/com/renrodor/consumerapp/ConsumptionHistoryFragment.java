/*
 * Lists the user's registered service numbers from shared preferences and, when one is tapped,
 * runs a chain of POST requests that ends by opening a Barchart fragment for that service's
 * consumption. The item click stores the chosen number and the registered e-mail in fields, then
 * checkScNumber asks the server whether the number has changed. If it has not, invokeBillDetailsWS
 * fetches bill details, keeps the raw response in a field and passes the returned SCNO to
 * invokeWS, which fetches consumption data and sends both responses, plus the chosen number, to
 * the chart. All these requests use one progress dialog. showMobNumDialog is a second way into
 * invokeBillDetailsWS, using a typed mobile number.
 */
package com.renrodor.consumerapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConsumptionHistoryFragment extends BaseFragment {
	/**
	 * Parallel row lists for the adapter: the service number, the registered e-mail repeated on
	 * every row, and the name that follows the number.
	 */
	ArrayList<String> data2 = new ArrayList<String>();
	ArrayList<String> data3 = new ArrayList<String>();
	ArrayList<String> data4 = new ArrayList<String>();
	View rootView;
	ProgressDialog prgDialog;
	ListView listview;
	TextView nodata;
	/**
	 * Static, so it is shared by all instances and reassigned on each onCreateView.
	 */
	public static SharedPreferences prefs = null;
	/**
	 * Set by the item click and read by invokeWS when building the chart arguments, so it must be
	 * set before the request chain starts.
	 */
	String selectedScno;
	String IMEI_NO_p;
	/**
	 * Overwritten by checkScNumber and again by invokeBillDetailsWS, so it holds whichever request
	 * value was built last.
	 */
	String T_CODE_VALUE;
	/**
	 * Raw bill-details response, kept from invokeBillDetailsWS until invokeWS forwards it to the
	 * chart as bill_data.
	 */
	String t_billcode_response_string;
	String uid = null;
	Set<String> allScNosSet = null;
	/**
	 * Filled by the item click; invokeBillDetailsWS reads it to build the consumption request, so
	 * the value comes from the latest tap.
	 */
	String reg_emailid = null;
	ArrayList<String> perameters = new ArrayList<String>();

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		/*------ Layout Xml Reference------*/
		if (rootView == null)
			rootView = inflater
					.inflate(R.layout.regscnobaselayout, container, false);
		/*----- 1. List View Reference------*/
		listview = (ListView) rootView.findViewById(R.id.listview_regscno);
		nodata = (TextView) rootView.findViewById(R.id.nodatatxt);
		 IMEI_NO_p = utils.getIMEI_NO(getActivity());
		getActionBar().setTitle(
				Html.fromHtml("<small>" + " " + " Consumption History"
						+ "</small>"));
		// A single non-cancelable dialog, shared by all the requests; the back key cannot close
		// it, so only a response handler dismisses it.
		prgDialog = new ProgressDialog(getActivity());
		// Set Progress Dialog Text
		prgDialog.setMessage("Please wait...");
		// Set Cancelable as False
		prgDialog.setCancelable(false);

		/*---------Getting Button Reference--------*/
		final Button back = (Button) rootView.findViewById(R.id.back);
		/*--------Click Listener For Back Button-------*/
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
					Bundle args = new Bundle();
					Fragment homeFragment = new HomeFragment();
					homeFragment.setArguments(args);
					getFragmentManager().beginTransaction()
							.replace(R.id.container_body, homeFragment).commit();
			}
		});
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

		 // getStringSet returns the empty default when the key is missing, which leads to the
		 // no-data text. A Set has no defined order, so row order may differ between runs.
		 allScNosSet = prefs.getStringSet("SCNO_LIST", new HashSet<String>());
		uid = prefs.getString("REG_EMAILID", "");
		if (allScNosSet.size() > 0) {
			nodata.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);

			// Each entry holds the 13-character service number followed by its name
			for (String scnoName : allScNosSet) {

				// Each entry must have at least 13 characters, or substring throws and nothing
				// here catches it. Example: 13 digits followed by "Home" gives sc as the 13 digits
				// and workName "Home"; exactly 13 characters gives an empty name.
				String sc = scnoName.substring(0, 13);
				String workName = scnoName.substring(13);

				data2.add(sc);
				data3.add(uid);
				data4.add(workName);

			}

		} else {

			nodata.setVisibility(View.VISIBLE);

		}

		// The adapter is kept in a static field on utils, so it replaces whatever adapter was
		// stored there before.
		utils.catgeory_listAdapter = new utils.CategoriesListAdapter(
				getActivity(), data2, data3, data4);
		/*--------6. set listAdapter to list----*/
		listview.setAdapter(utils.catgeory_listAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				try{ // get selected items
					// The clicked position indexes data2 directly; this matches the rows because
					// the adapter was built from the same list.
					selectedScno = data2.get(position);


					reg_emailid = prefs.getString("REG_EMAILID", "");
					// The registered e-mail goes into the parameter named strMobile, and the
					// shared prgDialog becomes that method's progress dialog.
					checkScNumber(getActivity(), reg_emailid, selectedScno, IMEI_NO_p, prgDialog);
				} catch(Exception ex){
					ex.printStackTrace();
				}

			}
		});

		return rootView;

	}

	public void showMobNumDialog(Context context, String selectedScno,
			String IMEI_NO_p,String reg_emailid) {
		
				// While the flag is set the method does nothing; the dismiss listener below clears
				// it again.
				if (!Constants.isDialogOpen) {
					Constants.isDialogOpen = true;
		final Dialog dialog_confirm = new Dialog(context);
		dialog_confirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_confirm.setContentView(R.layout.dialog_ok);
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		Window window = dialog_confirm.getWindow();
		if (window != null)
			layoutParams.copyFrom(window.getAttributes());

		// Set width and height to dialog
		layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);

		Button btn_ok = dialog_confirm.findViewById(R.id.btn_ok);
		TextView txt_heading =  dialog_confirm.findViewById(R.id.txt_heading);
		txt_heading.setText("Mobile Number");

		final EditText dmobnotxt = dialog_confirm.findViewById(R.id.dmobnotxt);

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (utils.IsNullOrBlank(dmobnotxt.getText().toString())) {
						Toast.makeText(getActivity(),
								"Please enter Mobile Number",
								Toast.LENGTH_LONG).show();
					} else {
						// These are this method's parameters, which shadow the fields of the same
						// names; the order is e-mail, IMEI, service number, then the typed mobile
						// number, passed to utils.generate_string to form the GET_BILL value.
						perameters = new ArrayList<String>();
						perameters.add(reg_emailid);
						perameters.add(IMEI_NO_p);
						perameters.add(selectedScno);
						perameters.add(dmobnotxt.getText().toString());

                        String t_code_value = utils.generate_string(perameters);

						// invoke the web service call
                        RequestParams paramsBillDetails = new RequestParams();
                        paramsBillDetails.put("T_CODE","GET_BILL");
                        paramsBillDetails.put("T_CODE_VALUE",t_code_value);
                        invokeBillDetailsWS(paramsBillDetails);

						// Dismissing runs the listener registered below, which clears
						// isDialogOpen; that listener is also reached by any other dismissal.
						dialog_confirm.dismiss();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		dialog_confirm.show();
		dialog_confirm.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

				Constants.isDialogOpen = false;

			}
		});
	}
	}
	
	public void invokeBillDetailsWS(RequestParams params) {
		// Show Progress Dialog
		prgDialog.show();
		// Make RESTful webservice call using AsyncHttpClient object
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Authorization", "Bearer <API_TOKEN>");

		try {
			client.post(utils.LIVE_URL + "billdetails/info",
					params,
					new AsyncHttpResponseHandler() {
						// When the response returned by REST has Http
						// response code '200'

						@Override
						public void onSuccess(String response) {
							// Hide Progress Dialog
							try {
								// The dialog is closed before parsing, so it also closes when the
								// JSON is invalid.
								if (prgDialog != null && prgDialog.isShowing())
									prgDialog.dismiss();
								// The user may have left the screen while the request was out.
								if (getActivity() == null)
									return;
								// JSON Object
								JSONObject obj = new JSONObject(response);

								String status = obj.getString("STATUS");
								if (status.equals("TRUE")) {
									// Kept in a field because invokeWS later forwards this raw
									// string to the chart. Only the first array element is read;
									// an empty array throws and ends in the error toast.
									t_billcode_response_string = obj.getString("T_CODE_RESPONSE");
									JSONArray jArr = new JSONArray(t_billcode_response_string);
									JSONObject objBill = jArr.getJSONObject(0);
									String servicenonew = objBill.getString("SCNO");

									// The literal SCNO value NODATA means there is no record, and
									// the chain stops with a toast.
									if (!servicenonew.equals("NODATA")) {

										RequestParams paramsBill = new RequestParams();
										// Uses the SCNO returned by the server rather than
										// selectedScno. Example: reg_emailid "E", IMEI_NO_p "I"
										// and SCNO "S" give "E|I|S".
										T_CODE_VALUE = reg_emailid + '|' + IMEI_NO_p
												+ '|' + servicenonew;

										paramsBill.put("T_CODE", "GET_CONSUMPTION");
										paramsBill.put("T_CODE_VALUE",T_CODE_VALUE);

										invokeWS(paramsBill);

									} else {
										Toast.makeText(
												getActivity(),
												"No Records Found To Display",
												Toast.LENGTH_LONG).show();
									}
									
									
								} else if (status.equals("FALSE")) {
									// On FALSE the server's FLAG1 text becomes the dialog message.
									String flag = obj.getString("FLAG1");
									// Show Alert Dialog
									Utility.showOKOnlyDialog(getActivity(), flag);
								}
								else
									Toast.makeText(getActivity(), "Unable to Connect Server",
											Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								Toast.makeText(
										getActivity(),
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
							prgDialog.dismiss();
							if (getActivity() == null)
								return;
							// When Http response code is '404'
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
		} catch (Exception e) {

		}
	}

	/**
	 * Posts GET_CONSUMPTION and, on a TRUE status with data, replaces the main container with
	 * Barchart; it does not show the progress dialog itself but dismisses the shared one on either
	 * outcome.
	 */
	public void invokeWS(RequestParams params) {

		// Make RESTful webservice call using AsyncHttpClient object
		AsyncHttpClient client = new AsyncHttpClient();

		try {
			client.post(utils.LIVE_URL + "consumption",
					params, new AsyncHttpResponseHandler() {
						// When the response returned by REST has Http
						// response code '200'

						@Override
						public void onSuccess(String responseString) {

							prgDialog.dismiss();
							if (getActivity() == null)
								return;
							try {

								JSONObject obj = new JSONObject(responseString);
								String status = obj.getString("STATUS");

								if (status.equals("TRUE")) {
									String t_code_response = obj
											.getString("T_CODE_RESPONSE");

									// NODATA here gives the live-customers toast instead of the
									// chart.
									if (!t_code_response.equals("NODATA")) {
										
										Fragment fragment = new Barchart();
										Bundle bundle = new Bundle();
										bundle.putString("chart_data",
												t_code_response);
										bundle.putString("bill_data",
												t_billcode_response_string);
										bundle.putString("scnumbr",
												selectedScno);
										// Chart arguments: chart_data is the consumption response,
										// bill_data the earlier bill response, scnumbr the tapped
										// number, and data the literal "units".
										bundle.putString("data", "units");
										fragment.setArguments(bundle);
										// commitAllowingStateLoss lets the replace go through even
										// if the activity has already saved its state when the
										// response arrives; the change may then be lost on
										// restore.
										getFragmentManager()
												.beginTransaction()
												.replace(R.id.container_body,
														fragment).commitAllowingStateLoss();
									} else {
										Toast.makeText(
												getActivity(),
												"This Feature is only for live customers",
												Toast.LENGTH_LONG).show();
									}
								}

								else

									Toast.makeText(getActivity(),
											"Unable to Connect Server",
											Toast.LENGTH_LONG).show();

							} catch (Exception ex) {
								Toast.makeText(
										getActivity(),
										"Error Occured [Server's JSON response might be invalid]!",
										Toast.LENGTH_LONG).show();
								ex.printStackTrace();
							}

						}

						// When the response returned by REST has Http
						// response code other than '200' such as '404',
						// '500' or '403' etc
						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							prgDialog.dismiss();
							if (getActivity() == null)
								return;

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
		} catch (Exception e) {

		}
	}
	
	
	/**
	 * Posts SCNO_CHECK with the value strMobile|strServiceNum. If the number is unchanged it
	 * builds a GET_BILL request and hands off to invokeBillDetailsWS; if it changed, it shows the
	 * old and new numbers and stops.
	 */
	public void checkScNumber(final Context context, String strMobile,
			String strServiceNum, String strIMEI, final ProgressDialog pDialog) {

		RequestParams params = new RequestParams();
		params.put("T_CODE","SCNO_CHECK");
		params.put("T_CODE_VALUE", strMobile + "|" + strServiceNum);

		// Make RESTful webservice call using AsyncHttpClient object
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Authorization",
				"Bearer <API_TOKEN>");

		try {

			pDialog.show();
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);

			client.post("https://mobile.example:8443/CustomerAPP/mobileservice/scNoCheckOld_New", params,
					new AsyncHttpResponseHandler() {
						// When the response returned by REST has Http
						// response code '200'

						@Override
						public void onSuccess(String response) {
							// Hide Progress Dialog
							try {
								if (pDialog != null && pDialog.isShowing())
									pDialog.dismiss();
								// JSON Object
								JSONObject obj = new JSONObject(response);
								// STATUS is compared without regard to case here, while the other
								// handlers use exact equals; a STATUS that is neither TRUE nor
								// FALSE only closes the dialog.
								if (obj.has("STATUS")
										&& obj.optString("STATUS")
												.equalsIgnoreCase("TRUE")) {

									// A changed number ends the flow in a dialog listing MESSAGE,
									// OLD_SCNO and NEW_SCNO; optString yields an empty string for
									// any missing key.
									if (obj.has("ServiceNoChanged")
											&& obj.optString("ServiceNoChanged")
													.equalsIgnoreCase("YES")) {

										String message = obj
												.optString("MESSAGE")
												+ "\nOLD_SCNO : "
												+ obj.optString("OLD_SCNO")
												+ "\nNEW_SCNO : "
												+ obj.optString("NEW_SCNO");

										Utility.showCustomOKOnlyDialog(context,message);

									} else {

										try {
											
											// Five values in order: strMobile, IMEI, service
											// number, strMobile again and the literal "1", joined
											// by utils.generate_string; the result also overwrites
											// the T_CODE_VALUE field.
											perameters = new ArrayList<String>();
											perameters.add(strMobile);
											perameters.add(strIMEI);
											perameters.add(strServiceNum);
											perameters.add(strMobile);
											perameters.add("1");

											T_CODE_VALUE = utils
													.generate_string(perameters);

											// invoke the web service call
											RequestParams paramsBillDetails = new RequestParams();
											paramsBillDetails
													.put("T_CODE",
															"GET_BILL");
											paramsBillDetails.put(
													"T_CODE_VALUE", T_CODE_VALUE);
											// invokeBillDetailsWS shows prgDialog again, which is
											// the same object as pDialog when this call started
											// from the item click.
											invokeBillDetailsWS(paramsBillDetails);

										} catch (Exception e) {
											e.printStackTrace();
										}

									}

								} else if (obj.has("STATUS")
										&& obj.optString("STATUS")
												.equalsIgnoreCase("FALSE")) {

									String message = obj.optString("MESSAGE");
									Utility.showCustomOKOnlyDialog( context, message );

								}


							} catch (Exception e) {
								Toast.makeText(
										context,
										"Error Occured [Server's JSON response might be invalid]!",
										Toast.LENGTH_LONG).show();
								e.printStackTrace();
							}
						}

						// When the response returned by REST has Http
						// response code other than '200' such as 404,
						// 500 or 403 etc
						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							pDialog.dismiss();
							if (statusCode == 404) {
								Toast.makeText(context,
										"Unable to Connect Server",
										Toast.LENGTH_LONG).show();
							}
							// When Http response code is '500'
							else if (statusCode == 500) {
								Toast.makeText(context,
										"Something went wrong at server end",
										Toast.LENGTH_LONG).show();
							}
							// When Http response code other than 404, 500
							else {
								Toast.makeText(
										context,
										"Check Your Internet Connection and Try Again",
										Toast.LENGTH_LONG).show();
							}
						}

					});
		} catch (Exception e) {

		}
	}
		
	
}
