/*
 * Opens the SQLite file that holds the four tables named in DB, creating it on first use. The main
 * constructor builds the file path from the application object's DB field, the fixed name and the
 * DB_LANGUAGE suffix. SQLiteOpenHelper calls onCreate once, when that file does not exist yet, to
 * create the tables. getReadableDB and getWritableDB then hand out the opened database.
 */
package com.prinotra.smart2.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.prinotra.sdk.connection.ApplicationROBOTIS;

public class DBHelper extends SQLiteOpenHelper {
	public final static String	DB_NAME = "Smart.db";
	private static final int	DB_VERSION = 2;
	public static String		DB_LANGUAGE = "";		// suffix appended to the database file name

	// open or create the database in the application's database directory
	public DBHelper(Context context) {
		// The context must be the ApplicationROBOTIS instance, or the cast throws
		// ClassCastException. DB_LANGUAGE is read here, so it must be set before construction; a
		// different suffix opens a separate file with its own tables.
		super(context, ((ApplicationROBOTIS)context).DB + "/" + DB_NAME + DB_LANGUAGE, null, DB_VERSION);		//Open or create the database

	}
	
	/**
	 * Passes name, factory and version through unchanged, so onCreate builds these tables in
	 * whatever file the name gives.
	 */
	public DBHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}


	@Override
	public void onCreate(SQLiteDatabase db) {		//It creates the tables of a new database
		// PATH, FILE_NAME and TYPE are NOT NULL, so inserts that omit them fail; DPI falls back to
		// 320.
		db.execSQL(	"CREATE TABLE " + DB.MediaTable.TABLE_NAME + " ("
				+ DB.MediaTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ DB.MediaTable.ITEM_NO + " INTEGER,"
				+ DB.MediaTable.PATH + " TEXT NOT NULL,"
				+ DB.MediaTable.FILE_NAME + " TEXT NOT NULL,"
				+ DB.MediaTable.TYPE + " TEXT NOT NULL,"
				+ DB.MediaTable.DESCRIPTION + " TEXT,"
				+ DB.MediaTable.ETC + " TEXT,"
				+ DB.MediaTable.DPI+" INTEGER DEFAULT 320"
				+ ");");

		db.execSQL(	"CREATE TABLE " + DB.TextTable.TABLE_NAME + " ("
				+ DB.TextTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ DB.TextTable.ITEM_NO + " INTEGER,"
				+DB.TextTable.TEXT + " TEXT NOT NULL,"
				+ DB.TextTable.TYPE + " TEXT,"
				+ DB.TextTable.ETC + " TEXT"
				+ ");");

		db.execSQL(	"CREATE TABLE " + DB.PhoneTable.TABLE_NAME + " ("
				+ DB.PhoneTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ DB.PhoneTable.ITEM_NO + " INTEGER,"
				+ DB.PhoneTable.PHONE_NO + " TEXT NOT NULL,"
				+ DB.PhoneTable.TYPE + " TEXT,"
				+ DB.PhoneTable.ETC + " TEXT"
				+ ");");

		db.execSQL(	"CREATE TABLE " + DB.AppTable.TABLE_NAME + " ("
				+ DB.AppTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ DB.AppTable.ITEM_NO + " INTEGER,"
				+ DB.AppTable.TITLE + " TEXT,"
				+ DB.AppTable.PACKAGE_NAME + " TEXT,"
				+ DB.AppTable.ETC + " TEXT"
				+ ");");

	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	/**
	 * SQLiteOpenHelper calls this when a file's stored version is below DB_VERSION; with an empty
	 * body, tables created under an older version are left as they were.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Exceptions from opening the file are rethrown unchanged, so callers must handle them.
	 */
	public SQLiteDatabase getReadableDB() throws Exception {		// Create (and return) and open database as read only
		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();
		} catch (Exception e){
			throw e;
		}
		
		return db;
	}

	public SQLiteDatabase getWritableDB() throws Exception {		// Create (and return) and open database as read and write
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
		} catch (Exception e){
			throw e;
		}
		
		return db;
	}

}
