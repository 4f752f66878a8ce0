/*
 * Robolectric tests of the smart meter screens. The tile on HomeFragment lists a user's smart
 * meters in SmartMeterFragment, and a row opens KnowSmartMeterFragment, whose tab pages show daily
 * readings in a WebView and hourly readings for a picked date in a list. openMeter shows that
 * fragment with the SCNUM argument and waits for its first page, and page and selectTab reach the
 * other. Because the WebView loads nothing here, fetch requests the recorded URL itself to check
 * the server's HTML.
 */
package com.renrodor.consumerapp;

import static com.renrodor.consumerapp.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SmartMeterTest {
    private static final String SMART = "5512345678901";
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private static String fetch(String url) throws Exception {
        // Reads the whole body as UTF-8; try-with-resources closes the stream even when reading
        // fails.
        try (InputStream in = ((HttpsURLConnection) new URL(url).openConnection()).getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** MainActivity showing KnowSmartMeterFragment for the service, as a row of SmartMeterFragment opens it */
    private static KnowSmartMeterFragment openMeter(String scno) {
        // MainActivity is set up without signing in, and the service number reaches the fragment
        // only through its arguments.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KnowSmartMeterFragment know = new KnowSmartMeterFragment();
        Bundle args = new Bundle();
        args.putString("SCNUM", scno);
        know.setArguments(args);
        open(main, know);
        page(know, 0);
        return know;
    }

    private static View page(KnowSmartMeterFragment know, int position) {
        waitFor("page " + position, () -> {
            // Pages are child fragments tagged "f" plus their position; the wait ends once that
            // page is resumed, so getView below returns its created view.
            Fragment page = know.getChildFragmentManager().findFragmentByTag("f" + position);
            return page != null && page.isResumed();
        });
        return know.getChildFragmentManager().findFragmentByTag("f" + position).getView();
    }

    private static void selectTab(KnowSmartMeterFragment know, int position) {
        ((TabLayout) know.getView().findViewById(R.id.tabLayout)).getTabAt(position).select();
        // Advancing the main looper clock by a second runs the page change and the work the
        // selected page queues.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** the hourly page shows its progress dialog for each request it sends */
    private static int progressShown() {
        // getShownDialogs keeps every dialog shown so far, so the count only grows and tests
        // compare it with a value taken earlier.
        return (int) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count();
    }

    @Test
    public void smartMeterTileListsTheUsersSmartMetersAndOpensOne() {
        MainActivity main = signIn(USER, PASSWORD);
        click(waitForFragment(main, HomeFragment.class).getView(), R.id.smartmeter);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ListView list = waitForFragment(main, SmartMeterFragment.class).getView().findViewById(R.id.listview_updateprofile);
        waitFor("smart meter list", () -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(SMART, text(row, R.id.regscnovalue));
        list.performItemClick(row, 0, 0);
        assertEquals(SMART, text(waitForFragment(main, KnowSmartMeterFragment.class).getView(), R.id.tv_uscno));
    }

    @Test
    public void userWithoutSmartMetersSeesNoData() {
        MainActivity main = signIn("9123456780", "Lakshmi@1");
        View root = open(main, new SmartMeterFragment()).getView();
        waitFor("no data", () -> root.findViewById(R.id.nodatatxt).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.listview_updateprofile).getVisibility());
    }

    @Test
    public void dailyReadingsOfTheChosenMonth() throws Exception {
        View daily = page(openMeter(SMART), 0);
        WebView web = daily.findViewById(R.id.webView);
        LocalDate today = LocalDate.now();
        String base = "https://utility.example/KnowYourBill/servlet/SmartMeterDailyReadings?uscno=" + SMART;
        assertEquals(base + "&month=" + today.format(DateTimeFormatter.ofPattern("MMM", Locale.ENGLISH)).toUpperCase(Locale.ENGLISH)
                + "&year=" + today.getYear(), shadowOf(web).getLastLoadedUrl());

        LocalDate last = today.minusMonths(1);
        ((Spinner) daily.findViewById(R.id.spn_month)).setSelection(last.getMonthValue() - 1);
        ((Spinner) daily.findViewById(R.id.spn_year)).setSelection(today.getYear() - last.getYear());
        click(daily, R.id.submit_btn);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(base + "&month=" + last.format(DateTimeFormatter.ofPattern("MMM", Locale.ENGLISH)).toUpperCase(Locale.ENGLISH)
                + "&year=" + last.getYear(), url);
        String html = fetch(url);
        assertTrue(html, html.contains("MTR55123001"));
        // Splitting on the row prefix gives one piece more than the rows, so a 30-day month must
        // yield 31 pieces, one row per day.
        assertEquals(last.lengthOfMonth(), html.split("<tr><td>").length - 1);
        assertTrue(html.contains("<td>" + last.withDayOfMonth(last.lengthOfMonth()).format(SHOWN) + "</td>"));
    }

    @Test
    public void hourlyReadingsOfAPickedDate() {
        KnowSmartMeterFragment know = openMeter(SMART);
        selectTab(know, 1);
        View hourly = page(know, 1);
        waitFor("today's readings", () -> text(hourly, R.id.tv_uscno).equals(SMART));
        assertEquals(LocalDate.now().format(SHOWN), text(hourly, R.id.tv_date));

        LocalDate day = LocalDate.now().minusDays(3);
        click(hourly, R.id.calendar_btn);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, hence getMonthValue() - 1.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView list = hourly.findViewById(R.id.listview_solarmtrinfo);
        waitFor("the picked day's 24 hours", () -> list.getAdapter() != null && list.getAdapter().getCount() == 24);
        assertEquals(day.format(SHOWN), text(hourly, R.id.tv_date));
        assertEquals("00:00-01:00", text(list.getAdapter().getView(0, null, list), R.id.hourstxt));
        double total = Double.parseDouble(text(hourly, R.id.tv_totconsumedunits));
        // The average is the total over 24 with two decimals in the default locale: a total of
        // 30.00 shows "1.25".
        assertEquals(String.format(Locale.getDefault(), "%.2f", total / 24), text(hourly, R.id.tv_avgconsumedunits));
    }

    @Test
    public void switchingTabsLoadsEachPageOnce() {
        KnowSmartMeterFragment know = openMeter(SMART);
        WebView web = page(know, 0).findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("uscno=" + SMART));
        web.loadUrl("about:blank"); // a reload of the daily page would replace this
        int before = progressShown();
        selectTab(know, 1);
        View hourly = page(know, 1);
        waitFor("hourly readings", () -> text(hourly, R.id.tv_uscno).equals(SMART));
        // Opening the hourly page shows exactly one more progress dialog, for its single request.
        assertEquals(before + 1, progressShown());

        selectTab(know, 0);
        selectTab(know, 1);
        selectTab(know, 0);
        // Going back and forth shows no further dialog and leaves the marker URL in place, so
        // neither page loads again.
        assertEquals(before + 1, progressShown());
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void serviceWithoutSmartMeterGetsTheServersRefusal() throws Exception {
        // Constants.isDialogOpen is static; setting it false starts this test from that state
        // whatever an earlier test left.
        Constants.isDialogOpen = false;
        KnowSmartMeterFragment know = openMeter("5512345678902");
        String daily = fetch(shadowOf((WebView) page(know, 0).findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(daily, daily.contains("Service 5512345678902 has no smart meter") && !daily.contains("<table"));
        selectTab(know, 1);
        View hourly = page(know, 1);
        waitFor("refusal", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_heading) != null);
        assertEquals("Service 5512345678902 has no smart meter",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_heading)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // After OK on the refusal, the hourly list stays hidden.
        assertEquals(View.GONE, hourly.findViewById(R.id.listview_solarmtrinfo).getVisibility());
    }
}
