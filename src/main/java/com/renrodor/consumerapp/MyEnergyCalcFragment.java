/*
 * Shows an appliance list where each row takes a count and daily hours, and keeps running totals
 * of monthly kWh and connected watts. When online it downloads the list and rewrites the database
 * table if the saved version is empty or differs; otherwise, or offline, it reads the database,
 * and both paths end in showRecordsFromDB. That method builds index-aligned name and watt lists, a
 * 0hr to 24hr choice list and a "0" result slot per row. Each row's text watcher and spinner
 * listener set shared fields read by approxUM and connectedLoad, store the row result and
 * recompute the totals.
 */
package com.renrodor.consumerapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyEnergyCalcFragment extends BaseFragment {

    ListView energy_consumption_calclist;
    View rootView;
    EnergyCalcAdapter listAdapter;
    TextView approximate,totalAUM_value,connectedLoad_value;
    TextView calctxt;
    /**
     * Static, so every instance shares it; it holds the saved list version under the key VERSION.
     */
    public static SharedPreferences prefs;
    /**
     * str_appliances and str_hrs are shared by all rows: each listener overwrites them just before
     * calling approxUM or connectedLoad, which read them instead of taking them as parameters.
     */
    String strUtility,strWatts,newStrVersion,strVersion,str_approxUM,str_appliances,str_avgUsage,str_hrs,str_load,str_connectLoad;
    ProgressDialog prgDialog;
	private DatabaseHandler db;
    private ArrayList<Utility> utilityUList = new ArrayList<>();
	private ArrayList<Utility> wattsUList = new ArrayList<>();
	NetworkReceiver objNetworkReceiver = new NetworkReceiver();
	double approxUnitsMonth,approxUM,connectedLoad,total_ConnectLoad,totalapproxUM;
    double sum_ApproxUM;
    long sum_ConnectedLaod;

    List<String> utilityList = new ArrayList<>();
    List<String> wattsList = new ArrayList<>();
	List<String> hrsList = new ArrayList<>();
    /**
     * One string per row at the same index as utilityList, so a row's listener can set its own
     * slot and the sums re-add every row.
     */
    List<String> approxUMList = new ArrayList<>();
    List<String> connectedLoadList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.energy_consumption_calc,container, false);
        }
	    energy_consumption_calclist = rootView.findViewById(R.id.energy_consumption_calclist);
	    approximate= rootView.findViewById(R.id.approximate);
	    totalAUM_value= rootView.findViewById(R.id.totalAUM_value);
	    connectedLoad_value= rootView.findViewById(R.id.connectedLoad_value);
	    calctxt= rootView.findViewById(R.id.calctxt);
	    calctxt.setSelected(true);
	    getActionBar().setTitle(Html.fromHtml("<small>"+" Energy & Load Calculator "+"</small>"));
	    prgDialog = new ProgressDialog(getActivity());
	    // Set Progress Dialog text
	    prgDialog.setMessage("Please wait...");
	    // Set Cancelable as False
	    prgDialog.setCancelable(false);
	    db = new DatabaseHandler(getActivity());
	    prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
	    // An empty string here means no list has been saved yet, which makes the next download
	    // rewrite the table.
	    strVersion = prefs.getString("VERSION", "");

	    try {
		    // Any exception from the network check or the calls below is only printed.
		    if (objNetworkReceiver.hasInternetConnection(getActivity())) {
			    invokeUtilityFetchWebService();
		    } else {
			    showRecordsFromDB();
		    }
	    } catch (Exception e){
		    e.printStackTrace();
	    }

	    Button back = (Button) rootView.findViewById(R.id.back);
	    back.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    HomeFragment homeFragment = new HomeFragment();
			    getFragmentManager().beginTransaction()
					    .replace(R.id.container_body, homeFragment).commit();
		    }
	    });

	    return rootView;
    }

	public void invokeUtilityFetchWebService() {
		// The dialog is not cancelable, so it stays up until one of the callbacks dismisses it.
		prgDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		try {
			client.get(utils.LIVE_URL+"energyCal/", new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String responseString) {

					// Hide Progress Dialog
					if (prgDialog != null && prgDialog.isShowing())
						prgDialog.dismiss();

					try {
						JSONObject objUtility = new JSONObject(responseString);
						// A response without a version field throws and lands in the catch below,
						// which shows an error toast.
						newStrVersion = objUtility.getString("version");
						// An empty or different saved version triggers records, which rewrites the
						// table; an equal one reuses the stored rows without touching the
						// database.
						if (utils.isValueNullOrEmpty(strVersion)) {
							records(objUtility, newStrVersion);
						} else {
							if (!strVersion.equalsIgnoreCase(newStrVersion))
								records(objUtility, newStrVersion);
							else if (strVersion.equalsIgnoreCase(newStrVersion)) {
								Log.e("E", "Both Versions are same");
								showRecordsFromDB();
							} else {
								if (prgDialog != null && prgDialog.isShowing())
									prgDialog.dismiss();
								Toast.makeText(
										getActivity(),
										"Please try again!!",
										Toast.LENGTH_LONG).show();
							}
						}
					} catch (Exception e) {
						if (prgDialog != null && prgDialog.isShowing())
							prgDialog.dismiss();
						Toast.makeText(
								getActivity(),
								"Error Occured [Server's JSON response might be invalid]!",
								Toast.LENGTH_LONG).show();
						e.printStackTrace();

					}
				}

				// On failure only the dialog is dismissed; the list is left as it was.
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					// Hide Progress Dialog
					if (prgDialog != null && prgDialog.isShowing())
						prgDialog.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void records(JSONObject objUtility, String newStrVersion) {
		try {
			strVersion = newStrVersion;
			// The old rows are removed before any new one is inserted, so the table holds only
			// this response's list.
			db.clearTable();
			JSONArray array = (JSONArray) objUtility.get("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				strUtility = jsonObject.getString("UTILITY");
				strWatts = jsonObject.getString("WATTS");
				db.addUtility(new Utility(strUtility, strWatts));
			}
			// The version is saved only after every row has been added, so a parse failure partway
			// leaves the old saved version and the next online start downloads again.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("VERSION", strVersion);
			editor.commit();
			showRecordsFromDB();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showRecordsFromDB() {
     	try {
			utilityUList.clear();
			utilityList.clear();
			// Names and watts come from two separate queries and are paired by index, so both must
			// return rows in the same order.
			utilityUList.addAll(db.getAllUtils());
			for (int i = 0; i < utilityUList.size(); i++) {
				utilityList.add(utilityUList.get(i).getUtility());
			}

			wattsUList.clear();
			wattsList.clear();
			wattsUList.addAll(db.getAllWatts());
			for (int i = 0; i < wattsUList.size(); i++) {
				wattsList.add(wattsUList.get(i).getWatts());
			}

			//To remove rows whose name or watts is null or empty, keeping both lists aligned
			for (int i = Math.min(utilityList.size(), wattsList.size()) - 1; i >= 0; i--) {
				String u = utilityList.get(i), w = wattsList.get(i);
				if (u == null || u.isEmpty() || w == null || w.isEmpty()) {
					utilityList.remove(i);
					wattsList.remove(i);
				}
			}


			hrsList.clear();
			// Gives 25 entries, 0hr through 24hr; the listeners keep the text before the first "h"
			// as the number of hours.
			for (int i = 0; i<25; i++){
				hrsList.add(i+"hr");
			}

			listAdapter = new EnergyCalcAdapter(getActivity(), utilityList, wattsList, hrsList);


			energy_consumption_calclist.setAdapter(listAdapter);
		} catch (Exception e) {
			e.printStackTrace();
			// Returning here skips building the zero-filled result lists.
			return;
		}

		try {
			// Each row gets a "0" slot in both result lists so the listeners' set(position, ...)
			// calls have an element to replace; set on a missing index would throw.
			approxUMList.clear();
			connectedLoadList.clear();
			for (int i = 0; i < utilityList.size(); i++) {
				str_approxUM = "0";
				approxUMList.add(str_approxUM);
			}
			for (int i = 0; i<utilityList.size(); i++){
				str_connectLoad="0";
				connectedLoadList.add(str_connectLoad);
			}
		}
		catch (Exception e){

		}
	}

	/**
	 * Returns a row's watt text, keeping only what follows the first dash and any spaces after it,
	 * so "40 - 60" gives "60" while "75" comes back unchanged. On an exception str_load keeps and
	 * returns its previous value.
	 */
	public String loadValue (int position){
		try {
			str_load=  String.valueOf(wattsList.get(position));
			if (str_load.contains("-")){
				Matcher reg = Pattern.compile("- *").matcher(str_load);
				if (reg.find()) {
					String substring = str_load.substring(reg.end());
					str_load=substring;
				}
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		return str_load;
	}

	/**
	 * Gives monthly kWh as appliances × hours per day × watts × 30 / 1000. For example, 2 × 5 ×
	 * 100 × 30 / 1000 = 30. It reads the shared fields str_appliances and str_hrs, so callers set
	 * those first. On a parse failure it returns 0.
	 */
	public double approxUM (int position){
    	try {
		    approxUM = (Double.parseDouble(str_appliances)*Double.parseDouble(str_hrs)*Double.parseDouble(loadValue(position))*30)/1000;

	    }catch (Exception e){
		    approxUM = 0;
		    e.printStackTrace();
	    }
	    return approxUM;
	}

	/**
	 * Re-adds every row's stored value on each call; if one entry fails to parse, the total holds
	 * only the rows before it.
	 */
	public double sumApproxUM (){
    	try {
    		totalapproxUM = 0.0;
			for (int i = 0; i<approxUMList.size(); i++){
				totalapproxUM += Double.parseDouble(approxUMList.get(i));
			}
		}
		catch (Exception e){
    		e.printStackTrace();
		}
		return totalapproxUM;
	}

	/**
	 * Gives appliances × watts, e.g. 3 × 60 = 180, reading str_appliances set by the caller; on a
	 * parse failure the field keeps and returns its previous value.
	 */
	public double connectedLoad (int position){
    	try {
    		connectedLoad = Double.parseDouble(str_appliances)*Double.parseDouble(loadValue(position));
	    }
	    catch (Exception e){
	    	e.printStackTrace();
	    }
	    return connectedLoad;
	}

	/**
	 * Adds every row's stored connected load; the watcher rounds the result to whole watts.
	 */
	public double sumConnectedLoad(){
    	try {
    		total_ConnectLoad = 0.0;
			for (int i = 0; i<connectedLoadList.size(); i++){
				total_ConnectLoad += Double.parseDouble(connectedLoadList.get(i));
			}
		}
		catch (Exception e){
    		e.printStackTrace();
		}
		return total_ConnectLoad;
	}

	private class OnItemClickListener implements View.OnClickListener {
        private int mPosition;

        OnItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View arg0) {
        }
    }

	/**
	 * Binds each row to its name, watt text, count field and hours spinner, and wires their
	 * listeners to the fragment's per-row result lists and totals.
	 */
	class EnergyCalcAdapter extends BaseAdapter implements View.OnClickListener {
	  private Context mContext;
	  List<String> dataUtility;
	  List<String> wattsUtility;
		List<String> hrsList;

		// selected spinner index per row
		Map<Integer, Integer> myMap = new HashMap<Integer, Integer>();

	  public EnergyCalcAdapter(Context context, List<String> dataUtility, List<String> wattsUtility, List<String> hrsList) {
		  mContext = context;
		  this.dataUtility = dataUtility;
		  this.wattsUtility = wattsUtility;
		  this.hrsList = hrsList;
	  }

	  @Override
	  public int getCount() {
		  return dataUtility.size();
	  }

	  @Override
	  public Object getItem(int position) {
		  return position;
	  }

	  @Override
	  public long getItemId(int position) {
		  return position;
	  }

	  @Override
	  public void onClick(View v) {
	  }

	  private class ViewHolder {
		  LinearLayout whole_listitem_layout;
		  TextView appliancestxt,averagetxt;
		  EditText et_noofappliances,et_approximateunits;
		  Spinner averageusage_spinner;
		  TextWatcher appliancesWatcher;
	  }

	  /**
	   * Giving every position its own view type means a recycled convertView always comes from the
	   * same position, which is why the name, watt text and colours are set only when a row is
	   * first inflated.
	   */
	  @Override
	  public int getViewTypeCount() {
		  return getCount();
	  }

	  @Override
	  public int getItemViewType(int position) {
		  return position;
	  }

	  @Override
	  public View getView(final int position, View convertView, ViewGroup parent) {
		  final ViewHolder holder;
		  if (convertView == null) {
			  holder = new ViewHolder();
			  LayoutInflater vi = LayoutInflater.from(getContext());
			  convertView = vi.inflate(R.layout.energy_consumption_calc_listitem, null);
			  holder.appliancestxt= (TextView) convertView.findViewById(R.id.appliancestxt);
			  holder.averagetxt= (TextView) convertView.findViewById(R.id.averagetxt);
			  holder.et_noofappliances = (EditText) convertView.findViewById(R.id.et_noofappliances);
			  holder.et_approximateunits= (EditText) convertView.findViewById(R.id.et_approximateunits);
			  holder.averageusage_spinner=(Spinner)convertView.findViewById(R.id.averageusage_spinner);
			  holder.whole_listitem_layout = convertView.findViewById(R.id.whole_listitem_layout);
			  holder.appliancestxt.setText(dataUtility.get(position));
			  holder.appliancestxt.setTextColor(Color.parseColor("#AB47BC"));
			  holder.averagetxt.setText(wattsUtility.get(position));
			  holder.averagetxt.setTextColor(Color.parseColor("#3F51B5"));

			  // Odd and even rows get alternating background colours.
			  if (position%2==1){
				convertView.setBackgroundColor(Color.parseColor("#CCFFFF"));
			  }
			  else {
				convertView.setBackgroundColor(Color.parseColor("#99CCFF"));
			  }

			  convertView.setTag(holder);
		  } else {
			  holder = (ViewHolder) convertView.getTag();
		  }

		  // The previous watcher is removed before a new one is added, so a reused row never runs
		  // two watchers on one edit.
		  if (holder.appliancesWatcher != null) {
			  holder.et_noofappliances.removeTextChangedListener(holder.appliancesWatcher);
		  }
		  holder.appliancesWatcher = new TextWatcher() {

			  @Override
			  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			  }

			  @Override
			  public void onTextChanged(CharSequence s, int start, int before, int count) {

			  }

			  @Override
			  public void afterTextChanged(Editable s) {
				  str_appliances = holder.et_noofappliances.getText().toString();
				  str_avgUsage = String.valueOf(holder.averageusage_spinner.getSelectedItem());

				  // The hours are the text before the first "h", so "5hr" gives "5"; without a
				  // match str_hrs keeps whatever value another row left in it.
				  Matcher reg = Pattern.compile("h *").matcher(str_avgUsage);
				  if (reg.find()) {
					  str_hrs = str_avgUsage.substring(0, reg.start());
				  }

				  // A blank count or blank hours gives 0 kWh instead of a parse error.
				  if (utils.isValueNullOrEmpty(str_appliances) || utils.isValueNullOrEmpty(str_hrs)){
					  approxUnitsMonth = 0;
				  }
				  else {
					  approxUnitsMonth = approxUM(position);
				  }

				  if (utils.isValueNullOrEmpty(str_appliances)){
					  connectedLoad = 0;
				  }
				  else {
					  connectedLoad = connectedLoad(position);
				  }



				  holder.et_approximateunits.setText(String.valueOf(approxUnitsMonth));
				  // The row's result replaces its own slot, then sumApproxUM re-adds all slots for
				  // the total shown below the list.
				  approxUMList.set(position, String.valueOf(approxUnitsMonth));
				  sum_ApproxUM = sumApproxUM();
				  totalAUM_value.setText(String.valueOf(sum_ApproxUM));

				  connectedLoadList.set(position, String.valueOf(connectedLoad));
				  // The watt total is rounded before display, e.g. 179.6 shows as 180(Watts).
				  sum_ConnectedLaod = Math.round(sumConnectedLoad());

				  connectedLoad_value.setText(sum_ConnectedLaod+"(Watts)");
			  }
		  };
		  holder.et_noofappliances.addTextChangedListener(holder.appliancesWatcher);



		  //Spinner
		  ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
				  android.R.layout.simple_spinner_item, hrsList);
		  // Drop down layout style - list view with radio button
		  dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		  // attaching data adapter to spinner
		  holder.averageusage_spinner.setAdapter(dataAdapter);


		  // spinner item select listener
		  holder.averageusage_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			  @Override
			  public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

				  // Remembers the choice so the next getView for this row can restore it after
				  // installing a fresh adapter.
				  myMap.put(position,pos);

				  str_avgUsage = parent.getItemAtPosition(pos).toString();

				  Matcher reg = Pattern.compile("h *").matcher(str_avgUsage);
				  if (reg.find()) {
					  str_hrs = str_avgUsage.substring(0, reg.start());
				  }

				  // The count is read again here because str_appliances may hold another row's
				  // value.
				  str_appliances = holder.et_noofappliances.getText().toString();


				  if (utils.isValueNullOrEmpty(str_appliances) || utils.isValueNullOrEmpty(str_hrs)){
					  approxUnitsMonth = 0;
				  }
				  else {
					  approxUnitsMonth = approxUM(position);
				  }

				  // Only the kWh result and its total change here, since connected load does not
				  // depend on hours.
				  holder.et_approximateunits.setText(String.valueOf(approxUnitsMonth));
				  approxUMList.set(position, String.valueOf(approxUnitsMonth));
				  sum_ApproxUM = sumApproxUM();
				  totalAUM_value.setText(String.valueOf(sum_ApproxUM));

			  }

			  @Override
			  public void onNothingSelected(AdapterView<?> arg0) {
			  }
		  });

		  // A row with no saved choice keeps the spinner's default first entry, 0hr.
		  if (myMap.containsKey(position)){
			  holder.averageusage_spinner.setSelection(myMap.get(position));
		  }

		  convertView.setOnClickListener(new  OnItemClickListener(position));
		  return convertView;
	  }
  }
}
