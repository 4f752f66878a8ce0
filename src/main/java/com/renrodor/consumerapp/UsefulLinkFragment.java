/*
 * Shows a fixed list of nine public websites, each with a logo, and opens the chosen one in an
 * external app. onCreateView fills two parallel lists, names in data and drawable ids in picdata,
 * and hands the names to CategoriesListAdapterChat, which reads picdata at the same position. Each
 * row's OnItemClickListener maps its position to a URL, stores it in uri and passes it to
 * usefulLinkMethod. The link opens only when NetworkReceiver reports a connection.
 */
package com.renrodor.consumerapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class UsefulLinkFragment extends BaseFragment {
	/**
	 * Inflated once and kept, so the same view tree is returned each time the fragment's view is
	 * recreated.
	 */
	View rootView;
	ListView listview;
	ArrayList<String> data=new ArrayList<String>();
	ArrayList<Integer> picdata=new ArrayList<Integer>();
	CategoriesListAdapterChat listAdapter;
	Uri uri;
	NetworkReceiver objNetworkReceiver=new NetworkReceiver();


 @Override
	public View onCreateView(LayoutInflater inflaterz, ViewGroup container,
			Bundle savedInstanceState) {
     // Reusing rootView skips reinflation, but the lookups, title, lists and adapter below still
     // run on every call.
     if (rootView == null) {
		rootView = inflaterz.inflate(R.layout.myusefullllink_layout, container,false);
     }
			listview=(ListView)rootView.findViewById(R.id.listview_usefullinks);
			getActionBar().setTitle(Html.fromHtml("<small>  Useful Links</small>"));
			Button back=(Button) rootView.findViewById(R.id.back);

			// Both lists are rebuilt from scratch so repeated calls don't append duplicates; their
			// order must match index for index with each other and with positions 0 to 8 in
			// OnItemClickListener.
			data=new ArrayList<String>();
			picdata=new ArrayList<Integer>();
			data.add("RENRODOR");
			data.add("APEPDCL");
			data.add("AP Transco");
			data.add("AP Genco");
			data.add("APERC");
			data.add("AP Portal");
			data.add("Ministry of Power");
			data.add("AP Online");
			data.add("Mee Seva Centers");

				// Drawable ids in the same order as the names; getView reads both lists with one
				// position, so a shorter picdata throws IndexOutOfBoundsException.
				picdata.add(R.drawable.ic_launcherapspdcl);
				picdata.add(R.drawable.apepdcl);
				picdata.add(R.drawable.aptransco);
				picdata.add(R.drawable.apgenco);
				picdata.add(R.drawable.aperc);
				picdata.add(R.drawable.apportal);
				picdata.add(R.drawable.ministry_of_power);
				picdata.add(R.drawable.aponline);
				picdata.add(R.drawable.meesevalogo);

   back.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arga) {
			// Back swaps this fragment for CustomercareFragment in container_body rather than
			// popping the back stack.
			CustomercareFragment fragmentBlank = new CustomercareFragment();
			getFragmentManager().beginTransaction().replace(R.id.container_body, fragmentBlank).commit();
		}
	});
			listAdapter = new CategoriesListAdapterChat(getActivity(),data);
			listview.setAdapter(listAdapter);

	return rootView;
 	}


	//Adapter class for the useful links list
	class CategoriesListAdapterChat extends BaseAdapter implements View.OnClickListener {
		private Context mContext;
		ArrayList<String> data;

		public CategoriesListAdapterChat(Context ctx,ArrayList<String> data) {
			mContext = ctx;
			this.data=data;
		}

		@Override
		public int getCount() {
			// Row count comes from the names list alone, so picdata must be at least as long.
			return data.size();
		}
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call and convertView is never reused.
			View v_col = mInflater.inflate(R.layout.usefullink, null);
			TextView txtvw=(TextView)v_col.findViewById(R.id.txtvw);
			ImageView img=(ImageView)v_col.findViewById(R.id.img);
			img.setImageResource(picdata.get(position));

			txtvw.setText(data.get(position));
			v_col.setOnClickListener(new OnItemClickListener(position));
			return v_col ;
		}
		@Override
		public void onClick(View v) {

		}
	}


	//When user select a item fromListView
	private class OnItemClickListener  implements View.OnClickListener{
		private int mPosition;

		OnItemClickListener(int position){
			mPosition = position;
		}

		@Override
		public void onClick(View arg) {

			// Positions 0 to 8 each map to one URL; any other position does nothing.
			if(mPosition==0)
			{
				uri = Uri.parse("http://www.renrodor.in");
				usefulLinkMethod(uri);
			}
			else if(mPosition==1)
			{
				uri = Uri.parse("http://www.apeasternpower.com");
				usefulLinkMethod(uri);
			}
			else
			if(mPosition==2)

			{
				uri = Uri.parse("http://www.aptransco.gov.in/transco/");
				usefulLinkMethod(uri);
			}
			else
			if(mPosition==3)

			{
				uri = Uri.parse("http://www.apgenco.gov.in");
				usefulLinkMethod(uri);

			}
			else
			if(mPosition==4)

			{
				uri = Uri.parse("http://www.aperc.gov.in");
				usefulLinkMethod(uri);
			}
			else
			if(mPosition==5)
			{
				uri = Uri.parse("https://www.ap.gov.in");
				usefulLinkMethod(uri);
			}
			else
				if(mPosition==6)
				{
					uri = Uri.parse("https://powermin.gov.in/");
					usefulLinkMethod(uri);
				}
				else
			if(mPosition==7)
			{
				uri = Uri.parse("https://aptonline.in/");
				usefulLinkMethod(uri);

			}else if(mPosition==8)
			{
				uri = Uri.parse("https://apdept.meeseva.gov.in/APSDCDeptPortal/UserInterface/Admin/MeeSevaCentresList.aspx");
				usefulLinkMethod(uri);
			}

	   }

	}
	//Opens the website in an external browser
	public void usefulLinkMethod(Uri uri2)
	{
	     try
	     {
			// Otherwise no intent is sent and a long toast reports that there is no network.
			if(objNetworkReceiver.hasInternetConnection(getActivity()))
			{
				final Context context = getContext();
			    final Intent intent = new Intent(Intent.ACTION_VIEW, uri2);
			    // Passing the app's package name as the browser application id lets a browser
			    // reuse one window for links from this app.
			    intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
			    try
			    {
			        // Any failure to launch, such as no app handling the link, is logged and shown to the user.
			        context.startActivity(intent);
			    } 
				catch (Exception e) 
				{
					Log.e("Error", "Unable to open link", e);
					Toast.makeText(context.getApplicationContext(), "No app found to open this link", Toast.LENGTH_LONG).show();
			    }
			
			}
			else
			{
				// A duration of 1 equals Toast.LENGTH_LONG.
				Toast.makeText(getActivity().getApplicationContext(), "No Network",1).show();
			}

		}
	     catch(Exception e)
	     {
	    	 // Other failures, such as getActivity returning null after the fragment detaches, are
	    	 // only printed and the tap is ignored.
	    	 e.printStackTrace();
	     }
	}

	
	
}
