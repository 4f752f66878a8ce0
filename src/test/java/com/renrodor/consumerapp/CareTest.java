/*
 * Walks the Customer Care screens under Robolectric against the reset test server. It lodges a
 * complaint and reads its status, looks up grievances and complaints by number, sends feedback,
 * follows the useful links, and opens supply details with their call buttons. careRow opens
 * CustomercareFragment and taps a row by position, 0 to 5, landing on the screen the test then
 * fills. Results come back from label/value lists through value(), from dialog text through
 * dialogText(), or from intents the activity starts. The static Constants.isDialogOpen is reset
 * before each test, so no test inherits it.
 */
package com.renrodor.consumerapp;

import static com.renrodor.consumerapp.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CareTest {
    /**
     * The fixture service whose supply details and officer number the tests check.
     */
    private static final String SCNO = "5512345678901";

    @Before
    public void setUp() {
        resetServer();
        // Static, so it is cleared here rather than carried over from a previous test.
        Constants.isDialogOpen = false;
    }

    /** opens Customer Care and taps its row, as the user does after the Home tile */
    private static Fragment careRow(MainActivity main, int position) {
        // Clicks the row view itself; executePendingTransactions then makes the screen it opens
        // the fragment shown.
        ListView rows = open(main, new CustomercareFragment()).getView().findViewById(R.id.listview_regscno);
        rows.getAdapter().getView(position, null, rows).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        return shown(main);
    }

    /** the value beside the label in a label/value list */
    private static String value(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Rows without a data1 view are skipped, and a missing label fails the test instead of
            // returning null.
            if (row.findViewById(R.id.data1) != null && label.equals(((TextView) row.findViewById(R.id.data1)).getText().toString())) {
                return ((TextView) row.findViewById(R.id.data2)).getText().toString();
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** taps the service number's row in a list of the user's services */
    private static void tapService(ListView list, String scno) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Matches on regscnovalue and fires the list's item click with the row's own position.
            if (scno.equals(((TextView) row.findViewById(R.id.regscnovalue)).getText().toString())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + scno);
    }

    /** waits for a dialog showing text in the view id, and returns that text */
    private static String dialogText(int id) {
        // Polls until the newest dialog is showing and the view has non-empty text, so a popup
        // filled after a server answer is not read early.
        waitFor("dialog", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null
                    && ((TextView) dialog.findViewById(id)).getText().length() > 0;
        });
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static ListView details(MainActivity main, Class<? extends Fragment> type) {
        ListView list = waitForFragment(main, type).getView().findViewById(R.id.listview_bill);
        // The list gets its adapter only once the server has answered, hence the wait.
        waitFor("details", () -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void lodgedComplaintGetsANumberAndItsStatus() {
        MainActivity main = signIn(USER, PASSWORD);
        click(waitForFragment(main, HomeFragment.class).getView(), R.id.customercare);
        // Idles two seconds for the tile's flip before careRow opens the screen directly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        careRow(main, 0);
        tapService(waitForFragment(main, RegisterComplaintFragment.class).getView().findViewById(R.id.listview_regscno), SCNO);
        View form = waitForFragment(main, RegisterComplaintDetails.class).getView();
        Spinner type = form.findViewById(R.id.complainttxt);
        Spinner subtype = form.findViewById(R.id.subcomplainttxt);
        waitFor("complaint types", () -> type.getAdapter() != null && type.getAdapter().getCount() > 1);
        // setSelection without animation; type 1 loads its sub types, and sub type 4 gives the
        // complaint type checked at the end.
        type.setSelection(1, false);
        waitFor("sub types", () -> subtype.getAdapter() != null && subtype.getAdapter().getCount() > 1);
        subtype.setSelection(4, false);
        // Idling lets the selection listeners run before the text fields are filled.
        shadowOf(Looper.getMainLooper()).idle();
        type(form, R.id.landmarktxt, "Near Temple");
        type(form, R.id.dr_no_txt, "12-3-45");
        type(form, R.id.remarkstxt, "Service wire snapped in the storm");
        click(form, R.id.submit);
        // Street is still empty here, so submit stops locally with this toast.
        assertEquals("Street info is required.", ShadowToast.getTextOfLatestToast());

        type(form, R.id.streettxt, "MG Road");
        click(form, R.id.submit);
        String popup = dialogText(R.id.contenttxt);
        // The app keeps the new complaint number in REG_COMPLTNO, and it must be ten digits.
        String number = PreferenceManager.getDefaultSharedPreferences(context()).getString("REG_COMPLTNO", "");
        assertEquals("Complaint Registered Successfully. Please Note down the Complaint Number: " + number, popup);
        assertTrue(number, number.matches("\\d{10}"));
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();

        // Row 2 is the status screen; submitting it with nothing typed gives the status of the
        // complaint just lodged.
        click(careRow(main, 2).getView(), R.id.submitbtn);
        ListView status = details(main, CCCDetails.class);
        assertEquals(number, value(status, "Complaint ID:"));
        assertEquals(SCNO, value(status, "Service Number:"));
        assertEquals("Power Supply Failure - Service wire snapped", value(status, "Complaint Type:"));
        assertEquals("Registered", value(status, "Complaint Status:"));
    }

    @Test
    public void grievanceStatusOfItsRegistrationNumber() {
        MainActivity main = signIn(USER, PASSWORD);
        View root = careRow(main, 1).getView();
        // A known grievance registration number, entered on row 1's screen.
        type(root, R.id.refnotxt, "SPD2026110400123");
        click(root, R.id.submitbtn);
        ListView status = details(main, SpandanaFragment.class);
        assertEquals("Voltage fluctuation in Gandhinagar", value(status, "Subject:"));
        assertEquals("Under Process", value(status, "Present State:"));
    }

    @Test
    public void lateComplaintAsksForFeedbackOnItsRectification() {
        MainActivity main = signIn(USER, PASSWORD);
        View root = careRow(main, 2).getView();
        // The status of this complaint adds a radio group, footer, asking whether it was
        // rectified.
        type(root, R.id.refnotxt, "2612100004");
        click(root, R.id.submitbtn);
        ListView status = details(main, CCCDetails.class);
        assertEquals("Pending", value(status, "Complaint Status:"));
        assertEquals("13-12-2026 08:15", value(status, "To be Rectified Time:"));
        View footer = main.findViewById(R.id.radioGrpStatus);
        // Answering no shows where to escalate and hides the radio group.
        main.findViewById(R.id.radio_statusN).performClick();
        assertTrue(((TextView) main.findViewById(R.id.statusText)).getText().toString().contains("The Chairman,C.G.R.F."));
        assertEquals(View.GONE, footer.getVisibility());
    }

    @Test
    public void unknownGrievanceAndComplaintNumbersShowNoData() {
        MainActivity main = signIn(USER, PASSWORD);
        View root = careRow(main, 1).getView();
        type(root, R.id.refnotxt, "SPD2026000000000");
        click(root, R.id.submitbtn);
        waitForToast("Invalid Reference Number");

        root = careRow(main, 2).getView();
        // Nine digits are refused locally; the ten-digit unknown number below reaches the server
        // and comes back with empty values.
        type(root, R.id.refnotxt, "261210000");
        click(root, R.id.submitbtn);
        assertEquals("Please enter valid complaint number", ShadowToast.getTextOfLatestToast());
        type(root, R.id.refnotxt, "2612109999");
        click(root, R.id.submitbtn);
        ListView status = details(main, CCCDetails.class);
        assertEquals("", value(status, "Complaint ID:"));
        assertEquals("", value(status, "Complaint Status:"));
    }

    @Test
    public void feedbackIsKeptAndConfirmed() {
        MainActivity main = signIn(USER, PASSWORD);
        View root = careRow(main, 3).getView();
        type(root, R.id.name, "Ravi Kumar");
        type(root, R.id.mobileno, "9876543210");
        type(root, R.id.remarks, "Quick restoration after the storm, thank you");
        click(root, R.id.submitbtn);
        // The reference number in the message comes from the server's feedback store.
        assertEquals("Thank you Ravi Kumar. Your feedback is received with reference number FB00001.", dialogText(R.id.txt_heading));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // stub("GET", "feedback") returns what the server stored, which must hold the remarks
        // sent.
        assertTrue(stub("GET", "feedback").contains("\"FEEDBACK\":\"Quick restoration after the storm, thank you\""));
        // The remarks field is cleared once the feedback is sent.
        assertEquals("", ((TextView) root.findViewById(R.id.remarks)).getText().toString());
    }

    @Test
    public void eachUsefulLinkOpensItsSite() {
        MainActivity main = signIn(USER, PASSWORD);
        ListView links = careRow(main, 4).getView().findViewById(R.id.listview_usefullinks);
        Set<String> sites = new HashSet<>();
        // Each link starts a VIEW intent; the set of URLs shows that no two links repeat.
        for (int i = 0; i < links.getAdapter().getCount(); i++) {
            links.getAdapter().getView(i, null, links).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            sites.add(intent.getDataString());
            // Row 4 is checked against a fixed site address.
            if (i == 4) {
                assertEquals("http://www.aperc.gov.in", intent.getDataString());
            }
        }
        // Nine links, all different.
        assertEquals(9, sites.size());
    }

    @Test
    public void supplyDetailsShowTheSectionAndCallItsOfficers() {
        MainActivity main = signIn(USER, PASSWORD);
        tapService(careRow(main, 5).getView().findViewById(R.id.listview_regscno), SCNO);
        ListView supply = details(main, MyUpdates.class);
        assertEquals("Gandhinagar", value(supply, "Section:"));
        assertEquals("33/11KV Gandhinagar", value(supply, "Sub Station:"));
        click(waitForFragment(main, MyUpdates.class).getView(), R.id.registerbtn);
        Dialog contacts = ShadowDialog.getLatestDialog();
        assertEquals("9440811230", ((TextView) contacts.findViewById(R.id.aetxt)).getText().toString());

        // The first call tap has no CALL_PHONE permission yet, so it starts a permission request
        // instead of a call.
        contacts.findViewById(R.id.substatncall).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Granting the permission and delivering the result by hand makes the activity place the
        // call that was waiting.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + ((TextView) contacts.findViewById(R.id.substationtxt)).getText(), call.getDataString());

        // Once granted, the officer's call goes out at once.
        contacts.findViewById(R.id.aecall).performClick();
        assertEquals("tel:9440811230", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
