/*
 * Shows a fixed tariff layout under its own title, with a back button that replaces the content
 * container with a new HomeFragment; no data is loaded.
 */
package com.renrodor.consumerapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class TeluguTariffPlanFragment extends BaseFragment {
	View rootView;
	private ProgressDialog pDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		getActionBar().setTitle(Html.fromHtml("<small>" + " Telugu Tariff Plan" + "</small>"));

		// Inflated only on the first call and reused afterwards, so the same view is returned each
		// time this instance builds its view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.teluguplan, container, false);
		}
		
		Button back=(Button)rootView.findViewById(R.id.back);


		((Button) rootView.findViewById(R.id.back))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// A fresh HomeFragment replaces whatever sits in container_body, and the
						// transaction is not added to the back stack.
						HomeFragment fragment = new HomeFragment();

						FragmentManager fragmentManager = getFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager
								.beginTransaction()
								.replace(R.id.container_body, fragment);
						fragmentTransaction.commit();

					}
				});


		return rootView;
	}
	
	
	
}
