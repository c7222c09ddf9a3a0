/*
 * Creates and upgrades the contacts.db SQLite file, now at version 2, which holds a contacts table
 * and a search table. ContactsDao and SearchDao both open it through getInstance, so they share
 * one helper and one database.
 */
package com.garlaren.mingjiu.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ContactsOpenHelper extends SQLiteOpenHelper {
	private static ContactsOpenHelper instance;

	public ContactsOpenHelper(Context context) {
		super(context, "contacts.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table contacts (_id integer primary key,phone varchar(20),name varchar(20),flag integer)");
		// SearchDao writes and reads this table; time holds the save moment in milliseconds, which
		// orders the most recent keys.
		db.execSQL("create table search (_id integer primary key,key varchar(20),flag integer,time long)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 1 kept phone as an integer, which drops a leading zero. The contacts are copied
		// into a table whose phone is text.
		if (oldVersion < 2) {
			db.execSQL("alter table contacts rename to contacts_old");
			db.execSQL("create table contacts (_id integer primary key,phone varchar(20),name varchar(20),flag integer)");
			db.execSQL("insert into contacts select _id,phone,name,flag from contacts_old");
			db.execSQL("drop table contacts_old");
		}
	}

	/**
	 * 获取操作数据库的对象，建议用单例设计模式
	 */
	public static ContactsOpenHelper getInstance(Context context) {
		// Only the first call builds the helper; every later call returns that same helper,
		// whatever context it passes.
		if (instance == null) {
			instance = new ContactsOpenHelper(context);
		}
		return instance;
	}
}
