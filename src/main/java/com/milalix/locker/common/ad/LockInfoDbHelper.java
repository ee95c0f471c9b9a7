/*
 * Creates and migrates lockInfo.db at schema version 2, which holds an ad table, a timed-ad table
 * and a tool table. onCreate builds all three tables and seeds lockInfoTable with one default row.
 * onUpgrade adds the tmConsumeCount column to a version 1 database and otherwise falls back to
 * onCreate.
 */
package com.milalix.locker.common.ad;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class LockInfoDbHelper extends SQLiteOpenHelper{
    String TAG = "SQLiteOpenHelper";

	public LockInfoDbHelper(Context context) {
		// Version 2 makes SQLiteOpenHelper call onUpgrade for a file stored at version 1; null
		// selects the default cursor factory.
		super(context, "lockInfo.db", null, 2);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS lockInfoTable(_id INTEGER PRIMARY KEY AUTOINCREMENT, tmDisplayType INTEGER, adID INTEGER, adName VARCHAR, contentType INTEGER, adDisplayTimeStart VARCHAR, adWeight INTEGER, adImageLinkHi VARCHAR, adImageLinkSd VARCHAR, shareUrl VARCHAR, tmIsDownload INTEGER, adClickType INTEGER, adClickURL VARCHAR, level1JF INTEGER, level2JF INTEGER, tmDetailCount INTEGER, tmHomeCount INTEGER, tmConsumeCount INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS lockInfoTimerTable(_id INTEGER PRIMARY KEY AUTOINCREMENT, tmDisplayType INTEGER, adID INTEGER, adName VARCHAR, contentType INTEGER, adDisplayTimeStart VARCHAR, adDisplayTimeEnd VARCHAR, adWeight INTEGER, adImageLinkHi VARCHAR, adImageLinkSd VARCHAR, shareUrl VARCHAR, tmIsDownload INTEGER, noteContent VARCHAR, adClickType INTEGER, adClickURL VARCHAR, level1JF INTEGER, level2JF INTEGER, tmDetailCount INTEGER, tmHomeCount INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS toolTable(_id INTEGER PRIMARY KEY AUTOINCREMENT,packageName VARCHAR,activityName VARCHAR)");
  		// Each run of onCreate, including the one after onUpgrade's switch, inserts one more
  		// default row. null lets AUTOINCREMENT pick _id, and the 17 values fill the other columns
  		// in order.
  		db.execSQL("INSERT INTO lockInfoTable VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{
                Integer.valueOf(2), 
			Integer.valueOf(0), 
			"放空自己，赢得心灵的自由!",
			Integer.valueOf(0), 
			"", 
			Integer.valueOf(0), 
			"",
			"",
			"http://rss.lockscreen.example/default/page/share_default.html",
			Integer.valueOf(1), 
			Integer.valueOf(1000), 
			"http://api.lockscreen.example:8080?m=RedirectURL&a=RedirectURL&contentType=0&adID=0&userID=", 
			Integer.valueOf(0), 
			Integer.valueOf(0), 
			Integer.valueOf(0),
			Integer.valueOf(0), 
			Integer.valueOf(0) });
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//对于跨版本的升级, 可能需要单独处理
		switch (oldVersion) {
		case 1:
			// 本次需要对老版本升级, 添加 tmConsumeCount 字段到表 lockInfoTable
			if (newVersion > 1) {
				db.beginTransaction();
				try {
					db.execSQL("ALTER TABLE lockInfoTable ADD COLUMN tmConsumeCount INTEGER");
					db.setTransactionSuccessful();
				} catch (Throwable e) {
					e.getMessage();
					// break first runs finally, which ends the transaction without marking it
					// successful so it is rolled back; control then leaves the switch for onCreate
					// below.
					break;
				} finally {
					db.endTransaction();
				}
			}
			// A committed upgrade from version 1 returns here, so onCreate and its seed row are
			// skipped.
			return;
		default:
			break;
		}
		// Unknown versions or a failed migration fall back to creating the tables
		onCreate(db);
	}
}
