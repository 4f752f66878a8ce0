/*
 * Intercepts payment links opened in a WebView and hands them to an installed app instead of
 * loading them as pages. UPI and BHIM links are turned into intents and launched when some
 * activity can handle them. When none can, a BHIM link is rewritten to the UPI scheme and
 * launched, and a UPI link loads its browser fallback URL if it has one. Every other URL is left
 * to the WebView.
 */
package com.renrodor.consumerapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.greenrobot.event.EventBus;

import java.net.URISyntaxException;

public class MyWebViewClient extends WebViewClient {

    private Activity activity;

    public MyWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {


        // The false returned at the end, for other URLs or when parsing fails, lets the WebView
        // load the URL itself.
        if (url.startsWith("upi://pay") || url.startsWith("bhim://upi")) {
            try {
                Intent intent = null;
                Context context = view.getContext();

                intent = parseUriIntent(url);
                if (intent != null) {
                    // checking whether app is installed or not
                    if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                        context.startActivity(intent);
                    } else if (url.startsWith("bhim://")) {
                        try {
                            url = url.replaceAll("bhim://upi/", "upi://");
                            if (context != null) {
                                context.startActivity(parseUriIntent(url));
                            }
                        } catch (Exception e) {
                            Log.e(EventBus.TAG, "Error handling BHIM intent: " + e.getMessage(), e);
                        }
                    } else {
                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        if (fallbackUrl != null) {
                            view.loadUrl(fallbackUrl);
                        }
                    }
                    return true;
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return false;
   }

    /**
     * Clearing the component and selector means the intent is matched only by its action and data,
     * never sent to a class named inside the link.
     */
    private static Intent parseUriIntent(String url) throws URISyntaxException {
        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }
}
