/*
 * Holds the SQL text for the app's local SQLite tables and hands out one shared writable database
 * through getDatebase. Each create or drop helper opens that shared database and runs one
 * statement, so callers can add or reset a table while the app runs. DatabaseHelper reads the
 * create statements from here to build the schema when the database file is first made, so a
 * change to a column list in one of these strings affects both paths.
 */
package com.miriria.repast.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库
 */
public class Database {

    public static final String CONTACTS_TABLE_NAEM = "contacts";
    public static final String COMPANY_TABLE_NAME = "company_info";
    public static final String DEP_INFO_TABLE_NAME = "dep_info";
    public static final String PERSON_INFO_NAME = "personinfo";
    public static final String JPUSH_TABLE_NAME = "jpush";
    public static final String FUNS_TABLE_NAME = "funs";
    public static final String PAI_BAN_TABLE_NAME = "pai_ban";
    public static final String ATN_LOG_TABLE_NAME = "atn_log";
    public static final String ATN_STA_TABLE_NAME = "atn_sta";

    /**
     * Each create statement uses "if not exists", so running it on a database that already has the
     * table changes nothing; editing a column list here does not alter a table that already exists
     * on the device.
     */
    public static final String CREATE_CONTACTS_TABLE_SQL = "create table if not exists "
            + CONTACTS_TABLE_NAEM
            + " (id integer primary key, uid integer, name text, mobile text, email text, tel text, depid integer, depname text, post text, sex text, head text, msg_count integer)";
    /**
     * Running a drop and then the matching create, such as dropContacts then createContacts,
     * empties the table and rebuilds it from the current column list.
     */
    public static final String DROP_CONTACTS_TABLE_SQL = "drop table if exists " + CONTACTS_TABLE_NAEM;

    public static final String CREATE_PERSON_INFO_SQL = "create table if not exists "
            + PERSON_INFO_NAME
            + "(id integer primary key, name text, gender text, headpic blob, mobile text, email text, tel text, depname text, post text)";
    public static final String DROP_PERSON_INFO_SQL = "drop table if exists " + PERSON_INFO_NAME;
    public static final String CREATE_COMPANY_TABLE_SQL = "create table if not exists "
            + COMPANY_TABLE_NAME
            + " (id integer primary key, cid integer, pid integer, name text)";
    public static final String CREATE_DEP_INFO_TABLE_SQL = "create table if not exists " + DEP_INFO_TABLE_NAME
            + " (id integer primary key, did integer, pid integer, name text, ischild integer, membercount text)";

    public static final String DROP_DEP_INFO_TABLE_SQL = "drop table if exists " + DEP_INFO_TABLE_NAME;
    public static final String DROP_COMPANY_TABLE_SQL = "drop table if exists " + COMPANY_TABLE_NAME;
    public static final String CREATE_JPUSH_SQL = "create table if not exists " + JPUSH_TABLE_NAME
            + "(id integer primary key, notifiid text, state integer, type integer, recordid integer);";
    public static final String DROP_JPUSH__SQL = "drop table if exists " + JPUSH_TABLE_NAME;
    public static final String CREATE_FUNS_SQL = "create table if not exists " + FUNS_TABLE_NAME
            + "(id integer primary key, keyname text, valuename integer, endtime text, name text, summary text, remark text, str1 text, contact text, imgsrc text, href text, type integer, indexsort integer)";
    public static final String DROP_FUNS_SQL = "drop table if exists " + FUNS_TABLE_NAME;
    public static final String CREATE_PAI_BAN_SQL = "create table if not exists " + PAI_BAN_TABLE_NAME
            + "(id integer primary key, plandate text, name text, timelist text)";
    public static final String DROP_PAI_BAN_SQL = "drop table if exists " + PAI_BAN_TABLE_NAME;
    public static final String CREATE_ATN_LOG_SQL = "create table if not exists " + ATN_LOG_TABLE_NAME +
            "(id integer primary key, Mid integer, DepName text, RName text, LogDate text, Longitude text, Latitude text," +
            " Address text, AtndCategory integer, StartTime text, EndTime text, AtndResult text)";
    public static final String DROP_ATN_LOG_SQL = "drop table if exists " + ATN_LOG_TABLE_NAME;
    public static final String CREATE_ATN_STA_SQL = "create table if not exists " + ATN_STA_TABLE_NAME +
            "(id integer primary key, Mid integer, State integer, DepName text, RName text, Date text)";
    public static final String DROP_ATN_STA_SQL = "drop table if exists " + ATN_STA_TABLE_NAME;

    /**
     * Both fields are cached across calls and guarded only by getDatebase being synchronized;
     * helper always belongs to the context stored in app.
     */
    private static DatabaseHelper helper;
    private static Context app;

    /**
     * One helper per application, whose writable database stays open and is shared by every
     * caller; synchronized keeps two callers from opening it at the same moment.
     */
    public synchronized static SQLiteDatabase getDatebase(Context context) {
        // On the first call app is null, so a helper is built; later calls from any component of
        // the same application pass the same application context and reuse it. A different
        // application context replaces the helper, and the file is then opened through the new
        // one.
        if (app != context.getApplicationContext()) helper = new DatabaseHelper(app = context.getApplicationContext());
        // getWritableDatabase returns the database the helper already has open, and on the first
        // open of a new file it runs DatabaseHelper.onCreate.
        return helper.getWritableDatabase();
    }

    /**
     * Like the other create and drop helpers, each call goes through getDatebase, so the table
     * lands in the same database file that DatabaseHelper manages.
     */
    public static void createCompanyInfo(Context context) {
        SQLiteDatabase db = getDatebase(context);
        db.execSQL(CREATE_COMPANY_TABLE_SQL);
    }

    public static void createDepInfo(Context context) {
        SQLiteDatabase db = getDatebase(context);
        db.execSQL(CREATE_DEP_INFO_TABLE_SQL);
    }

    public static void createContacts(Context context) {
        SQLiteDatabase db = getDatebase(context);
        db.execSQL(CREATE_CONTACTS_TABLE_SQL);
    }

    /**
     * Removes the contacts table with all its rows; queries on it fail until createContacts runs
     * again.
     */
    public static void dropContacts(Context context) {
        SQLiteDatabase db = getDatebase(context);
        db.execSQL(DROP_CONTACTS_TABLE_SQL);
    }

    public static void createPersonInfo(Context context) {
        SQLiteDatabase db = getDatebase(context);
        db.execSQL(CREATE_PERSON_INFO_SQL);
    }

    public static void dropPersonInfo(Context context) {
        SQLiteDatabase db = getDatebase(context);
        db.execSQL(DROP_PERSON_INFO_SQL);
    }

    public static void createJpush(Context context) {
        SQLiteDatabase db = getDatebase(context);
        db.execSQL(CREATE_JPUSH_SQL);
    }

    public static void createFuns(Context context) {
        SQLiteDatabase db = getDatebase(context);
        db.execSQL(CREATE_FUNS_SQL);
    }

    public static void dropFuns(Context context) {
        SQLiteDatabase db = getDatebase(context);
        db.execSQL(DROP_FUNS_SQL);
    }

    public static void createPai(Context context) {
        SQLiteDatabase db = getDatebase(context);
        db.execSQL(CREATE_PAI_BAN_SQL);
    }

    public static void dropPai(Context context) {
        SQLiteDatabase db = getDatebase(context);
        db.execSQL(DROP_PAI_BAN_SQL);
    }


}
