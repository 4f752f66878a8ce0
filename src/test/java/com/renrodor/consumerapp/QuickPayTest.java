/*
 * Robolectric tests of paying a bill without signing in. Signin's quick pay button opens
 * QuickPayActivity, where a service number and its registered mobile earn an OTP; validating it
 * reveals Proceed, which opens QuickPayBillView with the bill and its pay button. The helpers
 * chain in that order, each building the next screen from the intent the previous one started, and
 * quickPay runs the whole chain. resetServer runs before every test so each starts from the same
 * server data.
 */
package com.renrodor.consumerapp;

import static com.renrodor.consumerapp.BillsSupport.*;
import static com.renrodor.consumerapp.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.billdesk.sdk.PaymentOptions;
import com.renrodor.consumerapp.activities.NotificationActivity;
import com.renrodor.consumerapp.activities.QuickPayActivity;
import com.renrodor.consumerapp.activities.QuickPayBillView;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Quick pay without signing in. */
@RunWith(RobolectricTestRunner.class)
public class QuickPayTest {
    private static final String SCNO = "5512345678901";

    @Before
    public void setUp() {
        resetServer();
    }

    /** Signin's quick pay button */
    private static QuickPayActivity quickPayScreen() {
        Signin signin = Robolectric.buildActivity(Signin.class).setup().get();
        click(signin.getWindow().getDecorView(), R.id.quickpay);
        // Robolectric does not launch the started activity, so it is built here from the intent
        // Signin started.
        return Robolectric.buildActivity(QuickPayActivity.class, waitForStarted(signin)).setup().get();
    }

    /** service number and mobile typed, an OTP asked for: the toast that answers */
    private static View askOtp(QuickPayActivity screen, String scno, String mobile) {
        View root = screen.getWindow().getDecorView();
        type(root, R.id.qpscnotxt, scno);
        type(root, R.id.qpmobiletxt, mobile);
        click(root, R.id.btn_otp);
        // The decor view is returned so later steps type the OTP into the same screen.
        return root;
    }

    private static void validateOtp(View root, String otp) {
        type(root, R.id.et_otp, otp);
        click(root, R.id.validatebtn);
    }

    /** the whole quick pay: OTP from the SMS, validated, and the bill it opens */
    private static QuickPayBillView quickPay(String scno, String mobile) {
        QuickPayActivity screen = quickPayScreen();
        View root = askOtp(screen, scno, mobile);
        waitForToast("OTP sent to your registered mobile number");
        validateOtp(root, lastOtp(mobile));
        waitFor("Proceed", () -> root.findViewById(R.id.qpproceed).getVisibility() == View.VISIBLE);
        click(root, R.id.qpproceed);
        return Robolectric.buildActivity(QuickPayBillView.class, waitForStarted(screen)).setup().get();
    }

    private static void payButton(Activity bill) {
        click(bill.getWindow().getDecorView(), R.id.qppay);
    }

    @Test
    public void quickPayShowsTheBillAfterTheOtp() {
        ListView rows = (ListView) quickPay("5512345678902", USER).findViewById(R.id.listview_bill);
        assertEquals("5512345678902", row(rows, "Scno:"));
        assertEquals("RAVI KUMAR", row(rows, "Consumer Name:"));
        assertEquals("3012.92", row(rows, "Total Amount:"));
        assertEquals("412.50", row(rows, "Arrears:"));
    }

    @Test
    public void blankFieldsOtherMobileAndWrongOtpAreRefused() {
        QuickPayActivity screen = quickPayScreen();
        View root = askOtp(screen, "", "");
        assertEquals("Please Enter Valid Service Number", okDialog());
        askOtp(screen, SCNO, "9988776655");
        waitForToast("Mobile number is not registered with this service number");
        askOtp(screen, SCNO, USER);
        waitForToast("OTP sent to your registered mobile number");
        // The wrong OTP is the real code plus one, modulo 10000, padded to four digits, so it
        // always differs: "0423" becomes "0424" and "9999" wraps to "0000".
        validateOtp(root, String.format(Locale.ENGLISH, "%04d", (Integer.parseInt(lastOtp(USER)) + 1) % 10000));
        waitForToast("Invalid OTP");
        assertEquals(View.GONE, root.findViewById(R.id.qpproceed).getVisibility());
    }

    @Test
    public void billPaysThroughTheGatewayAndByUpi() {
        QuickPayBillView bill = quickPay(SCNO, USER);
        payButton(bill);
        // The default bank refuses, so the receipt shows the failure text; the request logged
        // under the billdesk tag carries the bill's fields separated by pipes.
        FinalReceipt receipt = payByBillDesk(bill);
        assertEquals("Invalid Authentication at Bank, Failed Transaction", text(receipt.getWindow().getDecorView(), R.id.nodatatxt));
        assertTrue(ShadowLog.getLogsForTag("billdesk").get(0).msg.contains("|429.80|VIJAYAWADA|RAVI KUMAR|VIJAYAWADA TOWN|LT|05-12-2026|"));

        payButton(bill);
        click(waitForDialog(R.id.upiBtn), R.id.upiBtn);
        acceptTerms(R.id.txt1);
        WebView page = (WebView) bill.findViewById(R.id.webview);
        // Robolectric's WebView loads nothing; its shadow records the last URL, which must carry
        // the service number and the 429.80 amount.
        waitFor("the UPI page", () -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(
                "https://upipay.power.example/UpiPaymentServices/service/upiApp/pay?scno=" + SCNO + "&amount=429.80&"));
    }

    @Test
    public void advancePaymentTakesTheTypedAmount() {
        QuickPayBillView bill = quickPay("5512412345604", "9848012345");
        payButton(bill);
        // For this service the pay button asks for an amount in a popup: empty and "0" are refused
        // with toasts before "100" is taken.
        View popup = waitForDialog(R.id.qpamnttxt);
        click(popup, R.id.ok);
        waitForToast("Enter Advance payment amount to continue for payment.");
        type(popup, R.id.qpamnttxt, "0");
        click(popup, R.id.ok);
        waitForToast("Amount should be minimum Rs.30");
        type(popup, R.id.qpamnttxt, "100");
        click(popup, R.id.ok);
        // PaymentOptions.bank is static, so the bank that answers every request with one fixed
        // code is replaced by REFUSING_BANK again in finally, even if the payment throws.
        PaymentOptions.bank = request -> "0300";
        View receipt;
        try {
            receipt = payByBillDesk(bill).findViewById(R.id.main);
        } finally {
            PaymentOptions.bank = PaymentOptions.REFUSING_BANK;
        }
        assertEquals("5512412345604", text(receipt, R.id.consumnotxt));
        assertEquals("100.0", text(receipt, R.id.totaltxt));
    }

    @Test
    public void notificationButtonListsTheStoredNotifications() {
        // The notification is stored before the quick pay screen is built, and the screen shows
        // its notification area without signing in.
        new DatabaseHelper(context()).insertNotification("Supply interruption", "No supply on 20-12-2026 from 10:00 to 14:00");
        QuickPayActivity screen = quickPayScreen();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.notifications_all_layout).getVisibility());
        click(screen.getWindow().getDecorView(), R.id.noti_btn);
        NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class, waitForStarted(screen)).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.notifications_List);
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Supply interruption", text(first, R.id.notification_title));
    }
}
