/*
 * Exercises bill payment under Robolectric against the reset test server. It opens a service's
 * bill from Bill Pay, goes through the amount popup and the gateway chooser, and pays through the
 * gateway SDK's PaymentOptions activity, with both refusal and payment, then checks the receipt
 * that follows. It also covers UPI, the month bill page, the consumption chart, reminders and
 * payment history. Tests walk the screens a user taps, then read list rows, dialog fields, loaded
 * WebView URLs or SQLite rows. PaymentOptions.bank is a static hook that payPaid swaps and then
 * restores in finally, so one test's bank answer never reaches the next.
 */
package com.renrodor.consumerapp;

import static com.renrodor.consumerapp.BillsSupport.*;
import static com.renrodor.consumerapp.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.billdesk.sdk.PaymentOptions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Bill pay, the gateway, receipts and payment history. */
@RunWith(RobolectricTestRunner.class)
public class BillPayTest {
    /**
     * The fixture service whose bill totals 429.80 and whose history holds two receipts.
     */
    private static final String SCNO = "5512345678901";

    @Before
    public void setUp() {
        // A payment recorded by one test would change the next test's total and history, so server
        // state is reset for every test.
        resetServer();
    }

    /**
     * Finds a list in a fragment's view, so the fragment must already be created.
     */
    private static ListView list(androidx.fragment.app.Fragment fragment, int id) {
        return (ListView) fragment.getView().findViewById(id);
    }

    /** Bill Pay's list of services, then the bill of one */
    private static ProfileFragment openBill(MainActivity main, String scno) {
        // paybill.data2 holds the listed service numbers in row order, so indexOf gives the row to
        // tap.
        PaybillFragment paybill = open(main, new PaybillFragment());
        clickItem(list(paybill, R.id.listview_regscno), paybill.data2.indexOf(scno));
        return waitForFragment(main, ProfileFragment.class);
    }

    /** Pay on the bill, the amount as filled in, on to the gateway chooser */
    private static void pay(ProfileFragment bill) {
        // The payment button opens the amount popup; registerbtn there moves on to the gateway
        // chooser and keeps the amount as filled in.
        click(bill.getView(), R.id.payment);
        click(waitForDialog(R.id.registerbtn), R.id.registerbtn);
    }

    private static FinalReceipt payPaid(MainActivity main) {
        // Every bank request gets the answer "0300", which these tests treat as paid; finally puts
        // back REFUSING_BANK even when an assertion fails.
        PaymentOptions.bank = request -> "0300";
        try {
            return payByBillDesk(main);
        } finally {
            PaymentOptions.bank = PaymentOptions.REFUSING_BANK;
        }
    }

    @Test
    public void billPayTileShowsTheComputedBillAndItsTotal() {
        MainActivity main = signIn(USER, PASSWORD);
        waitForFragment(main, HomeFragment.class);
        // Taps the Home tile and waits out its flip until Bill Pay is the fragment shown.
        PaybillFragment paybill = tile(main, R.id.billpay, PaybillFragment.class);
        clickItem(list(paybill, R.id.listview_regscno), paybill.data2.indexOf(SCNO));
        ProfileFragment bill = waitForFragment(main, ProfileFragment.class);
        ListView rows = list(bill, R.id.listview_bill);
        assertEquals("RAVI KUMAR", row(rows, "Consumer Name:"));
        // row() matches the label text exactly, colon included, and returns null when no row has
        // that label.
        assertEquals("429.80", row(rows, "Total Amount:"));
        assertEquals("20-12-2026", row(rows, "Bill Due Date:"));
        click(bill.getView(), R.id.payment);
        // The amount popup is pre-filled with the same total.
        assertEquals("429.80", text(waitForDialog(R.id.registerbtn), R.id.amnttxt));
    }

    @Test
    public void billWithoutDataShowsEveryRowAsInvalid() {
        MultipleInfoFragment info = new MultipleInfoFragment();
        Bundle args = new Bundle();
        // With "NODATA" as bill_data, MultipleInfoFragment fills its rows with "In valid"; row 10
        // is checked as a sample.
        args.putString("bill_data", "NODATA");
        info.setArguments(args);
        ListView rows = open(signIn(USER, PASSWORD), info).getView().findViewById(R.id.mulistview_bill);
        assertEquals("In valid", text(rows.getAdapter().getView(10, null, rows), R.id.data2));
    }

    @Test
    public void renumberedAndUnknownServicesShowTheServersMessage() {
        MainActivity main = signIn(USER, PASSWORD);
        // Replaces the signed-in list with a renumbered service and an unknown one, each a
        // 13-digit number followed by the name; commit() writes synchronously, so the
        // PaybillFragment opened next reads the new set.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putStringSet("SCNO_LIST",
                new HashSet<>(Arrays.asList("5512300000011RAVI KUMAR", "5599999999999NOBODY"))).commit();
        PaybillFragment paybill = open(main, new PaybillFragment());
        clickItem(list(paybill, R.id.listview_regscno), paybill.data2.indexOf("5512300000011"));
        // A renumbered service answers with a message ending in its old and new numbers; okDialog
        // reads that message and closes the dialog.
        assertTrue(okDialog().endsWith("\nOLD_SCNO : 5512300000011\nNEW_SCNO : 5512345678901"));
        clickItem(list(paybill, R.id.listview_regscno), paybill.data2.indexOf("5599999999999"));
        assertEquals("Invalid Service Number 5599999999999", okDialog());
        // Neither message leads away from Bill Pay.
        assertTrue(shown(main) instanceof PaybillFragment);
    }

    @Test
    public void paymentRefusedByTheBankShowsTheFailure() {
        MainActivity main = signIn(USER, PASSWORD);
        pay(openBill(main, SCNO));
        // Without payPaid, the bank hook keeps its refusing default, so the receipt shows the
        // failure text and hides its main layout.
        FinalReceipt receipt = payByBillDesk(main);
        assertEquals("Invalid Authentication at Bank, Failed Transaction", text(receipt.getWindow().getDecorView(), R.id.nodatatxt));
        assertEquals(View.GONE, receipt.findViewById(R.id.main).getVisibility());
    }

    @Test
    public void paidPaymentGivesAReceiptAndIsRecorded() {
        MainActivity main = signIn(USER, PASSWORD);
        pay(openBill(main, SCNO));
        View receipt = payPaid(main).findViewById(R.id.main);
        assertEquals(SCNO, text(receipt, R.id.consumnotxt));
        assertEquals("RAVI KUMAR", text(receipt, R.id.nametxt));
        // The receipt shows the amount as it was sent, 429.8, not the bill's two-decimal 429.80.
        assertEquals("429.8", text(receipt, R.id.totaltxt));
        assertEquals("BILLDESK", text(receipt, R.id.paidthroughtxt));

        // Reopening the bill after payment shows nothing left to pay.
        assertEquals("0.00", row(list(openBill(main, SCNO), R.id.listview_bill), "Total Amount:"));
        PaymentReceiptsFragment history = open(main, new PaymentReceiptsFragment());
        clickItem(list(history, R.id.listview_regscno), history.data2.indexOf(SCNO));
        ListView receipts = list(waitForFragment(main, ReceiptsData.class), R.id.listview_bill2);
        View first = receipts.getAdapter().getView(0, null, receipts);
        // The new payment's transaction number heads the history list.
        assertEquals("Receipt Number: " + text(receipt, R.id.transnotxt), text(first, R.id.data1));
        assertEquals("Amount: 429.8", text(first, R.id.data3));
    }

    @Test
    public void upiPaymentLoadsThePaymentPage() {
        MainActivity main = signIn(USER, PASSWORD);
        ProfileFragment bill = openBill(main, SCNO);
        pay(bill);
        // upiBtn takes the UPI route, whose terms dialog uses txt1 where the gateway's uses txt2.
        click(waitForDialog(R.id.upiBtn), R.id.upiBtn);
        acceptTerms(R.id.txt1);
        WebView page = (WebView) bill.getView().findViewById(R.id.webviewUPI);
        // Polls until the WebView has loaded a URL.
        waitFor("the UPI page", () -> shadowOf(page).getLastLoadedUrl() != null);
        // The URL carries the service number and the two-decimal amount, followed by further
        // parameters.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(
                "https://upipay.power.example/UpiPaymentServices/service/upiApp/pay?scno=" + SCNO + "&amount=429.80&"));
        assertEquals(View.VISIBLE, bill.getView().findViewById(R.id.homebackupi).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void paidReceiptIsMailedSavedAndGoesHome() {
        // Signs in by email id and types the mobile number into the amount popup before paying,
        // after which the receipt is both mailed and sent by SMS.
        MainActivity main = signIn("ravi.kumar@example.com", PASSWORD);
        click(openBill(main, SCNO).getView(), R.id.payment);
        View popup = waitForDialog(R.id.registerbtn);
        type(popup, R.id.mobilenotxt, USER);
        click(popup, R.id.registerbtn);
        FinalReceipt receipt = payPaid(main);
        String txn = text(receipt.findViewById(R.id.main), R.id.transnotxt);
        waitForToast("Email sent successfully.");
        assertTrue(lastSms("ravi.kumar@example.com").startsWith("Receipt " + txn + ": Rs.429.8 paid for service " + SCNO));

        click(receipt.findViewById(R.id.main).getRootView(), R.id.sdcardsave);
        String saved = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The save message holds an absolute path from its first '/' through ".jpg"; +4 keeps the
        // extension, and that file must exist.
        assertTrue(new File(saved.substring(saved.indexOf('/'), saved.indexOf(".jpg") + 4)).isFile());
        click(receipt.findViewById(R.id.main).getRootView(), R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(receipt).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void monthBillOpensThePageOfTheChosenMonth() {
        // spinners that call their listener on a change only, as a device's do
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The property affects only this test; finally clears it, so later tests get Robolectric's
        // default spinner behaviour.
        try {
            ProfileFragment bill = openBill(signIn(USER, PASSWORD), SCNO);
            click(bill.getView(), R.id.billinfo);
            View popup = waitForDialog(R.id.submit_btn);
            ((Spinner) popup.findViewById(R.id.spn_month)).setSelection(1);
            // Idling lets the selection listener run before submit.
            shadowOf(Looper.getMainLooper()).idle();
            click(popup, R.id.submit_btn);
            Calendar month = Calendar.getInstance();
            month.add(Calendar.MONTH, -1);
            // MMM-yyyy in English, upper-cased: a three-letter month, a hyphen and the four-digit
            // year.
            String monthYear = new SimpleDateFormat("MMM-yyyy", Locale.ENGLISH).format(month.getTime()).toUpperCase(Locale.ENGLISH);
            assertEquals("https://consumer-portal.example/ConsumerDashboard/bill?serviceno=" + SCNO + "&monthyear=" + monthYear,
                    shadowOf((WebView) popup.findViewById(R.id.webView)).getLastLoadedUrl());
            // The bill fragment also answers the service's contact number.
            assertEquals("9440811230", bill.getContact(SCNO));
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    @Test
    public void consumptionChartShowsTheMonthsOfTheService() {
        MainActivity main = signIn(USER, PASSWORD);
        click(openBill(main, SCNO).getView(), R.id.consumptiondetails);
        LinearLayout bars = (LinearLayout) waitForFragment(main, Barchart.class).getView().findViewById(R.id.ll_ConsumptionLayout);
        // There is one bar per month, each with its own month and units labels.
        assertEquals(6, bars.getChildCount());
        assertEquals("JUL-2026", text(bars.getChildAt(0), R.id.monthtxt));
        assertEquals("188", text(bars.getChildAt(0), R.id.unitstxt));
        assertEquals("155", text(bars.getChildAt(5), R.id.unitstxt));
    }

    @Test
    public void reminderIsStoredAndShownInTheMenu() {
        MainActivity main = signIn(USER, PASSWORD);
        click(openBill(main, SCNO).getView(), R.id.remindme);
        // Runs the pending transaction that adds the DatePicker fragment, so it can be found by
        // its tag.
        main.getSupportFragmentManager().executePendingTransactions();
        DatePickerDialog picker = (DatePickerDialog) ((DatepickerFragment) main.getSupportFragmentManager()
                .findFragmentByTag("DatePicker")).getDialog();
        Calendar day = Calendar.getInstance();
        // A day five days ahead is set on the picker and confirmed with its positive button.
        day.add(Calendar.DAY_OF_MONTH, 5);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Cancel closes the follow-up dialog; the database read below shows the reminder was
        // already stored.
        click(waitForDialog(R.id.txtvw), R.id.cancel);
        shadowOf(Looper.getMainLooper()).idle();

        // Reminders are read straight from SQLite by the signed-in id, with the date kept as
        // dd/MM/yyyy.
        List<Reminder_vo> reminders = new SqllietDatabaseConnection(context()).getAll_ReminderbyEmailId(USER);
        assertEquals(SCNO, reminders.get(0).getScno());
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(day.getTime()), reminders.get(0).getReminderbefore());
        // A stored reminder makes the Reminders menu item visible.
        assertTrue(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_reminders).isVisible());
    }

    @Test
    public void paymentHistoryListsTheReceiptsAndShowsOne() {
        MainActivity main = signIn(USER, PASSWORD);
        waitForFragment(main, HomeFragment.class);
        PaymentReceiptsFragment history = tile(main, R.id.payhistory, PaymentReceiptsFragment.class);
        clickItem(list(history, R.id.listview_regscno), history.data2.indexOf(SCNO));
        ListView receipts = list(waitForFragment(main, ReceiptsData.class), R.id.listview_bill2);
        // The fixture history has two receipts; each row prefixes its values with "Receipt Number:
        // " and "Amount: ".
        assertEquals(2, receipts.getAdapter().getCount());
        View first = receipts.getAdapter().getView(0, null, receipts);
        assertEquals("Receipt Number: BD2611090002", text(first, R.id.data1));
        assertEquals("Amount: 371.24", text(first, R.id.data3));
        // Tapping a row opens PayDetailsFragment for that receipt.
        first.performClick();
        View details = waitForFragment(main, PayDetailsFragment.class).getView();
        assertEquals("BD2611090002", text(details, R.id.transnotxt));
        assertEquals("09-11-2026", text(details, R.id.datetxt));
        assertEquals("RAVI KUMAR", text(details, R.id.nametxt));
        assertEquals("ONLINE", text(details, R.id.countertxt));
    }

    @Test
    public void gatewayListServerErrorClosesTheWaitAndSaysSo() {
        ProfileFragment bill = openBill(signIn(USER, PASSWORD), SCNO);
        // Makes the server fail the POST for terms/pgs, the request behind the gateway list, so
        // pay() ends in the error toast instead of the chooser.
        stub("POST", "bills/fail?path=terms/pgs");
        pay(bill);
        waitForToast("Something went wrong at server end");
        assertNull(dialogWith(R.id.billDeskBtn));
        // Every dialog shown so far, the progress wait included, must be closed after the error.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }
}
