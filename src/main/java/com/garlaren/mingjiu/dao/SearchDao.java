/*
 * Keeps a search history in the search table of the shared database, with rows kept apart by a
 * flag that callers set to PRODUCT or STORE. saveSearch stores a key and stamps it with the
 * current time, and getSearch returns the five most recent keys for a flag. The two remove methods
 * delete rows and return the list the caller should show next.
 */
package com.garlaren.mingjiu.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SearchDao {
	public static final String TABLE_NAME = "search";
	private SQLiteDatabase db;
	public static final int PRODUCT = 0;
	public static final int STORE = 1;

	public SearchDao(Context context) {
		ContactsOpenHelper openHelper = ContactsOpenHelper.getInstance(context);
		db = openHelper.getWritableDatabase();
	}

	/**
	 * Saving a key that already exists under the flag only refreshes its time, which moves it to
	 * the front of getSearch instead of duplicating it.
	 */
	public void saveSearch(String str, int flag) {
		ContentValues values = new ContentValues();
		values.put("key", str);
		values.put("flag", flag);
		values.put("time", System.currentTimeMillis());
		int count = db.update(TABLE_NAME, values, "key=? and flag=?",
				new String[] { str, String.valueOf(flag) });
		if (count == 0) {
			db.insert(TABLE_NAME, null, values);
		}
	}

	public List<String> getSearch(int flag) {
		Cursor cursor = db
				.rawQuery(
						"select * from search where flag = ? order by time desc LIMIT 5",
						new String[] { flag + "" });
		List<String> strs = new ArrayList<String>();
		while (cursor.moveToNext()) {
			String key = cursor.getString(cursor.getColumnIndex("key"));
			strs.add(key);
		}
		cursor.close();
		return strs;
	}

	/**
	 * Reads the history again after the delete, so the returned list already lacks the key and
	 * still holds at most five entries.
	 */
	public List<String> removeSearch(int type, String str) {
		db.delete(TABLE_NAME, "key=? and flag=?",
				new String[] { str, type + "" });
		return getSearch(type);
	}

	/**
	 * Removes every key under the given flag. Returns a new empty list rather than querying again.
	 */
	public List<String> removeAllSearch(int type) {
		db.delete(TABLE_NAME, "flag=?", new String[] { type + "" });
		return new ArrayList<String>();
	}
}
