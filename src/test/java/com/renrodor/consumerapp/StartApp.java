/*
 * Runs the app's start path in one test and saves each screen as a PNG: the splash once its
 * banners arrive, Signin with the credentials typed, and home after login. NATIVE graphics mode
 * makes draw produce real pixels, and the qualifiers fix a 360x640 dp screen at xhdpi, twice the
 * baseline density, so a full-screen view measures 720x1280 pixels.
 */
package com.renrodor.consumerapp;

import static com.renrodor.consumerapp.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric from its launcher activity, against the stand-in server, as the
 * README's start command: Splashscreen, then Signin (signed in as the seed user), then MainActivity
 * with HomeFragment. Writes a screenshot of each screen to target/screens/.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        waitFor("banners", () -> !utils.imageNameUrls.isEmpty());
        screenshot(splash, "1-splashscreen");
        // Five seconds of main looper time pass so the splash's delayed start of Signin runs and
        // its intent is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Intent next = shadowOf(splash).getNextStartedActivity();
        Signin signin = Robolectric.buildActivity(Signin.class, next).setup().get();
        View root = signin.getWindow().getDecorView();
        type(root, R.id.signin_view_emailid, USER);
        type(root, R.id.signin_view_password, PASSWORD);
        screenshot(signin, "2-signin");
        click(root, R.id.login);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, waitForStarted(signin)).setup().get();
        waitForFragment(main, HomeFragment.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screenshot(main, "3-home");
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either is zero,
        // so screenshots come only after setup has laid out the window.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality of 100 has no effect; mkdirs above does nothing when
            // the folder exists.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + name + ": " + new File(dir, name + ".png").getAbsolutePath());
    }
}
