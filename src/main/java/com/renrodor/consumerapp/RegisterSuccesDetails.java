/*
 * Shows the result of a new connection registration and lets the user pay the demand or save a
 * screenshot of it. The caller passes the result as a JSON string under SuccessDetails, and init
 * parses it into string fields and text views. The registration number it yields is reused by both
 * buttons. Pay now fetches the demand for that number with a GET and, for each entry that is not a
 * failure, converts it with Gson into a NewConnectionModel and opens NewConnectionPaymentFragment
 * with it. Save screenshot writes the current screen to a JPEG named after the registration number
 * and reports the path in a dialog.
 */
package com.renrodor.consumerapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterSuccesDetails extends BaseFragment {
    View rootView;
    TextView tv_regnum_txt, tv_cname_txt, tv_mobile_txt, tv_cat_txt, tv_cload_txt, tv_appfees_txt, tv_devcharges_txt,
            tv_security_txt, tv_addsec_txt, tv_supervision_txt, tv_sl_txt, tv_other_txt, tv_advcc_txt, tv_cgst, tv_sgst;
    Button btn_paynow, btn_save_screenshot;
    /**
     * These values are read from the SuccessDetails JSON; strRegnum is the one used later, as the
     * path segment of the demand request and in the screenshot file name.
     */
    String strObj, strRegnum, strConsumerName, strMobile, strCat, strLoad, str_appFees, str_devCharges, str_secCharges,
            str_addSecCharges, str_supervisionCharges, str_SlCharges, str_OtherCharges, str_AdvCCCharges, str_CGST, str_SGST;
    ScrollView success_Scrollview;
    private ProgressDialog prgDialog;
    private NewConnectionModel newConnectionModel;
    /**
     * Holds the last save confirmation so a new save can close the previous one and so its OK
     * button can dismiss it.
     */
    private AlertDialog alert;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.getActionBar().setTitle(Html.fromHtml("<small>  New Connection Success Details</small>"));
        // The view is inflated once per fragment instance and reused, but init still runs on every
        // call and rebinds the views and listeners.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.register_success_details, container, false);
        }
        prgDialog = new ProgressDialog(getActivity());
        init();
        return rootView;
    }

    private void init() {
        tv_regnum_txt = (TextView) rootView.findViewById(R.id.tv_regnum_txt);
        tv_cname_txt = (TextView) rootView.findViewById(R.id.tv_cname_txt);
        tv_mobile_txt = (TextView) rootView.findViewById(R.id.tv_mobile_txt);
        tv_cat_txt = (TextView) rootView.findViewById(R.id.tv_cat_txt);
        tv_cload_txt = (TextView) rootView.findViewById(R.id.tv_cload_txt);
        tv_appfees_txt = (TextView) rootView.findViewById(R.id.tv_appfees_txt);
        tv_devcharges_txt = (TextView) rootView.findViewById(R.id.tv_devcharges_txt);
        tv_security_txt = (TextView) rootView.findViewById(R.id.tv_security_txt);
        tv_addsec_txt = (TextView) rootView.findViewById(R.id.tv_addsec_txt);
        tv_supervision_txt = (TextView) rootView.findViewById(R.id.tv_supervision_txt);
        tv_sl_txt = (TextView) rootView.findViewById(R.id.tv_sl_txt);
        tv_other_txt = (TextView) rootView.findViewById(R.id.tv_other_txt);
        tv_advcc_txt = (TextView) rootView.findViewById(R.id.tv_advcc_txt);
        tv_cgst = (TextView) rootView.findViewById(R.id.tv_cgst);
        tv_sgst = (TextView) rootView.findViewById(R.id.tv_sgst);
        success_Scrollview = (ScrollView) rootView.findViewById(R.id.success_Scrollview);
        btn_paynow = (Button) rootView.findViewById(R.id.btn_paynow);
        btn_save_screenshot = (Button) rootView.findViewById(R.id.btn_save_screenshot);

        // The arguments string is assigned to strObj and tested in the same expression, and it is
        // parsed only when Utility.isValueNullOrEmpty returns false; otherwise every field stays
        // null and the text views keep their layout text.
        if (!Utility.isValueNullOrEmpty((strObj = getArguments().getString("SuccessDetails")))) {
            try {
                JSONObject obj = new JSONObject(strObj);
                // getString throws JSONException when a key is absent, which skips the rest of the
                // block; if Dev_chgs were missing, strRegnum through str_appFees would be set but
                // no view would be filled, because all thirteen required keys are read before any
                // setText.
                strRegnum = obj.getString("Reg_No");
                strConsumerName = obj.getString("Cust_Name");
                strMobile = obj.getString("Mobile");
                strCat = obj.getString("Category");
                strLoad = obj.getString("Contr_Load");
                str_appFees = obj.getString("App_fee");
                str_devCharges = obj.getString("Dev_chgs");
                str_secCharges = obj.getString("Sec_dpt");
                str_addSecCharges = obj.getString("Addl_Sec_dpt");
                str_supervisionCharges = obj.getString("Supvsn_chgs");
                str_SlCharges = obj.getString("SL_chgs");
                str_OtherCharges = obj.getString("Other_chgs");
                str_AdvCCCharges = obj.getString("Adv_CC_chgs");
                // The two tax values are optional: optString returns an empty string when either
                // is missing, so their views show blank instead of the parse stopping.
                str_CGST = obj.optString("CGST");
                str_SGST = obj.optString("SGST");
                tv_regnum_txt.setText(strRegnum);
                tv_cname_txt.setText(strConsumerName);
                tv_mobile_txt.setText(strMobile);
                tv_cat_txt.setText(strCat);
                tv_cload_txt.setText(strLoad);
                tv_appfees_txt.setText(str_appFees);
                tv_devcharges_txt.setText(str_devCharges);
                tv_security_txt.setText(str_secCharges);
                tv_addsec_txt.setText(str_addSecCharges);
                tv_supervision_txt.setText(str_supervisionCharges);
                tv_sl_txt.setText(str_SlCharges);
                tv_other_txt.setText(str_OtherCharges);
                tv_advcc_txt.setText(str_AdvCCCharges);
                tv_sgst.setText(str_SGST);
                tv_cgst.setText(str_CGST);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        btn_paynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is made only when Utility.isNetworkAvailable reports a connection;
                // otherwise the no_internet string is shown in an OK dialog.
                if (Utility.isNetworkAvailable(getActivity())) {
                    invokeWS(strRegnum);
                } else {
                    Utility.showCustomOKOnlyDialog(getActivity(),
                            Utility.getResourcesString(getActivity(), R.string.no_internet));
                }
            }
        });
        btn_save_screenshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Both branches build the same file name. Only the base directory differs: the
                    // external storage root here, the app's files directory below.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        File extDir = Environment.getExternalStorageDirectory();
                        String dir_path = extDir.getAbsolutePath() + "/PowerDist/";
                        File file = new File(dir_path);
                        // mkdirs creates the folder and any missing parents on the first save, and
                        // later saves find it already there.
                        if (!file.exists())
                            file.mkdirs();
                        // For registration number 123456 the file is powerdist-123456.jpg in that
                        // folder, and saving again for the same number reuses the same name.
                        String file_path = file.getPath() + "/powerdist-" + strRegnum + ".jpg";
                        utils.savePic(utils.takeScreenShot(getActivity()), file_path);

                        // A dialog left from an earlier save is closed first, so repeated taps do
                        // not stack confirmations.
                        if (alert != null && alert.isShowing()) {
                            alert.dismiss();
                        }
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setTitle("");
                        alertDialogBuilder.setMessage("This transaction has been saved to " + file_path + ". You can view it in File Explorer(Storage)");
                        alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int whichButton) {
                                // Reads the alert field, which by the time OK is pressed holds the
                                // dialog created just below.
                                alert.dismiss();
                            }
                        });
                        alert = alertDialogBuilder.create();
                        alert.show();
                    } else {
                        // Used when external storage is not mounted; the same folder name is
                        // created under the app's private files directory.
                        File extDir = getActivity().getFilesDir();
                        String dir_path = extDir.getAbsolutePath() + "/PowerDist/";
                        File file = new File(dir_path);
                        if (!file.exists())
                            file.mkdirs();
                        String file_path = file.getPath() + "/powerdist-" + strRegnum + ".jpg";
                        utils.savePic(utils.takeScreenShot(getActivity()), file_path);

                        if (alert != null && alert.isShowing()) {
                            alert.dismiss();
                        }
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setTitle("");
                        alertDialogBuilder.setMessage("This transaction has been saved to " + file_path + ". You can view it in File Explorer(Storage)");
                        alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int whichButton) {
                                alert.dismiss();
                            }
                        });
                        alert = alertDialogBuilder.create();
                        alert.show();
                    }
                } catch (NullPointerException nullPointer) {
                    nullPointer.printStackTrace();
                }
            }
        });
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap; the parameters come as height then width, while
     * createBitmap takes width first.
     */
    public Bitmap getBitmapFromView(View view, int height, int width) {
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // Everything drawn after this is shrunk to 40 percent, so a view of 1000 by 2500 pixels
        // covers 400 by 1000 pixels of the bitmap.
        canvas.scale(0.4f, 0.4f);
        Drawable bgDrawable = view.getBackground();
        // A view without its own background gets a white fill, so the bitmap is not left
        // transparent behind it.
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Method that performs RESTful webservice invocations
     *
     * @param regno
     */
    private void invokeWS(final String regno) {
        // Show Progress Dialog
        prgDialog.show();
        // The message is set after show, and the dialog created in onCreateView gets no other
        // setup, so it keeps the default of being cancelable.
        prgDialog.setMessage("Please wait...");
        // Make RESTful webservice call using AsyncHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();
        // A timeout of 50000 ms, that is 50 seconds, applies to the demand request.
        client.setTimeout(50000);
        // The registration number is appended as a path segment after NcDemand/ under
        // utils.NEW_CONN_LIVE_URL, for example NcDemand/123456.
        client.get(utils.NEW_CONN_LIVE_URL + "NcDemand/" + regno, new AsyncHttpResponseHandler() {
            // When the response returned by REST has Http response code '200'
            @Override
            public void onSuccess(String response) {
                // Hide Progress Dialog
                prgDialog.dismiss();
                // The request can outlive the fragment; once the fragment is detached, getActivity
                // is null and no toast or navigation is attempted.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsObjResponse = new JSONObject(response);
                    // A body without RESPONSE does nothing beyond closing the dialog. Each array
                    // entry is handled on its own: a STATUS of FAIL, in any letter case, shows
                    // STATUSMSG as a toast, and anything else is treated as demand data.
                    if (jsObjResponse.has("RESPONSE")) {
                        JSONArray resp = jsObjResponse.getJSONArray("RESPONSE");
                        for (int i = 0; i < resp.length(); i++) {
                            JSONObject jsObj = resp
                                    .optJSONObject(i);
                            if (jsObj.has("STATUS") && jsObj.optString("STATUS").equalsIgnoreCase("FAIL")) {
                                Toast.makeText(getActivity(), jsObj.optString("STATUSMSG"), Toast.LENGTH_SHORT).show();
                            } else {
                                // Gson maps the entry's JSON keys onto NewConnectionModel, and
                                // regno is then set from the request argument rather than taken
                                // from the response.
                                newConnectionModel = new Gson().fromJson(jsObj.toString(), NewConnectionModel.class);
                                if (newConnectionModel != null) {
                                    newConnectionModel.setRegno(regno);
                                    // The shared utils.newConnectionPg value and the From argument
                                    // both record that the payment screen was opened from here.
                                    utils.newConnectionPg = "REGSUCCESS";
                                    Fragment fragment = new NewConnectionPaymentFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("From", "RegisterSuccesDetails");
                                    // The model is stored with putSerializable, which requires
                                    // NewConnectionModel to implement Serializable.
                                    bundle.putSerializable("masterdata", newConnectionModel);
                                    fragment.setArguments(bundle);
                                    // commitAllowingStateLoss is used because this runs in an
                                    // async callback that may arrive after the activity has saved
                                    // its state, where commit would throw IllegalStateException.
                                    getFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commitAllowingStateLoss();
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, so the user sees the dialog close and nothing
                    // else.
                    e.printStackTrace();
                }
            }

            // When the response returned by REST has Http response code other than '200'
            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                // Hide Progress Dialog
                prgDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // When Http response code is '404'
                if (statusCode == 404) {
                    // This is the same status mapping as in RegisterComplaintFragment: separate
                    // texts for 404 and 500, and a connection message for every other code.
                    Toast.makeText(getActivity(), "Unable to Connect Server", Toast.LENGTH_LONG).show();
                }
                // When Http response code is '500'
                else if (statusCode == 500) {
                    Toast.makeText(getActivity(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                }
                // When Http response code other than 404, 500
                else {
                    Toast.makeText(getActivity(), "Check Your Internet Connection and Try Again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
