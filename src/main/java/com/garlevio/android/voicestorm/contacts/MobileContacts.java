package com.garlevio.android.voicestorm.contacts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.util.Log;

import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.StringArrayBuilder;
import com.uipath.hq.garlevio.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobileContacts {
	public static class ContactEntry {
		public String displayName;
		public String email;
	}

	public static class ContactsResult {
		List<ContactEntry> entries = new ArrayList<>();
		Map<String, String> photoUris = new HashMap<>();
	}

	private static final String TAG = "";

	public static class LoadContactsTask extends AsyncTask<Void, Integer, ContactsResult> {
		WeakReference<Activity> activityRef;
		ProgressDialog progressDialog;
		FragmentCallback callback;

		public LoadContactsTask(Activity activity, FragmentCallback callback) {
			this.callback = callback;
			this.activityRef = new WeakReference<>(activity);
			progressDialog = new ProgressDialog(activity);
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressNumberFormat(null);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage(activity.getString(R.string.contacts_importing_mobile_contacts));
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					cancel(true);
				}
			});
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (progressDialog != null) {
				progressDialog.setProgress(values[0]);
			}
		}

		@Override
		protected void onPreExecute() {
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(ContactsResult contacts) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// Execution results are sent to the host fragment.
			callback.perform(activityRef.get(), contacts);
		}

		@Override
		protected void onCancelled(ContactsResult contactsResult) {
		}

		@Override
		protected ContactsResult doInBackground(Void... voids) {
			ContentResolver contentResolver = activityRef.get().getContentResolver();
			// This may throw SecurityException. You must hold permission READ_CONTACTS
			// to run it successfully.
			Cursor cursor = contentResolver.query(
				// URI for a directory of contacts.
				ContactsContract.Contacts.CONTENT_URI,
				// Columns that must be returned by the query.
				StringArrayBuilder.of(ContactsContract.Contacts._ID, "photo_id", "photo_file_id", "photo_uri", "photo_thumb_uri"),
				// Selection criteria; null values will return all rows.
				null,
				// Selection arguments; when selection includes ?s, this
				// ordered array of values will replace them.
				null,
				// Sort order.
				null);

			ContactsResult result = new ContactsResult();

			if (cursor != null && cursor.moveToFirst()) {
				do {
					// Contact ID is in the first column.
					String contactId = cursor.getString(0);
					// Query and iterate through the Email table for the current contact.
					Cursor emailCursor = queryDataByMimeType(contentResolver,
						StringArrayBuilder.of("data1"),
						ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
						ContactsContract.CommonDataKinds.Email.CONTACT_ID, contactId);
					String emailAddresses[] = getColumnValuesByName(emailCursor, ContactsContract.CommonDataKinds.Email.DATA);
					emailCursor.close();
					// If we found email addresses, query and iterate through the Name table.
					if (emailAddresses != null && emailAddresses.length >= 1) {
						// Query and iterate through the Name table for the current contact.
						String[] nameParts;
						Cursor nameCursor = queryDataByMimeType(contentResolver, StringArrayBuilder.of(
							ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
							ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,
							ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME),
							ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
							ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID, contactId);
						nameParts = getFirstRow(nameCursor);
						nameCursor.close();

						// Add each email address to the result.
						for (String emailAddress : emailAddresses) {
							// Don't add duplicate addresses.
							if (!result.photoUris.containsKey(emailAddress)) {
								ContactEntry entry = new ContactEntry();
								// Concatenate name parts with a space separator
								// to make string for displayName.
								StringBuilder stringBuilder = new StringBuilder();
								for (String part : nameParts) {
									if (part == null) {
										continue;
									}
									if (stringBuilder.length() > 0) {
										stringBuilder.append(" ");
									}
									stringBuilder.append(part);
								}
								if (stringBuilder.length() > 0) {
									entry.displayName = stringBuilder.toString();
								} else {
									entry.displayName = null;
								}

								entry.email = emailAddress;

								result.entries.add(entry);
								// Save the photo identifier for retrieval later.
								result.photoUris.put(emailAddress, cursor.getString(3));
							}
						}

						publishProgress((cursor.getPosition() + 1) * 100 / cursor.getCount());
					}
				} while (cursor.moveToNext() && !isCancelled());

				cursor.close();

			}

			return result;
		}

	}

	/**
	 * Get a Cursor containing all data rows of the specified MIME type.
	 *
	 * @param contentResolver The app's ContentResolver.
	 * @param projection      The projection: the columns to return from the row.
	 * @param mimeType        The MIME type of rows to retrieve.
	 * @param rawSelectionArgs   selection names and selection values, in alternating order;
	 *                        the selections will be joined for a WHERE clause, with AND between selections.
	 *                        Selection names are <i>not</i> quoted.
	 * @return A Cursor, or null if the query failed.
	 */
	static Cursor queryDataByMimeType(ContentResolver contentResolver, String[] projection,
									  String mimeType, String... rawSelectionArgs) {
		StringArrayBuilder selection = StringArrayBuilder.create(ContactsContract.Data.MIMETYPE, mimeType);
		selection.add(rawSelectionArgs);
		return queryWithSelectionArgs(contentResolver, ContactsContract.Data.CONTENT_URI,
			projection,
			selection.toArray());
	}

	/**
	 * Make a selection criteria string with the specified set of names (unquoted)
	 *
	 * @param contentResolver the resolver to query
	 * @param uri             the URI to query
	 * @param projection      which columns to return, see ContentResolver().query()
	 * @param selectionArgs   set of alternating name, value pairs which will become selection clauses
     *                        for the selection joined by AND. Names are neither quoted nor
     *                        escaped: don't put escapable characters in the selection names.
	 * @return the query result
	 */
	static Cursor queryWithSelectionArgs(ContentResolver contentResolver, Uri uri, String[] projection, String... selectionArgs) {
		StringBuilder sb = new StringBuilder();
		StringArrayBuilder sab = StringArrayBuilder.create();
		// we collect name/value pairs, and turn them into selections in the 'where' clause,
		// joined by "AND".
		for (int i = 0; i < selectionArgs.length; i += 2) {
			if (sb.length() > 0) {
				sb.append(" AND ");
			}
			sb
				.append(selectionArgs[i])
				.append(" = ?");
			sab.add(selectionArgs[i + 1]);
		}
		return contentResolver.query(
			uri,
			projection,
			// Selection criteria
			sb.toString(),
			// Selection args.
			sab.toArray(),
			// Sort order.
			null);
	}

	/**
	 * Get the values of the first row of the cursor as strings.
	 *
	 * @param cursor the rows to read
	 * @return first row values of cursor, as strings
	 */
	static String[] getFirstRow(Cursor cursor) {
		String[] names;
		int columnCount = cursor.getColumnCount();
		if (columnCount < 1) {
			Log.w(TAG, "getFirstRow: no columns");
		}
		StringArrayBuilder sar = StringArrayBuilder.create();
		if (cursor.moveToFirst()) {
			if (!cursor.isLast()) {
				Log.w(TAG, "getFirstRow: more rows available: " + cursor.getCount());
			}
			for (int j = 0; j < columnCount; j++) {
				sar.add(cursor.getString(j));
			}
		} else {
			Log.w(TAG, "getFirstRow: no rows");
		}
		names = sar.toArray();
		return names;
	}

	/**
	 * Get values out of the specified column of every row as a string array.
	 * Reasonable sanity checks about the number of columns and moving and
	 * reading rows.
	 *
	 * @param cursor the rows with values to take
	 * @param columnIndex  the index of the column to take the values out of
	 * @return values in the column as an array of Strings
	 */
	static String[] getColumnValues(Cursor cursor, int columnIndex) {
		String[] emailAddresses;
		int columnCount = cursor.getColumnCount();
		if (columnCount < 1) {
			Log.w(TAG, "getColumn: no columns");
		}
		if (1 < columnCount) {
			Log.w(TAG, "getColumn: more columns available: " + columnCount);
		}
		StringArrayBuilder names = StringArrayBuilder.create();
		if (cursor.moveToFirst()) {
			do {
				names.add(cursor.getString(columnIndex));
			} while (cursor.moveToNext());
		} else {
			Log.w(TAG, "getColumn: no rows");
		}
		emailAddresses = names.toArray();
		return emailAddresses;
	}

	/**
	 * Get values out of the specified column of every row.
	 *
	 * @see #getColumnValues(Cursor, int)
	 *
	 * @param cursor     the rows with values to take
	 * @param columnName the name of the column to take the values out of
	 * @return values in the column is an array of Strings
	 */
	static String[] getColumnValuesByName(Cursor cursor, String columnName) {
		return getColumnValues(cursor, cursor.getColumnIndex(columnName));
	}
}
