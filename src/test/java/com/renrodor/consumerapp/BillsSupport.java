package com.renrodor.consumerapp;

import static com.renrodor.consumerapp.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.billdesk.sdk.PaymentOptions;

import java.time.Duration;
import java.util.List;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the bill-pay and quick-pay tests: dialogs, label/value lists, the gateway path. */
final class BillsSupport {

    private BillsSupport() {
    }

    /** the latest showing dialog that holds the view id, or null */
    static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    static View waitForDialog(int id) {
        waitFor("a dialog with " + id, () -> dialogWith(id) != null);
        return dialogWith(id).getWindow().getDecorView();
    }

    /** the text of the OK-only dialog, which is then closed with OK */
    static String okDialog() {
        View dialog = waitForDialog(R.id.btn_ok);
        String message = text(dialog, R.id.txt_heading);
        click(dialog, R.id.btn_ok);
        return message;
    }

    /** the value shown beside the label in a list of recent_list rows */
    static String row(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (label.equals(text(row, R.id.data1))) {
                return text(row, R.id.data2);
            }
        }
        return null;
    }

    /** taps a HomeFragment tile and lets its flip run until the screen it opens is shown */
    static <T extends Fragment> T tile(MainActivity main, int id, Class<T> type) {
        click(shown(main).getView(), id);
        waitFor(type.getSimpleName(), () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            main.getSupportFragmentManager().executePendingTransactions();
            return type.isInstance(shown(main));
        });
        return waitForFragment(main, type);
    }

    static void clickItem(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** ticks the terms once their text has come and accepts them; returns the text */
    static String acceptTerms(int textId) {
        View terms = waitForDialog(textId);
        waitFor("terms text", () -> !text(terms, textId).isEmpty());
        ((CheckBox) terms.findViewById(R.id.chkbx)).setChecked(true);
        click(terms, R.id.ok);
        return text(terms, textId);
    }

    /** from the gateway chooser: BillDesk, its terms, payService, the gateway, and the receipt it opens */
    static FinalReceipt payByBillDesk(Activity host) {
        click(waitForDialog(R.id.billDeskBtn), R.id.billDeskBtn);
        acceptTerms(R.id.txt2);
        PaymentOptions gateway = Robolectric.buildActivity(PaymentOptions.class, waitForStarted(host)).setup().get();
        return Robolectric.buildActivity(FinalReceipt.class, waitForStarted(gateway)).setup().get();
    }
}
