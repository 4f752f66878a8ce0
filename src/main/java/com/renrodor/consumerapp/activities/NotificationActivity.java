package com.renrodor.consumerapp.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renrodor.consumerapp.DatabaseHelper;
import com.renrodor.consumerapp.OnNotiClickListener;
import com.renrodor.consumerapp.R;
import com.renrodor.consumerapp.model.NotificationItem;

import java.util.ArrayList;
import java.util.List;

/** The stored push notifications (DatabaseHelper); a tapped one is shown whole and can be deleted. */
public class NotificationActivity extends AppCompatActivity implements OnNotiClickListener {

    private DatabaseHelper db;
    private final List<NotificationItem> notifications = new ArrayList<>();
    private BaseAdapter adapter;
    private TextView nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notificationfrag);
        setTitle("Notifications");
        db = new DatabaseHelper(this);
        nodata = (TextView) findViewById(R.id.nodatatxt);
        ListView list = (ListView) findViewById(R.id.notifications_List);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return notifications.size();
            }

            @Override
            public Object getItem(int position) {
                return notifications.get(position);
            }

            @Override
            public long getItemId(int position) {
                return notifications.get(position).getId();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : LayoutInflater.from(NotificationActivity.this).inflate(R.layout.notification_list_item, parent, false);
                NotificationItem item = notifications.get(position);
                ((TextView) row.findViewById(R.id.notification_title)).setText(item.getTitle());
                ((TextView) row.findViewById(R.id.notification_body)).setText(item.getDescription());
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onClick(notifications.get(position)));
        refresh();
    }

    private void refresh() {
        notifications.clear();
        notifications.addAll(db.getAllNotifications());
        adapter.notifyDataSetChanged();
        nodata.setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(final NotificationItem notificationItem) {
        new AlertDialog.Builder(this)
                .setTitle(notificationItem.getTitle())
                .setMessage(notificationItem.getDescription())
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton("Delete", (dialog, which) -> {
                    db.deleteNotification(notificationItem);
                    refresh();
                })
                .show();
    }
}
