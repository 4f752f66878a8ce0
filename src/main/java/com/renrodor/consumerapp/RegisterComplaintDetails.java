/*
 * A fragment for lodging a complaint against a service number passed in its arguments. On creation
 * it loads complaint types from the server into the first spinner, and choosing a type fetches
 * that type's sub-types into the second spinner. Both listeners store the chosen names in
 * cmplnttype and subcmplnttype, which the submit handler reads. Submit checks the fields in a
 * fixed order and builds an ordered parameter list, then encodes it with utils.generate_string and
 * posts it. On success the returned complaint number is shown in a dialog and saved in the default
 * shared preferences. One progress dialog is shared by all three requests.
 */
package com.renrodor.consumerapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renrodor.consumerapp.adapter.SpinnerAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterComplaintDetails extends BaseFragment{
	Spinner sp1,sp2;
	/**
	 * Rebuilt on every submit. Entries are positional: email id, IMEI, service number, type,
	 * sub-type, composed address, mobile and remarks, in that order.
	 */
	ArrayList<String> perameters = new ArrayList<String>();
	ArrayList<String> data = new ArrayList<String>();
	ArrayList<String> data2 = new ArrayList<String>();
	EditText landmark,mobilenum;
	/**
	 * cmplnttype and subcmplnttype start empty, and submit rejects both empty and "--Select--", so
	 * each must be chosen through its spinner. finalcompno holds the complaint number that the
	 * server returns and popup displays.
	 */
	String cmplnttype = "",subcmplnttype = "",scrno="",finalcompno = "";
	EditText remarkstxt, drno, poleno, street;
	TextView sccno,addressTxt;
	String address = "";
	int c1,c2;
	CategoriesListAdapterChat listAdapter;
	private Dialog dialogevideo;
	ScrollView main;
	ProgressDialog prgDialog;
	/**
	 * Static, and assigned only in popup.
	 */
	public static SharedPreferences prefs;
	ArrayAdapter<CharSequence> adp1,adp2,adp3,adp4,adp5,adp6,adp7,adapter;
	/**
	 * Backing lists for the two spinners. Once set*SpinnerData has inserted "--Select--" at index
	 * 0, spinner position i maps directly to list index i.
	 */
	private ArrayList<String> complaintsList = new ArrayList<>();
	private ArrayList<String> subComplaintsList = new ArrayList<>();
	/**
	 * Used only to check connectivity before sub-types are requested.
	 */
	NetworkReceiver objNetworkReceiver = new NetworkReceiver();
	/**
	 * Kept across calls, so a later onCreateView reuses the same view tree instead of inflating it
	 * again.
	 */
	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.complaintnew, container, false);
		}

		// The arguments must be present. getString on a null bundle throws a NullPointerException
		// before any view is set up.
		Bundle bundle = getArguments();
		scrno = bundle.getString("scno");
		address = bundle.getString("address");

		remarkstxt = (EditText) rootView.findViewById(R.id.remarkstxt);
		Button okBtn = (Button) rootView.findViewById(R.id.submit);
		sp1 = (Spinner) rootView.findViewById(R.id.complainttxt);
		sp2 = (Spinner) rootView.findViewById(R.id.subcomplainttxt);
		sccno = (TextView) rootView.findViewById(R.id.scno);
		mobilenum = (EditText) rootView.findViewById(R.id.mobilenotxt);
		landmark = (EditText) rootView.findViewById(R.id.landmarktxt);
		drno = (EditText) rootView.findViewById(R.id.dr_no_txt);
		street = (EditText) rootView.findViewById(R.id.streettxt);
		poleno = (EditText) rootView.findViewById(R.id.polenotxt);
		addressTxt = (TextView) rootView.findViewById(R.id.landmark);
		main = (ScrollView) rootView.findViewById(R.id.scrollView1);
		addressTxt.setText(Html.fromHtml("<font color=\"#E50E0E\">*</font>Address :"));
		sccno.setText(scrno);

		// The stored "TEMP" value chooses whether the registration id is read from Signin.prefs or
		// Signup.prefs. The id only prefills the mobile field when utils.isValidNumeric accepts
		// it, so an all-digit id is copied and an email address leaves the field blank.
		if (MainActivity.prefs.getString("TEMP", "").equals("Signin")) {
			String emailId = Signin.prefs.getString("REG_EMAILID", "");
			if (utils.isValidNumeric(emailId)) {
				mobilenum.setText(emailId);
			}
		} else if (MainActivity.prefs.getString("TEMP", "").equals("Signup")) {
			String emailId = Signup.prefs.getString("REG_EMAILID", "");
			if (utils.isValidNumeric(emailId)) {
				mobilenum.setText(emailId);
			}
		}

		// This dialog cannot be cancelled, so every request that calls show must reach dismiss in
		// both onSuccess and onFailure.
		prgDialog = new ProgressDialog(getActivity());
		prgDialog.setMessage("Please wait...");
		prgDialog.setCancelable(false);
		getActionBar().setTitle(Html.fromHtml("<small>" + "  Lodge Complaint" + "</small>"));

		// Back replaces this fragment in container_body with RegisterComplaintFragment. The
		// transaction is committed without a back-stack entry.
		Button backBtn = (Button) rootView.findViewById(R.id.back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RegisterComplaintFragment allapplytabs = new RegisterComplaintFragment();
				getFragmentManager().beginTransaction().replace(R.id.container_body, allapplytabs).commit();
			}
		});

		// Runs on every onCreateView. The success handler clears complaintsList before refilling
		// it, so repeated loads do not duplicate entries.
		fetchComplaintsList();

		// Returning false leaves the touch to the scroll view, so scrolling still works while the
		// keyboard is hidden.
		main.setOnTouchListener((v, event) -> {
			hideKeyboard(getActivity());
			return false;
		});

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run as nested conditions: mobile, landmark, remarks, door number,
				// then street. Only the first empty field gets its toast, and the length and
				// spinner checks run only after all five are filled.
				if (!(mobilenum.getText().toString().trim().equals("")) && !(mobilenum.getText().toString().trim().equals(null))) {
					if (!(landmark.getText().toString().trim().equals(""))
							&& !(landmark.getText().toString().trim().equals(null))) {
						if (!(remarkstxt.getText().toString().trim().equals(""))
								&& !(remarkstxt.getText().toString().trim().equals(null))) {
							if (!(drno.getText().toString().trim().equals(""))
									&& !(drno.getText().toString().trim().equals(null))) {
								if (!(street.getText().toString().trim().equals("")) && !(street.getText().toString().trim().equals(null))) {
									// Counts the characters in the field, so "98765" (length 5) is
									// rejected, and only exactly 10 characters pass.
									if (mobilenum.length() != 10) {
										Toast.makeText(getActivity(), "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
									} else if (cmplnttype.equals("--Select--") || cmplnttype.isEmpty()) {
										Toast.makeText(getActivity(), "Please select complaint type", Toast.LENGTH_SHORT).show();
									} else if (subcmplnttype.equals("--Select--") || subcmplnttype.isEmpty()) {
										Toast.makeText(getActivity(), "Please select sub complaint type", Toast.LENGTH_SHORT).show();
									} else {
										final TelephonyManager tm = (TelephonyManager) getActivity()
												.getSystemService(Context.TELEPHONY_SERVICE);
										String IMEINO = utils.getIMEI_NO(getActivity());
										String emailId = Signin.prefs.getString("REG_EMAILID", "");
										// The order of the adds below is the order generate_string
										// receives. Reordering them changes what the server gets
										// in each position.
										perameters = new ArrayList<String>();
										perameters.add(emailId);
										perameters.add(IMEINO);
										perameters.add(scrno);
										perameters.add(cmplnttype);
										perameters.add(subcmplnttype);
										// Example: door "12", street "Main Rd", landmark "Park"
										// and pole "P7" give "Dr.No.:12, Street:Main Rd;  Landmark
										// : Park; Pole No.: P7". The pole part is left off when
										// that field is blank.
										String addr = "Dr.No.:"+drno.getText().toString().trim()+", Street:"+street.getText().toString().trim()+";  Landmark : "
												+ landmark.getText().toString().trim();
										if(poleno.getText().toString().trim().length() > 0){
											addr += "; Pole No.: " + poleno.getText().toString().trim();
										}
										perameters.add(addr);
										perameters.add(mobilenum.getText().toString().trim());
										perameters.add(remarkstxt.getText().toString().trim());

										// The whole list travels as the single string
										// T_CODE_VALUE, and T_CODE names the operation for the
										// lodgeComplaint endpoint.
										String enc = utils.generate_string(perameters);
										RequestParams requestParams = new RequestParams();
										requestParams.put("T_CODE", "LODGE_COMPLAINT");
										requestParams.put("T_CODE_VALUE", enc);

										invokeWS(requestParams);
									}
								} else {
									Toast.makeText(getActivity(), "Street info is required.", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(getActivity(), "Dr.NO. is required", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(getActivity(), "Please enter Remarks.", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getActivity(), "Landmard is required.", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "Mobile number is required.", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return rootView;

	}
	/**
	 * Posts the encoded complaint and reports the outcome only through toasts or the success
	 * popup.
	 */
	public void invokeWS(RequestParams params) {
		prgDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		// The timeout is in milliseconds, so 120000 allows two minutes.
		client.setTimeout(120000);
				try {
					client.post(utils.LIVE_URL + "lodgeComplaint", params, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							prgDialog.dismiss();
							try {
								JSONObject obj = new JSONObject(response);
								// getString throws JSONException when a key is missing, which
								// sends control to the catch below. That is why FLAG1 is read even
								// though its value is not used: a response without it is treated
								// as invalid.
								String flag2 = obj.getString("STATUS");
								obj.getString("FLAG1");
								if (flag2.equals("TRUE")) {
									String ftcode = obj.getString("T_CODE_RESPONSE");
									// A TRUE status with "NODATA" carries no complaint number and
									// gets the same toast as a FALSE status.
									if (!ftcode.equals("NODATA")) {
										finalcompno = ftcode;
										// Only mobile, landmark and remarks are cleared. Door
										// number, street and pole number keep their text for the
										// next complaint.
										mobilenum.setText("");
										landmark.setText("");
										remarkstxt.setText("");
										sp1.setSelection(0);
										sp2.setSelection(0);
										// popup reads finalcompno, so the field must be set before
										// this call.
										popup();
									} else {
										Toast.makeText(getActivity(), "Complaint Not Registered", Toast.LENGTH_LONG).show();
									}
								} else {
									Toast.makeText(getActivity(), "Complaint Not Registered", Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								Toast.makeText(getActivity(), "Error Occured [Server's JSON response might be invalid]!",
										Toast.LENGTH_LONG).show();
								e.printStackTrace();
							}
						}
						// When the response returned by REST has Http
						// response code other than '200'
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
								Toast.makeText(getActivity(),
										"Something went wrong at server end",
										Toast.LENGTH_LONG).show();
							}
							// When Http response code other than 404, 500
							else {
								Toast.makeText(getActivity(),
										"Check Your Internet Connection and Try Again",
										Toast.LENGTH_LONG).show();
							}
						}
					});
				} catch (Exception e) {
				}

	}

	/**
	 * Expects status "success" with a data array whose objects carry complaint_type. Status
	 * "failed" shows its msg in a dialog, and any other status only dismisses the progress dialog.
	 */
	private void fetchComplaintsList() {
		prgDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Authorization", "Bearer YOUR_API_TOKEN");
		client.get(utils.LIVE_URL+ "cccComplaints/getComplainttypes", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.e("response", response);
				prgDialog.dismiss();
				try {
					complaintsList.clear();
					JSONObject json = new JSONObject(response);
					if(json.has("status") && json.optString("status").equalsIgnoreCase("success")){
						if(json.has("data")) {
							JSONArray jsonArray = json.getJSONArray("data");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject dataObject = jsonArray.optJSONObject(i);
								String complaintName = dataObject.getString("complaint_type");
								complaintsList.add(complaintName);
							}
							// An empty data array leaves sp1 without an adapter, so no type can be
							// chosen and submit stops at the type check.
							if(complaintsList.size() > 0){
								setComplaintSpinnerData();
							}
						}
					} else if(json.has("status") && json.optString("status").equalsIgnoreCase("failed")){
						if(json.has("msg")) Utility.showCustomOKOnlyDialog(getActivity(), json.optString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// When the response returned by REST has Http response code other than '200'
			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				// Hide Progress Dialog
				prgDialog.dismiss();
				// When Http response code is '404'
				if (statusCode == 404) {
					Toast.makeText(getActivity(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
				} else if (statusCode == 500) {
					Toast.makeText(getActivity(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getActivity(), "Check Your Internet Connection and Try Again", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Example: server types ["Power", "Billing"] become ["--Select--", "Power", "Billing"], so
	 * selecting position 2 stores "Billing" in cmplnttype.
	 */
	private void setComplaintSpinnerData(){
		complaintsList.add(0, "--Select--");
		SpinnerAdapter adapter = new SpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, complaintsList);
		sp1.setAdapter(adapter);
		sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Any change of complaint type drops the previous sub-type list and selection.
				subcmplnttype = "";
				// Removing the adapter empties sp2 until the new sub-type response arrives.
				sp2.setAdapter(null);
				if (i == 0) {
					cmplnttype = "--Select--";
				} else {
					cmplnttype = complaintsList.get(i);
					// Without a connection no sub-types are requested, and sp2 stays empty.
					if(objNetworkReceiver.hasInternetConnection(getContext())){
						getSubComplaintsList(cmplnttype);
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

	/**
	 * Posts the chosen type as complaint_type and reads each returned object's subComplaint_type.
	 * Status handling matches fetchComplaintsList.
	 */
	private void getSubComplaintsList(String complaintType){
		RequestParams params = new RequestParams();
		params.put("complaint_type", complaintType);

		prgDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Authorization", "Bearer YOUR_API_TOKEN");
		try {
			client.post(utils.LIVE_URL+"cccComplaints/getSubComplainttypes", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					Log.e("subresponse", response);
					prgDialog.dismiss();
					try {
						// Cleared first, because the list is shared across every type change and
						// would otherwise accumulate earlier types' entries.
						subComplaintsList.clear();
						JSONObject json = new JSONObject(response);
						if(json.has("status") && json.optString("status").equalsIgnoreCase("success")){
							if(json.has("data")) {
								JSONArray jsonArray = json.getJSONArray("data");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject dataObject = jsonArray.optJSONObject(i);
									String complaintName = dataObject.getString("subComplaint_type");
									subComplaintsList.add(complaintName);
								}
								// An empty result leaves sp2 empty.
								if(subComplaintsList.size() > 0){
									setSubComplaintSpinnerData();
								}
							}
						} else if(json.has("status") && json.optString("status").equalsIgnoreCase("failed")){
							if(json.has("msg")) Utility.showCustomOKOnlyDialog(getActivity(), json.optString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// When the response returned by REST has Http response code other than '200'
				@Override
				public void onFailure(int statusCode, Throwable error, String content) {
					prgDialog.dismiss();
					// When Http response code is '404'
					if (statusCode == 404) {
						Toast.makeText(getActivity(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
					} else if (statusCode == 500) {
						Toast.makeText(getActivity(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getActivity(), "Check Your Internet Connection and Try Again", Toast.LENGTH_LONG).show();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same mapping as the type spinner: position 0 stores "--Select--", which submit rejects, and
	 * any other position stores the sub-type at that index.
	 */
	private void setSubComplaintSpinnerData() {
		subComplaintsList.add(0, "--Select--");
		SpinnerAdapter adapter = new SpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, subComplaintsList);
		sp2.setAdapter(adapter);
		sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				if (i == 0) {
					subcmplnttype = "--Select--";
				} else {
					subcmplnttype = subComplaintsList.get(i);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

	/**
	 * Returns early when the fragment is no longer attached, since getActivity is then null. The
	 * shared popup layout is reused with its delete icon hidden and its content text shown.
	 */
	private void popup() {
		if (getActivity() == null) return;
		dialogevideo = new Dialog(getActivity());
		dialogevideo.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogevideo.setContentView(R.layout.popup);
		dialogevideo.show();

		ListView listview = (ListView) dialogevideo.findViewById(R.id.listview);
		Button okbtn = (Button) dialogevideo.findViewById(R.id.cancel);
		ImageView delete = (ImageView) dialogevideo.findViewById(R.id.delete);
		TextView textView = (TextView) dialogevideo.findViewById(R.id.txtvw);
		TextView content = (TextView) dialogevideo.findViewById(R.id.contenttxt);
		content.setVisibility(View.VISIBLE);
		delete.setVisibility(View.GONE);
		textView.setText("Complaint Status");
		okbtn.setText("Ok");

		okbtn.setVisibility(View.VISIBLE);
		okbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogevideo.dismiss();
			}
		});
		content.setText("Complaint Registered Successfully. Please Note down the Complaint Number: "+finalcompno);

		// commit writes synchronously, and each successful complaint overwrites the previously
		// saved REG_COMPLTNO.
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("REG_COMPLTNO", finalcompno);
		editor.commit();
	}

	/**
	 * Does nothing when no view has focus, because the keyboard is hidden using the focused view's
	 * window token.
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager inputManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View currentFocusedView = activity.getCurrentFocus();
		if (currentFocusedView != null) {
			inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
		}
	}

	/**
	 * Shows one string per row from data, with each row's checkbox hidden.
	 */
	class CategoriesListAdapterChat extends BaseAdapter {
		private Context mContext;
		ArrayList<String> data;
		ArrayList<String> data2;

		public CategoriesListAdapterChat(Context c, ArrayList<String> data) {
			mContext = c;
			this.data = data;
		}

		public int getCount() {
			return data.size();
		}

		/**
		 * Returns the position as an Integer, not the string, so callers get the index back.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new row on every call and does not reuse convertView. name shows data at the
		 * same position.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View gridView;
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			gridView = inflater.inflate(R.layout.popuplist, null);
			final TextView name = (TextView) gridView.findViewById(R.id.valone);
			CheckBox chkbx = (CheckBox) gridView.findViewById(R.id.chkbx);
			chkbx.setVisibility(View.GONE);
			name.setText(data.get(position));
			return gridView;
		}
	}

}
