/*
 * Static helpers shared across the app's screens: validators for names, emails, phone numbers,
 * passwords and fixed-length IDs; number and string conversions; pipe-joined list strings; random
 * transaction IDs; screenshot capture and JPEG saving; image loading; list height sizing;
 * expand-icon rotation; asset reading; and menu badge counts. Most methods are independent and
 * stateless, but several write static fields as a side effect. generate_Transaction_id stores the
 * ID that getTranscation_id later returns, so that getter yields an empty string until a generate
 * call has run.
 */
package com.renrodor.consumerapp;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrodor.consumerapp.expandablelayout.ExpandableLayoutListener;
import com.renrodor.consumerapp.expandablelayout.ExpandableRelativeLayout;
import com.renrodor.consumerapp.expandablelayout.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class utils {
    public static final int MY_PERMISSIONS_REQUEST_IMEI = 33;

    public static String str_Otp;

    ProgressDialog prgDialog;
    public static boolean isDialogOpen = false;
    /**
     * Each validator call overwrites these shared pattern and matcher fields, and each call reads
     * only what it has just compiled, so no result carries over between calls.
     */
    private static Pattern pattern;
    private static Matcher matcher;
    private static Pattern epattern;
    private static Matcher ematcher;
    private static Pattern ppattern;
    private static Matcher pmatcher;
    private static String value;

    /**
     * Letters, dots and whitespace only, 3 to 30 characters: "Ab Cd" (5 chars) matches, "Al" (2)
     * and "Ab1" (digit) do not.
     */
    private static final String USERNAME_PATTERN = "^[A-Za-z.\\s]{3,30}$";
    private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Each lookahead requires at least one digit, one lowercase letter, one uppercase letter and
     * one of @#$%; matches() anchors the whole string, so the length must be 6 to 11. "Abc@12"
     * passes, "abc@12" fails for lack of an uppercase letter.
     */
    private static final String PASSWORD_PATTERN = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%]).{6,11})";

    /**
     * Only stringtoint writes number (on a successful parse) and only inttostring writes value; no
     * method shown reads either.
     */
    private static int number;

    public static String newConnectionPg = "";
    public static String scanstatus = "";
    public static String selectedPg = "";
    public static String intentData = "";

    public static String LIVE_URL = "https://mob.power.example:8443/CustomerAPP/mobileservice/";
    public static String NEW_CONN_LIVE_URL = "https://csapps.power.example:8443/MobileNcPayments/rest/getDemand/";
    public static String LIVE_UPI_URL = "https://upipay.power.example/UpiPaymentServices/service/";

     public static utils.CategoriesListAdapter catgeory_listAdapter;

    /**
     * Builds one row per entry of scnoList and reads the same index from aadharList and emailList,
     * so those two lists must be at least as long as scnoList or getView throws
     * IndexOutOfBoundsException.
     */
    public static class CategoriesListAdapter extends BaseAdapter {
        private Context mContext;

        ArrayList<String> scnoList, emailList, aadharList;

        // Constructor
        public CategoriesListAdapter(Context mContext, ArrayList<String> scnoList,
                                     ArrayList<String> emailList, ArrayList<String> aadharList) {
            this.mContext = mContext;
            this.scnoList = scnoList;
            this.emailList = emailList;
            this.aadharList = aadharList;
        }

        @Override
        public int getCount() {
            return scnoList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the list entry, so callers must index the lists
            // themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View listview;
            // Inflates a fresh row on every call and ignores convertView, so rows are never
            // recycled.
            listview = li.inflate(R.layout.regscnolistview, null);

            final TextView CtoActive = (TextView) listview.findViewById(R.id.regscnovalue);
            final TextView CtoActive1 = (TextView) listview.findViewById(R.id.regaadharnovalue);
            final TextView CtoActive2 = (TextView) listview.findViewById(R.id.regemailvalue);

            CtoActive.setText(scnoList.get(position));
            // Concatenating with "" turns a null entry into the text "null" instead of throwing.
            CtoActive1.setText("" + aadharList.get(position));
            CtoActive2.setText(emailList.get(position));
            return listview;
        }

    }

    /**
     * Also compiles the email and password patterns into their static fields, but the result
     * depends only on USERNAME_PATTERN; the parameter hex is the text being checked.
     */
    public static boolean usernamevalidate(final String hex) {

        pattern = Pattern.compile(USERNAME_PATTERN);
        epattern = Pattern.compile(EMAIL_PATTERN);
        ppattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(hex);
        return matcher.matches();

    }

    /**
     * Uses the platform's Patterns.EMAIL_ADDRESS rather than EMAIL_PATTERN; the println calls
     * re-run the same match only to log it.
     */
    public static boolean emailValidator(String email) {
        if (android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {

            System.out.println("IN EMAIL::" + (android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()));
            return true;
        } else {
            System.out.println("IN EMAIL::" + (android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()));
            return false;
        }
    }

    /**
     * Any input containing "@" is checked only as an email. Otherwise an all-digit input goes to
     * the phone check, and anything else stays false. An empty string counts as numeric here, then
     * fails the phone check's blank test.
     */
    public static boolean validateRegisteredID(String registeredID) {
        boolean status = false;
        if (registeredID.contains("@")) {
            status = utils.emailValidator(registeredID);
            System.out.println("IN Valid for EMAIL:" + registeredID + ":" + status);
        } else if (utils.isValidNumeric(registeredID)) {
            status = utils.phoneNumberValidator(registeredID);
            System.out.println("IN Valid for PHONE:" + registeredID + ":" + status);
        }
        return status;
    }

    /**
     * Accepts exactly 10 ASCII digits starting with 6, 7, 8 or 9, except the four all-same-digit
     * numbers listed. "9876543210" is true, "5876543210" is false, and "9999999999" is false.
     */
    public static boolean phoneNumberValidator(String phoneNo) {
        try {
            System.out.println("phoneNo in validator:" + phoneNo);
            if (phoneNo != null && !(phoneNo.trim().equals(""))) {
                // Parses the first character before the length check, so input starting with a
                // non-digit such as "+" throws NumberFormatException, which the catch turns into
                // false.
                int phoneNo1 = Integer.parseInt(phoneNo.substring(0,1));
                if (phoneNo.length() ==10 && utils.isValidNumeric(phoneNo)) {
                    // must start with 6-9 and not be a single repeated digit
                    if ((phoneNo1==6||phoneNo1==7||phoneNo1==8||phoneNo1==9)&&

                            !phoneNo.equals("6666666666")&&!phoneNo.equals("7777777777")&&!phoneNo.equals("8888888888")&&!phoneNo.equals("9999999999"))
                        return true;
                        else
                    return false;
                }

            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true only if every character is one of the ten ASCII digits; an empty string returns
     * true because the loop never runs.
     */
    public static boolean isValidNumeric(String str) {
        boolean numeric = true;
        for (int i = 0; i < str.length() && numeric; i++) {
            numeric = "0123456789".indexOf(str.charAt(i)) != -1;
        }
        return numeric;
    }

    public static boolean passwordValidator(final String upassword) {

        ppattern = Pattern.compile(PASSWORD_PATTERN);
        pmatcher = ppattern.matcher(upassword);

        return pmatcher.matches();

    }

    /**
     * Case-sensitive exact comparison; a null first argument throws NullPointerException.
     */
    public static boolean comparePassword(final String upassword, final String uconfirmpassword) {

        return upassword.equals(uconfirmpassword);
    }

    /**
     * Integer.parseInt also rejects null and out-of-range text with NumberFormatException, so
     * those inputs return 0 too, e.g. "2147483648" gives 0.
     */
    public static int stringtoint(String palletnumber) {


        int result = 0;
        try {
            // On a parse failure this returns 0.
            number = result = Integer.parseInt(palletnumber);
        } catch (NumberFormatException e) {
            System.out.println("parse value is not valid : " + e);
        }
        return result;
    }

    public static String inttostring(int palletnumber) {

        return value = Integer.toString(palletnumber);

    }


    public static ArrayList<String> imageNameUrls = new ArrayList<String>();
    public static ArrayList<String> linkUrls = new ArrayList<String>();

    /**
     * Writes a "|" before each element and one more at the end: ["a","b"] gives "|a|b|", and an
     * empty list gives "|".
     */
    public static String generate_string(ArrayList<String> mylist) {
        String obj_val = "";


        for (String string : mylist) {

            obj_val = obj_val + "|" + string;

        }
        obj_val = obj_val + "|";
        return obj_val;

    }
    /**
     * Produces output identical to generate_string for the same list.
     */
    public static String generate_string_login(ArrayList<String> mylist) {
        String obj_val = "";


        for (String string : mylist) {

            obj_val = obj_val + "|" + string;

        }
        obj_val = obj_val + "|";
        return obj_val;

    }

    public static String t_id = "";

    /**
     * Returns the ID stored by the latest generate_Transaction_id call, or "" if none has run yet.
     */
    public static String getTranscation_id() {
        return t_id;
    }

    /**
     * Joins two random UUIDs in their 36-character hyphenated form, giving a 72-character string,
     * and stores it in t_id before returning it.
     */
    public static String generate_Transaction_id() {
        UUID idOne = UUID.randomUUID();
        UUID idTwo = UUID.randomUUID();
        return t_id = idOne + "" + idTwo;
    }

    /**
     * These three checks test length only, not content: "abcdefghijklm" passes isScnoValid because
     * it has 13 characters.
     */
    public static boolean isScnoValid(String scno) {
        return scno.length() == 13;
    }

    public static boolean isMobileValid(String mobileno) {
        return mobileno.length() == 10;
    }

    public static boolean isAadharValid(String aadharno) {
        return aadharno.length() == 12;
    }

    /**
     * Returns the device's Settings.Secure.ANDROID_ID value.
     */
    public static String getIMEI_NO(Context contex) {

        String androidId = Settings.Secure.getString(contex.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;

    }


    /**
     * Returns 1 if the closing date is after today, 0 if before, and 2 if equal. The three
     * compareTo branches cover every outcome, so 3 is reached only through an exception, such as a
     * null argument.
     */
    public static int datacomparasion(Date closeing_datevalue, Date today_datavalue) {

        try {
            if (closeing_datevalue.compareTo(today_datavalue) > 0) {
                return 1;
            } else if (closeing_datevalue.compareTo(today_datavalue) < 0) {
                return 0;
            } else if (closeing_datevalue.compareTo(today_datavalue) == 0) {
                return 2;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return 3;
    }


    /**
     * Normalises numeric text into Float.toString form, e.g. "12" becomes "12.0". Unparsable text
     * is returned unchanged, and null stays null because the exception is swallowed.
     */
    public static String stringtofloat(String calui_value) {
        try {
            calui_value = "" + Float.parseFloat(calui_value);
        } catch (Exception ex) {

        }
        return calui_value;
    }

    /**
     * Returns true for null or for text that is empty after trimming; the final branch decides
     * this from the trimmed length.
     */
    public static boolean IsNullOrBlank(String s) {
        if (s == null) {
            return true;
        } else if (s.trim() == "") {
            return true;
        } else {
            return ((s.trim().length() != 0) ? false : true);
        }

    }


    /**
     * Beyond null and blank text, the exact strings "0" and "null" also count as empty; "00" and
     * "NULL" do not.
     */
    public static boolean isValueNullOrEmpty(String value) {

        if (value == null || value.equals("") ||value.equals("0")|| value.equals("null")
                || value.trim().length() == 0) {
            return true;
        }
        return false;


    }

    /**
     * Copies the window's decor view from its drawing cache and crops off the status bar, whose
     * height is the top of the visible display frame.
     */
    public static Bitmap takeScreenShot(Activity context) {
        View myView = context.getWindow().getDecorView();
        // create a bitmap first
        myView.setDrawingCacheEnabled(true);
        myView.buildDrawingCache();
        Bitmap screenShot = myView.getDrawingCache();

        Rect frame = new Rect();

        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        int statusBarHeight = frame.top;

        // With a 1080x1920 display and a 72-pixel status bar, this takes a 1080x1848 region
        // starting at y = 72.
        Bitmap bitmap = Bitmap.createBitmap(screenShot, 0, statusBarHeight, context.getWindowManager().getDefaultDisplay().getWidth(), context.getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight);
        myView.destroyDrawingCache(); // release the drawing cache

        return bitmap;
    }


    /**
     * Writes the bitmap as a JPEG at quality 90 to the given file path. The stream is closed in
     * finally even if compression fails, and IOExceptions are printed rather than thrown.
     */
    public static void savePic(Bitmap bm, String URL) {
        FileOutputStream fOut;
        try {

            fOut = new FileOutputStream(URL);
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * UIL
     **/
    public static void UILpicLoadingFull(ImageView imHealth, String url, final ProgressBar spinner, int drawbleImg) {


        // The same drawable is shown while loading, for an empty URI and on failure; results are
        // cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(drawbleImg)
                .showImageForEmptyUri(drawbleImg)
                .showImageOnFail(drawbleImg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bmp) {
                        // Rescales to the bitmap's own size with filtering off.
                        return Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), false);
                    }
                })
                .build();
        // The spinner is optional: it shows when loading starts and hides on failure or
        // completion.
        if (spinner != null) {
            ImageLoader.getInstance().displayImage(url, imHealth, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                    spinner.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    spinner.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    spinner.setVisibility(View.GONE);

                }
            });
        } else {
            ImageLoader.getInstance().displayImage(url, imHealth, options);
        }

    }

    /** Listview Height **/
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passes the previous row back as convertView, so adapters that recycle reuse one view
            // for measuring.
            listItem = listAdapter.getView(i, listItem, listView);

            if (i == 0) {
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Each row is measured with no height limit, so it reports its full wrapped height.
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += listItem.getMeasuredHeight();

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);

    }


    /**
     * Always returns true, so every caller takes its version-gated branch on all devices.
     */
    public static boolean isMarshmallowOS()
    {
        return true;
    }
    /**
     * Rotates the icon from 0 to 180 degrees just before the layout opens and back just before it
     * closes; the other callbacks do nothing.
     */
    public static void setExpandableButtonAnimators(final ExpandableRelativeLayout expandableRelativeLayout,
                                                    final ImageView expandIcon) {
        expandableRelativeLayout.setListener(new ExpandableLayoutListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {

            }

            @Override
            public void onPreOpen() {
                createRotateAnimator(expandIcon, 0f, 180f).start();
            }

            @Override
            public void onPreClose() {
                createRotateAnimator(expandIcon, 180f, 0f).start();
            }

            @Override
            public void onOpened() {

            }

            @Override
            public void onClosed() {

            }
        });
    }

    /**
     * The animation runs for 300 ms using the interpolator returned by
     * Utils.createInterpolator(8).
     */
    private static ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(Utils.createInterpolator(8));
        return animator;
    }

    /**
     * Reads a UTF-8 asset into one string. If opening or reading fails, the exception is printed
     * and whatever was read so far is returned, which is "" when open itself failed.
     */
    public static String getJSONData(Context mContext, String fileName){
        StringBuilder buf=new StringBuilder();
        try {

            InputStream json=mContext.getAssets().open(fileName);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(json, "UTF-8"));

            try {
                String str;

                while ((str=bufferedReader.readLine()) != null) {
                    // readLine strips line terminators, so lines are joined with no newline
                    // between them.
                    buf.append(str);
                }
            } finally {
                bufferedReader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return buf.toString();

    }

    public static Tcode_response_vo gettcode_response_json_vo(JSONObject Tcode_response) {



        return null;

    }

    // Badge counts on our icons

    /**
     * Sets the badge count on a drawable.
     * @param context - A context to create a new BadgeDrawable.
     * @param icon - defines all layers of a layer drawable.
     * @param count - The current count to display.
     */
    public static void setBadgeCount(Context context, LayerDrawable icon, int count) {

        BadgeDrawable badge;

        // Reuse drawable if possible
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_reminderbadge);
        // An existing BadgeDrawable in the badge layer is updated in place; any other drawable
        // there is replaced by a new badge.
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }

        badge.setCount(count);
        // Mutating before swapping the layer keeps the change from reaching other drawables that
        // share this icon's constant state.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_reminderbadge, badge);
    }

    /**
     * Works like setBadgeCount but targets the notification badge layer.
     */
    public static void setNotificationBadgeCount(Context context, LayerDrawable icon, int count) {

        BadgeDrawable badge;

        // Reuse drawable if possible
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_notificationbadge);
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }

        badge.setCount(count);
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_notificationbadge, badge);
    }
}
