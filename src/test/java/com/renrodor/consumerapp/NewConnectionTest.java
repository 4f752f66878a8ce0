/*
 * Robolectric tests cover the new-connection flows with native graphics on a fixed 360 by 640 dp
 * xhdpi screen, each starting signed in on the home fragment. Helpers fill forms the way a user
 * would: typing, choosing spinner items only once their adapters offer them, and answering
 * document pickers with a generated 16x16 JPEG served from a registered content URI. Each test
 * then waits for the next fragment, dialog or started intent and checks shown values, among them
 * computed charges, registration number patterns and payment history. The payment test swaps the
 * static bank answer of PaymentOptions for its run and restores the refusing one in a finally
 * block.
 */
package com.renrodor.consumerapp;

import static com.renrodor.consumerapp.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.billdesk.sdk.PaymentOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** New connections: information, LT application, payment of charges, history, status, service requests. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewConnectionTest {
    /** seed applications of the stand-in: charges unpaid, and paid with the service released */
    private static final String UNPAID = "20255512300000000011";
    private static final String PAID = "20255512400000000012";

    /**
     * Assigned anew in setUp, so each test drives its own signed-in activity.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        resetServer();
        Constants.isDialogOpen = false;
        main = signIn(USER, PASSWORD);
        // Waiting for the home fragment means every helper starts from the same screen, whatever
        // sign-in shows first.
        waitForFragment(main, HomeFragment.class);
    }

    /** opens the new-connection menu and taps one of its items; returns the screen that opens */
    private <T extends androidx.fragment.app.Fragment> View fromMenu(int item, Class<T> screen) {
        // The menu fragment is opened directly, not through the home tile; the tile route has its
        // own test.
        click(open(main, new NewConnectionRPFragment()).getView(), item);
        return waitForFragment(main, screen).getView();
    }

    /**
     * picks the spinner item with this text once the spinner offers it; the choice reaches the
     * screen's listener through the spinner's layout, once, as on a device (Robolectric's
     * setSelection(int) would call the listener a second time)
     */
    private static void select(View root, int id, String item) {
        Spinner spinner = root.findViewById(id);
        // Spinner contents can arrive after a server answer, such as mandals after a circle, so
        // the item is polled for before it is chosen.
        waitFor(item, () -> position(spinner, item) >= 0);
        spinner.setSelection(position(spinner, item), false);
        // Idling 100 ms lets the layout pass deliver the choice to the listener and start any
        // dependent load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static int position(Spinner spinner, String item) {
        Adapter adapter = spinner.getAdapter();
        // A null adapter counts as not offered yet, so -1 keeps the wait polling.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (item.equals(adapter.getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /** taps a document field and answers the picker with a small JPEG */
    private void pick(View root, int field) {
        click(root, field);
        // The click must have started an activity for result; its request is needed to route the
        // reply back to the screen.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // The URI includes the field id, so each field gets its own document.
        Uri uri = Uri.parse("content://documents/" + field);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 16x16 bitmap compressed at quality 80 keeps the upload small.
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        // The supplier makes a new stream on each call, so the app may open the document more than
        // once.
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(jpeg.toByteArray()));
        // RESULT_OK with the URI as data is what a picker returns after a document is chosen.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** a service request's proof document of this type and a PAN card as ID proof, both uploaded */
    private void attachDocuments(View request, String proof) {
        select(request, R.id.spn_Upload, proof);
        select(request, R.id.spn_id_doc, "Pan Card Copy");
        type(request, R.id.et_id_number, "ABCDE1234F");
        pick(request, R.id.et_poi);
        pick(request, R.id.et_caste);
    }

    /** waits for the OK-only dialog with this message and closes it */
    private static void dialogShows(String message) {
        waitFor("dialog " + message, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // No dialog may exist yet, or the latest one may lack a heading, so both are checked
            // for null before comparing.
            TextView heading = dialog == null ? null : dialog.findViewById(R.id.txt_heading);
            return heading != null && dialog.isShowing() && message.equals(heading.getText().toString());
        });
        // Closing it with OK keeps the dialog from covering the views used next.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    }

    /** fills the whole LT application as an applicant types it, the connection address typed too */
    private void fillApplication(View form, String aadhaar) {
        type(form, R.id.et_surname, "Reddy");
        type(form, R.id.et_name, "Anil Kumar");
        type(form, R.id.et_guardian_name, "Subba Reddy");
        select(form, R.id.spn_employee_type, "No");
        type(form, R.id.et_mobile_num, "9876501234");
        select(form, R.id.spn_circle, "VIJAYAWADA");
        select(form, R.id.spn_mandal, "Vijayawada Urban");
        select(form, R.id.spn_section, "Gandhinagar");
        type(form, R.id.et_area, "Ramnagar");
        select(form, R.id.spn_location, "Urban");
        type(form, R.id.et_door_no, "12-3-45");
        type(form, R.id.et_street, "Main Road");
        type(form, R.id.et_city, "Vijayawada");
        type(form, R.id.et_mandal, "Vijayawada Urban");
        type(form, R.id.et_pincode, "520003");
        type(form, R.id.et_con_door_no, "14-2-7");
        type(form, R.id.et_com_street, "Canal Road");
        type(form, R.id.et_com_city, "Vijayawada");
        type(form, R.id.et_com_mandal, "Vijayawada Urban");
        type(form, R.id.et_com_pincode, "520003");
        select(form, R.id.spn_category, "LT1-Domestic");
        // Waiting for three supply items after picking LT1-Domestic makes the purpose come from
        // the LT1 list and not a list loaded earlier.
        waitFor("LT1 purposes", () -> ((Spinner) form.findViewById(R.id.spn_supply)).getAdapter().getCount() == 3);
        select(form, R.id.spn_supply, "Domestic Lighting");
        select(form, R.id.spn_social, "OC");
        select(form, R.id.spn_consumer_type, "INDIVIDUAL");
        type(form, R.id.et_connect_load, "2");
        type(form, R.id.et_contract_load, "3");
        select(form, R.id.spn_service_type, "Non-Government");
        select(form, R.id.spn_own_leased, "OWNED");
        select(form, R.id.spn_phase, "1");
        select(form, R.id.spn_depttype, "PRIVATE");
        select(form, R.id.spn_deptname, "INDIVIDUAL");
        select(form, R.id.spn_subdeptname, "NOT APPLICABLE");
        // The Aadhaar number is a parameter so one test can pass an invalid one.
        type(form, R.id.et_aadhar, aadhaar);
        select(form, R.id.spn_Upload, "AadharCard");
        pick(form, R.id.et_poi);
        pick(form, R.id.et_photo);
    }

    @Test
    public void newConnectionTileOpensTheMenuAndItsInformation() {
        click(main.findViewById(R.id.container_body), R.id.iv_NewConnectionPayment);
        waitFor("the new-connection menu", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shown(main) instanceof NewConnectionRPFragment;
        });
        click(shown(main).getView(), R.id.btn_applynewcon);
        View info = waitForFragment(main, NewconnectionFragment.class).getView();
        assertTrue(main.getSupportActionBar().getTitle().toString().contains("New Connection Details"));
        assertTrue(text(info, R.id.tv_newcon_info).contains("Aadhaar"));
    }

    @Test
    public void ltApplicationIsRegisteredWithItsChargesAndTheScreenSaved() {
        View form = fromMenu(R.id.btn_reg, NewConnectionLTActivity.class);
        fillApplication(form, "234123412346");
        click(form, R.id.btn_confirm);

        View success = waitForFragment(main, RegisterSuccesDetails.class).getView();
        String regNo = text(success, R.id.tv_regnum_txt);
        // The registration number is the current year, then 55123, then eleven digits.
        assertTrue(regNo, regNo.matches(LocalDate.now().getYear() + "55123\\d{11}"));
        assertEquals("Anil Kumar", text(success, R.id.tv_cname_txt));
        assertEquals("3 KW", text(success, R.id.tv_cload_txt));
        // LT1, 3 KW, single phase: development 3 x 1000, security 3 x 400, GST 9% of 250 + 1750 + 1100
        assertEquals("3000", text(success, R.id.tv_devcharges_txt));
        assertEquals("1200", text(success, R.id.tv_security_txt));
        assertEquals("1750", text(success, R.id.tv_sl_txt));
        // 250 + 1750 + 1100 = 3100, and 9% of 3100 is 279.
        assertEquals("279", text(success, R.id.tv_cgst));

        click(success, R.id.btn_save_screenshot);
        // Robolectric's external storage is not mounted, so the app's files directory takes it
        File saved = new File(context().getFilesDir(), "PowerDist/powerdist-" + regNo + ".jpg");
        // A non-empty file shows the screenshot was written.
        assertTrue(saved.length() > 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void agriculturalApplicationNamesItsScheme() {
        View form = fromMenu(R.id.btn_reg, NewConnectionLTActivity.class);
        fillApplication(form, "234123412346");
        // Changing the category after the full fill reloads the purposes and offers a scheme
        // spinner.
        select(form, R.id.spn_category, "LT5-Agricultural");
        select(form, R.id.spn_supply, "Irrigation Pump Set");
        select(form, R.id.spn_scheme, "Solar Pump Set");
        click(form, R.id.btn_confirm);

        View success = waitForFragment(main, RegisterSuccesDetails.class).getView();
        // For an agricultural category the same load of 3 is shown in HP.
        assertEquals("3 HP", text(success, R.id.tv_cload_txt));
    }

    @Test
    public void leavingBeforeThePaymentLookupAnswersIsQuiet() {
        View form = fromMenu(R.id.btn_reg, NewConnectionLTActivity.class);
        fillApplication(form, "234123412346");
        click(form, R.id.btn_confirm);
        click(waitForFragment(main, RegisterSuccesDetails.class).getView(), R.id.btn_paynow);
        // Cancelling the progress dialog and going home before the lookup answers; idling then
        // lets the late answer arrive, and the test passes only if home is still shown.
        ShadowDialog.getLatestDialog().cancel();
        open(main, new HomeFragment());
        idleASecond();
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void emptyFieldAndInvalidAadhaarAreRefused() {
        View form = fromMenu(R.id.btn_reg, NewConnectionLTActivity.class);
        // With every field empty, the first refusal is for the surname.
        click(form, R.id.btn_confirm);
        dialogShows("Please enter surname");

        // This Aadhaar number differs from the accepted one only in its last digit.
        fillApplication(form, "234123412345");
        click(form, R.id.btn_confirm);
        dialogShows("Invalid Aadhaar Number");
        // the check answers before the application goes out, so the server never refuses it
        idleASecond();
        assertNotEquals("Invalid Aadhaar Number", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(main) instanceof RegisterSuccesDetails);
    }

    @Test
    public void registrationChargesArePaidThroughTheGatewayAndTheReceiptShown() {
        View pay = fromMenu(R.id.btn_payment, NewConnectionPaymentFragment.class);
        type(pay, R.id.et_service_number, UNPAID);
        click(pay, R.id.btn_get_details);
        waitFor("the demand", () -> pay.findViewById(R.id.ll_details).getVisibility() == View.VISIBLE);
        assertEquals("SURESH BABU", text(pay, R.id.tv_name));
        assertEquals("250", text(pay, R.id.tv_service_chrgs));
        assertEquals("1750", text(pay, R.id.tv_qa_chrgs));
        // The total covers more than the two charges shown here.
        assertEquals("6708", text(pay, R.id.tv_total));

        click(pay, R.id.btn_pay);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog shows the mobile stored with the application.
        assertEquals("9848012345", text(confirm.getWindow().getDecorView(), R.id.mobilenotxt));
        confirm.findViewById(R.id.registerbtn).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        // The terms checkbox is ticked before OK so the flow goes on to the gateway.
        terms.findViewById(R.id.chkbx).performClick();
        terms.findViewById(R.id.ok).performClick();
        Intent gateway = waitForStarted(main);

        // PaymentOptions.bank is static and answers the gateway request; it is swapped only for
        // this test and restored in finally so other tests keep the refusing bank.
        PaymentOptions.bank = request -> "0300";
        try {
            // Only create() runs; the gateway activity starts the receipt from there.
            PaymentOptions options = Robolectric.buildActivity(PaymentOptions.class, gateway).create().get();
            Intent receipt = waitForStarted(options);
            assertEquals(FinalReceiptNewConnection.class.getName(), receipt.getComponent().getClassName());
            FinalReceiptNewConnection shownReceipt = Robolectric.buildActivity(FinalReceiptNewConnection.class, receipt).setup().get();
            assertEquals(UNPAID, ((TextView) shownReceipt.findViewById(R.id.consumnotxt)).getText().toString());
            // The receipt prints the total as a double.
            assertEquals("6708.0", ((TextView) shownReceipt.findViewById(R.id.totaltxt)).getText().toString());
            // A dash stands in the service number field because no service has been released for
            // this application.
            assertEquals("-", ((TextView) shownReceipt.findViewById(R.id.tv_service_no)).getText().toString());
        } finally {
            PaymentOptions.bank = PaymentOptions.REFUSING_BANK;
        }
    }

    @Test
    public void paymentHistoryListsTheApplicationsPayments() {
        View pay = fromMenu(R.id.btn_payment, NewConnectionPaymentFragment.class);
        type(pay, R.id.et_service_number, PAID);
        click(pay, R.id.btn_get_pay_details);
        ListView history = pay.findViewById(R.id.lv_history);
        waitFor("the history", () -> history.getVisibility() == View.VISIBLE);
        // The paid application has two payments; the second row is read.
        assertEquals(2, history.getAdapter().getCount());
        View second = history.getAdapter().getView(1, null, history);
        assertEquals("PR5512401042", text(second, R.id.tv_pr_no));
        assertEquals("16658", text(second, R.id.tv_amount));
        assertEquals("5512400000124", text(second, R.id.tv_service_no));
    }

    @Test
    public void applicationStatusIsShownForTheRegistrationNumber() {
        View status = fromMenu(R.id.btn_status, RecentFragment.class);
        type(status, R.id.refnotxt, PAID);
        click(status, R.id.submitbtn);
        ListView rows = waitForFragment(main, OffersBusinessList.class).getView().findViewById(R.id.listview_bill);
        // Fixed rows of the status list are read through their value column.
        assertEquals("PADMA RANI", text(rows.getAdapter().getView(1, null, rows), R.id.data2));
        assertEquals("Shops and Offices", text(rows.getAdapter().getView(3, null, rows), R.id.data2));
        assertEquals("Service Released, SC No 5512400000124", text(rows.getAdapter().getView(6, null, rows), R.id.data2));
    }

    @Test
    public void newServiceRequestByLocationIsRegisteredAndItsChargesShown() {
        View form = fromMenu(R.id.rl_service_req, OnlineServiceRequestFragmentForm.class);
        select(form, R.id.spn_service_type, "New Connection with Line Extension");
        click(form, R.id.rb_lt);
        select(form, R.id.spn_circle, "GUNTUR");
        select(form, R.id.spn_mandal, "Guntur");
        select(form, R.id.spn_section, "Brodipet");
        // A new connection by location needs no service number; circle, mandal and section choose
        // the office.
        click(form, R.id.btn_get_details);

        View request = waitForFragment(main, OnlineServiceRequestFragment.class).getView();
        type(request, R.id.et_name, "Kiran Kumar");
        type(request, R.id.et_guardian_name, "Ramaiah");
        type(request, R.id.et_mobile_num, "9700012345");
        type(request, R.id.et_door_num, "4-11");
        type(request, R.id.et_area, "Brodipet");
        type(request, R.id.et_landmark, "Near Park");
        type(request, R.id.et_city, "Guntur");
        type(request, R.id.et_pincode, "522002");
        type(request, R.id.et_remarks, "Line extension for a new house");
        // The department option is chosen before the documents are attached.
        click(request, R.id.rb_department);
        attachDocuments(request, "Requisition Letter");
        click(request, R.id.btn_show_demand);

        View pay = waitForFragment(main, NewConnectionPaymentFragment.class).getView();
        assertEquals("New Connection with Line Extension", text(pay, R.id.tv_service_type));
        assertEquals("Kiran Kumar", text(pay, R.id.tv_name));
        // application fee 100, supervision 2500 and GST 9% of it twice
        assertEquals("3050", text(pay, R.id.tv_total));
        // The request number is the current year, then 66411, then eleven digits.
        assertTrue(text(pay, R.id.tv_reg_no).matches(LocalDate.now().getYear() + "66411\\d{11}"));
    }

    @Test
    public void serviceRequestForAServiceAsksForTheEstimateType() {
        View form = fromMenu(R.id.rl_service_req, OnlineServiceRequestFragmentForm.class);
        select(form, R.id.spn_service_type, "Shifting of Service Line");
        click(form, R.id.rb_lt);
        type(form, R.id.et_service_number, "5512345678901");
        click(form, R.id.btn_get_details);

        View request = waitForFragment(main, OnlineServiceRequestFragment.class).getView();
        // Name and guardian come prefilled from the service number lookup.
        assertEquals("RAVI KUMAR", text(request, R.id.et_name));
        assertEquals("SUBBA RAO", text(request, R.id.et_guardian_name));
        type(request, R.id.et_remarks, "Shift the service line to the rear side");
        click(request, R.id.btn_show_demand);
        // Without an estimate type chosen, the demand is refused.
        dialogShows("Please Select Estimation Type");
    }

    @Test
    public void changeOfExecutionTypeOffersTheOtherTypeAndShowsItsCharges() {
        View form = fromMenu(R.id.rl_service_req, OnlineServiceRequestFragmentForm.class);
        select(form, R.id.spn_service_type, "Change of Execution Type");
        click(form, R.id.rb_lt);
        // The unpaid application's registration number is given in the service number field.
        type(form, R.id.et_service_number, "20255512300000000011");
        click(form, R.id.btn_get_details);

        View request = waitForFragment(main, OnlineServiceRequestFragment.class).getView();
        // The turnkey option is already checked when the request screen opens.
        assertTrue(((android.widget.RadioButton) request.findViewById(R.id.rb_chng_turnkey)).isChecked());
        type(request, R.id.et_remarks, "Turnkey contractor engaged");
        click(request, R.id.rb_with);
        attachDocuments(request, "Proceedings");
        click(request, R.id.btn_show_demand);
        View pay = waitForFragment(main, NewConnectionPaymentFragment.class).getView();
        assertEquals("Change of Execution Type", text(pay, R.id.tv_service_type));
    }
}
