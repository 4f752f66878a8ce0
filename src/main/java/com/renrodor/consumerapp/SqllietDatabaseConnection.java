/*
 * SQLite helper for the database "SPDCLCAPP" at schema version 8, holding registration and
 * reminder tables built from SQL supplied by NewScnoTable and ReminderTable. autosync drops both
 * tables and rebuilds them. Each write method opens the writable database and closes it before
 * returning, turning a caught exception into a false result. Read methods map SELECT * rows to
 * value objects by column position, so their indexes must follow the column order of those table
 * definitions. getAllScno filters by an email taken from Signin's or Signup's preferences, chosen
 * by MainActivity's "TEMP" value.
 */
package com.renrodor.consumerapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class SqllietDatabaseConnection extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "SPDCLCAPP";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on databases created with a lower
     * version.
     */
    private static final int DATABASE_VERSION = 8;
    public SqllietDatabaseConnection(Context context) 
    {
		super(context,DATABASE_NAME,null,DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		// Runs when the database file is first created, and also when autosync calls it directly.
		db.execSQL(NewScnoTable.createScnoRegistrationTable());
        db.execSQL(ReminderTable.createReminderTable());
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{	
	}

    /**
     * Deletes all stored registrations and reminders: both tables are dropped and recreated empty.
     */
    public void autosync() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Drop older table if existed
	db.execSQL("DROP TABLE IF EXISTS " + NewScnoTable.tableName_scnoreg);
    db.execSQL("DROP TABLE IF EXISTS " + ReminderTable.tableName_reminder);
    // Create tables again
    onCreate(db);

    }



    public boolean addRegnumber(NewScnotable_vo d) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cValues = new ContentValues();
        cValues.put(NewScnoTable.scno_scno, d.getScno_coloumn());
        System.out.println("d.getScno_coloumn():"+d.getScno_coloumn());
        cValues.put(NewScnoTable.scno_emailid, d.getScno_emailid());
        System.out.println("d.getScno_emailid():"+d.getScno_emailid());
        cValues.put(NewScnoTable.scno_aadhar, d.getScno_aadhar());
        System.out.println("d.getScno_aadhar():"+d.getScno_aadhar());
        cValues.put(NewScnoTable.scno_flag1, d.getScno_flag1());
        System.out.println("Flag1:"+d.getScno_flag1());
        cValues.put(NewScnoTable.scno_flag2, d.getScno_flag2());
        System.out.println("Flag2:"+d.getScno_flag2());
        try {
            // insert returns the new row id, or -1 on failure, which becomes false here.
            long re = db.insert(NewScnoTable.tableName_scnoreg,null, cValues);
            if(re == -1) {
                db.close();
                return false;
            }
                db.close();
                return true;
        }catch (SQLiteConstraintException e){

            db.close();
            return false;
        }
    }
    public boolean UpdateRegnumber(NewScnotable_vo nc)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Rows are matched by SCNO, and only EMAILID and AADHARNO change. String.valueOf turns a
        // null field into the text "null".
        String strSQL = "UPDATE SCNOREG SET EMAILID =?,"+"AADHARNO=?"+" WHERE SCNO = ?";
        try {
            db.execSQL(strSQL, new Object[]{String.valueOf(nc.getScno_emailid()),
                    String.valueOf(nc.getScno_aadhar()), String.valueOf(nc.getScno_coloumn())});
            db.close();

            return true;
        }catch (SQLiteConstraintException e)
        {
            db.close();

            return false;
        }
    }
    public boolean DeleteRegnumber(String scno)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String strSQL = "Delete FROM SCNOREG WHERE SCNO =?";
        try {
            // Removes every row with this SCNO and raises no error when none match.
            db.execSQL(strSQL, new Object[]{String.valueOf(scno)});
            db.close();
            return true;
        }catch (SQLiteConstraintException e)
        {
            db.close();
            return false;
        }
    }

public ArrayList<NewScnotable_vo> getAllScno()
{
    String emailid = null;
    // The TEMP value, "Signin" or "Signup", decides which preferences object supplies REG_EMAILID.
    if(MainActivity.prefs.getString("TEMP","").equals("Signin"))
    {
        emailid= Signin.prefs.getString("REG_EMAILID","");
    }
    else if(MainActivity.prefs.getString("TEMP","").equals("Signup"))
    {
        emailid=Signup.prefs.getString("REG_EMAILID","");
    }
    ArrayList<NewScnotable_vo> l = new ArrayList<NewScnotable_vo>();
    String selectQuery = "SELECT * FROM " +NewScnoTable.getTableName()+ " where EMAILID=?";
    SQLiteDatabase db = this.getWritableDatabase();
    // Only the email being looked up is trimmed; stored EMAILID values are compared as they are.
    Cursor cursor = db.rawQuery(selectQuery, new String[]{emailid.trim()});

    if (cursor.moveToFirst()) {
        do {
            NewScnotable_vo d = new NewScnotable_vo();
            // Columns are read by position: 0 is the service number, 1 aadhar, 2 email and 4
            // flag2. Column 3 is skipped, so flag1 is never set on the result.
            d.setScno_coloumn(cursor.getString(0));
            d.setScno_aadhar(cursor.getString(1));
            d.setScno_emailid(cursor.getString(2));
            d.setScno_flag2(cursor.getString(4));
            // Adding record to list
            l.add(d);
        } while (cursor.moveToNext());
    }
    cursor.close();
    return l;
}

public ArrayList<Reminder_vo> getAll_ReminderbyEmailId(String emailid)
{

    ArrayList<Reminder_vo> l = new ArrayList<Reminder_vo>();

    String selectQuery = "SELECT * FROM " +ReminderTable.tableName_reminder+" where EMAILID =?";
    SQLiteDatabase db = this.getWritableDatabase();

    Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(emailid)});

    if (cursor.moveToFirst()) {
        do {
            Reminder_vo d = new Reminder_vo();
            // Columns 0–7 are read in ReminderTable's column order. A change to that schema must
            // be mirrored here and in getAll_Reminder.
            d.setScno(cursor.getString(0));
            d.setBillamount(cursor.getString(1));
            d.setBilldate(cursor.getString(2));
            d.setDudate(cursor.getString(3));
            d.setReminderbefore(cursor.getString(4));
            d.setEmailId(cursor.getString(5));
            d.setFlag1(cursor.getString(6));
            d.setRecordstatus(cursor.getString(7));
            l.add(d);
        } while (cursor.moveToNext());
    }

     cursor.close();
     return l;
}
    public ArrayList<Reminder_vo> getAll_Reminder()
    {
        ArrayList<Reminder_vo> l = new ArrayList<Reminder_vo>();
        // Uses the same row mapping as getAll_ReminderbyEmailId, but returns every user's
        // reminders with no filter.
        String selectQuery = "SELECT * FROM " +ReminderTable.tableName_reminder;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Reminder_vo d = new Reminder_vo();
                d.setScno(cursor.getString(0));
                d.setBillamount(cursor.getString(1));
                d.setBilldate(cursor.getString(2));
                d.setDudate(cursor.getString(3));
                d.setReminderbefore(cursor.getString(4));
                d.setEmailId(cursor.getString(5));
                d.setFlag1(cursor.getString(6));
                d.setRecordstatus(cursor.getString(7));
                l.add(d);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return l;
    }

    public String addReMINDERr(String scno, String billamount,String billdate, String dudate,
                             String recordstatus,String reminderbefore,String emailid, String Flag1) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cValues = new ContentValues();
        cValues.put(ReminderTable.reminder_scno,scno);
        cValues.put(ReminderTable.reminder_billamount,billamount);
        cValues.put(ReminderTable.reminder_billdate, billdate);
        cValues.put(ReminderTable.reminder_duedate, dudate);
        cValues.put(ReminderTable.reminder_reminderbefore, reminderbefore);
        cValues.put(ReminderTable.reminder_emailid, emailid);
        cValues.put(ReminderTable.reminder_flag1, Flag1);
        cValues.put(ReminderTable.reminder_recordstatus, recordstatus);
        try {
            // Returns the string "FALSE" only when insert throws, and "TRUE" otherwise.
            db.insert(ReminderTable.tableName_reminder,null, cValues);
        }catch (Exception e){
            db.close();
            return "FALSE";
        }
        db.close();
        return "TRUE";
    }




    public boolean DeleteReminder(String scno,String reminderbefore)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Both conditions must match, so other reminders for the same SCNO with a different
        // reminder-before value remain.
        String strSQL = "DELETE FROM  "+ReminderTable.tableName_reminder+" WHERE "+
                ReminderTable.reminder_scno+ "=? and "+
                ReminderTable.reminder_reminderbefore +"=?";
        try {
            db.execSQL(strSQL, new Object[]{String.valueOf(scno), String.valueOf(reminderbefore)});
            db.close();
            return true;
        }catch (SQLiteConstraintException e)
        {
            db.close();
            return false;
        }
    }


    
	
}
