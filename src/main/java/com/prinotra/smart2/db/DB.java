/*
 * Holds table and column name constants for four SQLite tables, so DBHelper's CREATE TABLE
 * statements and any queries use the same strings. The outer class and each nested class have
 * private constructors and only static members, so none of them is instantiated. Each nested class
 * implements BaseColumns, which supplies the _ID column name that DBHelper uses as the
 * autoincrement primary key.
 */
package com.prinotra.smart2.db;

import android.provider.BaseColumns;

public final class DB {

	private DB() {
	}

	/**
	 * DBHelper gives the DPI column a default of 320, which applies when an insert leaves it out.
	 */
	public static final class MediaTable implements BaseColumns {
		private MediaTable() {
		}

		public static final String TABLE_NAME 	= "media";
		public static final String ITEM_NO 		= "item_no";
		public static final String PATH 		= "path";
		public static final String FILE_NAME 	= "file_name";
		public static final String TYPE 		= "type";
		public static final String DESCRIPTION 	= "descripton";
		public static final String ETC 			= "etc";
		public static final String DPI 			= "dpi";
	}

	public static final class TextTable implements BaseColumns {
		private TextTable() {
		}

		public static final String TABLE_NAME 	= "text";
		public static final String ITEM_NO 		= "item_no";
		public static final String TEXT 		= "text";
		public static final String TYPE 		= "type";
		public static final String ETC 			= "etc";
	}
	
	public static final class PhoneTable implements BaseColumns {
		private PhoneTable() {
		}

		public static final String TABLE_NAME = "phone";
		public static final String ITEM_NO = "item_no";
		public static final String PHONE_NO = "phone_no";
		public static final String TYPE = "type";
		public static final String ETC = "etc";
	}

	public static final class AppTable implements BaseColumns {
		private AppTable() {
		}

		public static final String TABLE_NAME = "app";
		public static final String ITEM_NO = "item_no";
		public static final String TITLE = "title";
		public static final String PACKAGE_NAME = "package_name";
		public static final String ETC = "etc";
	}

}
