/*
 * Wraps one phone number and looks up its contact display name and contact id through the
 * PhoneLookup content URI on first request, caching each result in the object.
 */
package com.daldato.calleridannounce;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

public class Item {

	private String number;
	private String name = null;
	long contactId = 0;

	private Bitmap contactImageBitmap = null;

	Item(String number) {
		super();
		this.number = number;
	}

	String getNumber() {
		return number;
	}

	/**
	 * A number with no contact gives "unknown", which is cached so the query is not repeated;
	 * IncomingCall compares against that exact string.
	 */
	String getName(Context c) {
		if (name == null)
		  name = getContactDisplayNameByNumber(getNumber() , c);
		if (name  == null)
			name="unknown";
		return name;
	}

	/**
	 * 0 means not fetched yet, and a failed lookup is stored as 1, so the query runs at most once
	 * per object but a number with no contact reads as id 1.
	 */
	long getContactId(Context c) {
		if (contactId == 0)
			contactId =  getContactIDByNumber(getNumber(), c);
		if (contactId == 0)
			contactId=1;
		return contactId;
	}

	private static long getContactIDByNumber(String number , Context ctx) {
		long contactID = 0;
		Uri uri = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(number));
		Cursor cursor = ctx.getContentResolver().query(uri,
				new String[] { ContactsContract.PhoneLookup._ID,
						ContactsContract.PhoneLookup.DISPLAY_NAME }, null,
				null, null);
		try {
			if (null != cursor) {
				if (cursor.getCount() > 0) {
					// Only the first matching row is used; a null or empty cursor leaves the
					// result at 0.
					cursor.moveToNext();
					contactID = cursor.getLong(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID));									
				}
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return contactID;
	}
	
	private static String getContactDisplayNameByNumber(String number , Context ctx) {
		String name = null;
		Uri uri = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(number));
		Cursor cursor = ctx.getContentResolver().query(uri,
				new String[] { ContactsContract.PhoneLookup._ID ,ContactsContract.CommonDataKinds.Phone.STARRED,
						ContactsContract.PhoneLookup.DISPLAY_NAME }, null,
				null, null);
		try {
			if (null != cursor) {
				if (cursor.getCount() > 0) {
					cursor.moveToNext();
					name = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
					// The STARRED value is read only for the log line and does not affect the
					// returned name.
					String starred = cursor.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.STARRED));
					Log.d("app5", "contact starr: "+ starred);

													
				}
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return name;
	}


}
