/*
 * Keeps cart rows in one SQLite table through SQLiteOpenHelper, which creates the database on the
 * first getWritableDatabase or getReadableDatabase call. values maps a Contact to columns for both
 * insert and update and leaves out the id, so SQLite assigns it. getAllContacts reads rows back by
 * column position, in id order. Update and single delete match on the Contact's id, so they reach
 * a row only when that Contact came from getAllContacts.
 */
package com.garnolin.restrobazar.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garnolin.restrobazar.model.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart, kept in a local database: one row per Contact, with its own row id.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	/**
	 * Raising this makes onUpgrade run, which empties the cart.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "restrocart";
	private static final String TABLE_CONTACTS = "contacts";
	private static final String KEY_ID = "id";
	private static final String KEY_PID = "pid";
	private static final String KEY_NAME = "name";
	private static final String KEY_DESC = "description";
	private static final String KEY_PRICE = "price";
	private static final String KEY_QUN = "qun";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_CONTACTS + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_PID + " INTEGER," + KEY_NAME + " TEXT," + KEY_DESC + " TEXT," + KEY_PRICE + " INTEGER,"
				+ KEY_QUN + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Stored cart rows are dropped on any version change, then the table is recreated empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
		onCreate(db);
	}

	/**
	 * The id is left out, so an insert gets a fresh autoincrement id and an update never moves a
	 * row to another id.
	 */
	private ContentValues values(Contact contact) {
		ContentValues values = new ContentValues();
		values.put(KEY_PID, contact.getPid());
		values.put(KEY_NAME, contact.getName());
		values.put(KEY_DESC, contact.getDescription());
		values.put(KEY_PRICE, contact.getPrice());
		values.put(KEY_QUN, contact.getQun());
		return values;
	}

	public void addContact(Contact contact) {
		getWritableDatabase().insert(TABLE_CONTACTS, null, values(contact));
	}

	/** Every row, in the order they were added. */
	public List<Contact> getAllContacts() {
		List<Contact> contacts = new ArrayList<Contact>();
		// Ordering by id returns rows in insertion order, for example a roll added before a tikka
		// comes first.
		Cursor cursor = getReadableDatabase().query(TABLE_CONTACTS, null, null, null, null, null, KEY_ID);
		while (cursor.moveToNext()) {
			// Indexes follow the CREATE TABLE order (0 id, 1 pid, 2 name, 3 description, 4 price,
			// 5 qun); adding or moving a column there shifts these reads.
			contacts.add(new Contact(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3),
					cursor.getInt(4), cursor.getInt(5)));
		}
		cursor.close();
		return contacts;
	}

	public int updateContact(Contact contact) {
		// Returns the number of rows changed: 1 for a stored row, or 0 for a Contact built without
		// an id, whose id is 0 and matches no autoincrement id.
		return getWritableDatabase().update(TABLE_CONTACTS, values(contact), KEY_ID + " = ?",
				new String[]{String.valueOf(contact.getId())});
	}

	public void deleteContact(Contact contact) {
		getWritableDatabase().delete(TABLE_CONTACTS, KEY_ID + " = ?", new String[]{String.valueOf(contact.getId())});
	}

	public void deleteAll() {
		// A null where clause removes every row.
		getWritableDatabase().delete(TABLE_CONTACTS, null, null);
	}
}
