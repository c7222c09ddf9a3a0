/*
 * Stores and reads name and phone pairs in the contacts table of the database shared through
 * ContactsOpenHelper, with rows kept apart by a flag that callers set to GET or SEND. saveContacts
 * writes one row per phone and flag, and getContacts returns every row under one flag as Contacts
 * objects.
 */
package com.garlaren.mingjiu.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garlaren.mingjiu.bean.Contacts;

import java.util.ArrayList;
import java.util.List;

public class ContactsDao {
	public static final String TABLE_NAME = "contacts";
	private SQLiteDatabase db;
	public static final int GET = 0;
	public static final int SEND = 1;

	public ContactsDao(Context context) {
		ContactsOpenHelper openHelper = ContactsOpenHelper.getInstance(context);
		db = openHelper.getWritableDatabase();
	}

	/**
	 * Tries an update first and inserts only when no row matched, so a phone is stored once per
	 * flag. Saving the same phone and flag with a new name overwrites the old name instead of
	 * adding a second row.
	 */
	public void saveContacts(String name, String phone, int flag) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("phone", phone);
		values.put("flag", flag);
		int count = db.update(TABLE_NAME, values, "phone=? and flag=?",
				new String[] { phone, String.valueOf(flag) });
		if (count == 0) {
			db.insert(TABLE_NAME, null, values);
		}
	}

	public List<Contacts> getContacts(int flag) {
		Cursor cursor = db.rawQuery("select * from contacts where flag = ?",
				new String[] { flag + "" });
		List<Contacts> contacts = new ArrayList<Contacts>();
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String phone = cursor.getString(cursor.getColumnIndex("phone"));
			Contacts contact = new Contacts(name, phone);
			contacts.add(contact);
		}
		cursor.close();
		return contacts;
	}
}
