package com.renrodor.consumerapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Local SQLite store of utilities, each with a name and a watts value, both kept as TEXT.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "utilityManager";

	// Utilities table name
	private static final String TABLE_UTILITY = "utilities";

	// Utilities Table Columns names
	private static final String KEY_ID = "id";
	private static final String KEY_UTILITY = "utility";
	private static final String KEY_WATTS = "watts";
	private String CREATE_UTILITY_TABLE = "";

	/**
	 * Connection used by addUtility only. The query methods open their own local handle.
	 */
	SQLiteDatabase db;

	public DatabaseHandler(Context context){
		// Raising DATABASE_VERSION makes onUpgrade drop the utilities table, so stored rows are
		// lost.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db){

		// INTEGER PRIMARY KEY makes id an alias of the rowid, so inserts that leave id out get the
		// next free id.
		CREATE_UTILITY_TABLE = "CREATE TABLE " + TABLE_UTILITY + "(" + KEY_ID
				+ " INTEGER PRIMARY KEY," + KEY_UTILITY + " TEXT," + KEY_WATTS
				+ " TEXT" + ")";

		db.execSQL(CREATE_UTILITY_TABLE);

	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_UTILITY);
		// Create tables again
		onCreate(db);
	}


	/*
	 * All CRUD Operations
	 */
	// Adding new utility
	public void addUtility(Utility utility){
		try{
			db = this.getWritableDatabase();
		}catch(SQLException e){
			new Exception("Error with DB Open");
		}
		ContentValues values = new ContentValues();
		values.put(KEY_UTILITY, utility.getUtility()); // Utility Name
		values.put(KEY_WATTS, utility.getWatts()); // Utility Watts

		// Inserting Row
		db.insert(TABLE_UTILITY, null, values);
		// Closing here means the next addUtility call reopens the database.
		db.close(); // Closing database connection
	}


	// Getting All Utilities
	public List<Utility> getUtilities(String utility){
		List<Utility> utilityList_obj = new ArrayList<Utility>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_UTILITY;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if(cursor.moveToFirst()){
			do{
				Utility utility_obj = new Utility();
				// Columns are read by position in table order: 0 id, 1 utility, 2 watts.
				utility_obj.setID(Integer.parseInt(cursor.getString(0)));
				utility_obj.setUtility(cursor.getString(1));
				utility_obj.setWatts(cursor.getString(2));

				// Adding utility to list
				utilityList_obj.add(utility_obj);

			}while(cursor.moveToNext());
		}

		cursor.close();
		// return utility list
		return utilityList_obj;
	}




	/**
	 * Sets only the name of each Utility. Id and watts are not set.
	 */
	public List<Utility> getAllUtilities(){
		List<Utility> list = new ArrayList<Utility>();
		// Select All Query
		String selectQuery = "SELECT utility FROM " + TABLE_UTILITY;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if(cursor.moveToFirst()){
			do{
				Utility utility_obj=new Utility();
				utility_obj.setUtility(cursor.getString(0));
				list.add(utility_obj);
			}while(cursor.moveToNext());
		}

		cursor.close();
		// return utility list
		return list;
	}

	/**
	 * Same query and result as getAllUtilities.
	 */
	public List<Utility> getAllUtils(){
		List<Utility> list = new ArrayList<Utility>();
		String selectQuery = "SELECT utility FROM " + TABLE_UTILITY;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if(cursor.moveToFirst()){
			do{
				Utility utility_obj=new Utility();
				utility_obj.setUtility(cursor.getString(0));
				list.add(utility_obj);
			}while(cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	/**
	 * Sets only the watts of each Utility. Names and ids are not set.
	 */
	public List<Utility> getAllWatts(){
		List<Utility> list = new ArrayList<Utility>();
		String selectQuery = "SELECT watts FROM " + TABLE_UTILITY;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if(cursor.moveToFirst()){
			do{
				Utility utility_obj=new Utility();
				utility_obj.setWatts(cursor.getString(0));
				list.add(utility_obj);
			}while(cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	// Deleting All Rows
	public void clearTable(){
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes all rows but keeps the table. Without AUTOINCREMENT, ids start again from 1
		// after this.
		db.delete(TABLE_UTILITY, null, null);
	}

}
