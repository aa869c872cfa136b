/*
 * SQLiteException subtype with no behaviour of its own, constructed with or without a message.
 */
package com.evvovik.shiyun.db;

import android.database.sqlite.SQLiteException;

public class SQLiteAssetException extends SQLiteException {

	public SQLiteAssetException() {
	}

	public SQLiteAssetException(String error) {
		super(error);
	}

}
