/*
 * Shows the bill breakdown computed by the server and lets the user keep an image of it.
 * onCreateView copies the argument values, under the keys SelfBillPhotoFragment writes, into
 * string fields and then into TextViews. The bill-pay button renders the ScrollView's content into
 * the bitmap field. saveScreen then stores that bitmap through utils.savePic, choosing external
 * storage when mounted and the app files directory otherwise, and reports the path in an alert.
 * The home button replaces this fragment with HomeFragment.
 */
package com.renrodor.consumerapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SelfBillingFragment extends BaseFragment {
	View rootView;
	ProgressDialog prgDialog;
	Button home;
	/**
	 * The most recent save alert. saveScreen dismisses it if it is showing before building a new
	 * one, and the OK listener closes the dialog through this field.
	 */
	AlertDialog alert;
	/**
	 * Written by the bill-pay handler and read by saveScreen, so it must be assigned before
	 * saveScreen runs.
	 */
	Bitmap bitmap;
	Button billpay;
	TextView unitstxt, consumnotxt, arrearstxt, energychargetxt, customerchargestxt, electricdutytxt, interestonEDtxt, fsatxt, fixedchargestxt, additionalchargestxt,
			otherchargestxt, lossorgaintxt, adjtxt, initialreadingtxt, lastreadingtxt,grandtotaltxt,surchargetxt;
	String scnumber, strUnits, strARREARS, strEnergyCharges,strCustomerCharges,strElectricDuty,strIED,strFSA,strOTHER;
	String strFIXED, strADDI,strLOSSGAIN,stradj,strOpenReading,strClosingReading,strGrandTotal,strSURCHAGE;
	AlertDialog.Builder alertBuilder;
	ScrollView iv;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once per fragment instance and reused on later onCreateView calls.
        if (rootView == null) {
        	 rootView = inflater.inflate(R.layout.selfbilling_details, container, false);
        }
		getActionBar().setTitle(Html.fromHtml("<small> Self Bill Pay</small>"));
		prgDialog = new ProgressDialog(getActivity());
		prgDialog.setMessage("Please wait...");
		prgDialog.setCancelable(false);
		unitstxt=(TextView)rootView.findViewById(R.id.unitstxt);
		consumnotxt=(TextView)rootView.findViewById(R.id.consumnotxt);
		grandtotaltxt=(TextView)rootView.findViewById(R.id.grandtotaltxt);
		arrearstxt=(TextView)rootView.findViewById(R.id.arrearstxt);
		energychargetxt=(TextView)rootView.findViewById(R.id.energychargetxt);
		customerchargestxt=(TextView)rootView.findViewById(R.id.customerchargestxt);
		electricdutytxt=(TextView)rootView.findViewById(R.id.electricdutytxt);
		interestonEDtxt=(TextView)rootView.findViewById(R.id.interestonEDtxt);
		fsatxt=(TextView)rootView.findViewById(R.id.fsatxt);
		fixedchargestxt=(TextView)rootView.findViewById(R.id.fixedchargestxt);
		additionalchargestxt=(TextView)rootView.findViewById(R.id.additionalchargestxt);
		otherchargestxt=(TextView)rootView.findViewById(R.id.otherchargestxt);
		lossorgaintxt=(TextView)rootView.findViewById(R.id.lossorgaintxt);
		adjtxt=(TextView)rootView.findViewById(R.id.adjtxt);
		initialreadingtxt=(TextView)rootView.findViewById(R.id.initialreadingtxt);
		lastreadingtxt=(TextView)rootView.findViewById(R.id.lastreadingtxt);
		billpay=(Button)rootView.findViewById(R.id.billpay);
		home=(Button)rootView.findViewById(R.id.home);
		iv= (ScrollView)rootView.findViewById(R.id.mainscrollview);
		Bundle bundle = getArguments();
		// Without arguments every string field stays null before the setText calls below.
		if (bundle != null) {
			scnumber = bundle.getString("scno");
			strGrandTotal = bundle.getString("strGrandTotal");
			strARREARS = bundle.getString("strARREARS");
			strUnits = bundle.getString("strUnits");
			strEnergyCharges = bundle.getString("strEnergyCharges");
			strCustomerCharges = bundle.getString("strCustomerCharges");
			strElectricDuty = bundle.getString("strElectricDuty");
			strIED = bundle.getString("strIED");
			strFSA = bundle.getString("strFSA");
			strFIXED = bundle.getString("strFIXED");
			strADDI = bundle.getString("strADDI");
			strOTHER = bundle.getString("strOTHER");
			strLOSSGAIN = bundle.getString("strLOSSGAIN");
			stradj = bundle.getString("strADJ");
			strOpenReading = bundle.getString("strOpenReading");
			strClosingReading = bundle.getString("strClosingReading");
		}
		// Each value is shown exactly as the server sent it, with no formatting or arithmetic.
		consumnotxt.setText(scnumber);
		grandtotaltxt.setText(strGrandTotal);
		arrearstxt.setText(strARREARS);
		unitstxt.setText(strUnits);
		energychargetxt.setText(strEnergyCharges);
		customerchargestxt.setText(strCustomerCharges);
		electricdutytxt.setText(strElectricDuty);
		interestonEDtxt.setText(strIED);
		fsatxt.setText(strFSA);
		fixedchargestxt.setText(strFIXED);
		additionalchargestxt.setText(strADDI);
		otherchargestxt.setText(strOTHER);
		lossorgaintxt.setText(strLOSSGAIN);
		adjtxt.setText(stradj);
		initialreadingtxt.setText(strOpenReading);
		lastreadingtxt.setText(strClosingReading);
		
		billpay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Toast.makeText(getActivity(), "Payment will be only in production environment", Toast.LENGTH_LONG).show();
					// Sized to the child's full laid-out size, so the whole scrollable content is
					// captured, not just the visible part. Example: 1080 by 3000 pixels at 4 bytes
					// each takes 12,960,000 bytes.
					bitmap = Bitmap.createBitmap(iv.getChildAt(0).getWidth(), iv.getChildAt(0).getHeight(), Bitmap.Config.ARGB_8888);
					Canvas canvas = (new Canvas(bitmap));
					// Painted white first so any transparent background comes out white in the
					// saved image.
					canvas.drawColor(Color.WHITE);
					iv.getChildAt(0).draw(canvas);
					saveScreen();
			}
		});

		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Fragment fragment = new HomeFragment();
				fragment.setArguments(new Bundle());
				getFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
			}
		});
		return rootView;
    }
	
	
	//-------- To Save Buffer Image as a Bitmap file ----------
	
		public void saveBitmap(Bitmap bitmap) {
				// The file name is fixed, so each call overwrites the last image. Failures are
				// only logged under "GREC" and the caller is not told.
				File imagePath = new File(Environment.getExternalStorageDirectory() + "/screenshot.png");
				FileOutputStream fos;
				try {
					fos = new FileOutputStream(imagePath);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
					fos.close();
				} catch (FileNotFoundException e) {
					Log.e("GREC", e.getMessage(), e);
				} catch (IOException e) {
					Log.e("GREC", e.getMessage(), e);
				}

		}
		
		private void saveScreen() {
			try {
			    // "mounted" is the value of Environment.MEDIA_MOUNTED. Otherwise the capture goes
			    // under the app's files directory instead, again to a fixed, overwritten file name.
			    if ("mounted".equals(Environment.getExternalStorageState())) {
			    	String externalPath = Environment.getExternalStorageDirectory() + "/screenshot.png";
					utils.savePic(bitmap, externalPath);
					// Keeps a single save alert on screen when bill pay is tapped repeatedly.
					if(alert != null && alert.isShowing()){
						alert.dismiss();
					}
					 alertBuilder = new AlertDialog.Builder(getActivity());
					 // Not cancelable, so only the OK button closes it.
					 alertBuilder.setCancelable(false);
					 alertBuilder.setTitle("");
					 alertBuilder.setMessage("This transaction has been saved to "+externalPath+". You can view it in File Explorer(Storage)");
					 alertBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
			        	// At click time alert refers to the dialog created just below from this
			        	// builder.
			        	alert.dismiss();
			        }
			     });
					alert = alertBuilder.create();
					alert.show();
					return;
			    } else {
			    	// getActivity() is null when the fragment is detached; the resulting
			    	// NullPointerException is caught below, and nothing is saved or shown.
			    	File file2 = getActivity().getFilesDir();
			    	//Create the app folder in the app's files directory if it does not exist yet.
			    	File dir = new File(file2.getAbsolutePath()+"/PowerCo/");
			    	if(!dir.exists()){
			    		dir.mkdirs();
			    	}
			    	String filePath = dir.getPath()+"/powerco-TxnReferenceNo.jpg";
					utils.savePic(bitmap, filePath);
					if(alert != null && alert.isShowing()){
						alert.dismiss();
					}
					 alertBuilder = new AlertDialog.Builder(getActivity());
					 alertBuilder.setCancelable(false);
					 alertBuilder.setTitle("");
					 alertBuilder.setMessage("This transaction has been saved to "+filePath+". You can view it in File Explorer(Storage)");
					 alertBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							        @Override
							        public void onClick(DialogInterface dialog, int which) {
							        	alert.dismiss();
							        }
							     });
					alert = alertBuilder.create();
					alert.show();
					return;
			    }
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

	
}
