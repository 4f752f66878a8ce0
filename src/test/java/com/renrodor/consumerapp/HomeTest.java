/*
 * Robolectric tests drive the home dashboard and the screens it opens through the TestSupport
 * helpers: sign in, open or tap into a fragment, type and click, then wait on the main looper for
 * a toast, dialog, started intent or the next fragment. setUp resets the server and clears
 * Constants.isDialogOpen before any test signs in, and several waits depend on both. Assertions
 * check what the UI shows and also what the app keeps, reading the linked service numbers from
 * default shared preferences. Where a captcha or OTP is involved, a test first types a value sure
 * to differ from the real one, so the refusal path runs before the success path.
 */
package com.renrodor.consumerapp;

import static com.renrodor.consumerapp.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Browser;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.renrodor.consumerapp.activities.QuickPayBillView;

import java.time.Duration;
import java.util.Set;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home dashboard, quick bill, linking and deleting service numbers, mobile linking. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        // Resetting the server before every test keeps list sizes, linked numbers and OTPs from
        // depending on what an earlier test changed.
        resetServer();
        // The flag is static and outlives a test in the same JVM; the quick-bill refusal waits for
        // it to turn true, so it must start false.
        Constants.isDialogOpen = false;
    }

    /**
     * Null is the default, so this returns null when the key was never written; callers compare
     * with Set.of(...), so a missing set fails instead of matching an empty one.
     */
    private static Set<String> scnoList() {
        return PreferenceManager.getDefaultSharedPreferences(context()).getStringSet("SCNO_LIST", null);
    }

    /**
     * Each call opens a fresh HomeFragment, so the tile loop gets a new view whose tiles carry no
     * animation left from the previous tap.
     */
    private static View home(MainActivity main) {
        return open(main, new HomeFragment()).getView();
    }

    @Test
    public void eachTileFlipsAndOpensItsScreenWithItsTitle() {
        MainActivity main = signIn(USER, PASSWORD);
        // Each row holds a tile's view id, the fragment class that tap must open and the action
        // bar title expected once it is shown.
        Object[][] tiles = {
                {R.id.register, RegisterserviceFragment.class, "Registration/Deletion"},
                {R.id.billpay, PaybillFragment.class, "Bill Pay"},
                {R.id.iv_NewConnectionPayment, NewConnectionRPFragment.class, "New Connection"},
                {R.id.iv_UpdateProfileDetails, UpdateProfileDetailsFragment.class, "Mobile Linking"},
                {R.id.payhistory, PaymentReceiptsFragment.class, "Payment History"},
                {R.id.iv_Consumption, ConsumptionHistoryFragment.class, "Consumption History"},
                {R.id.customercare, CustomercareFragment.class, "Customer Care"},
                {R.id.iv_myusage, MyUsageFragment.class, "My Usage"},
                {R.id.iv_calculator, MyEnergyCalcFragment.class, "Energy & Load Calculator"},
                {R.id.iv_selfreading, PaybillSelfFragment.class, "Self Bill Pay"},
                {R.id.smartmeter, SmartMeterFragment.class, "Know Your Smart Meter"}};
        for (Object[] tile : tiles) {
            // The view is kept for the whole inner loop so the other tiles' animations can be
            // checked between tasks.
            View home = home(main);
            click(home, (int) tile[0]);
            // one task at a time, so the tiles are seen between the flip's two halves
            for (int task = 0; task < 500 && !((Class<?>) tile[1]).isInstance(shown(main)); task++) {
                // Running one task at a time, capped at 500, bounds the loop if the fragment never
                // appears; the wait after the loop then reports the failure.
                shadowOf(Looper.getMainLooper()).runOneTask();
                for (Object[] other : tiles) {
                    // An animation set on any tile other than the tapped one would mean more than
                    // one tile flipped.
                    assertTrue("only the tapped tile flips", other == tile || home.findViewById((int) other[0]).getAnimation() == null);
                }
            }
            // The cast is unchecked; waitForFragment still waits for the fragment even when the
            // loop stopped at its cap.
            waitForFragment(main, (Class<? extends Fragment>) tile[1]);
            // Surrounding whitespace is trimmed so only the title text is compared.
            assertEquals(tile[2], main.getSupportActionBar().getTitle().toString().trim());
        }
    }

    @Test
    public void tariffRowAndBannerOpenTheirLinks() {
        // Both lists are static; clearing them first lets the wait count only the banner entries
        // this splash run adds.
        utils.imageNameUrls.clear();
        utils.linkUrls.clear();
        // Building the splash screen is what fills utils.linkUrls and imageNameUrls, which the
        // wait then polls for three links.
        Robolectric.buildActivity(Splashscreen.class).setup();
        waitFor("banner list", () -> utils.linkUrls.size() == 3);
        MainActivity main = signIn(USER, PASSWORD);
        View home = waitForFragment(main, HomeFragment.class).getView();

        click(home, R.id.rel_tariff);
        Intent tariff = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tariff.getAction());
        assertEquals("https://portal.utility-board.example:8443/ConsumerService/docs/telugu_tarrif_plan.pdf", tariff.getDataString());

        // The main looper clock moves one second before the second image entry is read as the
        // banner expected on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String image = utils.imageNameUrls.get(1);
        assertEquals("https://mob.power-utility.example:8443/ConsumerPortal/images/save_energy.png", image);
        // The banner is only tapped once its bitmap is in the image loader's memory cache, so the
        // click finds an image shown.
        waitFor("the banner image", () -> !MemoryCacheUtils.findCachedBitmapsForImageUri(image,
                ImageLoader.getInstance().getMemoryCache()).isEmpty());
        click(home, R.id.imgs);
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://utility.example/news/save-energy", link.getDataString());
        // The browser intent names this app's package as its application id.
        assertEquals(main.getPackageName(), link.getStringExtra(Browser.EXTRA_APPLICATION_ID));
    }

    /** opens the quick bill popup and fills it; the mobile is the signed-in one */
    private static View quickBill(MainActivity main, String scno) {
        click(home(main), R.id.img_quickpaylogin);
        // The popup's fields live in the dialog's own window, so they are read through its decor
        // view and not the activity.
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(USER, text(popup, R.id.mobilenotxt));
        type(popup, R.id.scnotxt, scno);
        // Copying the shown captcha into the input lets the captcha check pass; a caller that
        // wants a refusal retypes it afterwards.
        type(popup, R.id.et_captcha, text(popup, R.id.edittxt_captcha));
        return popup;
    }

    @Test
    public void quickBillOpensTheBillView() throws Exception {
        MainActivity main = signIn(USER, PASSWORD);
        click(quickBill(main, "5512345678902"), R.id.proceedbtn);
        Intent bill = waitForStarted(main);
        assertEquals(QuickPayBillView.class.getName(), bill.getComponent().getClassName());
        // The bill extra is a JSON array string whose first object carries the service number.
        assertEquals("5512345678902", new JSONArray(bill.getStringExtra("bill")).getJSONObject(0).getString("SCNO"));
        assertEquals(USER, bill.getStringExtra("mobile"));
        assertEquals("MainActivity", bill.getStringExtra("screen"));
    }

    @Test
    public void quickBillRefusesAWrongCaptchaAndAnUnknownNumber() {
        MainActivity main = signIn(USER, PASSWORD);
        View popup = quickBill(main, "5599999999999");
        String captcha = text(popup, R.id.edittxt_captcha);
        // Picks a value sure to differ from the shown captcha: "1111" if the captcha is "0000",
        // otherwise "0000".
        type(popup, R.id.et_captcha, captcha.equals("0000") ? "1111" : "0000");
        click(popup, R.id.proceedbtn);
        assertEquals("Captcha is not match", ShadowToast.getTextOfLatestToast());
        // A captcha mismatch leaves the popup open so the user can retry without reopening it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        type(popup, R.id.et_captcha, captcha);
        click(popup, R.id.proceedbtn);
        // Constants.isDialogOpen turning true is the signal that the refusal dialog is up.
        waitFor("the refusal", () -> Constants.isDialogOpen);
        assertEquals("Invalid Service Number 5599999999999",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_heading));
        // No activity was started, so an unknown number never reaches the bill view.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void linkingAServiceNumberNeedsTheOtpSentToItsMobile() {
        MainActivity main = signIn("9123456780", "Lakshmi@1");
        View root = open(main, new RegisterserviceFragment()).getView();
        type(root, R.id.scnotxt, "5523012345670");
        type(root, R.id.mobnotxt, "9123456780");
        click(root, R.id.btn_otp);
        waitForToast("OTP sent to your registered mobile number");
        String otp = lastOtp("9123456780");
        // Same trick as the captcha: the first OTP typed always differs from the one sent.
        type(root, R.id.et_otp, otp.equals("0000") ? "1111" : "0000");
        click(root, R.id.validatebtn);
        waitForToast("Invalid OTP");
        // The register button stays hidden until a valid OTP is entered.
        assertEquals(View.GONE, root.findViewById(R.id.registerbtn).getVisibility());

        type(root, R.id.et_otp, otp);
        click(root, R.id.validatebtn);
        waitForToast("Otp Validated Successfully");
        click(root, R.id.registerbtn);
        waitForToast("Registration Success");
        // Each stored entry joins the service number and the consumer name with no separator.
        assertEquals(Set.of("5523012345670LAKSHMI DEVI"), scnoList());
        click(root, R.id.delete);
        Dialog popup = ShadowDialog.getLatestDialog();
        ListView list = popup.findViewById(R.id.listview);
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("5523012345670", text(row, R.id.valone));
        // deleting on the visit that linked saves the server's list, without the linked number
        click(row, R.id.chkbx);
        click(popup.getWindow().getDecorView(), R.id.delete);
        waitForToast("Service Number(s) Successfully Deleted");
        assertEquals(Set.of(), scnoList());
    }

    @Test
    public void aNumberPickedFromTheDeleteListCanBeSentAgain() {
        MainActivity main = signIn(USER, PASSWORD);
        View root = open(main, new RegisterserviceFragment()).getView();
        click(root, R.id.delete);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // Tapping the first row of the delete list loads that number into the form, which relabels
        // the register button.
        list.performItemClick(null, 0, 0);
        assertEquals("Update Changes", text(root, R.id.registerbtn));
        type(root, R.id.mobnotxt, "9876543210");
        click(root, R.id.btn_otp);
        waitForToast("OTP sent to your registered mobile number");
        type(root, R.id.et_otp, lastOtp("9876543210"));
        click(root, R.id.validatebtn);
        waitForToast("Otp Validated Successfully");
        click(root, R.id.registerbtn);
        // The number is already linked to this account, so sending it again is refused.
        waitForToast("Scno Already Registered");
    }

    @Test
    public void deletingRemovesTheChosenNumbersHereAndOnTheServer() {
        MainActivity main = signIn(USER, PASSWORD);
        click(open(main, new RegisterserviceFragment()).getView(), R.id.delete);
        Dialog popup = ShadowDialog.getLatestDialog();
        ListView list = popup.findViewById(R.id.listview);
        // Rows are built from the adapter with no recycled view, and only the row whose number
        // matches gets its checkbox clicked.
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row, R.id.valone).equals("5512345678902")) {
                click(row, R.id.chkbx);
            }
        }
        click(popup.getWindow().getDecorView(), R.id.delete);
        waitForToast("Service Number(s) Successfully Deleted");
        assertEquals(Set.of("5512345678901RAVI KUMAR"), scnoList());

        // Logging out and signing in again checks that the deletion outlives the session, not only
        // the local preferences.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout));
        signIn(USER, PASSWORD);
        assertEquals(Set.of("5512345678901RAVI KUMAR"), scnoList());
    }

    /** taps the row of the service number in the mobile linking list */
    private static AadharMobileFragment pick(MainActivity main, View linking, String scno) {
        ListView list = linking.findViewById(R.id.listview_updateprofile);
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row, R.id.regscnovalue).equals(scno)) {
                // Every matching row is clicked with its built view; the method then waits for the
                // mobile form to open.
                list.performItemClick(row, i, i);
            }
        }
        return waitForFragment(main, AadharMobileFragment.class);
    }

    @Test
    public void mobileLinkingUpdatesTheConsumersMobile() {
        MainActivity main = signIn(USER, PASSWORD);
        View root = pick(main, open(main, new UpdateProfileDetailsFragment()).getView(), "5512345678901").getView();
        assertEquals("5512345678901", text(root, R.id.servicenumtxt));
        // The current mobile is masked, showing only its last three digits.
        assertEquals("*******210", text(root, R.id.et_mobile));
        type(root, R.id.et_mobile, "9000012345");
        click(root, R.id.submit_mobile);
        waitForToast("Mobile number updated successfully");

        View linking = waitForFragment(main, UpdateProfileDetailsFragment.class).getView();
        // Picking the same number again shows the last three digits of the new mobile, so the
        // update was kept.
        assertEquals("*******345", text(pick(main, linking, "5512345678901").getView(), R.id.et_mobile));
    }

    @Test
    public void mobileLinkingRefusesAnInvalidMobile() {
        MainActivity main = signIn(USER, PASSWORD);
        View root = pick(main, open(main, new UpdateProfileDetailsFragment()).getView(), "5512345678901").getView();
        // Each pair is an input and the exact toast; toasts are read straight after each click
        // with no wait, so every refusal must be decided before any server answer.
        String[][] refusals = {{"98765", "Mobile Number must be 10 digits"}, {"9876543210", "This mobile number already exist."},
                {"5123456789", "please enter valid Mobile Nmuber"}, {"7777777777", "Please enter valid Mobile Number"}};
        for (String[] refusal : refusals) {
            type(root, R.id.et_mobile, refusal[0]);
            click(root, R.id.submit_mobile);
            assertEquals(refusal[1], ShadowToast.getTextOfLatestToast());
        }
    }
}
