/*
 * Shows the new-connection details screen: it inflates its layout, sets a small-text action bar
 * title, and makes the back button swap NewConnectionRPFragment into the container_body view.
 */
package com.renrodor.consumerapp;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

public class NewconnectionFragment extends BaseFragment {
	View rootView;
	Button back;

	WebView wbvw;
	Configuration config;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field and reused if the view is created again, so each
		// instance inflates its layout only once.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.newcon, container, false);
		}

		back = (Button) rootView.findViewById(R.id.back);

		getActionBar().setTitle(
				Html.fromHtml("<small>  New Connection Details</small>"));

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NewConnectionRPFragment wgt = new NewConnectionRPFragment();
				getFragmentManager().beginTransaction()
						.replace(R.id.container_body, wgt).commit();
			}
		});

		return rootView;
	}

}
