/*
 * Robolectric tests of how the app stores and shows push messages, lists stored notifications,
 * keeps bill reminders and fires their alarm, and shows help. Each test first puts its data where
 * the app reads it, notifications through DatabaseHelper and reminders through
 * SqllietDatabaseConnection, and only then signs in or opens a screen. That way each screen finds
 * the rows when it is created. Checks read the shadow of NotificationManager, and after each
 * broadcast or alarm the main looper is idled, because delivery and the UI work it causes run as
 * queued main-thread tasks.
 */
package com.renrodor.consumerapp;

import static com.renrodor.consumerapp.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.renrodor.consumerapp.activities.NotificationActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Push notifications, the notification list, bill reminders and their alarm, help. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * The Robolectric shadow of this manager keeps each notification posted through it, so tests
     * read posted notifications and channels back from it.
     */
    private static NotificationManager notifications() {
        return context().getSystemService(NotificationManager.class);
    }

    private static MenuItem menuItem(MainActivity main, int id) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /** the count that a badge layer of a menu icon draws ("" while it is hidden) */
    private static String badge(Drawable icon, int layer) {
        // The layer is drawn onto a Canvas whose drawText only appends the text it receives, so
        // nothing is rendered and the result is exactly the strings the badge drawable writes; a
        // badge counting one unread item yields "1".
        StringBuilder drawn = new StringBuilder();
        ((LayerDrawable) icon).findDrawableByLayerId(layer).draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text);
            }
        });
        return drawn.toString();
    }

    /**
     * Only the service number and the remind-on date, a dd/MM/yyyy string, vary between tests; the
     * other values of the row are fixed and the row belongs to USER.
     */
    private static void addReminder(String scno, String remindOn) {
        new SqllietDatabaseConnection(context()).addReMINDERr(scno, "1250", "01/03/2025", "25/03/2025", "ACTIVE",
                remindOn, USER, "");
    }

    /** fires the repeating alarm that Signin schedules */
    private static void fireReminderAlarm() throws Exception {
        Robolectric.buildActivity(Signin.class).setup();
        // getNextScheduledAlarm takes the alarm Signin set from the shadow AlarmManager, and send
        // fires its PendingIntent as the system would when the alarm goes off; the idle then runs
        // the broadcast delivery queued on the main looper.
        shadowOf(context().getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushIsStoredPostedWithItsSoundAndBadged() {
        // Signing in and idling first lets MainActivity build its toolbar menu, whose static
        // noti_item and notiicon the last assertions read.
        signIn(USER, PASSWORD);
        shadowOf(Looper.getMainLooper()).idle();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.putExtra("title", "Bill generated");
        push.putExtra("body", "Your bill of Rs.1250 is due on 25-03-2025");
        context().sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Bill generated", new DatabaseHelper(context()).getAllNotifications().get(0).getTitle());
        Notification posted = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Your bill of Rs.1250 is due on 25-03-2025", posted.extras.getString(Notification.EXTRA_TEXT));
        // This channel's sound addresses the raw resource by its numeric id, whereas the next
        // test's channel addresses it by type and name.
        assertEquals(Uri.parse("android.resource://" + context().getPackageName() + "/" + R.raw.demonstrative),
                notifications().getNotificationChannel("my_channel_01").getSound());
        assertEquals(MainActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(MainActivity.noti_item.isVisible());
        assertEquals("1", badge(MainActivity.notiicon, R.id.ic_notificationbadge));
    }

    @Test
    public void pushReachesTheMessagingServiceAndShowsItsNotificationWithTheNamedSound() {
        // Android's part: the library's bind to the MESSAGING_EVENT service reaches the app's service
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Intent bind = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context().getPackageName());
        // Robolectric does not resolve service bindings by itself; this registers the service's
        // binder as the answer to a bind with this intent, so the messaging library's bind reaches
        // the instance created above.
        shadowOf((Application) context()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(context(), MyFirebaseMessagingService.class), service.onBind(bind));
        // Google Play services' part: the push as it is broadcast to the app
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.putExtra("gcm.n.e", "1");
        push.putExtra("gcm.n.title", "Outage");
        push.putExtra("gcm.n.body", "Power off 10-12 AM");
        push.putExtra("sound", "demonstrative");
        context().sendBroadcast(push);

        // Delivery through the receiver and the bound service is not finished when sendBroadcast
        // returns, so the test waits until notification 101 exists and carries the pushed title.
        waitFor("the messaging service's notification", () -> shadowOf(notifications()).getNotification(101) != null
                && "Outage".equals(shadowOf(notifications()).getNotification(101).extras.getString(Notification.EXTRA_TITLE)));
        Notification shown = shadowOf(notifications()).getNotification(101);
        assertEquals("Power off 10-12 AM", shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(Uri.parse("android.resource://" + context().getPackageName() + "/raw/demonstrative"),
                notifications().getNotificationChannel("custom_sound_channel").getSound());
    }

    @Test
    public void notificationListShowsTheStoredOnesAndOpensATappedOne() {
        new DatabaseHelper(context()).insertNotification("Bill generated", "Your bill of Rs.1250 is due on 25-03-2025");
        MainActivity main = signIn(USER, PASSWORD);
        shadowOf(main).clickMenuItem(R.id.action_notification);
        // Robolectric only records the intent the menu click starts; the screen is built from that
        // recorded intent, as the app would open it.
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = screen.findViewById(R.id.notifications_List);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Bill generated", ((TextView) row.findViewById(R.id.notification_title)).getText().toString());

        shadowOf(list).performItemClick(0);
        AlertDialog opened = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Bill generated", shadowOf(opened).getTitle().toString());
        assertEquals("Your bill of Rs.1250 is due on 25-03-2025", shadowOf(opened).getMessage().toString());
    }

    @Test
    public void remindersAreListedAndChosenOnesDeleted() {
        addReminder("5512345678901", "10/03/2030");
        addReminder("5512345678902", "12/03/2030");
        MainActivity main = signIn(USER, PASSWORD);
        shadowOf(main).clickMenuItem(R.id.action_reminders);
        ReminderFragment reminders = waitForFragment(main, ReminderFragment.class);
        ListView list = reminders.getView().findViewById(R.id.offersList);
        assertEquals(2, list.getAdapter().getCount());

        // The checkbox is clicked on a row view made outside the list; the test relies on the
        // adapter recording the check from that row, so delete removes the first reminder.
        list.getAdapter().getView(0, null, list).findViewById(R.id.chkbox).performClick();
        click(reminders.getView(), R.id.delete);
        waitFor("the list again", () -> {
            // Pending fragment transactions run on each check, so the fragment that replaces
            // ReminderFragment after delete becomes the shown one and gets a view.
            main.getSupportFragmentManager().executePendingTransactions();
            return shown(main) != reminders && shown(main).getView() != null;
        });
        list = shown(main).getView().findViewById(R.id.offersList);
        assertEquals(1, list.getAdapter().getCount());
        TextView scno = list.getAdapter().getView(0, null, list).findViewById(R.id.data1);
        assertEquals("5512345678902", scno.getText().toString());
        assertEquals(1, new SqllietDatabaseConnection(context()).getAll_Reminder().size());
        // Idling lets the queued badge update run before the reminders icon is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", badge(menuItem(main, R.id.action_reminders).getIcon(), R.id.ic_reminderbadge));
    }

    @Test
    public void dueReminderAlarmPostsANotification() throws Exception {
        addReminder("5512345678901", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        fireReminderAlarm();
        Notification posted = shadowOf(notifications()).getAllNotifications().get(0);
        assertNotNull(notifications().getNotificationChannel(posted.getChannelId()));
        // EXTRA_TITLE_BIG and EXTRA_TEXT_LINES are the title and lines of an inbox-style
        // notification; the joined lines must name the reminder's service number.
        assertEquals("Electricity Bill Reminder", posted.extras.getCharSequence(Notification.EXTRA_TITLE_BIG).toString());
        assertTrue(Arrays.toString(posted.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES))
                .contains("Towards Scno :5512345678901"));
    }

    @Test
    public void reminderReceiverPostsTheReminderOfToday() {
        addReminder("5512345678901", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        // The receiver is called directly with a plain intent, with no alarm and no Signin, so
        // this checks its own lookup of today's reminders.
        new Reminderme().onReceive(context(), new Intent("reminder"));
        Notification posted = shadowOf(notifications()).getAllNotifications().get(0);
        assertTrue(Arrays.toString(posted.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES))
                .contains("Towards Scno :5512345678901"));
    }

    @Test
    public void reminderNotYetDuePostsNothing() throws Exception {
        // 86400000 ms is 24 hours, so the remind-on date is tomorrow's; the alarm then posts
        // nothing and the reminder stays in the database.
        addReminder("5512345678901", new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() + 86400000L)));
        fireReminderAlarm();
        assertEquals(0, shadowOf(notifications()).size());
        assertEquals(1, new SqllietDatabaseConnection(context()).getAll_Reminder().size());
    }

    @Test
    public void helpShowsTheGuide() {
        MainActivity main = signIn(USER, PASSWORD);
        shadowOf(main).clickMenuItem(R.id.action_help);
        TextView guide = waitForFragment(main, HelpFragment.class).getView().findViewById(R.id.txt);
        assertTrue(guide.getText().toString().contains("There are 9 modules"));
    }
}
