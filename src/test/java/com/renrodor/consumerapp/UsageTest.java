package com.renrodor.consumerapp;

import static com.renrodor.consumerapp.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UsageTest {
    /**
     * The seed user's service number: tapService looks for it in the list rows, and the
     * self-billing screens are expected to show it.
     */
    private static final String SCNO = "5512345678901";

    @Before
    public void setUp() {
        // Restores the seed data so that each test's expected readings, names and totals hold
        // whatever ran before it.
        resetServer();
    }

    /** taps a Home tile and waits, while its flip animation runs, for the screen it opens */
    private static <T extends BaseFragment> T tile(MainActivity main, int id, Class<T> screen) {
        // The tile is in HomeFragment's view, so the click can only happen once that fragment is
        // shown with a view.
        click(waitForFragment(main, HomeFragment.class).getView(), id);
        // Moving the main looper's clock on two seconds runs the animation's delayed steps; idle()
        // alone, as waitFor calls it, only runs tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return waitForFragment(main, screen);
    }

    /** taps the row of the service number in a list of registered services */
    private static void tapService(View root, int list) {
        ListView rows = root.findViewById(list);
        // Each row is built with getView and clicked by position, which reaches the list's item
        // click listener even for rows that are not on screen. If no row matches, nothing is
        // clicked and the caller's later wait times out.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (SCNO.equals(((TextView) row.findViewById(R.id.regscnovalue)).getText().toString())) {
                rows.performItemClick(row, i, i);
            }
        }
    }

    @Test
    public void consumptionShowsTheUnitsOfEachMonthAsBars() {
        MainActivity main = signIn(USER, PASSWORD);
        tapService(tile(main, R.id.iv_Consumption, ConsumptionHistoryFragment.class).getView(), R.id.listview_regscno);
        View chart = waitForFragment(main, Barchart.class).getView();
        ViewGroup rows = chart.findViewById(R.id.ll_ConsumptionLayout);
        // Six rows, expected from JUL-2026 at index 0 to DEC-2026 at index 5.
        assertEquals(6, rows.getChildCount());
        assertEquals("JUL-2026 188", bar(rows, 0));
        assertEquals("DEC-2026 155", bar(rows, 5));
        assertEquals("RAVI KUMAR", text(chart, R.id.consumernametxt));
    }

    @Test
    public void leavingConsumptionWhileItsLastRequestIsOutIsQuiet() throws InterruptedException {
        MainActivity main = signIn(USER, PASSWORD);
        tapService(tile(main, R.id.iv_Consumption, ConsumptionHistoryFragment.class).getView(), R.id.listview_regscno);
        // the wait closes with the bill details, and the consumption request goes out with none up
        Dialog wait = ShadowDialog.getLatestDialog();
        // Runs main-looper tasks one at a time rather than idle(), so the loop stops as soon as
        // the wait dialog closes and the consumption reply is still outstanding. When nothing is
        // queued it sleeps, so the request threads can post their replies; after 20 seconds it
        // stops anyway.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        while (wait.isShowing() && System.currentTimeMillis() < end) {
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
        // Home replaces the screen while that request is out, and the extra second lets its reply
        // arrive. The test passes only if Home is still shown afterwards and nothing throws.
        open(main, new HomeFragment());
        idleASecond();
        assertTrue(shown(main) instanceof HomeFragment);
    }

    /** the month and units of a row of the Barchart */
    private static String bar(ViewGroup rows, int i) {
        // Gives "month units" for one row, such as "JUL-2026 188".
        return text(rows.getChildAt(i), R.id.monthtxt) + " " + text(rows.getChildAt(i), R.id.unitstxt);
    }

    @Test
    public void myUsageShowsTariffAndTentativeBillAndRefusesALowerReading() {
        MainActivity main = signIn(USER, PASSWORD);
        tapService(tile(main, R.id.iv_myusage, MyUsageFragment.class).getView(), R.id.listview_myusage);
        View calc = waitForFragment(main, UsageCalcFragment.class).getView();
        assertEquals("11251", text(calc, R.id.prevreadingtxt_value));
        assertEquals("05-12-2026", text(calc, R.id.billdatetxt_value));
        assertEquals("LT-I(A)", text(calc, R.id.cattxt_value));

        // The tariff slabs come from the server, and the list has no adapter until they do, hence
        // the wait.
        click(calc, R.id.tarrif_rlayout);
        ListView slabs = calc.findViewById(R.id.tarrif_planlist);
        waitFor("tariff slabs", () -> slabs.getAdapter() != null);
        assertEquals(5, slabs.getAdapter().getCount());
        View first = slabs.getAdapter().getView(0, null, slabs);
        assertEquals("0-50 1.45", text(first, R.id.unitsrangetxt) + " " + text(first, R.id.ratetxt));
        assertEquals("Domestic", text(calc, R.id.subcattxt_value));

        // Back on the usage tab, 11200 is below the previous reading of 11251, so only the toast
        // is expected and no bill screen.
        click(calc, R.id.myusage_rlayout);
        type(calc, R.id.et_currentreading, "11200");
        click(calc, R.id.calculation);
        waitForToast("Please enter current reading value greater than previous reading");
        // 11401 − 11251 = 150 units, shown as 150.0; 382.50 energy + 20.00 fixed + 9.00 duty =
        // 411.50 total.
        type(calc, R.id.et_currentreading, "11401");
        click(calc, R.id.calculation);
        View bill = waitForFragment(main, MyUsageFinalFragment.class).getView();
        assertEquals("150.0", text(bill, R.id.billunitstxt_value));
        assertEquals("382.50", text(bill, R.id.energychargestxt_value));
        assertEquals("20.00", text(bill, R.id.fixedchargestxt_value));
        assertEquals("9.00", text(bill, R.id.edchargestxt_value));
        assertEquals("411.50", text(bill, R.id.total_value));
    }

    @Test
    public void selfBillingReadingsThatArriveWhileTheAppIsAwayOpenThePhotoScreen() {
        MainActivity main = signIn(USER, PASSWORD);
        tapService(open(main, new PaybillSelfFragment()).getView(), R.id.listview_regscno);
        // The activity is paused and stopped and its state is saved while the service's reply may
        // still be on its way. The photo screen is still expected to appear, which a fragment
        // transaction made with a plain commit() after onSaveInstanceState would not allow, since
        // that call throws.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        instrumentation.callActivityOnSaveInstanceState(main, new Bundle());
        waitForFragment(main, SelfBillPhotoFragment.class);
    }

    @Test
    public void energyCalculatorTotalsTheAppliancesTyped() {
        MainActivity main = signIn(USER, PASSWORD);
        View root = tile(main, R.id.iv_calculator, MyEnergyCalcFragment.class).getView();
        ListView list = root.findViewById(R.id.energy_consumption_calclist);
        // Waits until more than one appliance row is laid out, because the fan and light rows are
        // both read below.
        waitFor("appliances", () -> list.getAdapter() != null && list.getChildCount() > 1);
        // Eight appliances are expected in the local database table, with the VERSION preference
        // set to "2".
        assertEquals(8, new DatabaseHandler(context()).getAllUtils().size());
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(context()).getString("VERSION", ""));

        View fan = list.getChildAt(0);
        View light = list.getChildAt(1);
        assertEquals("Fan", text(fan, R.id.appliancestxt));
        ((Spinner) fan.findViewById(R.id.averageusage_spinner)).setSelection(5);
        type(fan, R.id.et_noofappliances, "2");
        ((Spinner) light.findViewById(R.id.averageusage_spinner)).setSelection(10);
        type(light, R.id.et_noofappliances, "3");
        // Runs the work posted by the spinner and text changes, so the row and total fields are
        // filled in before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("22.5", text(fan, R.id.et_approximateunits));
        // The total of 58.5 less the fan's 22.5 leaves 36.0 for the three lights.
        assertEquals("58.5", text(root, R.id.totalAUM_value));
        assertEquals("270(Watts)", text(root, R.id.connectedLoad_value));
    }

    @Test
    public void selfBillingScansTheMeterAndShowsTheBill() {
        // Camera permission is granted before the screens open, so scanning and capture do not
        // stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = signIn(USER, PASSWORD);
        tapService(open(main, new PaybillSelfFragment()).getView(), R.id.listview_regscno);
        SelfBillPhotoFragment photo = waitForFragment(main, SelfBillPhotoFragment.class);
        View root = photo.getView();
        assertEquals(SCNO, text(root, R.id.servicenumtxt));

        // the barcode scanner photographs the meter's barcode
        click(root, R.id.btnScanBarcode);
        // The scanner is built from the intent that MainActivity was asked to start, so it gets
        // whatever extras the photo screen put in it.
        ScannedBarcodeActivity scanner = Robolectric.buildActivity(ScannedBarcodeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Draws a real Code 128 barcode of MTR55123001 into a 300×80 bitmap, one pixel per matrix
        // cell, black for bars and white for gaps. The scanner must therefore read the value from
        // the image itself.
        BitMatrix bars = new Code128Writer().encode("MTR55123001", BarcodeFormat.CODE_128, 300, 80);
        Bitmap barcode = Bitmap.createBitmap(300, 80, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 80; y++) {
                barcode.setPixel(x, y, bars.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // Returns the bitmap as the camera's "data" extra to the request the scanner started; the
        // scanner is then expected to finish.
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("data", barcode));
        assertEquals(true, scanner.isFinishing());
        // the screen pauses while the scanner is in front and resumes when it finishes
        for (Lifecycle.State state : new Lifecycle.State[] {Lifecycle.State.STARTED, Lifecycle.State.RESUMED}) {
            // The scanner was built apart from MainActivity, so nothing paused or resumed the
            // photo screen. Capping and then lifting its max lifecycle drives the resume in which
            // the scanned value is expected to appear.
            main.getSupportFragmentManager().beginTransaction().setMaxLifecycle(photo, state).commitNow();
        }
        assertEquals("MTR55123001", text(root, R.id.txt_barcodeValue));

        // the meter photo from the camera, the reading typed, the terms accepted
        click(root, R.id.capturebtn);
        // The capture request went out through MainActivity, so its result is delivered there,
        // with a blank 64×48 bitmap as the photo.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
        type(root, R.id.et_kwh, "11401");
        click(root, R.id.submit);
        Dialog terms = ShadowDialog.getLatestDialog();
        // Ticks the terms checkbox and then presses OK in the same dialog.
        click(terms.getWindow().getDecorView(), R.id.chkbx);
        click(terms.getWindow().getDecorView(), R.id.ok);

        View bill = waitForFragment(main, SelfBillingFragment.class).getView();
        assertEquals(SCNO, text(bill, R.id.consumnotxt));
        // 11251 is the same previous reading that the usage calculator shows.
        assertEquals("11251", text(bill, R.id.initialreadingtxt));
        assertEquals("11401", text(bill, R.id.lastreadingtxt));
        assertEquals("150", text(bill, R.id.unitstxt));
        assertEquals("382.50", text(bill, R.id.energychargetxt));
        assertEquals("20.00", text(bill, R.id.fixedchargestxt));
        assertEquals("9.00", text(bill, R.id.electricdutytxt));
        // The charges match the usage test's, 411.50 in all, and adding 429.80 of arrears gives
        // the 841.30 grand total.
        assertEquals("429.80", text(bill, R.id.arrearstxt));
        assertEquals("841.30", text(bill, R.id.grandtotaltxt));
    }
}
