package com.renrodor.consumerapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.renrodor.consumerapp.activities.NotificationActivity;

/**
 * The signed-in home: a toolbar and the fragment frame container_body, HomeFragment first.
 * The extra "temp" ("Signin" or "Signup") says how the user came in and is kept as the
 * preference TEMP that the screens read.
 */
public class MainActivity extends AppCompatActivity {

    public static SharedPreferences prefs;
    /** The notification menu item and its icon, whose badge shows the stored notifications. */
    public static MenuItem noti_item;
    public static LayerDrawable notiicon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String temp = getIntent().getStringExtra("temp");
        if (temp != null) {
            prefs.edit().putString("TEMP", temp).commit();
        }
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (savedInstanceState == null) {
            show(new HomeFragment());
        }
        // A tapped push notification (FirebaseDataReceiver) opens the notification list.
        if (savedInstanceState == null && getIntent().hasExtra("data")) {
            startActivity(new Intent(this, NotificationActivity.class));
        }
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        noti_item = menu.findItem(R.id.action_notification);
        notiicon = (LayerDrawable) noti_item.getIcon();
        int notifications = new DatabaseHelper(this).getNotificationsCount();
        noti_item.setVisible(notifications > 0);
        utils.setNotificationBadgeCount(this, notiicon, notifications);

        MenuItem reminders = menu.findItem(R.id.action_reminders);
        int count = new SqllietDatabaseConnection(this)
                .getAll_ReminderbyEmailId(prefs.getString("REG_EMAILID", "")).size();
        reminders.setVisible(count > 0);
        utils.setBadgeCount(this, (LayerDrawable) reminders.getIcon(), count);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_notification) {
            startActivity(new Intent(this, NotificationActivity.class));
        } else if (id == R.id.action_changepassword) {
            show(new ChangePassword());
        } else if (id == R.id.action_help) {
            show(new HelpFragment());
        } else if (id == R.id.action_reminders) {
            show(new ReminderFragment());
        } else if (id == R.id.action_logout) {
            prefs.edit().remove("REG_EMAILID").commit();
            Intent signin = new Intent(this, Signin.class);
            signin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(signin);
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
