/*
 * Lists the registered service numbers and, when one is tapped, asks the server for its supply
 * position through two chained requests. onCreateView reads the number list and the registered id
 * from Signin.prefs or Signup.prefs, chosen by the TEMP value in MainActivity.prefs. It splits
 * each entry into parallel lists for utils.CategoriesListAdapter and wires the row click to
 * checkScNumber. checkScNumber posts an SCNO_CHECK request, and only a TRUE reply whose number is
 * unchanged leads to invokeWS, which posts GET_SUPPLYPOSITION and hands the T_CODE_RESPONSE text
 * to MyUpdates as bill_data. Both requests use the one prgDialog, and each dismisses it before the
 * next shows it.
 */
package com.renrodor.consumerapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class SupplyPositionFragment extends BaseFragment {

	/**
	 * Inflated once and kept, so a later onCreateView call on the same instance returns the same
	 * view tree.
	 */
	View rootView;
	ListView listview;

	/**
	 * Parallel row lists for the adapter: index i in data2, data3 and data4 holds the service
	 * number, the REG_EMAILID value and the linked mobile of the same entry, and the click handler
	 * reads data2 by row position.
	 */
	ArrayList<String> data2 = new ArrayList<String>();
	ArrayList<String> data3 = new ArrayList<String>();
	ArrayList<String> data4 = new ArrayList<String>();
	TextView nodata;
	/**
	 * Set to an empty set in onCreateView before the preference lookup, so the size check there
	 * never sees null.
	 */
	Set<String> allScNosSet = null;
	/**
	 * Shared by both requests: it is passed to checkScNumber as pDialog and shown again by
	 * invokeWS.
	 */
	ProgressDialog prgDialog;
	ArrayList<String> perameters = new ArrayList<String>();
	Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.regscnobaselayout, container,
					false);
		}
		listview = (ListView) rootView.findViewById(R.id.listview_regscno);
		nodata = (TextView) rootView.findViewById(R.id.nodatatxt);
		// Because this starts as an empty set, a TEMP value other than Signin or Signup leaves the
		// list empty and shows the no-data text.
		allScNosSet = new HashSet<String>();

		getActionBar().setTitle(Html.fromHtml("<small>" + "  Supply Details" + "</small>"));
		context = rootView.getContext();
		prgDialog = new ProgressDialog(getActivity());
		// Set Progress Dialog Text
		prgDialog.setMessage("Please wait...");
		// Set Cancelable as False
		prgDialog.setCancelable(false);

		Button back = (Button) rootView.findViewById(R.id.back);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Fragment fragment = new CustomercareFragment();
				Bundle bundle = new Bundle();

				fragment.setArguments(bundle);
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction()
						.replace(R.id.container_body, fragment);
				fragmentTransaction.commit();

			}
		});
		// TEMP decides which preference store holds the user's data; the same test is repeated for
		// the id below and again on each click.
		if (MainActivity.prefs.getString("TEMP", "").equals("Signin")) {
			allScNosSet = Signin.prefs.getStringSet("SCNO_LIST",
					new HashSet<String>());
		} else if (MainActivity.prefs.getString("TEMP", "").equals("Signup")) {
			allScNosSet = Signup.prefs.getStringSet("SCNO_LIST",
					new HashSet<String>());
		}

		// Stays null when TEMP matches neither value, and data3 is then filled with null.
		String selectedreg_emailidmobile = null;
		if (MainActivity.prefs.getString("TEMP", "").equals("Signin")) {
			selectedreg_emailidmobile = Signin.prefs.getString("REG_EMAILID",
					"");
		} else if (MainActivity.prefs.getString("TEMP", "").equals("Signup")) {
			selectedreg_emailidmobile = Signup.prefs.getString("REG_EMAILID",
					"");
		}

		// The lists are fields of the fragment instance, so without clearing, recreating the view
		// would append every entry a second time.
		data2.clear();
		data3.clear();
		data4.clear();
		if (allScNosSet.size() > 0) {
			nodata.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);

			// Each entry holds the 13-character service number followed by the linked mobile number
			for (String str : allScNosSet) {
				// Each entry must be at least 13 characters long, or substring throws and view
				// creation fails; for a 23-character entry, characters 0 to 12 become the service
				// number and the last 10 the mobile number.
				String servicenum = str.substring(0, 13);
				String scmobilenum = str.substring(13);
				data2.add(servicenum);
				data3.add(selectedreg_emailidmobile);
				data4.add(scmobilenum);
			}
		} else {
			nodata.setVisibility(View.VISIBLE);
		}

		// The adapter is also stored in a static field of utils, replacing whatever adapter that
		// field held before.
		utils.catgeory_listAdapter = new utils.CategoriesListAdapter(
				getActivity(), data2, data3, data4);
		listview.setAdapter(utils.catgeory_listAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int arg2,
					long arg3) {

				// Only the service number is taken from the row; the id is read again from
				// preferences rather than from data3.
				String servicenum = data2.get(arg2);

				String IMEI_No = utils.getIMEI_NO(getActivity());

				String selectedreg_emailidmobile = null;
				if (MainActivity.prefs.getString("TEMP", "").equals("Signin")) {
					selectedreg_emailidmobile = Signin.prefs.getString(
							"REG_EMAILID", "");
				} else if (MainActivity.prefs.getString("TEMP", "").equals(
						"Signup")) {
					selectedreg_emailidmobile = Signup.prefs.getString(
							"REG_EMAILID", "");
				}

				// Starts the chain: the reply to the check request decides whether invokeWS is
				// called at all.
				checkScNumber(getActivity(), selectedreg_emailidmobile,
						servicenum, IMEI_No, prgDialog);

			}
		});

		return rootView;
	}

	/**
	 * Expects the params built on checkScNumber's success path (T_CODE GET_SUPPLYPOSITION); the
	 * dialog is shown before posting and dismissed first thing in either callback.
	 */
	public void invokeWS(RequestParams params) {
		// Show Progress Dialog
		prgDialog.show();

		AsyncHttpClient client = new AsyncHttpClient();
		try {
			client.post(utils.LIVE_URL + "supplyPosition", params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String response) {

							prgDialog.dismiss();

							try {

								JSONObject responseObj = new JSONObject(
										response);

								// getString throws when STATUS is absent, and the catch below then
								// shows an error message.
								String status = responseObj.getString("STATUS");

								// STATUS is compared case-sensitively here, unlike in
								// checkScNumber, and any value other than TRUE or FALSE is
								// reported as a connection problem.
								if (status.equals("TRUE")) {
									String mydetails = responseObj
											.getString("T_CODE_RESPONSE");

									// The T_CODE_RESPONSE string is passed on unparsed, under the
									// key bill_data.
									Fragment fragment = new MyUpdates();

									Bundle args = new Bundle();
									args.putString("bill_data", mydetails);
									fragment.setArguments(args);
									FragmentManager fragmentManager = getFragmentManager();
									FragmentTransaction fragmentTransaction = fragmentManager
											.beginTransaction()
											.replace(R.id.container_body,
													fragment);
									fragmentTransaction.commit();

								} else if (status.equals("FALSE")) {
									Toast.makeText(getActivity(), "No Details",
											Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(getActivity(),
											"Unable to Connect Server",
											Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								Toast.makeText(getActivity(),
										"Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
								e.printStackTrace();
							}

						}

						// When error occured
						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {

							prgDialog.dismiss();

							// Maps the HTTP status to a message: 404 and 500 get their own text,
							// and every other code gets the connectivity hint.
							if (statusCode == 404) {
								Toast.makeText(getActivity(),
										"Unable to Connect Server",
										Toast.LENGTH_LONG).show();
							} else if (statusCode == 500) {
								Toast.makeText(getActivity(),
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
		} catch (Exception e) {
		}
	}
	/**
	 * Checks the tapped service number with the server before the supply request. T_CODE_VALUE
	 * joins the mobile and the service number with a bar, so mobile 9000000000 and service number
	 * ABC send 9000000000|ABC; a null mobile turns into the text null.
	 */
	public void checkScNumber(final Context context,String strMobile, String strServiceNum,
							  final String strIMEI, final ProgressDialog pDialog) {

		RequestParams params = new RequestParams();
		params.put("T_CODE","SCNO_CHECK");
		params.put("T_CODE_VALUE", strMobile + "|" + strServiceNum);
		AsyncHttpClient client = new AsyncHttpClient();

		client.addHeader("Authorization", "Bearer YOUR_API_TOKEN");

		try {
			pDialog.show();
			// Set Progress Dialog Text
			pDialog.setMessage("Please wait...");
			// Set Cancelable as False
			pDialog.setCancelable(false);

			client.post("https://mobile.service.example:8443/CustomerAPP/mobileservice/scNoCheckOld_New",
					params, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String response) {

							// Hide Progress Dialog
							if (pDialog != null && pDialog.isShowing()) {
								pDialog.dismiss();
							}

							try {
								JSONObject responseObj = new JSONObject(response);
								// STATUS is checked with has() first and compared ignoring case; a
								// missing STATUS or any other value matches neither branch, so the
								// reply ends with only the dialog dismissed.
								if (responseObj.has("STATUS") && responseObj.optString("STATUS").equalsIgnoreCase("TRUE")) {
									// A changed service number is only reported with its old and
									// new values, and the supply request is not sent in that case.
									if (responseObj.has("ServiceNoChanged") &&
											responseObj.optString("ServiceNoChanged").equalsIgnoreCase("YES")) {
										String strMessage = responseObj.optString("MESSAGE") + "\n"
												+ "OLD_SCNO : " + responseObj.optString("OLD_SCNO") + "\n"
												+ "NEW_SCNO : " + responseObj.optString("NEW_SCNO");
										Utility.showCustomOKOnlyDialog(context, strMessage);
									} else {
										try {

											// utils.generate_string receives the values in the
											// order fixed here: mobile, IMEI, service number.
											perameters = new ArrayList<String>();

											perameters.add(strMobile);
											perameters.add(strIMEI);
											perameters.add(strServiceNum);

											String generate_string = utils
													.generate_string(perameters);

											RequestParams params = new RequestParams();

											params.put("T_CODE","GET_SUPPLYPOSITION");

											params.put("T_CODE_VALUE",
													generate_string);

											// pDialog was dismissed above, so invokeWS can show
											// the same dialog again for the second request.
											invokeWS(params);

										} catch (Exception e) {

											e.printStackTrace();
										}
									}
								} else if (responseObj.has("STATUS") &&
										responseObj.optString("STATUS").equalsIgnoreCase("FALSE")) {
									String strMessage = responseObj.optString("MESSAGE");
									Utility.showCustomOKOnlyDialog(context, strMessage);
								}

							} catch (Exception e) {
								// Reached when the reply is not valid JSON or a later step throws;
								// the toast uses the context passed in rather than getActivity().
								Toast.makeText(context,
										"Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
								e.printStackTrace();
							}

						}

						// When error occured
						@Override
						public void onFailure(int statusCode, Throwable error,
											  String content) {
							// Hide Progress Dialog
							pDialog.dismiss();
							if (statusCode == 404) {
								Toast.makeText(context,
										"Unable to Connect Server",
										Toast.LENGTH_LONG).show();
							} else if (statusCode == 500) {
								Toast.makeText(context,
										"Something went wrong at server end",
										Toast.LENGTH_LONG).show();
							} else {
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
