/*
 * Stand-in for the BillDesk payment SDK's payment screen (not served by any registry; no bank
 * is reached). It takes the request message that the app got from its server (extra "msg",
 * pipe-separated: merchant id, customer id, mobile, amount, ..., additional info, checksum) and
 * answers through the app's LibraryPaymentStatusProtocol (extra "callback") with a response
 * message in the gateway's format:
 * MerchantID|CustomerID|TxnReferenceNo|BankReferenceNo|TxnAmount|BankID|BankMerchantID|TxnType|
 * CurrencyName|ItemCode|SecurityType|SecurityID|SecurityPassword|TxnDate|AuthStatus|
 * SettlementType|AdditionalInfo1..7|ErrorStatus|ErrorDescription|CheckSum
 * The bank's decision comes from {@link #bank}; the stand-in's own bank refuses every payment
 * (AuthStatus 0399, failed). As a gateway does, it first posts the response message (form field
 * "msg") to the return URL that the request carries in field 21, when there is one.
 */
package com.billdesk.sdk;

import android.app.Activity;
import android.os.Bundle;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

public class PaymentOptions extends Activity {

    /** Decides a payment: returns the gateway's AuthStatus for the request's fields. */
    public interface Bank {
        String authorize(String[] request);
    }

    public static final Bank REFUSING_BANK = request -> "0399";

    public static Bank bank = REFUSING_BANK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LibraryPaymentStatusProtocol callback = getIntent().getParcelableExtra("callback");
        String msg = getIntent().getStringExtra("msg");
        if (msg == null) {
            callback.onError(new IllegalArgumentException("no request message"));
            finish();
            return;
        }
        StringTokenizer tokens = new StringTokenizer(msg, "|");
        String[] request = new String[tokens.countTokens()];
        for (int i = 0; i < request.length; i++) {
            request[i] = tokens.nextToken();
        }
        String response = answer(request, bank.authorize(request));
        String returnUrl = field(request, 21);
        new Thread(() -> {
            if (returnUrl.startsWith("https://")) {
                post(returnUrl, response);
            }
            runOnUiThread(() -> callback.paymentStatus(response, this));
        }).start();
    }

    private static void post(String returnUrl, String response) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(returnUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("msg=" + URLEncoder.encode(response, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            // the merchant's site did not take the response; the app still gets it
        }
    }

    private String answer(String[] request, String authStatus) {
        long now = System.currentTimeMillis();
        String paid = "0300".equals(authStatus) ? "NA" : "ERROR";
        String[] info = new String[7];
        for (int i = 0; i < 7; i++) {
            info[i] = field(request, 14 + i);
        }
        String[] response = {
                field(request, 0), field(request, 1), "BD" + now, "BK" + (now % 1000000000L),
                String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(field(request, 3))),
                "SBI", "NA", "01", "INR", "NA", "NA", "NA", "NA",
                new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(new Date(now)),
                authStatus, "NA", info[0], info[1], info[2], info[3], info[4], info[5], info[6],
                paid, "0300".equals(authStatus) ? "Success" : "Transaction failed at the bank", "NA"};
        return String.join("|", response);
    }

    private static String field(String[] request, int index) {
        return index < request.length ? request[index] : "NA";
    }
}
