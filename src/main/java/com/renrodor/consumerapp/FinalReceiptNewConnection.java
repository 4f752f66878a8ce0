/*
 * Shows the outcome of a new-connection payment from a pipe-separated "status" string passed in
 * the launching intent. onCreate splits that string into fields by position, and the status code
 * field decides whether the receipt panel is filled in or replaced by a message. On a "0300" code
 * it also has invokeWS ask the server to email the receipt, but only when the stored registration
 * email contains "@". The transaction number kept from parsing names the screenshot that
 * saveScreen writes. The back key asks for confirmation before ending the whole process.
 */
package com.renrodor.consumerapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class FinalReceiptNewConnection extends AppCompatActivity{
	ListView listview;
	ArrayList<String> data = new ArrayList<String>();
	ArrayList<String> data2 = new ArrayList<String>();
	View mainView;
	TextView nodata;
	/**
	 * Read from the MODE_ACC preference; "SIGNED" in any letter case sends the home button to
	 * MainActivity, and any other value sends it to Signin.
	 */
	String mode = "";
	/**
	 * Reassigned to the default shared preferences on every onCreate.
	 */
	public static SharedPreferences prefs;
	private AlertDialog alert;
	ArrayList<String> perameters2 = new ArrayList<String>();
	/**
	 * bill_value holds the raw status extra and stays null when the intent has no extras.
	 * TxnReferenceNo stays empty until the third field is parsed, and it then becomes part of the
	 * saved image's file name.
	 */
	private String bill_value, TxnReferenceNo = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e("onCreate New Connection", "In Final Receipt onCreate");
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_connection_finalreceipt);

		Button home = (Button) findViewById(R.id.home);
		TextView txnno = (TextView) findViewById(R.id.transnotxt);
		TextView consno = (TextView) findViewById(R.id.consumnotxt);
		TextView date = (TextView) findViewById(R.id.datetxt);
		Button saveimg = (Button) findViewById(R.id.sdcardsave);
		TextView cname = (TextView) findViewById(R.id.nametxt);
		TextView amount = (TextView) findViewById(R.id.totaltxt);

		TextView tv_service_no = (TextView) findViewById(R.id.tv_service_no);

		mainView = findViewById(R.id.main);
		nodata = (TextView) findViewById(R.id.nodatatxt);

		String service_no = "";

		// Getting form values
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			bill_value = extras.getString("status");
			Log.e("CALL BACK", "bill_value-------" + bill_value);

		}

		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		mode = prefs.getString("MODE_ACC", "");

		// A missing extra skips parsing and falls through to the generic "cannot be processed"
		// message.
		if (bill_value != null) {
			StringTokenizer st1;
			// StringTokenizer drops empty fields, so "a||b" yields two tokens and one empty field
			// would shift every later position. A record needs at least 26 tokens, or nextToken
			// throws NoSuchElementException.
			st1 = new StringTokenizer(bill_value, "|");
			while (st1.hasMoreTokens()) {
				String message = (st1.nextToken());
				String consumer = (st1.nextToken());
				String txn_num = (st1.nextToken());
				TxnReferenceNo = txn_num;
				String com_name = (st1.nextToken());
				String amnt = (st1.nextToken());
				// Normalises the amount through double parsing, so "150" becomes "150.0"; a
				// non-numeric field throws NumberFormatException.
				String amnt_val = String.valueOf(Double.parseDouble(amnt));
				String diese = (st1.nextToken());
				String spot = (st1.nextToken());
				String span = (st1.nextToken());
				String ertiary = (st1.nextToken());
				String ertid = (st1.nextToken());
				String ertie = (st1.nextToken());
				String vertie = (st1.nextToken());
				String vertia = (st1.nextToken());
				String tryin = (st1.nextToken());
				// The 15th field is the status code that the switch below tests.
				String key = (st1.nextToken());
				String trie = (st1.nextToken());
				String requirement = (st1.nextToken());
				String rutrt = (st1.nextToken());
				String require = (st1.nextToken());
				String ruiry = (st1.nextToken());
				String rytubbb = (st1.nextToken());
				String rutngg = (st1.nextToken());
				String qwett = (st1.nextToken());
				String tutr = (st1.nextToken());
				// Fields 25 and 26 are read only to move past them; their values are not kept.
				st1.nextToken();
				st1.nextToken();
				// Each "SPE" in these text fields is turned into a space, so "ASPEB" reads "A B".
				consumer = consumer.replaceAll("SPE", " ");
				requirement = requirement.replaceAll("SPE", " ");
				rutrt = rutrt.replaceAll("SPE", " ");
				require = require.replaceAll("SPE", " ");
				ruiry = ruiry.replaceAll("SPE", " ");
				rytubbb = rytubbb.replaceAll("SPE", " ");
				//Service No
				rutngg = rutngg.replaceAll("SPE", " ");
				qwett = qwett.replaceAll("SPE", " ");

				service_no = rutngg;

				//status
				switch (key) {
					// 0300 is the only branch that fills in the receipt panel and leaves the save
					// button visible; every other code hides both.
					case "0300":
						String emailId = Signin.prefs.getString("REG_EMAILID", "");

						// The email request goes out only when the stored address contains "@";
						// the receipt is shown either way.
						if (emailId.contains("@")) {

							// The values are added in a fixed order (email, consumer, date,
							// transaction number, amount). utils.generate_string combines them
							// into the T_CODE_VALUE that is sent with the T_CODE EMAIL_PROCESS.
							perameters2 = new ArrayList<String>();
							perameters2.add(emailId);
							perameters2.add(consumer);
							perameters2.add(tryin);
							perameters2.add(txn_num);
							perameters2.add(amnt_val);

							String T_CODE_VALUE = utils.generate_string(perameters2);
							RequestParams params = new RequestParams();
							params.put("T_CODE", "EMAIL_PROCESS");
							params.put("T_CODE_VALUE", T_CODE_VALUE);
							try {

								invokeWS(params);
							} catch (Exception e) {
								Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}
						mainView.setVisibility(View.VISIBLE);
						nodata.setVisibility(View.GONE);
						txnno.setText(txn_num);
						consno.setText(consumer);
						date.setText(tryin);
						cname.setText(com_name);

						amount.setText(amnt_val);

						// A service number of "NA", in any letter case, is shown as "-".
						if(service_no.equalsIgnoreCase("NA")){
							tv_service_no.setText("-");
						}else{
							tv_service_no.setText(service_no);
						}

						break;
					case "0002":
						mainView.setVisibility(View.GONE);
						nodata.setVisibility(View.VISIBLE);
						nodata.setText("BillDesk is waiting for Response from Bank, Pending Transaction");
						saveimg.setVisibility(View.GONE);
						break;
					case "0399":
						mainView.setVisibility(View.GONE);
						nodata.setVisibility(View.VISIBLE);
						nodata.setText("Invalid Authentication at Bank, Failed Transaction");
						saveimg.setVisibility(View.GONE);
						break;
					case "NA":
						mainView.setVisibility(View.GONE);
						nodata.setVisibility(View.VISIBLE);
						nodata.setText("Invalid Input in the Request Message, Cancel Transaction");
						saveimg.setVisibility(View.GONE);
						break;
					case "0001":
						mainView.setVisibility(View.GONE);
						nodata.setVisibility(View.VISIBLE);
						nodata.setText("Error at BillDesk,Cancel Transaction");
						saveimg.setVisibility(View.GONE);
						break;
					default:
						mainView.setVisibility(View.GONE);
						nodata.setVisibility(View.VISIBLE);
						nodata.setText("Your Request Cannot be Processed");
						saveimg.setVisibility(View.GONE);
						break;
				}

				// Leaves the loop after one record, so any tokens after the 26th are ignored.
				break;
			}
		}
		else {
			mainView.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
			nodata.setText("Your Request Cannot be Processed");
			saveimg.setVisibility(View.GONE);
		}

		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mode.equalsIgnoreCase("SIGNED")) {

					Intent home = new Intent(FinalReceiptNewConnection.this,
							MainActivity.class);
					startActivity(home);
				} else {

					Intent register = new Intent(FinalReceiptNewConnection.this, Signin.class);
					startActivity(register);

				}

			}
		});

		saveimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveScreen();

			}

		});
	}

	/**
	 * Saves a screenshot of the activity as SPDCL/spdcl-<transaction>.jpg, on external storage
	 * when it is mounted and in the app's internal files directory otherwise, then shows the path
	 * in a dialog. The save button is visible only after a 0300 result, so TxnReferenceNo has been
	 * set by the time this runs.
	 */
	private void saveScreen() {
		try {
			String sdcardstatus = Environment.getExternalStorageState();

			if (Environment.MEDIA_MOUNTED.equals(sdcardstatus)) {

				File sdcard = Environment.getExternalStorageDirectory();
				File dir = new File(sdcard.getAbsolutePath() + "/SPDCL/");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				String path = dir.getPath() + "/spdcl-" + TxnReferenceNo
						+ ".jpg";
				Bitmap sc = utils.takeScreenShot(this);
				utils.savePic(sc, path);
				// Dismissing a dialog left from an earlier save keeps only one on screen, because
				// the alert field is overwritten just below.
				if (alert != null && alert.isShowing()) {
					alert.dismiss();
				}
				AlertDialog.Builder build = new AlertDialog.Builder(this);
				build.setCancelable(false);
				build.setTitle("");
				build.setMessage("This transaction has been saved to "
						+ path
						+ ". You can view it in File Explorer(Storage)");
				build.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Uses the field, which holds this dialog by the time OK is
								// tapped.
								alert.dismiss();
							}
						});
				alert = build.create();
				alert.show();
			} else {
				File sdcard = getFilesDir();
				File dir = new File(sdcard.getAbsolutePath() + "/SPDCL/");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				String path = dir.getPath() + "/spdcl-" + TxnReferenceNo
						+ ".jpg";
				Bitmap sc = utils.takeScreenShot(this);
				utils.savePic(sc, path);
				if (alert != null && alert.isShowing()) {
					alert.dismiss();
				}
				AlertDialog.Builder build = new AlertDialog.Builder(this);
				build.setCancelable(false);
				build.setTitle("");
				build.setMessage("This transaction has been saved to "
						+ path
						+ ". You can view it in File Explorer(Storage)");
				build.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								alert.dismiss();
							}
						});
				alert = build.create();
				alert.show();
			}
		} catch (NullPointerException ex) {
			// Only a NullPointerException is caught here; any other exception thrown while saving
			// is not handled.
			ex.printStackTrace();
		}
	}

	/**
	 * Posts the request asynchronously to utils.LIVE_URL + "email" and reports the result only as
	 * a toast. A 404 or 500 code gets its own message, and any other failure code is reported as a
	 * connection problem.
	 */
	public void invokeWS(RequestParams params) {
		AsyncHttpClient client = new AsyncHttpClient();
		try {
			client.post(utils.LIVE_URL + "email", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					Log.e("", "response----" + response);
					try {
						Toast.makeText(getApplicationContext(),"Email sent successfully.", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Throwable error, String content) {
					// When Http response code is '404'
					if (statusCode == 404) {
						Toast.makeText(getApplicationContext(), "Unable to Connect Server",Toast.LENGTH_LONG).show();
					} else if (statusCode == 500) {
						Toast.makeText(getApplicationContext(), "Something went wrong at server end",Toast.LENGTH_LONG).show();
					}
					// Other errors
					else {
						Toast.makeText(getApplicationContext(), "Check Your Internet Connection and Try Again", Toast.LENGTH_LONG).show();
					}
				}
			});
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("Exit Application?");
		dialog.setMessage("Click yes to exit!")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {

								// Moving the task back, finishing, then killing the process ends
								// the app entirely instead of returning to earlier activities.
								moveTaskToBack(true);
								finish();
								android.os.Process
										.killProcess(android.os.Process
												.myPid());
								System.exit(0);
							}
						})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {

								dialog.cancel();
							}
						});

		// This local dialog is separate from the alert field used by saveScreen.
		AlertDialog alert = dialog.create();
		alert.show();
	}
}
