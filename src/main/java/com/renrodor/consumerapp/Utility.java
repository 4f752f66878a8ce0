/*
 * Combines a small record of an id, a utility name and a wattage string with static helpers for
 * connectivity, string resources, one-button dialogs, empty-string checks, logging and the
 * device's ANDROID_ID. Both dialog methods share the global flag Constants.isDialogOpen: they set
 * it before building a dialog and clear it on dismiss, so only one such dialog shows at a time and
 * calls made meanwhile are dropped. showLog relies on isValueNullOrEmpty to decide what gets
 * logged.
 */
package com.renrodor.consumerapp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class Utility
{
	/**
	 * Stays 0 when the two-argument or no-argument constructor is used, until setID is called.
	 */
	int id_2;
	String strUtility, strWatts;
    public static final int MY_PERMISSIONS_REQUEST_IMEI = 33;

    public Utility(int id_2, String strUtility, String strWatts) {
		super();
		this.id_2 = id_2;
		this.strUtility = strUtility;
		this.strWatts = strWatts;
	}

	public Utility(String strUtility, String strWatts) {
		super();
		this.strUtility = strUtility;
		this.strWatts = strWatts;
	}

	public Utility(){
		
	}
	
	public int getID(){
		return this.id_2;
	}
	
	public void setID(int id){
		this.id_2 = id;
	}
	
	public String getUtility(){
		return this.strUtility;
	}
	
	public void setUtility(String strUtility){
		this.strUtility = strUtility;
	}
	
	public String getWatts(){
		return this.strWatts;
	}
	
	public void setWatts(String strWatts){
		this.strWatts = strWatts;
	}
    
    
    
    public static boolean isNetworkAvailable(Context con)
	 {	
    	 boolean blnNwStatus=false;
    	 
		 try {
		 ConnectivityManager ObjCM = (ConnectivityManager) con
				 .getSystemService(Context.CONNECTIVITY_SERVICE);
		 // Wi-Fi or mobile in the CONNECTED or CONNECTING state counts as available, so a link
		 // still being set up already returns true.
		 if (ObjCM.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED
				 || ObjCM.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING
				 
				 || ObjCM.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
				 || ObjCM.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING)
	     {
			 blnNwStatus=true;
		 }
		 
		 
		 }
		 catch (Exception e) 
		 {
			// If any lookup throws, for example when getNetworkInfo returns null for a network
			// type the device lacks, the trace is printed and the result stays false.
			e.printStackTrace();
		 }
		 
		return blnNwStatus;  
	 }
    public static String getResourcesString(Context pContext, int pResourceId){
	  
	  String strString = null;
	  
	  // A null context or an id of -1 returns null instead of a string.
	  if ((pContext != null) && (pResourceId != -1))
	  {
		  strString = pContext.getResources().getString(pResourceId);
	  }
	  
	  return strString;
 }

    //show Custom dialog with OK only button
    public static void showCustomOKOnlyDialog(final Context pContext, String pMessage){

        // While the flag is set the call returns without showing anything, so the message is lost
        // rather than queued.
        if (!Constants.isDialogOpen){

            Constants.isDialogOpen = true;

            final Dialog dialog_confirm = new Dialog(pContext);
            dialog_confirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_confirm.setContentView(com.renrodor.consumerapp.R.layout.dialog_okonly);

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

            Window window = dialog_confirm.getWindow();

            if (window != null){

                // Starting from the window's current attributes keeps its other settings; only
                // width and height are then overridden.
                layoutParams.copyFrom(window.getAttributes());

            }

            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);

            Button btnOk = (Button) dialog_confirm.findViewById(com.renrodor.consumerapp.R.id.btn_ok);
            TextView txt_heading = (TextView) dialog_confirm.findViewById(com.renrodor.consumerapp.R.id.txt_heading);
            txt_heading.setText(pMessage);
            btnOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog_confirm.dismiss();
                }
            });
            dialog_confirm.show();

            // Attached after show but still runs on the later dismiss from OK or back, clearing
            // the flag so the next dialog can open.
            dialog_confirm.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Constants.isDialogOpen = false;
                }
            });

        }

    }

    /**
     * Same layout and behaviour as showCustomOKOnlyDialog and guarded by the same flag, so an open
     * dialog from either method blocks both.
     */
    public static void showOKOnlyDialog(final Context pContext, String pMessage){

        if (!Constants.isDialogOpen){

            Constants.isDialogOpen = true;

            final Dialog dialog_confirm = new Dialog(pContext);
            dialog_confirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_confirm.setContentView(com.renrodor.consumerapp.R.layout.dialog_okonly);

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

            Window window = dialog_confirm.getWindow();

            if (window != null){

                layoutParams.copyFrom(window.getAttributes());

            }

            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);

            Button btnOk = (Button) dialog_confirm.findViewById(com.renrodor.consumerapp.R.id.btn_ok);
            TextView txt_heading = (TextView) dialog_confirm.findViewById(com.renrodor.consumerapp.R.id.txt_heading);
            txt_heading.setText(pMessage);
            btnOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog_confirm.dismiss();
                }
            });
            dialog_confirm.show();

            dialog_confirm.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Constants.isDialogOpen = false;
                }
            });

        }

    }

    public static boolean isValueNullOrEmpty(String pValue){
        boolean isNullorEmptOrZero = false;

        // Besides null and blank text, the literal strings "0.0" and "null" count as empty; for
        // example "  " trims to length 0 and gives true, while "0" and "0.00" give false.
        if(pValue == null || pValue.equals("") || pValue.equals("0.0")||
                pValue.equals("null") || pValue.trim().length()==0)
        {
            isNullorEmptOrZero = true;
        }

        return isNullorEmptOrZero;
    }

    //show log
    public static void showLog(String strTag, String strMsg) {
        try {
            // Logs at error level only when tag and message both pass, so a message of "0.0" or
            // "null" is skipped.
            if (!isValueNullOrEmpty(strTag) && !isValueNullOrEmpty(strMsg))
                Log.e(strTag, strMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isMarshmallowOS(){
        // Returns true on every call without checking the device's SDK level.
        return true;
    }


    public static String getIMEI_NO(Context pCon) {
        // Reads Settings.Secure.ANDROID_ID through the content resolver; reading it needs no
        // runtime permission.
        String androidId = android.provider.Settings.Secure.getString(
                pCon.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        return androidId;

    }

}
