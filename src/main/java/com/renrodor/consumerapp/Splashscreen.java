/*
 * Shows the app version with a zoom-in animation, then opens Signin after 5 seconds and finishes
 * itself. While the screen is visible it requests the image-availability endpoint. On a "YES"
 * reply it refills the shared lists utils.imageNameUrls and utils.linkUrls. The navigation is
 * posted in onResume and cancelled in onPause, so each resume starts a new 5-second wait.
 */
package com.renrodor.consumerapp;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class Splashscreen  extends AppCompatActivity implements Animation.AnimationListener{

    TextView version;
    View img;
    Animation animFadein;
    /**
     * Delay, in milliseconds, before leaving the splash screen.
     */
    private final int SPLASH_DISPLAY_LENGTH = 5000;
    /**
     * Created with the looper of the thread that builds the activity, so the delayed navigation
     * runs on the UI thread.
     */
    private final Handler splashHandler = new Handler();

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsplash);

        img = findViewById(R.id.rell);
        version=findViewById(R.id.version);
        // getCurrentVersion returns "" when the package lookup fails, which leaves the label
        // reading just "Version ".
        version.setText("Version "+getCurrentVersion());

        animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.zoom_in);

// set animation listener
        animFadein.setAnimationListener(this);

        YoYo.with(Techniques.ZoomIn)
                .playOn(findViewById(R.id.rell));

        // Called from onCreate rather than onResume, so the lists are fetched once per activity
        // instance.
        invokeAvailImages();

    }

    private String getCurrentVersion(){
        String v="";

        try {
            // Flag 0 asks for only the basic package fields; versionName is the app's display
            // version.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            v = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return v;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // open the sign-in screen after a delay
        splashHandler.postDelayed(new Runnable() {
            public void run() {
                // finish() takes the splash off the back stack, so pressing back from Signin does
                // not return here.
                finish();
                Intent mainIntent = new Intent(Splashscreen.this,Signin.class);
                Splashscreen.this.startActivity(mainIntent);
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A null token removes every pending callback on this handler. That cancels the navigation
        // if the screen is left before the 5 seconds pass.
        splashHandler.removeCallbacksAndMessages(null);
    }
    /**
     * Asynchronous POST with no parameters. When AVAILABLE is "YES", the shared lists in utils
     * are emptied and filled with the comma-separated IMAGES and URLS entries. Those lists fill in
     * whenever the response arrives.
     */
    public void invokeAvailImages()
    {
        AsyncHttpClient client = new AsyncHttpClient();
        String url=utils.LIVE_URL +"notification/imgAvail";
        RequestParams params =null;
        try {

            // post queues the request and returns at once, and the callbacks arrive later. The
            // finally block therefore prints as soon as the request is queued, not when it
            // completes.
            client.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    Log.e("response",response);
                    try
                    {
                        JSONObject jsonObject = new JSONObject(response);
                        String availStatus = jsonObject.getString("AVAILABLE");
                        if (availStatus.equalsIgnoreCase("YES"))
                        {
                            String s = jsonObject.getString("IMAGES");
                            String u= jsonObject.getString("URLS");
                            // Entries are paired by position. For example, IMAGES "a.png,b.png"
                            // with URLS "u1,u2" give the pairs (a.png, u1) and (b.png, u2).
                            String[] strings = s.split(",");
                            String[] strings1 = u.split(",");
                            // If the lengths differ, neither list is cleared, so both keep their
                            // earlier contents.
                            if ((strings.length == strings1.length)) {
                                utils.imageNameUrls.clear();
                                utils.linkUrls.clear();
                                for(int i=0;i<strings.length;i++){

                                    // A pair is skipped when either entry is literal "null", so
                                    // the two lists in utils stay lined up by index.
                                    if(strings[i] != null &&!strings[i].equals("null")
                                            && strings1[i] != null &&!strings1[i].equals("null")) {
                                        // Each image name is appended to a fixed images base path
                                        // on the server, while linkUrls gets the matching URL
                                        // unchanged.
                                        utils.imageNameUrls.add("https://mob.power-utility.example:8443/ConsumerPortal/images/" + strings[i]);
                                        utils.linkUrls.add(strings1[i]);

                                    }

                                }
                            }
                            else
                                System.out.println("Both array's are not in same length");

                        }

                    }catch (Exception e)
                    {
                        System.out.println("exception message::::"+e.getMessage());
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(int i, Throwable throwable, String s)
                {
                    // A failed request is only logged, and the shared lists keep whatever they
                    // already held.
                    System.out.println("Failure:::::"+throwable.toString());
                    throwable.printStackTrace();
                }
            });
        }finally {
            System.out.println("finally scno:::::");
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
