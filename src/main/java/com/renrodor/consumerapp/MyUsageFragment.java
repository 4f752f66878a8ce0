/*
 * Lists the service numbers saved in shared preferences and, when one is tapped, fetches its usage
 * details before opening the usage calculator screen. Each saved entry is split into three
 * index-aligned lists that feed the shared list adapter. The click handler passes the chosen row
 * to checkScNumber, whose successful reply can lead on to invokeWS. invokeWS then hands a
 * pipe-joined record to UsageCalcFragment. One progress dialog is shared by both requests.
 */
package com.renrodor.consumerapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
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

public class MyUsageFragment extends BaseFragment {

	/**
	 * Kept across calls, so a later onCreateView reuses the inflated layout instead of inflating
	 * it again.
	 */
	View rootView;
	String strServicenum, strImeinum, strTCodeValue, selectedregmailmobile;
	public static SharedPreferences prefs;
	ProgressDialog pDialog;
	ListView listview;
	TextView nodata;
	/**
	 * data2, data3 and data4 are filled together in onCreateView, so index i in each describes the
	 * same row; the click handler reads data2 and data3 by list position.
	 */
	ArrayList<String> data2 = new ArrayList<String>();
	ArrayList<String> data3 = new ArrayList<String>();
	ArrayList<String> data4= new ArrayList<String>();

	ArrayList<String> perameters = new ArrayList<String>();
	String uid = null;
	String msg;
	Set<String> allScNosSet=null;
	NetworkReceiver objNetworkReceiver=new NetworkReceiver();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		if (rootView == null) {

			rootView = inflater.inflate(R.layout.myusage_layout, container,false);
		}

		listview = (ListView) rootView.findViewById(R.id.listview_myusage);
		nodata=(TextView) rootView.findViewById(R.id.nodatatxt);
		
		strImeinum=utils.getIMEI_NO(getActivity());
		getActionBar().setTitle(Html.fromHtml("<small>  My Usage</small>"));
		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage("Please wait...");
		pDialog.setCancelable(false);
		
		Button backbtn=(Button)rootView.findViewById(R.id.back);
		backbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {		

				Fragment frag1 = new HomeFragment();
				frag1.setArguments(new Bundle());
				FragmentManager fm = getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.replace(R.id.container_body, frag1);
				ft.commit();
				
			}
		});
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Falls back to an empty set when nothing is stored, so the size check below takes the
		// no-data branch instead of failing on null.
		allScNosSet = prefs.getStringSet("SCNO_LIST", new HashSet<String>());
		uid = prefs.getString("REG_EMAILID", "");
		
		// Rows appear in the set's iteration order, which a set does not fix. With no entries only
		// the no-data text is made visible, and the list still gets an adapter over the empty
		// lists.
		if (allScNosSet.size()>0) {
			nodata.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);

			// each stored entry is the 13-character service number followed by extra details
			for (String item : allScNosSet) 
			{
				// Every entry must be at least 13 characters long or substring throws; an entry of
				// 1234567890123 followed by HOME gives 1234567890123 here and HOME below.
				String s2 = item.substring(0, 13);

				String s3 = item.substring(13);
				data2.add(s2);
				// The same id read from REG_EMAILID is added for every row, which keeps data3 the
				// same length as data2 and data4.
				data3.add(uid);
				data4.add(s3);
				
			}
		}else {	
			
			nodata.setVisibility(View.VISIBLE);
		}
		
	utils.catgeory_listAdapter = new utils.CategoriesListAdapter(getActivity(), data2, data3,data4);
		listview.setAdapter(utils.catgeory_listAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				try {
					
					strServicenum = data2.get(position);
					selectedregmailmobile = data3.get(position);
					
					checkScNumber(getActivity(),selectedregmailmobile,strServicenum,strImeinum,pDialog);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		return rootView;
	}
	/**
	 * Posts the MYUSAGE parameters built in checkScNumber and acts on the reply's STATUS. TRUE
	 * opens UsageCalcFragment with the usage record, ERROR and FALSE show the server's FLAG1 text,
	 * and anything else shows a generic prompt. Every path closes the dialog shown at the start.
	 */
	private void invokeWS(RequestParams params) {
		pDialog.show();
		pDialog.setMessage("Please wait...");
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(utils.LIVE_URL+"myUsage/details",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {

						// A non-JSON body or a missing key lands in the catch, which closes the
						// dialog and shows a message.
						try {
							JSONObject obj = new JSONObject(response);
							String card = obj.getString("STATUS");
							// The match is exact and case-sensitive, so a lower-case true falls to
							// the default branch, unlike the case-insensitive check in
							// checkScNumber.
							switch (card) {
								case "TRUE":
									if(pDialog != null && pDialog.isShowing())
										pDialog.dismiss();
									// Joins six reply fields in a fixed order,
									// SCNO|NAME|CAT|READING|BILLDATE|TYPE; SCNO 123, NAME A, CAT
									// 1, READING 50, BILLDATE x and TYPE y give 123|A|1|50|x|y, so
									// any reader of usage_data depends on this order.
									String myusageinfo=obj.getString("SCNO") +"|" +obj.getString("NAME") +"|" +obj.getString("CAT") +
											"|"+ obj.getString("READING") +"|" +obj.getString("BILLDATE") +"|" +obj.getString("TYPE"); 
									Fragment frag2 = new UsageCalcFragment();
									Bundle b1 = new Bundle();
									b1.putString("usage_data", myusageinfo);
									frag2.setArguments(b1);											
									FragmentManager fmhome = getFragmentManager();																	
									FragmentTransaction fthome = fmhome.beginTransaction();
									fthome.replace(R.id.container_body, frag2);
									fthome.commit();									
									
									break;
								case "ERROR":
									if(pDialog != null && pDialog.isShowing())
										pDialog.dismiss();
									msg=obj.getString("FLAG1");
									Toast.makeText(getActivity(), msg,Toast.LENGTH_LONG).show();
									break;
								case "FALSE":
									if(pDialog != null && pDialog.isShowing())
										pDialog.dismiss();
									msg=obj.getString("FLAG1");
									Toast.makeText(getActivity(), msg,Toast.LENGTH_LONG).show();
									break;
								default:
									if(pDialog != null && pDialog.isShowing())
										pDialog.dismiss();
									Toast.makeText(getActivity(), "Please check your Details",Toast.LENGTH_LONG).show();
									break;
							}
						} catch (Exception e) {
							if(pDialog != null && pDialog.isShowing())
								pDialog.dismiss();
							Toast.makeText(getActivity(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {

						if(pDialog != null && pDialog.isShowing())
							pDialog.dismiss();
						
						if (statusCode == 404) {
							Toast.makeText(getActivity(),"Unable to Connect Server",Toast.LENGTH_LONG).show();
						} else if (statusCode == 500) {
							Toast.makeText(getActivity(),"Something went wrong at server end",Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(
									getActivity(),
									"Check Your Internet Connection and Try Again",
									Toast.LENGTH_LONG).show();
						}

						Log.e("error",error.toString());
						
					}
						

				});
	}
	
	/**
	 * Posts SCNO_CHECK with the registered id and the service number. A TRUE status with
	 * ServiceNoChanged YES only shows the old and new numbers. Any other TRUE reply starts
	 * invokeWS when a network connection is present, and FALSE shows the server's MESSAGE. The
	 * dialog passed in is shown before the post.
	 */
	public void checkScNumber(final Context context, final String regEmailOrMobile, final String strServiceNumber,final String imeiNumber, final ProgressDialog pDialog)
	{
		
		// A local that hides the field of the same name, for example user|1234567890123; the later
		// MYUSAGE value is written to the field explicitly.
		String strTCodeValue = regEmailOrMobile + "|" + strServiceNumber;

		RequestParams rparam = new RequestParams();

		rparam.put("T_CODE","SCNO_CHECK" );
		rparam.put("T_CODE_VALUE", strTCodeValue);
		AsyncHttpClient client = new AsyncHttpClient();

		client.addHeader("Authorization", "Bearer YOUR_API_TOKEN");

		try {
			pDialog.show();
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);

			client.post("https://mob.consumerapp.example:8443/CustomerAPP/mobileservice/scNoCheckOld_New", rparam,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String response) {

							// Closed before parsing, so every reply closes it, even one that
							// cannot be parsed; invokeWS shows it again if the usage request goes
							// ahead.
							if(pDialog != null && pDialog.isShowing()) pDialog.dismiss();

							try {

								JSONObject obj = new JSONObject(response);

								// optString gives empty text for a missing key, so a reply without
								// STATUS counts as neither TRUE nor FALSE.
								if (obj.has("STATUS") && obj.optString("STATUS").equalsIgnoreCase("TRUE"))
								{
									if (obj.has("ServiceNoChanged") && obj.optString("ServiceNoChanged").equalsIgnoreCase("YES")) {

										String message=obj.optString("MESSAGE")+"\nOLD_SCNO : "+obj.optString("OLD_SCNO")+"\nNEW_SCNO : "+obj.optString("NEW_SCNO");

										Utility.showCustomOKOnlyDialog(context, message);

									}
									else
									{
										try {

											if (objNetworkReceiver.hasInternetConnection(getActivity())){
												// Written through MyUsageFragment.this because the
												// local strTCodeValue hides the field; the value is
												// the IMEI and the service number joined by a pipe.
												MyUsageFragment.this.strTCodeValue =imeiNumber+"|"+strServiceNumber;
												RequestParams rparam = new RequestParams();
												rparam.put("T_CODE_VALUE", MyUsageFragment.this.strTCodeValue);
												rparam.put("T_CODE", "MYUSAGE");
												invokeWS(rparam);
											}
											else{
												Toast.makeText(getActivity(), "Please check your Internet connection", Toast.LENGTH_LONG).show();
											}
										}catch(Exception e){
											e.printStackTrace();
										}
									}
								}
								else {
									// Any other STATUS, or none, ends here with no message, and
									// the dialog is already closed.
									if (obj.has("STATUS") && obj.optString("STATUS").equalsIgnoreCase("FALSE")) {
										Utility.showCustomOKOnlyDialog(context, obj.optString("MESSAGE"));
									}
								}
							} catch (Exception e)
							{
								Toast.makeText(context,"Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Throwable error, String content)
						{
							pDialog.dismiss();

							if (statusCode == 404) {
								Toast.makeText(context,"Unable to Connect Server", Toast.LENGTH_LONG).show();
							} else if (statusCode == 500) {
								Toast.makeText(context, "Something went wrong at server end", Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(context, "Check Your Internet Connection and Try Again", Toast.LENGTH_LONG).show();
							}
						}
					});
		} catch (Exception e) {
		}
	}
}
