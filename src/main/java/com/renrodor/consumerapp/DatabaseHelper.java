package com.renrodor.consumerapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renrodor.consumerapp.model.NotificationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite store for notification entries with a title and a description, kept in the notifications
 * table.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "notification_db";

	public DatabaseHelper(Context context) {
		// Raising DATABASE_VERSION runs onUpgrade, which drops the table and every stored
		// notification before recreating it.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT keeps ids rising, so an id freed by deleteNotification is never handed out
		// again.
		String CREATE_NOTIFICATION_TABLE = "CREATE TABLE "
				+ "notifications" + "("
				+ "id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "title" + " TEXT,"
				+ "description" + " TEXT" + ")";

		db.execSQL(CREATE_NOTIFICATION_TABLE);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS notifications");

		// Create tables again
		onCreate(db);
	}

	public void insertNotification(String title, String desc) {
		// Get the database in writeable mode
		SQLiteDatabase db = this.getWritableDatabase();

		// Create a ContentValues object and put the values
		ContentValues values = new ContentValues();
		// A null title or description is stored as SQL NULL.
		values.put("title", title);
		values.put("description", desc);

		// Inserting Row
		db.insert("notifications", null, values);
		db.close(); // Closing database connection
	}

	public List<NotificationItem> getAllNotifications() {
		List<NotificationItem> notifications = new ArrayList<>();

		// Select All Query
		String selectQuery = "SELECT  * FROM " + "notifications";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				NotificationItem notification = new NotificationItem();
				// Columns are looked up by name, so these reads hold even if the column order
				// changes.
				notification.setId(cursor.getInt(cursor.getColumnIndex("id")));
				notification.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				notification.setDescription(cursor.getString(cursor.getColumnIndex("description")));

				// Adding notification to list
				notifications.add(notification);
			} while (cursor.moveToNext());
		}

		// close cursor and db connection
		cursor.close();
		db.close();

		// return notifications list
		return notifications;
	}

	public int getNotificationsCount() {
		// Counts by loading every row. The cursor is closed but the database is left open.
		String countQuery = "SELECT  * FROM " + "notifications";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();

		// return count
		return count;
	}

	/**
	 * Matches the row by id only. The title and description of the passed item are ignored, and an
	 * unknown id deletes nothing.
	 */
	public void deleteNotification(NotificationItem notification) {
		// Get the database in writeable mode
		SQLiteDatabase db = this.getWritableDatabase();

		// Delete the specified row from the table
		db.delete("notifications", "id = ?", new String[] { String.valueOf(notification.getId()) });
		db.close();
	}
	
	//Clear the Database
	public void clearTable() {
        // Get the database in writable mode
        SQLiteDatabase db = this.getWritableDatabase();

        // Delete all rows of the table
        db.delete("notifications", null, null);

        // Close the database
        db.close();
    }
}
