/*
 * Process-wide store of tool entries kept in toolTable of lockInfo.db. getInstance builds one
 * instance, whose constructor opens a writable database through LockInfoDbHelper. The query,
 * insert and delete methods all share that connection. Each maps a ToolItem's key to the
 * packageName column and its class name to activityName.
 */
package com.milalix.locker.common.ad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.milalix.locker.screenlocker.ToolItem;

import java.util.LinkedList;
import java.util.List;

public final class ToolDatabase
{
    private static ToolDatabase instance;
    private LockInfoDbHelper dbHelper;
    private SQLiteDatabase database;

    private ToolDatabase(Context context)
    {
    	dbHelper = new LockInfoDbHelper(context);
    	database = dbHelper.getWritableDatabase();
    }

    public static ToolDatabase getInstance(Context context)
    {
        // Only the first call's context is used; once the instance exists, later contexts are
        // ignored.
        if (instance == null)
            instance = new ToolDatabase(context);
        return instance;
    }

    public final List queryTools() {
        List tools = new LinkedList<ToolItem>();
        String TABLE_NAME = "toolTable";
        Cursor cursor = null;
        try {
            // Null arguments select every row and column with no ordering clause, so row order is
            // left to SQLite.
            cursor = database.query(TABLE_NAME, null, null, null, null, null, null);
            while(cursor.moveToNext()) {
                ToolItem tool = new ToolItem();
                tool.setKey(cursor.getString(cursor.getColumnIndex("packageName")));
        		tool.setClassName(cursor.getString(cursor.getColumnIndex("activityName")));
        		tools.add(tool);
        	}
        } catch (Exception e) {
        	// An error ends the loop, and the tools read so far are still returned.
        	e.printStackTrace();
        } finally {
        	if (cursor != null) {
        		cursor.close();
        	}
        }
        return tools;
    }

    public final void insertTool(ToolItem toolItem) {
        String TABLE_NAME = "toolTable";
        try {
            ContentValues values = new ContentValues();
            values.put("packageName", toolItem.getKey());
            values.put("activityName", toolItem.getClassName());
            // "_id" is the null-column hack that insert uses for empty values; the row id that
            // insert returns is not passed on.
            database.insert(TABLE_NAME, "_id", values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean deleteTool(String packageName) {
        String TABLE_NAME = "toolTable";
        int result = 0;
        String WHERE_PACKAGE_NAME = "packageName = ?";
        try {
            result = database.delete(TABLE_NAME, WHERE_PACKAGE_NAME, new String[] {
                    packageName
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns true when at least one row matched, and every row with this packageName is
        // removed. An exception leaves result at 0, so false is returned.
        return result != 0;
    }
}
