/*
 * SQLite helper for the single profile table, which stores each scheduled profile's modes, start
 * and end times, timing and ON/OFF remark. Callers open a new helper for each use and close it
 * afterwards. MyService reads columns by position, so the column order in CREATE_PROFILE_TABLE
 * must stay as it is.
 */
package com.lannelor.autosetprofile;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class OpenDataBase extends SQLiteOpenHelper {

    public static final String PROFILE_TABLE = "profile";
    public static final String PROFILE_SETTINGS = "profile_start";
    public static final String PROFILE_START_TIME = "start_time";
    public static final String PROFILE_END_TIME  = "end_time";
    public static final String PROFILE_AFTER_SETTINGS = "profile_after";
    public static final String PROFILE_SET_REMARK = "settings";
    public static final String PROFILE_REMARK = "remark";


    private static final String DATABASE_NAME = "profile.db";
    /**
     * onUpgrade does nothing, so raising this version would leave the existing table unchanged.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String CREATE_PROFILE_TABLE = "CREATE TABLE " + PROFILE_TABLE + "("
            + PROFILE_SETTINGS +" VARCHAR(10), " + PROFILE_START_TIME + " TIME, " + PROFILE_END_TIME + " TIME, " + PROFILE_AFTER_SETTINGS + " VARCHAR(10),"
            + PROFILE_SET_REMARK + " VARCHAR(15), " + PROFILE_REMARK + " VARCHAR(5));";

    public OpenDataBase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Log.e("DATABASE","Create Database...");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Runs only when the database file does not yet exist.
        db.execSQL(CREATE_PROFILE_TABLE);
        Log.e("DATABASE","Create Table Profile ...");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }



}
