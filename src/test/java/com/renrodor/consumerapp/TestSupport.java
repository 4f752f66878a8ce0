package com.renrodor.consumerapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the Robolectric tests: the stand-in server, waiting for replies, signing in. */
public final class TestSupport {
    /** a registered user of the stand-in's seed data, with two service numbers */
    public static final String USER = "9876543210";
    public static final String PASSWORD = "Abcd@123";

    private TestSupport() {
    }

    /** calls one of the stand-in's own /_stub/ paths and returns the body */
    public static String stub(String method, String path) {
        try {
            HttpsURLConnection connection = (HttpsURLConnection) new URL("https://mob.power.example:8443/_stub/" + path).openConnection();
            connection.setRequestMethod(method);
            if (method.equals("POST")) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(new byte[0]);
                }
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError("stand-in server: " + e, e);
        }
    }

    /** back to the seed data */
    public static void resetServer() {
        stub("POST", "reset");
    }

    /** the text of the last SMS that the stand-in sent to the number */
    public static String lastSms(String to) {
        JsonArray messages = JsonParser.parseString(stub("GET", "outbox?to=" + to)).getAsJsonArray();
        JsonElement last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
        assertNotNull("no SMS to " + to, last);
        return last.getAsJsonObject().get("text").getAsString();
    }

    /** the OTP in the last SMS to the number */
    public static String lastOtp(String to) {
        Matcher matcher = Pattern.compile("\\b(\\d{4})\\b").matcher(lastSms(to));
        if (!matcher.find()) {
            fail("no OTP in " + lastSms(to));
        }
        return matcher.group(1);
    }

    /** runs the main looper until the condition holds (the app's requests run on other threads) */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** runs the main looper for a second, so that replies already on their way are delivered */
    public static void idleASecond() {
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** waits for a toast with this text */
    public static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** waits until the activity starts another activity, and returns that intent */
    public static Intent waitForStarted(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor("an activity to start", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** the fragment shown in MainActivity's container_body */
    public static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** waits until container_body shows a fragment of the class, and returns it */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T waitForFragment(FragmentActivity activity, Class<T> type) {
        waitFor(type.getSimpleName(), () -> {
            activity.getSupportFragmentManager().executePendingTransactions();
            return type.isInstance(shown(activity)) && shown(activity).getView() != null;
        });
        return (T) shown(activity);
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /** signs in through Signin as a user does and returns the MainActivity that it opens */
    public static MainActivity signIn(String id, String password) {
        Signin signin = Robolectric.buildActivity(Signin.class).setup().get();
        View root = signin.getWindow().getDecorView();
        type(root, R.id.signin_view_emailid, id);
        type(root, R.id.signin_view_password, password);
        // activities started earlier (a log-out's Signin, say) are not the one this sign-in opens
        while (shadowOf(signin).getNextStartedActivity() != null) {
            // drained
        }
        click(root, R.id.login);
        Intent main = waitForStarted(signin);
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** opens a screen in MainActivity's container_body as its tile or menu does */
    public static <T extends Fragment> T open(MainActivity main, T fragment) {
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commitNow();
        return fragment;
    }

    public static android.content.Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
