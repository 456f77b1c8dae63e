/*
 * Opens the app's SQLite file at version 1 and, when the file is first created, builds seven
 * tables from the statements kept in Database.
 */
package com.miriria.repast.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "mydata.db";
    private static final int VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Database.CREATE_COMPANY_TABLE_SQL);
        db.execSQL(Database.CREATE_DEP_INFO_TABLE_SQL);
        db.execSQL(Database.CREATE_CONTACTS_TABLE_SQL);
        db.execSQL(Database.CREATE_PERSON_INFO_SQL);
        db.execSQL(Database.CREATE_JPUSH_SQL);
        db.execSQL(Database.CREATE_FUNS_SQL);
        db.execSQL(Database.CREATE_PAI_BAN_SQL);
    }

    /**
     * Runs only when VERSION is raised above the version stored in the file; as written it changes
     * nothing, so a new table needs its own create call.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
