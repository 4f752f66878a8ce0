/*
 * Robolectric tests of starting the app: the splash shows its version, gathers banners into static
 * lists on utils and opens Signin once. Signing in stores the user and service numbers in
 * preferences so later starts go straight to MainActivity, and a wrong password is refused.
 */
package com.renrodor.consumerapp;

import static com.renrodor.consumerapp.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        resetServer();
    }

    @Test
    public void splashShowsVersionFetchesBannersAndOpensSignin() {
        // The banner list is static and outlives one launch, so it is cleared for the size check
        // below.
        utils.imageNameUrls.clear();
        ActivityController<Splashscreen> controller = Robolectric.buildActivity(Splashscreen.class).setup();
        Splashscreen splash = controller.get();
        assertEquals("Version 1.0", ((TextView) splash.findViewById(R.id.version)).getText().toString());
        waitFor("banners", () -> utils.imageNameUrls.size() == 3);
        assertTrue(utils.imageNameUrls.get(0).endsWith("/ConsumerPortal/images/tariff_revision.png"));

        // the splash is left and shown again before Signin opens: it still opens once
        controller.pause().resume();
        // After the pause and resume, five seconds of looper time let every queued start run; only
        // one Signin intent is recorded and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Signin.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSecondLaunchInTheSameProcessKeepsEachBannerOnce() {
        for (int launch = 1; launch <= 2; launch++) {
            // launch changes in the loop, so the lambda reads this effectively final copy; each
            // pass waits for the nth "response" log.
            int answers = launch;
            Robolectric.buildActivity(Splashscreen.class).setup();
            waitFor("banner answer " + launch, () -> ShadowLog.getLogsForTag("response").size() == answers);
        }
        // After two launches each list still holds three distinct entries, so the second answer
        // does not add its banners again.
        assertEquals(3, new HashSet<>(utils.imageNameUrls).size());
        assertEquals(3, utils.imageNameUrls.size());
        assertEquals(3, utils.linkUrls.size());
    }

    @Test
    public void signInReachesHomeWithTheServiceNumbers() {
        MainActivity main = signIn(USER, PASSWORD);
        waitForFragment(main, HomeFragment.class);
        assertEquals("Signin", MainActivity.prefs.getString("TEMP", ""));
        assertEquals(USER, PreferenceManager.getDefaultSharedPreferences(context()).getString("REG_EMAILID", ""));
        // Each entry of the set joins a service number and the consumer name with no separator.
        waitFor("service list", () -> PreferenceManager.getDefaultSharedPreferences(context())
                .getStringSet("SCNO_LIST", java.util.Collections.emptySet()).contains("5512345678901RAVI KUMAR"));

        // the next start goes straight home and leaves no Signin behind it
        Signin signin = Robolectric.buildActivity(Signin.class).setup().get();
        // With the user stored, a new Signin starts MainActivity at once and finishes itself.
        assertEquals(MainActivity.class.getName(), shadowOf(signin).getNextStartedActivity().getComponent().getClassName());
        assertTrue(signin.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersRefusal() {
        Signin signin = Robolectric.buildActivity(Signin.class).setup().get();
        View root = signin.getWindow().getDecorView();
        type(root, R.id.signin_view_emailid, USER);
        type(root, R.id.signin_view_password, "wrong1");
        click(root, R.id.login);
        waitForToast("Invalid Password");
        // A refused login starts no activity and leaves REG_EMAILID unset, read with "" as its
        // default.
        assertEquals(null, shadowOf(signin).getNextStartedActivity());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(context()).getString("REG_EMAILID", ""));
    }
}
