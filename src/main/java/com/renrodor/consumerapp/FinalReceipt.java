/*
 * Shows the receipt screen after a bill payment, filling it from intent extras in one of three
 * ways, chosen by utils.selectedPg: PAYTM extras, an ICICI pipe-delimited checkout string, or
 * otherwise a pipe-delimited BillDesk status string. A successful PAYTM result is also posted to
 * the server through presponseinvokeWS. A successful BillDesk result, when a stored email is
 * present, triggers invokeWS to request an email receipt. When a branch reports failure, the
 * receipt view and save button are hidden and a message is shown instead. The save button
 * screenshots the activity into a JPEG named from TxnReferenceNo, so onCreate must set that field
 * before saveScreen can give the file a useful name.
 */
package com.renrodor.consumerapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import org.json.JSONObject;

/**
 * Parsed values are kept as instance fields so the click listeners and saveScreen can read them
 * after onCreate returns.
 */
public class FinalReceipt extends AppCompatActivity {

	Button home;
	TextView transnotxt,consumnotxt,datetxt,nametxt,paidthroughtxt,totaltxt,erotxt,sectiontxt,nodata;
	ArrayList<String> data = new ArrayList<>();

	ArrayList<String> data2 = new ArrayList<>();

	ListView listview;
	View v;
	/**
	 * Raw pipe-delimited string from the "status" extra. It stays null when there are no extras,
	 * and that leads to the generic failure message.
	 */
	String bill_value;
	/**
	 * Read from MODE_ACC after the gateway branches finish; the home button checks it at click
	 * time.
	 */
	String mode="";

	/**
	 * Values passed to utils.generate_string to build the email request body; the list is
	 * recreated before each use.
	 */
	ArrayList<String> perameters2 = new ArrayList<>();

	/**
	 * TxnReferenceNo is set by every successful branch and names the screenshot file. With its
	 * empty default, a save before it is set produces "spdcl-.jpg".
	 */
	String MerchantID="",CustomerID="",TxnReferenceNo="";
	/**
	 * The fields from here through CheckSum are declared in the same order as the BillDesk tokens
	 * they are filled from.
	 */
	String BankReferenceNo="",TxnAmount="",BankID="";
	String BankMerchantID="",TxnType="",CurrencyName="";
	String ItemCode="",SecurityType="",SecurityID="";
	String SecurityPassword="",TxnDate="",AuthStatus="";
	String SettlementType="",AdditionalInfo1="",AdditionalInfo2="";
	String AdditionalInfo3="",AdditionalInfo4="",AdditionalInfo5="";
	String AdditionalInfo6="",AdditionalInfo7="",ErrorStatus="";
	String ErrorDescription="",CheckSum="";
	/**
	 * Static, and assigned only on the BillDesk path.
	 */
	public static SharedPreferences prefs;
	Button sdcardsave;

	/**
	 * Kept as a field so the OK listener can dismiss the dialog and so saveScreen can close an
	 * earlier dialog before building a new one.
	 */
	AlertDialog alert;
	AlertDialog.Builder alertBuilder;
	ProgressDialog prgDialog;

	Context con;
/**for paytm **/
  String PaytmPay,str_cname;

	/**for ICICI **/
	String nArrearAmount,
			nCurrentDemand,
			nTransactionRefNo,
			nUniqueServiceNumber,
			nACDAmount,
			nReconnectionFee,
			nPaymentAmount,
			nTransactionMessage,
			nTransactionDatetime,
			nCircleName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.out.println("In Final Receipt onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finalreceipt);
		con=this.getApplicationContext();
		prgDialog=new ProgressDialog(this);
		home=(Button)findViewById(R.id.home);
		transnotxt=(TextView)findViewById(R.id.transnotxt);
		consumnotxt=(TextView)findViewById(R.id.consumnotxt);
		datetxt=(TextView)findViewById(R.id.datetxt);
		sdcardsave=(Button)findViewById(R.id.sdcardsave);
		nametxt=(TextView)findViewById(R.id.nametxt);
		totaltxt=(TextView)findViewById(R.id.totaltxt);
		paidthroughtxt=(TextView)findViewById(R.id.paidthroughtxt);
		v=(View)findViewById(R.id.main);
		nodata=(TextView)findViewById(R.id.nodatatxt);

		// The comparison is case-sensitive; any value other than "PAYTM" or "ICICI" falls through
		// to the BillDesk parsing.
		if(utils.selectedPg.equals("PAYTM")) {
			Bundle extras = getIntent().getExtras();
			// get the data from the other activity
			if (extras != null) {
				/**Response value **/
				String	STATUS = extras.getString("STATUS");
				/**Response 2 value **/
				String	RESPCODE = extras.getString("RESPCODE");

 				// Success needs both RESPCODE "01" and STATUS "TXN_SUCCESS", compared ignoring
 				// case. Any other pair shows STATUS as the failure text. With no extras at all,
 				// the layout stays as inflated with no fields filled.
 				if (RESPCODE.equalsIgnoreCase("01") && STATUS.equalsIgnoreCase("TXN_SUCCESS")) {

 					PaytmPay = extras.getString("PaytmPayResponse");
					str_cname =extras.getString("CNAME");
					String str_tnxnid=extras.getString("TXNID");
					String str_scn = extras.getString("SCNO");
					String str_date = extras.getString("TXNDATE");
					String str_amt = extras.getString("TXNAMOUNT");
					transnotxt.setText(str_tnxnid);
					TxnReferenceNo = str_tnxnid;
					consumnotxt.setText(str_scn);
					datetxt.setText(str_date);
					totaltxt.setText(str_amt);
					nametxt.setText(str_cname);
					paidthroughtxt.setText("PAYTM");

					// The whole PAYTM response string is forwarded as T_CODE_VALUE; the screen
					// does not wait for or depend on the server's reply.
					RequestParams req = new RequestParams();
					req.put("T_CODE_VALUE", PaytmPay);
					presponseinvokeWS(req);

				}
				else {
					v.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
					nodata.setText(STATUS);
					sdcardsave.setVisibility(View.GONE);
				}

			}

		}
		else if (utils.selectedPg.equals("ICICI")) {


			Bundle extras = getIntent().getExtras();
			String IciciMessage;
			// get the data from the other activity
			if (extras != null) {
				IciciMessage = extras.getString("TransactionMessage");
				// Only the message "success" (any case) is parsed; anything else is shown verbatim
				// as the failure text.
				if (IciciMessage.equalsIgnoreCase("success")) {
					String IciciResponse = extras.getString("CheckoutResponse");

					// Tokens are read by position: reference number third, service number fourth,
					// amount seventh, date-time ninth, circle name tenth. StringTokenizer skips
					// empty fields, so an empty field between two pipes shifts every later value.
					// A string with fewer than ten tokens throws NoSuchElementException.
					StringTokenizer st = new StringTokenizer(IciciResponse, "|");
					if (st.hasMoreTokens()) {
						nArrearAmount = st.nextToken();
						nCurrentDemand = st.nextToken();
						nTransactionRefNo = st.nextToken();
						nUniqueServiceNumber = st.nextToken();

						nACDAmount = st.nextToken();
						nReconnectionFee = st.nextToken();
						nPaymentAmount = st.nextToken();
						nTransactionMessage = st.nextToken();
						nTransactionDatetime = st.nextToken();
						nCircleName = st.nextToken();
						transnotxt.setText(nTransactionRefNo);
						TxnReferenceNo = nTransactionRefNo;
						consumnotxt.setText(nUniqueServiceNumber);
						datetxt.setText(nTransactionDatetime);
						// For ICICI the name row shows the circle name, not a customer name.
						nametxt.setText(nCircleName);
						totaltxt.setText(nPaymentAmount);
						paidthroughtxt.setText("ICICI");
					}
				}
				else{
					v.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
					nodata.setText(IciciMessage);
					sdcardsave.setVisibility(View.GONE);
				}
			}
		}
			else {

				Bundle extras = getIntent().getExtras();
				// get the data from the other activity
				if (extras != null) {
					bill_value = extras.getString("status");
					Log.e("CALL BACK", "bill_value-------" + bill_value);
				}
				prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

				if (bill_value != null) {
					// Twenty-six tokens are read strictly by position. An empty field between
					// pipes is skipped by StringTokenizer and shifts every later value, and a
					// short string throws NoSuchElementException.
					StringTokenizer tok = new StringTokenizer(bill_value, "|");
					if (tok.hasMoreTokens()) {
						MerchantID = tok.nextToken();
						CustomerID = tok.nextToken();
						TxnReferenceNo = tok.nextToken();
						BankReferenceNo = tok.nextToken();
						TxnAmount = tok.nextToken();
						// Normalises the amount through a double, so "00150.00" becomes "150.0". A
						// non-numeric amount throws NumberFormatException.
						TxnAmount = String.valueOf(Double.parseDouble(TxnAmount));
						BankID = tok.nextToken();
						BankMerchantID = tok.nextToken();
						TxnType = tok.nextToken();
						CurrencyName = tok.nextToken();
						ItemCode = tok.nextToken();
						SecurityType = tok.nextToken();
						SecurityID = tok.nextToken();
						SecurityPassword = tok.nextToken();
						TxnDate = tok.nextToken();
						AuthStatus = tok.nextToken();
						SettlementType = tok.nextToken();
						AdditionalInfo1 = tok.nextToken();
						AdditionalInfo2 = tok.nextToken();
						AdditionalInfo3 = tok.nextToken();
						AdditionalInfo4 = tok.nextToken();
						AdditionalInfo5 = tok.nextToken();
						AdditionalInfo6 = tok.nextToken();
						AdditionalInfo7 = tok.nextToken();
						ErrorStatus = tok.nextToken();
						ErrorDescription = tok.nextToken();
						CheckSum = tok.nextToken();

						// The literal marker "SPE" in these fields is turned back into a space.
						// replaceAll treats it as a regex, but it has no special characters.
						CustomerID = CustomerID.replaceAll("SPE", " ");
						AdditionalInfo1 = AdditionalInfo1.replaceAll("SPE", " ");
						AdditionalInfo2 = AdditionalInfo2.replaceAll("SPE", " ");
						AdditionalInfo3 = AdditionalInfo3.replaceAll("SPE", " ");
						AdditionalInfo4 = AdditionalInfo4.replaceAll("SPE", " ");
						AdditionalInfo5 = AdditionalInfo5.replaceAll("SPE", " ");
						AdditionalInfo6 = AdditionalInfo6.replaceAll("SPE", " ");
						AdditionalInfo7 = AdditionalInfo7.replaceAll("SPE", " ");

						// "0300" is the only code that shows the receipt. The other listed codes
						// map to fixed failure texts, and any unlisted code gets the generic
						// message.
						if (AuthStatus.equals("0300")) {
							// The address comes from Signin's static prefs. An email is requested
							// only when it contains "@", but the receipt is shown either way.
							String mailid = Signin.prefs.getString("REG_EMAILID", "");
							if (mailid.contains("@")) {
								perameters2 = new ArrayList<>();
								perameters2.add(mailid);
								perameters2.add(CustomerID);
								perameters2.add(TxnDate);
								perameters2.add(TxnReferenceNo);
								perameters2.add(TxnAmount);
								// The body is built from email, customer id, date, reference and
								// amount, in that order.
								String msg = utils.generate_string(perameters2);
								RequestParams req = new RequestParams();
								req.put("T_CODE", "EMAIL_PROCESS");
								req.put("T_CODE_VALUE", msg);
								invokeWS(req);
							}
							v.setVisibility(View.VISIBLE);
							nodata.setVisibility(View.GONE);
							transnotxt.setText(TxnReferenceNo);
							consumnotxt.setText(CustomerID);
							datetxt.setText(TxnDate);
							// For BillDesk the name row shows AdditionalInfo2.
							nametxt.setText(AdditionalInfo2);
							totaltxt.setText(TxnAmount);
							paidthroughtxt.setText("BILLDESK");
						} else if (AuthStatus.equals("0399")) {
							v.setVisibility(View.GONE);
							nodata.setVisibility(View.VISIBLE);
							nodata.setText("Invalid Authentication at Bank, Failed Transaction");
							sdcardsave.setVisibility(View.GONE);

						} else if (AuthStatus.equals("NA")) {
							v.setVisibility(View.GONE);
							nodata.setVisibility(View.VISIBLE);
							nodata.setText("Invalid Input in the Request Message, Cancel Transaction");
							sdcardsave.setVisibility(View.GONE);

						} else if (AuthStatus.equals("0002")) {
							v.setVisibility(View.GONE);
							nodata.setVisibility(View.VISIBLE);
							nodata.setText("BillDesk is waiting for Response from Bank, Pending Transaction");
							sdcardsave.setVisibility(View.GONE);

						} else if (AuthStatus.equals("0001")) {
							v.setVisibility(View.GONE);
							nodata.setVisibility(View.VISIBLE);
							nodata.setText("Error at BillDesk,Cancel Transaction");
							sdcardsave.setVisibility(View.GONE);

						} else {
							v.setVisibility(View.GONE);
							nodata.setVisibility(View.VISIBLE);
							nodata.setText("Your Request Cannot be Processed");
							sdcardsave.setVisibility(View.GONE);
						}
					}


				}
				else{
					// Reached when there were no extras or no "status" extra.
					v.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
					nodata.setText("Your Request Cannot be Processed");
					sdcardsave.setVisibility(View.GONE);

				}
			}

		mode = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("MODE_ACC", "");
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A "SIGNED" mode returns to MainActivity and any other value goes to Signin, each
				// with CLEAR_TOP and CLEAR_TASK set.
				if (mode.equalsIgnoreCase("SIGNED")) {
					Intent main = new Intent(FinalReceipt.this,
							MainActivity.class);
					main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(main);
				} else {
					Intent log = new Intent(FinalReceipt.this, Signin.class);
					log.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(log);
				}
			}
		});

		sdcardsave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves whatever the screen currently shows, including a failure message, since
				// the save button is hidden only on failure paths.
				saveScreen();
			}
		});


	}

	//========================================================================================================

	private void saveScreen() {
		try {
			// When external storage is mounted the image goes under its SPDCL folder; otherwise it
			// goes under the app's private files directory. The two branches differ only in that
			// base folder.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				File sdcardPath = Environment.getExternalStorageDirectory();
				File pathToTheFolder = new File(sdcardPath.getAbsolutePath() + "/SPDCL/");
				if (!pathToTheFolder.exists()) {
					pathToTheFolder.mkdirs();
				}
				// For reference "ABC123" this gives the path <base>/SPDCL/spdcl-ABC123.jpg.
				String name = "/" + "spdcl-" + TxnReferenceNo + ".jpg";
				String path = pathToTheFolder.getPath() + name;

				Bitmap bitmap = utils.takeScreenShot(FinalReceipt.this);
				utils.savePic(bitmap, path);

				// The OK listener dismisses whatever the field holds, so an older dialog is closed
				// here before the field is reassigned.
				if (alert != null && alert.isShowing()) {

					alert.dismiss();

				}
				alertBuilder = new AlertDialog.Builder(FinalReceipt.this);
				alertBuilder.setCancelable(false);
				alertBuilder.setTitle("");
				alertBuilder.setMessage("This transaction has been saved to " + path + ". "
						+ "You can view it in File Explorer(Storage)");
				alertBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						alert.dismiss();
					}
				});

				alert = alertBuilder.create();
				alert.show();

			} else {
				File sdcardPath = getFilesDir();
				File pathToTheFolder = new File(sdcardPath.getAbsolutePath() + "/SPDCL/");
				if (!pathToTheFolder.exists()) {
					pathToTheFolder.mkdirs();
				}

				String name = "/" + "spdcl-" + TxnReferenceNo + ".jpg";
				String path = pathToTheFolder.getPath() + name;

				Bitmap bitmap2 = utils.takeScreenShot(FinalReceipt.this);
				utils.savePic(bitmap2, path);

				if (alert != null && alert.isShowing()) {

					alert.dismiss();

				}
				alertBuilder = new AlertDialog.Builder(FinalReceipt.this);
				alertBuilder.setCancelable(false);
				alertBuilder.setTitle("");
				alertBuilder.setMessage("This transaction has been saved to " + path + ". "
						+ "You can view it in File Explorer(Storage)");
				alertBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						alert.dismiss();
					}
				});

				alert = alertBuilder.create();
				alert.show();

			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	// ==============================================================

	public void invokeWS(RequestParams params) {
		// Make RESTful webservice call using AsyncHttpClient object
		AsyncHttpClient client = new AsyncHttpClient();
		try {
			// Posts to the "email" endpoint under utils.LIVE_URL. Success only logs the reply and
			// shows a toast; the body is not inspected.
			client.post(utils.LIVE_URL + "email", params, new AsyncHttpResponseHandler() {

				// Called when Http response returns status code '200'

				@Override
				public void onSuccess(String response) {

					Log.e("", "response----" + response);
					try {

						Toast.makeText(getApplicationContext(), "Email sent successfully.", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Called when the request fails
				@Override
				public void onFailure(int statusCode, Throwable error, String content) {
					// 404 and 500 get their own messages, and every other failure status gets the
					// connection message.
					if (statusCode == 404) {
						Toast.makeText(getApplicationContext(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
					} else if (statusCode == 500) {
						Toast.makeText(getApplicationContext(), "Something went wrong at server end",
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getApplicationContext(), "Check Your Internet Connection and Try Again",
								Toast.LENGTH_LONG).show();
					}
				}

			});

		} catch (Exception e) {
		}

	}

	// ===================================================================================

	@Override
	public void onBackPressed() {
		// Back does not return to the payment flow; it asks whether to exit the whole application.
		AlertDialog.Builder builder = new AlertDialog.Builder(FinalReceipt.this);
		builder.setTitle("Exit Application?");
		builder.setMessage("Click yes to exit!").setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

						// After Yes, the task is moved back, the activity finished, and the
						// process killed, so nothing after killProcess is expected to run.
						moveTaskToBack(true);
						finish();
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(0);
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		// This local dialog shadows the alert field, so the dialog used by saveScreen is left
		// untouched.
		AlertDialog alert = builder.create();
		alert.show();
	}


	/*******************************************************************/
	/***********************  PAYTM **************************************/
	public void presponseinvokeWS(RequestParams params) {

		AsyncHttpClient client = new AsyncHttpClient();

		// Posts the PAYTM response to PaytmService/saveResponse. The reply is only parsed as JSON
		// and logged, and the failure callback does nothing, so the user sees no result of this
		// call.
		client.post(
				utils.LIVE_URL + "PaytmService/saveResponse",
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						/** JSON */
						try {

							// A reply that is not valid JSON throws here and is caught and logged.
							JSONObject obj2 = new JSONObject(response);
							Log.e("response", obj2.toString());

						} catch (Exception e) {
							e.printStackTrace();
							Log.e("Error", e.toString());
						}

					}

					@Override
					public void onFailure(int statusCode, Throwable error, String content) {

					}
				});

	}


}
