/*
 * Holds app-wide constants: service path segments, two URLs joined from one private base address,
 * preference and key names, integer request and pick codes, and two static flags.
 */
package com.renrodor.consumerapp;

public class Constants {

    /**
     * Base for the two URL constants below; each adds a path segment ending in a slash, so callers
     * can append a further segment directly.
     */
    private static final String URL_NEW_CONNECTION = "https://newconnection.example:8443/ServiceConnection/service/";
    public final static String MASTER_DATA = "masterdata";
    public final static String FETCH_DETAILS = "fetchdetais";
    public final static String POST_DETAILS = "postdetais";
    public final static String PURPOSE = "purpose/";
    public final static String SOCIAL_GROUP = "socialgroup";
    public final static String LOCATION_TYPR = "location";
    public final static String CATEGORY_LT = "category/LT";
    public final static String CATEGORY_HT = "category/HT";
    public final static String DAY = "day";
    public final static String MONTH = "month";
    public final static String YEAR = "year";
    public final static String METER_CHANGE_MODEL = "METER_CHANGE_MODEL";


    public final static String NEW_CONNECTION_URL = URL_NEW_CONNECTION + "getSrcDetails1/";
    public final static String SERVICE_RQST_URL = URL_NEW_CONNECTION + "getSRDetails/";


    public final static String APP_PREF = "NEW_CONN_Pref";
    public final static String DATE_PICKER = "Date Picker";
    public final static String FROM = "From";
    public static final String IMEI_NUMBER = "IMEI_NUMBER";

    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 3;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION_SINGLE = 13;
    public static final int MY_PERMISSIONS_REQUEST_IMEI = 3;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_PROOF_ID = 11;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_PROOF_ADDRESS = 12;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_PHOTO = 13;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_CASTE = 14;


    /**
     * Four distinct values, 21 to 24, so any code equals at most one of these constants.
     */
    public static final int PICK_PROOF_ID_FILE_RESULT_CODE = 21;
    public static final int PICK_PROOF_ADDRESS_FILE_RESULT_CODE = 22;
    public static final int PICK_PHOTO_FILE_RESULT_CODE = 23;
    public static final int PICK_CASTE_FILE_RESULT_CODE = 24;


    /**
     * Mutable shared flag: ConsumptionHistoryFragment sets it before building its mobile-number
     * dialog and clears it on dismiss, so a second such dialog is not opened while one is showing.
     */
    public static boolean isDialogOpen = false;
    public static final boolean logMessageOnOrOff=true;

}
