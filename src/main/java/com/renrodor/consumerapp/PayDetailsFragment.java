/*
 * Shows the details of one payment receipt from strings passed as fragment arguments, and lets the
 * user go back to the receipts list. onCreateView reads each optional argument into a local that
 * defaults to the empty string, then writes nine of them into TextViews. It keeps bill_data, name
 * and scno only to rebuild the ReceiptsData arguments when back is pressed.
 */
package com.renrodor.consumerapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;

public class PayDetailsFragment extends BaseFragment {
	View rootView;

	Button back,save;
	AlertDialog alert;
	AlertDialog.Builder alertBuilder;
	public static SharedPreferences prefs;
	ProgressDialog pg;

	TextView transnotxt,consumnotxt,datetxt,nametxt,totaltxt,amounttxt,acdtxt,rctxt,countertxt;
	/**
	 * Kept in a field; it stays empty when the transId argument is absent.
	 */
	String transId="";
	File cacheDir;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.paydetails, container, false);
		}

		back = (Button) rootView.findViewById(R.id.back);
		save = (Button) rootView.findViewById(R.id.save);
			
		pg=new ProgressDialog(getActivity());
		pg.setTitle("Loading Data...");
		pg.setMessage("Please wait...");
		pg.setCancelable(false);	

		String billdata = "";
		// Each value stays empty unless its key is present, so a missing argument shows an empty
		// field instead of failing.
		String scnoo="",paiddate="",namee="",totall="",amountt="",acddt="",counterr="",rcdtt="";

		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("transId")) {
				transId = bundle.getString("transId");
			}
			if (bundle.containsKey("scno")) {
				scnoo = bundle.getString("scno");
			}
			if (bundle.containsKey("paidDate")) {
				paiddate= bundle.getString("paidDate");
			}
			if (bundle.containsKey("name")) {
				namee = bundle.getString("name");
			}
			if (bundle.containsKey("total")) {
				totall = bundle.getString("total");
			}
			// bill_data is never displayed; it is carried only so the previous screen can be
			// rebuilt with it.
			if (bundle.containsKey("bill_data")) {
				billdata = bundle.getString("bill_data");
			}
			if (bundle.containsKey("amount")) {
				amountt = bundle.getString("amount");
			}
			if (bundle.containsKey("rc")) {
				rcdtt = bundle.getString("rc");
			}

			if (bundle.containsKey("acd")) {
				acddt = bundle.getString("acd");
			}
			if (bundle.containsKey("counter")) {
				counterr = bundle.getString("counter");
			}

		}
		transnotxt=(TextView) rootView.findViewById(R.id.transnotxt);
		consumnotxt=(TextView) rootView.findViewById(R.id.consumnotxt);
		datetxt=(TextView) rootView.findViewById(R.id.datetxt);
		nametxt=(TextView) rootView.findViewById(R.id.nametxt);
		amounttxt=(TextView) rootView.findViewById(R.id.amounttxt);
		rctxt=(TextView) rootView.findViewById(R.id.rctxt);
		acdtxt=(TextView) rootView.findViewById(R.id.acdtxt);
		totaltxt=(TextView) rootView.findViewById(R.id.totaltxt);
		countertxt=(TextView) rootView.findViewById(R.id.countertxt);
		
		transnotxt.setText(transId);
		consumnotxt.setText(scnoo);
		datetxt.setText(paiddate);
		nametxt.setText(namee);
		totaltxt.setText(totall);
		amounttxt.setText(amountt);
		rctxt.setText(rcdtt);
		acdtxt.setText(acddt);
		countertxt.setText(counterr);

		// Final copies let the anonymous click listener capture these values.
		final String bill_data=billdata;
		final String name=namee;
		final String consumerno=scnoo;
	
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// ReceiptsData is recreated with the scno, bill_data and name keys, the same keys
				// this fragment read, so the receipts list can be rebuilt; replace removes this
				// fragment from container_body without adding it to the back stack.
				Fragment wgt = new ReceiptsData();
				Bundle data=new Bundle();
				data.putString("scno", consumerno);
				data.putString("bill_data", bill_data);
				data.putString("name", name);
				wgt.setArguments(data);

				getFragmentManager().beginTransaction()
						.replace(R.id.container_body, wgt).commit();
			}
		});	
		
	    save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});	
		
		
		return rootView;
	}

}
