/*
 * Collects a self-reported meter reading for one service connection and submits it for bill
 * calculation. The scan button opens ScannedBarcodeActivity, and onResume reads utils.intentData
 * and utils.scanstatus to decide whether the photo controls appear. The camera result becomes a
 * Base64 PNG string in str_M. Submit requires a kWh value and that string, then shows a terms
 * dialog whose confirmed OK calls getBilling. A successful server reply is unpacked into a Bundle
 * and handed to SelfBillingFragment, which replaces this fragment in container_body.
 */
package com.renrodor.consumerapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfBillPhotoFragment extends BaseFragment{
	
	View rootView;
	Button btnScanBarcode;
	Button capturebtn;
	TextView servicenumtxt,txt_barcodevalue;
	EditText et_kwh;
	Button submit;
	ProgressDialog prgDialog;
	Bitmap photo_M;
	/**
	 * Static, so every instance shares it; each onCreateView reassigns it from the default
	 * preferences.
	 */
	public static SharedPreferences prefs;
	/**
	 * str_M holds the Base64 meter photo: onActivityResult sets it, submit checks it and
	 * getBilling sends it as "file". The other fields receive values parsed from the billing
	 * response.
	 */
	String str_M,strData,strGrandTotal,strMessage,strARREARS,strUnits,strSUBCAT,strEnergyCharges,strCustomerCharges,
			strElectricDuty,strIED,strFSA,strFIXED,strADDI,strOTHER,strLOSSGAIN,stradj,strClosingReading,strOpenReading;
	String strSURCHAGE,strClosingreadingkwh,strOpeningreadingkwh,strReadingDate,strMeterno,strMetermake,strBarcode;
	ImageView iv_photo;

	String scnumber,IMEI_NO;
	private Dialog termsdialog;
	/**
	 * Passed with the camera permission request; the capture click starts the camera only when the
	 * permission is already held at click time.
	 */
	private static final int REQUEST_CAMERA_PERMISSION = 201;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
        // The view is inflated once per fragment instance and reused when onCreateView runs again,
        // so the lookups and listeners below bind to the same views each time.
        if (rootView == null) {
        	 rootView = inflater.inflate(R.layout.selfpay_details, container, false);
        }
        
		getActionBar().setTitle(Html.fromHtml("<small> Self Bill Pay</small>"));
		// Non-cancelable, so the user cannot close it while the request runs; both getBilling
		// callbacks dismiss it.
		prgDialog = new ProgressDialog(getActivity());
		prgDialog.setMessage("Please wait...");
		prgDialog.setCancelable(false);
		Button back=(Button)rootView.findViewById(R.id.back);
		capturebtn=(Button)rootView.findViewById(R.id.capturebtn);
		servicenumtxt=(TextView)rootView.findViewById(R.id.servicenumtxt);
		et_kwh=(EditText)rootView.findViewById(R.id.et_kwh);
		submit=(Button)rootView.findViewById(R.id.submit);
		iv_photo=(ImageView)rootView.findViewById(R.id.iv_photo);
		txt_barcodevalue=(TextView)rootView.findViewById(R.id.txt_barcodeValue);
		btnScanBarcode = (Button)rootView.findViewById(R.id.btnScanBarcode);
		// Read once at view creation and sent as "IMEI" with each billing request.
		IMEI_NO= utils.getIMEI_NO(getActivity());

		btnScanBarcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Started without a result callback; the screen is updated in onResume from
				// utils.intentData and utils.scanstatus instead.
				Intent i =new Intent(getActivity(),ScannedBarcodeActivity.class);
				startActivity(i);
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears both shared values, so the next visit opens in the scan-button state: an
				// empty scanstatus matches neither "T" nor "F" in onResume.
				utils.scanstatus="";
				utils.intentData="";
				Fragment fragment = new HomeFragment();
				fragment.setArguments(new Bundle());
				getFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
			}
		});

		capturebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With the permission held, the camera starts with request code 100, which
				// onActivityResult checks. Otherwise only the permission prompt appears, and the
				// user must tap again after granting.
				if (ActivityCompat.checkSelfPermission(getActivity(),Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// No EXTRA_OUTPUT is set, so the camera returns a small thumbnail Bitmap in
					// the "data" extra.
					startActivityForResult(i, 100);
				} else {
					ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
				}
			}
		});

		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The checks run in order, kWh first and then photo. Example: kWh "1234" with no
				// photo shows "Please capture Meter photo". A request goes out only after both
				// pass and the terms dialog is confirmed.
				if(utils.IsNullOrBlank(et_kwh.getText().toString())){
					Toast.makeText(getActivity(), "Please enter  KWH Value", Toast.LENGTH_LONG).show();
				}
				else if(utils.IsNullOrBlank(str_M)){
					Toast.makeText(getActivity(), "Please capture Meter photo", Toast.LENGTH_LONG).show();
				}
				else{
					try {
						termspopup();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});

		Bundle bundle=getArguments();
		if(bundle!=null){
			// The values are read only when "scno" is present; otherwise scnumber and the reading
			// fields keep their earlier values.
			if(bundle.containsKey("scno")) {
				scnumber=(bundle.getString("scno"));
				servicenumtxt.setText(scnumber);
				strReadingDate=(bundle.getString("readingDate"));
				strOpeningreadingkwh=(bundle.getString("openingreadingkwh"));
				strClosingreadingkwh=(bundle.getString("closingreadingkwh"));
				strMeterno=(bundle.getString("meterno"));
				strMetermake=(bundle.getString("mtrMake"));
			}
		}

        return rootView;
    }

	@Override
	public void onResume() {
		super.onResume();
		txt_barcodevalue.setText(utils.intentData);

		// Trace: barcode "X1" with status "T" shows the capture controls. Status "F" shows them
		// even when the barcode text is blank. Any other case, including "T" with a blank barcode,
		// shows only the scan button.
		if(!utils.IsNullOrBlank(txt_barcodevalue.getText().toString())
				&& (utils.scanstatus).equalsIgnoreCase("T")) {
			capturebtn.setVisibility(View.VISIBLE);
			iv_photo.setVisibility(View.VISIBLE);
			btnScanBarcode.setVisibility(View.GONE);
		}else if(utils.scanstatus.equalsIgnoreCase("F")){
			capturebtn.setVisibility(View.VISIBLE);
			iv_photo.setVisibility(View.VISIBLE);
			btnScanBarcode.setVisibility(View.GONE);
		} else {
			capturebtn.setVisibility(View.GONE);
			iv_photo.setVisibility(View.GONE);
			btnScanBarcode.setVisibility(View.VISIBLE);
		}

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled capture or any other request code leaves str_M and the shown photo
		// unchanged.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			Bitmap bp = (Bitmap) data.getExtras().get("data");
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// PNG is lossless and ignores the quality argument, so this round trip yields the same
			// pixels for display.
			bp.compress(Bitmap.CompressFormat.PNG, 100, bytes);
			byte[] photoBytes = bytes.toByteArray();
			Bitmap bm = BitmapFactory.decodeByteArray(photoBytes,0,photoBytes.length);
			iv_photo.setImageBitmap(bm);
			// Makes str_M non-blank, which is what submit's second check requires.
			str_M = convert(bm);
		}
	}
	/**
	 * Base64.DEFAULT inserts line breaks every 76 output characters. The text is about 4/3 the PNG
	 * size, so a 30,000-byte PNG becomes 40,000 characters plus newlines.
	 */
	public static String convert(Bitmap bitmap)
	{
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

		return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
	}
	private void getBilling() {
		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("scno", scnumber);
			jsonParams.put("closingreading", et_kwh.getText().toString());
			// "rmd" is always sent as "0"; the closing reading is the raw text from et_kwh.
			jsonParams.put("rmd", "0");
			jsonParams.put("file", str_M);
			jsonParams.put("scanstatus", utils.scanstatus);
			jsonParams.put("IMEI", IMEI_NO);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Shown before the post starts; each response callback dismisses it.
		prgDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		try {
			// The body is the JSON text, sent with content type "application/json".
			StringEntity entity = new StringEntity(jsonParams.toString());

			client.post(getContext(), "https://powerco.example/BillingServices/resources/listener/getbillcalc", entity, "application/json", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String responseBody) {
					Log.e("response", responseBody);
					prgDialog.dismiss();
					try {
						JSONObject result = new JSONObject(responseBody);
						// Only "success" navigates, and "error" shows the server's message. Any
						// other or missing status just leaves the screen as it was after the
						// dialog closes.
						if (result.has("status") && result.optString("status").equalsIgnoreCase("success")) {
							// "data" holds a JSON object encoded as a string, so it is parsed a
							// second time. Each getString throws JSONException for a missing key,
							// so one absent field stops navigation.
							strData = result.getString("data");
							JSONObject jsonobject = new JSONObject(strData);
							strGrandTotal = jsonobject.getString("GRANDTOTAL");
							strARREARS = jsonobject.getString("LTCBPRES");
							strUnits = jsonobject.getString("units");
							strSUBCAT = jsonobject.getString("SUBCAT");
							strEnergyCharges = jsonobject.getString("LTNOMBTOTALAMT");
							strCustomerCharges = jsonobject.getString("LTCUSTCOST");
							strElectricDuty = jsonobject.getString("LTEDCOST");

							strIED = jsonobject.getString("IED");
							strFSA = jsonobject.getString("FSA");
							strFIXED = jsonobject.getString("LTECFXCOST");
							// The server's SURCHARGE value is stored in strADDI, which the next
							// screen shows as additional charges.
							strADDI = jsonobject.getString("SURCHARGE");
							strOTHER = jsonobject.getString("OTHER");
							strLOSSGAIN = jsonobject.getString("LOSSORGAIN");
							stradj = jsonobject.getString("ADJ");
							strOpenReading = jsonobject.getString("OPNRDG");
							strClosingReading = jsonobject.getString("CLSRDG");

							Fragment fragment = new SelfBillingFragment();
							Bundle bundle = new Bundle();
							// These keys must match exactly those read in
							// SelfBillingFragment.onCreateView; for example, "strADJ" is uppercase
							// although the field is stradj.
							bundle.putString("scno", scnumber);
							bundle.putString("strGrandTotal", strGrandTotal);

							bundle.putString("strARREARS", strARREARS);
							bundle.putString("strUnits", strUnits);
							bundle.putString("strEnergyCharges",strEnergyCharges);
							bundle.putString("strCustomerCharges",strCustomerCharges);
							bundle.putString("strElectricDuty",strElectricDuty);
							bundle.putString("strIED",strIED);
							bundle.putString("strFSA",strFSA);
							bundle.putString("strFIXED",strFIXED);
							bundle.putString("strADDI",strADDI);
							bundle.putString("strOTHER",strOTHER);
							bundle.putString("strLOSSGAIN",strLOSSGAIN);
							bundle.putString("strADJ",stradj);
							bundle.putString("strOpenReading",strOpenReading);
							bundle.putString("strClosingReading",strClosingReading);

							fragment.setArguments(bundle);
							getFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
						} else if (result.has("status") && result.optString("status").equalsIgnoreCase("error")) {
							strMessage = result.getString("message");
							Toast.makeText(getActivity(), strMessage, Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, Throwable error, String content) {
					prgDialog.dismiss();
					// Only 404 and 500 get their own messages; every other failure code shows the
					// connection message.
					if (statusCode == 404) {
						Toast.makeText(getActivity(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
					} else if (statusCode == 500) {
						Toast.makeText(getActivity(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getActivity(), "Check Your Internet Connection and Try Again", Toast.LENGTH_LONG).show();
					}
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void termspopup() {
		// Returns when the fragment is detached, because the Dialog needs an Activity context.
		if (getActivity() == null) { return;}
		termsdialog = new Dialog(getActivity());
		termsdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		termsdialog.setContentView(R.layout.termsscanpopup);
		TextView txt1 = (TextView) termsdialog.findViewById(R.id.txt1);
		TextView txt2 = (TextView) termsdialog.findViewById(R.id.txt2);
		// The service number is inserted into the first statement the user confirms.
		txt1.setText("1) I am confirming that this Service connection number " + scnumber + " belongs to me or used by me.");
		txt2.setText("2) I hereby confirm that the meter photo and the reading entered in the Mobile App is correct.\n" +
				"3) The photo of the present reading is taken by me and pertain to the above Service connection only.\n" +
				"4) I hereby confirm that the billing is not done for the present month and we have not received CC Bill of the above service connection so fare from the Meter Reader.\n" +
				"5) I don not insist on the delivery of the Physical Copy of the Bill and will pay the bill as per the Bill generated and available in the PowerCo Web application / PowerCo Consumer App.\n" +
				"6) I hereby confirm that the reading furnished by me is correct and I am liable for payment of difference amount, if any wrong reading/suppressed reading is noticed at a later date.\n");
		termsdialog.show();
		Button ok = (Button) termsdialog.findViewById(R.id.ok);
		Button cancel = (Button) termsdialog.findViewById(R.id.cancel);
		// Final so the anonymous OK listener can read its state.
		final CheckBox chkbx = (CheckBox) termsdialog.findViewById(R.id.chkbx);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The box must be ticked. The dialog closes before getBilling runs, so the
				// progress dialog is the only thing shown during the request.
				if (chkbx.isChecked()) {
					termsdialog.dismiss();
					getBilling();
				} else {
					Toast.makeText(getActivity().getApplicationContext(), "Please Accept Terms", Toast.LENGTH_LONG).show();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes without sending; the typed kWh value and the captured photo stay, so
				// submit can be tried again.
				termsdialog.dismiss();
			}
		});
	}
	
}
