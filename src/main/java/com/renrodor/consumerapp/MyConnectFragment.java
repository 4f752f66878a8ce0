/*
 * Shows a three-entry Connect menu whose rows open a feedback screen, a useful-links screen or a
 * customer-care popup that can place a phone call. onCreateView fills the list and hands it to
 * CategoriesListAdapterChat, which attaches an OnItemClickListener carrying each row's position;
 * that listener swaps fragments in container_body or calls popup. The popup stores its number view
 * in the substation field, which both the call icon handler and onRequestPermissionsResult read. A
 * call therefore starts directly when CALL_PHONE is already granted, or after the permission
 * prompt returns with request code 1.
 */
package com.renrodor.consumerapp;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

public class MyConnectFragment extends BaseFragment {
    View rootView;
	ListView listview;
	ArrayList<String> data = new ArrayList<>();
	CategoriesListAdapterChat listAdapter;
	ImageView substatncall;
	TextView substation;
	boolean call_init = false;
	private Dialog dialogevideo;

	/**
	 * This method will call once when the fragment will load
	 *
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in rootView and reused when this instance creates its view
		// again, while the menu data and adapter are rebuilt every time.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.myconnect_layout, container, false);
		}
		getActionBar().setTitle(Html.fromHtml("<small>"+"  Connect"+"</small>"));
		listview=(ListView)rootView.findViewById(R.id.listview_connect);
		// The order of these entries fixes the positions 0, 1 and 2 that OnItemClickListener maps
		// to feedback, useful links and customer care.
		data=new ArrayList<>();
		data.add("FeedBack");
		data.add("Useful Links");
		data.add("Customer Care");
		Button back = (Button) rootView.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back replaces whatever fills container_body with a new HomeFragment.
				HomeFragment homeFragment = new HomeFragment();
				getFragmentManager().beginTransaction()
						.replace(R.id.container_body, homeFragment).commit();
			}
		});
		listAdapter = new CategoriesListAdapterChat(getActivity(), data);
		listview.setAdapter(listAdapter);
		return rootView;
	}

	/**
	 * Holds the row index captured in getView, so one listener class can route clicks for every
	 * row.
	 */
	private class OnItemClickListener implements View.OnClickListener{
		private int mPosition;
		OnItemClickListener(int position){
            mPosition = position;
        }

        @Override
		public void onClick(View arg0) {
        	if(mPosition==0)
			{
				FeedBackPostFragment feedBackPostFragment = new FeedBackPostFragment();
				getFragmentManager().beginTransaction()
						.replace(R.id.container_body, feedBackPostFragment).commit();

			}else if(mPosition==1)
			{
				UsefulLinkFragment usefulLinkFragment = new UsefulLinkFragment();
				getFragmentManager().beginTransaction()
						.replace(R.id.container_body, usefulLinkFragment).commit();

			}else if(mPosition==2)
			{
				// Customer care opens a dialog over the current screen instead of replacing the
				// fragment.
				popup();
			}
		}

	}

	class CategoriesListAdapterChat extends BaseAdapter implements View.OnClickListener {
		private Context mContext;
		ArrayList<String> data;

		public CategoriesListAdapterChat(Context context,  ArrayList<String> data) {
			mContext = context;
			this.data=data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the index itself, not the label held in data.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void onClick(View v) {

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater layoutInflator = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A fresh row is inflated on every call and convertView is ignored, so each row gets
			// its own click listener bound to its position.
			View gridView = layoutInflator.inflate(R.layout.customercare, null);
			TextView title = (TextView) gridView.findViewById(R.id.txtvw);
			title.setText(data.get(position));

			gridView.setOnClickListener(new OnItemClickListener(position));
			return gridView;
		}
	}

	private void popup() {
		// Returns without doing anything when the fragment is not attached, because the dialog
		// needs the activity as its context.
		if (null == getActivity())
			return;
		dialogevideo = new Dialog(getActivity());
		dialogevideo.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogevideo.setContentView(R.layout.contacts_connect_popup);
		// Touching outside does not close the dialog; only the cancel button dismisses it.
		dialogevideo.setCanceledOnTouchOutside(false);
		dialogevideo.show();
		substatncall = (ImageView) dialogevideo.findViewById(R.id.substatncall);
		substation= (TextView) dialogevideo.findViewById(R.id.substationtxt);
		Button cancel=(Button)dialogevideo.findViewById(R.id.cancel);
		substatncall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// When the permission is missing, isPermissionGranted starts the prompt and
				// returns false, and the call is then placed from onRequestPermissionsResult
				// instead of here.
				if(isPermissionGranted()) {
					call_action(substation.getText().toString());
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogevideo.dismiss();

			}
		});
	}

	// method to ask user to grant the Call permission
	public boolean isPermissionGranted() {
		if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
			Log.v("TAG","Permission is granted");
			return true;
		} else {

			Log.v("TAG","Permission is revoked");
			// Request code 1 must match the case handled in onRequestPermissionsResult.
			requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
			return false;
		}
	}

	// places the call once the Call permission has been granted
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 1: {

				// An empty grantResults array counts as a denial.
				if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED) {

					Toast.makeText(getActivity(), "Permission granted", Toast.LENGTH_SHORT).show();
					Intent intent=new Intent(Intent.ACTION_CALL);
					// The number is read from the popup's text view, so the popup is built here
					// when this instance has not shown it yet.
					if (substation == null) {
						popup();
					}
					intent.setData(Uri.parse("tel:"+substation.getText().toString()));
					startActivity(intent);

				} else {
					Toast.makeText(getActivity(), "Permission denied", Toast.LENGTH_SHORT).show();
				}
				return;
			}
		}
	}

	/**
	 * Builds a tel: URI from the given text and starts ACTION_CALL, so "12345" becomes tel:12345.
	 */
	public void call_action(String s) {
		Intent intent=new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:"+s));
		startActivity(intent);
	}
}
