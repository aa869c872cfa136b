package com.evvovik.shiyun.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * Helper for the "shiyun" database. Opening is handled by SQLiteAssetHelper, which copies it from
 * assets/databases on first use; its onCreate creates no tables.
 */
public class DbHelper extends SQLiteAssetHelper{



	private static final String DB_NAME = "shiyun";
	private static final int DB_VERSION = 1;

	private static DbHelper mInstance = null;

	public int poemsCount;

	public DbHelper(Context context, String name, CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * Caches the poem count in poemsCount. count() always returns one row, so moveToFirst succeeds
	 * even on an empty table, giving 0.
	 */
	public void init() {
		Cursor c = query("select count(id) from poems");
		c.moveToFirst();
		poemsCount = c.getInt(0);
		c.close();
	}

	public Cursor query(String sql) {
		// Passes an empty argument array, so the SQL must not contain ? placeholders.
		return query(sql, new String[0]);
	}

	public Cursor query(String sql, String[] selectionArgs) {
		Log.d("query: ", sql);
		return getReadableDatabase().rawQuery(sql, selectionArgs);
	}

	public void exec(String sql) {
		Log.d("exec: ", sql);
		getWritableDatabase().execSQL(sql);
	}

	/**
	 * Only the first call's context is used to build the instance, through its application context
	 * so that no screen is held; later contexts are ignored.
	 */
	public static DbHelper getInstance(Context context){
		if (mInstance == null)  {
	          mInstance = new DbHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
	    }
	    return mInstance;
	}




}
