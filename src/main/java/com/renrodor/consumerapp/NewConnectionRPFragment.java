/*
 * Shows a menu screen of tiles, each of which swaps the main container for another screen. The
 * back button returns to HomeFragment. The payment, status, apply, registration and service
 * request tiles each open their own fragment in R.id.container_body. Every switch uses replace and
 * commits without adding to the back stack, so the system back action does not return to this menu
 * through these transactions.
 */
package com.renrodor.consumerapp;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class NewConnectionRPFragment extends BaseFragment {

	/**
	 * Cached across onCreateView calls; the layout is inflated only the first time, while the view
	 * lookups and listeners below are set again on each call.
	 */
	View rootView;
	Button back;
	RelativeLayout btn_reg,btn_payment,btn_status,btn_applynewcon,rl_service_req;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		if (rootView == null) {

			rootView = inflater.inflate(R.layout.new_connection, container,	false);
		}
		// Html.fromHtml applies the small tag, so the title shows in reduced text size.
		getActionBar().setTitle(Html.fromHtml("<small>  New Connection</small>"));
		back=(Button)rootView.findViewById(R.id.back);
		btn_reg=(RelativeLayout) rootView.findViewById(R.id.btn_reg);
		btn_payment=(RelativeLayout) rootView.findViewById(R.id.btn_payment);
		btn_status=(RelativeLayout) rootView.findViewById(R.id.btn_status);
		btn_applynewcon=(RelativeLayout) rootView.findViewById(R.id.btn_applynewcon);
		rl_service_req=rootView.findViewById(R.id.rl_service_req);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {		

				FragmentManager fm = null;
				FragmentTransaction ft = null;
				Fragment  frag = new HomeFragment();
				fm = getFragmentManager();
				ft = fm.beginTransaction();
				ft.replace(R.id.container_body, frag);
				ft.commit();
				
				
			}
		});
		btn_payment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Fragment frag1 = new NewConnectionPaymentFragment();
				FragmentManager fm = getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.replace(R.id.container_body, frag1);
				ft.commit();
			}
		});
		
		btn_status.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Fragment frag1 = new RecentFragment();
				FragmentManager fm = getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.replace(R.id.container_body, frag1);
				ft.commit();
			}
		});
		btn_applynewcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Fragment frag1 = new NewconnectionFragment();
				FragmentManager fm = getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.replace(R.id.container_body, frag1);
				ft.commit();
			}
		});
		btn_reg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Passed to replace, which takes a Fragment, so this class is used here as a
				// Fragment despite its name.
				Fragment frag1 = new NewConnectionLTActivity();
				FragmentManager fm = getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.replace(R.id.container_body, frag1);
				ft.commit();
			}
		});
		rl_service_req.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Fragment frag1 = new OnlineServiceRequestFragmentForm();
				FragmentManager fm = getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.replace(R.id.container_body, frag1);
				ft.commit();
			}
		});

		return rootView;
	}

}
