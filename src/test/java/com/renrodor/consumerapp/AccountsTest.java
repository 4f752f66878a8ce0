/*
 * Drives the account screens under Robolectric against the test server that resetServer()
 * prepares. It covers sign-in refusals, sign-up, password recovery by SMS, password change,
 * log-out and device registration after sign-in. Each test builds real activities or clicks menu
 * items, types into fields through the TestSupport helpers, then checks toasts, started intents,
 * dialogs and default SharedPreferences keys such as REG_EMAILID and SCNO_LIST. The recovery test
 * also feeds the app an incoming SMS broadcast built by deliverPdu, so its receiver sees the new
 * password.
 */
package com.renrodor.consumerapp;

import static com.renrodor.consumerapp.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign in refusals, sign up, forgot password by SMS, change password, log out, device registration. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * Runs before every test, since tests here change server data (a new user, a new password)
     * that a later test would otherwise see.
     */
    @Before
    public void setUp() {
        resetServer();
    }

    /**
     * The app's default preferences, where sign-in leaves REG_EMAILID, SCNO_LIST and FBREG.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    /** an SMS-DELIVER PDU (3GPP) from the number, its text in UCS-2 */
    private static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre
        pdu.write(0x04); // SMS-DELIVER
        // The address length counts digits, not bytes: "5551234" gives 7.
        pdu.write(from.length());
        pdu.write(0x81);
        // Digits go two to a byte, so an odd-length number is padded with F: "5551234" becomes
        // "5551234F".
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Each pair is written second digit first: "55", "51", "23", "4F" become the bytes
            // 0x55, 0x15, 0x32, 0xF4.
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00); // protocol
        pdu.write(0x08); // UCS-2
        pdu.writeBytes(new byte[] {0x52, 0x10, 0x10, 0, 0, 0, 0}); // 2025-01-01 00:00:00
        // UTF-16BE takes two bytes per character, so the length byte is twice the text length;
        // write() keeps only the low eight bits, so the text must stay under 128 characters.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.writeBytes(body);
        return pdu.toByteArray();
    }

    /**
     * Builds and starts Signin, fills both fields and taps login without waiting, so callers
     * either read a local toast at once or waitForToast for a server answer.
     */
    private static Signin signinForm(String id, String password) {
        Signin signin = Robolectric.buildActivity(Signin.class).setup().get();
        View root = signin.getWindow().getDecorView();
        type(root, R.id.signin_view_emailid, id);
        type(root, R.id.signin_view_password, password);
        click(root, R.id.login);
        return signin;
    }

    @Test
    public void signInRefusesBlankFieldsAndAMalformedIdWithoutSending() {
        // Each row holds an id, a password and the expected toast; the third id has ten digits yet
        // is still refused.
        String[][] cases = {
                {"", "Abcd@123", "Please enter Mobile Number/Email Address."},
                {USER, "", "Please enter Password."},
                {"5876543210", "Abcd@123", "Invalid Mobile Number/Email Address."}};
        for (String[] c : cases) {
            Signin signin = signinForm(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // No dialog and no started activity show that the form stopped locally, with no
            // progress wait and no navigation.
            assertNull(ShadowDialog.getLatestDialog());
            assertNull(shadowOf(signin).getNextStartedActivity());
        }
    }

    @Test
    public void signUpStoresTheUserWhoCanThenSignIn() {
        Signup signup = Robolectric.buildActivity(Signup.class).setup().get();
        View root = signup.getWindow().getDecorView();
        type(root, R.id.signup_fullnametext, "Anil Kumar");
        type(root, R.id.emailtxt, "anil.kumar@example.com");
        type(root, R.id.signup_passwordtext, "Anil@123");
        type(root, R.id.signup_confirmpwdtext, "Anil@123");
        click(root, R.id.button_signup);
        // Sign-up goes straight to MainActivity, marks the intent with temp=Signup, and stores the
        // new id as the signed-in one.
        Intent main = waitForStarted(signup);
        assertEquals("Signup", main.getStringExtra("temp"));
        assertEquals("anil.kumar@example.com", prefs().getString("REG_EMAILID", ""));

        // Log-out clears REG_EMAILID, so the sign-in below shows that the server kept the new
        // account.
        shadowOf(Robolectric.buildActivity(MainActivity.class, main).setup().get()).clickMenuItem(R.id.action_logout);
        signIn("anil.kumar@example.com", "Anil@123");
        assertEquals("anil.kumar@example.com", prefs().getString("REG_EMAILID", ""));
    }

    @Test
    public void signUpRefusesAnIdThatExists() {
        Signup signup = Robolectric.buildActivity(Signup.class).setup().get();
        View root = signup.getWindow().getDecorView();
        type(root, R.id.signup_fullnametext, "Ravi Kumar");
        type(root, R.id.emailtxt, USER);
        type(root, R.id.signup_passwordtext, "Other@12");
        type(root, R.id.signup_confirmpwdtext, "Other@12");
        click(root, R.id.button_signup);
        waitForToast("Mobile Number/Email Address is already registered");
        // The refused id is cleared from its field, and the user stays on Signup.
        assertEquals("", ((EditText) signup.findViewById(R.id.emailtxt)).getText().toString());
        assertNull(shadowOf(signup).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordArrivesBySmsAndLogsInDirectly() {
        Forgotpassword forgot = Robolectric.buildActivity(Forgotpassword.class).setup().get();
        View root = forgot.getWindow().getDecorView();
        type(root, R.id.email, USER);
        click(root, R.id.recoverPswd);
        waitForToast("A new password has been sent to your registered mobile number");

        // lastSms returns what the server sent to the user; the same text is fed back below as a
        // received SMS.
        String sms = lastSms(USER);
        assertTrue(sms, sms.startsWith("Your new password is: "));
        Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The broadcast carries one PDU in 3GPP format, as an SMS_RECEIVED intent does on a
        // device.
        received.putExtra("pdus", new Object[] {deliverPdu("5551234", sms)});
        received.putExtra("format", "3gpp");
        context().sendBroadcast(received);
        // Idling the main looper lets the registered receiver run before its result is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver keeps what follows "Your new password is: " in utils.str_Otp; indexOf(':')
        // + 2 skips the colon and the space.
        assertEquals(sms.substring(sms.indexOf(':') + 2), utils.str_Otp);

        AlertDialog accept = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Click on Accept for direct login!!!", shadowOf(accept).getMessage().toString());
        // Accepting logs in directly and ends on MainActivity, with the user's services saved in
        // SCNO_LIST as a service number followed by the consumer name.
        accept.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), waitForStarted(forgot).getComponent().getClassName());
        assertEquals(USER, prefs().getString("REG_EMAILID", ""));
        assertTrue(prefs().getStringSet("SCNO_LIST", Collections.emptySet()).contains("5512345678902RAVI KUMAR"));
    }

    @Test
    public void changedPasswordReplacesTheOldOne() {
        MainActivity main = signIn(USER, PASSWORD);
        shadowOf(main).clickMenuItem(R.id.action_changepassword);
        // waitForFragment returns once ChangePassword is the fragment shown, so its view exists to
        // type into.
        View root = waitForFragment(main, ChangePassword.class).getView();
        type(root, R.id.cpasswordtxt, PASSWORD);
        type(root, R.id.npasswordtxt, "New@4567");
        type(root, R.id.confirmnpasswordtxt, "New@4567");
        click(root, R.id.changebtn);
        // Success shows as the return to HomeFragment.
        waitForFragment(main, HomeFragment.class);

        shadowOf(main).clickMenuItem(R.id.action_logout);
        // The server must now refuse the old password.
        signinForm(USER, PASSWORD);
        waitForToast("Invalid Password");
        signIn(USER, "New@4567");
    }

    @Test
    public void changePasswordRefusesAWrongCurrentPassword() {
        MainActivity main = signIn(USER, PASSWORD);
        shadowOf(main).clickMenuItem(R.id.action_changepassword);
        View root = waitForFragment(main, ChangePassword.class).getView();
        type(root, R.id.cpasswordtxt, "Wrong@12");
        type(root, R.id.npasswordtxt, "New@4567");
        type(root, R.id.confirmnpasswordtxt, "New@4567");
        click(root, R.id.changebtn);
        waitForToast("Existing password is incorrect");
        // A wrong current password keeps the user on ChangePassword.
        assertTrue(shown(main) instanceof ChangePassword);
    }

    @Test
    public void logOutReturnsToSigninWhoseFormShowsAgain() {
        MainActivity main = signIn(USER, PASSWORD);
        // While a user is signed in, a new Signin forwards at once to MainActivity.
        Signin again = Robolectric.buildActivity(Signin.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        shadowOf(main).clickMenuItem(R.id.action_logout);
        assertEquals(Signin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Log-out finishes MainActivity, empties REG_EMAILID, and a fresh Signin then stays on its
        // form.
        assertTrue(main.isFinishing());
        assertEquals("", prefs().getString("REG_EMAILID", ""));
        assertNull(shadowOf(Robolectric.buildActivity(Signin.class).setup().get()).getNextStartedActivity());
    }

    @Test
    public void deviceRegistrationAfterSignInShowsTheServersAnswer() {
        signIn(USER, PASSWORD);
        // Without a device token, the server's refusal is shown as a toast and FBREG is stored as
        // FALSE.
        waitForToast("No device token to register");
        assertEquals("FALSE", prefs().getString("FBREG", ""));
    }
}
