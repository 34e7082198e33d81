/*
 * Exposes two SQLite tables, "theme" and "wallaper", through a content provider. onCreate maps a
 * directory code and a numeric-id item code for each table under an authority supplied by
 * ResourceCacheManager. Every operation turns the URI into a table name through that matcher.
 * Queries read from the table. Insert accepts either URI form, but delete and update accept only
 * item URIs. Each write reports a change to the content resolver.
 */
package com.android.store.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.android.store.cache.CacheDbHelper;
import com.android.store.cache2.ResourceCacheManager;

public class ThemeProvider extends ContentProvider {

	private String authority = "";
	private UriMatcher uriMatcher;
	private CacheDbHelper databaseHelper;

	public boolean onCreate() {
		// The authority must be known before the patterns are registered, because each addURI call
		// is bound to it.
		authority = ResourceCacheManager.getInstance().getProviderAuthority(getContext());
		int match = UriMatcher.NO_MATCH;
		uriMatcher = new UriMatcher(match);
		// Codes: 2 and 1 are the theme directory and theme item, and 4 and 3 are the wallaper
		// directory and item; every other method switches on these numbers.
		uriMatcher.addURI(authority, "theme", 2);
		uriMatcher.addURI(authority, "theme/#", 1);
		uriMatcher.addURI(authority, "wallaper", 4);
		uriMatcher.addURI(authority, "wallaper/#", 3);

		databaseHelper = new CacheDbHelper(getContext());

		return true;
	}

	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;

		try {
			SQLiteDatabase db = databaseHelper.getReadableDatabase();

			SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
			String tableName = "";
			// Directory URIs get DISTINCT rows. Item URIs select the same table without DISTINCT,
			// so only the caller's selection restricts the rows returned.
			switch (uriMatcher.match(uri)) {
			case 2:
			case 4:
				if (4 == uriMatcher.match(uri))
					tableName = "wallaper";
				else if (2 == uriMatcher.match(uri))
					tableName = "theme";

				queryBuilder.setTables(tableName);
				queryBuilder.setDistinct(true);
				break;
			case 3:
				queryBuilder.setTables("wallaper");
				break;
			case 1:
				queryBuilder.setTables("theme");
				break;
			default:
				// An unmatched URI returns null without running a query.
				return null;
			}
			cursor = queryBuilder.query(db, projection, selection,
					selectionArgs, null, null, sortOrder);
		}
		catch (SQLiteException ex) {
		}

		// Stays null when an SQLiteException was caught, so callers must handle a null cursor.
		return cursor;
	}

	// 해당 컨턴츠 URI 를 처리할 데이터 형태를 돌려주는 메서드, 데이터가 가질 수 있는 MIME 타입을 반환한다.
	public String getType(Uri uri) {
		String contentType = null;

		switch (uriMatcher.match(uri)) {
		case 2:
			// The authority and table name are joined with no separator; for an authority "a.b"
			// this gives "vnd.android.cursor.dir/vnd.a.btheme". Unmatched URIs return null.
			contentType = "vnd.android.cursor.dir/vnd." + authority + "theme";
			break;
		case 4:
			contentType = "vnd.android.cursor.dir/vnd." + authority + "wallaper";
			break;
		case 1:
			contentType = "vnd.android.cursor.item/vnd." + authority + "theme";
			break;
		case 3:
			contentType = "vnd.android.cursor.item/vnd." + authority + "wallaper";
			break;
		}

		return contentType;
	}

	public Uri insert(Uri uri, ContentValues values) {
		ResourceCacheManager cache = ResourceCacheManager.getInstance();
		String tableName = "";
		long recordIndex = -1L;
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		Uri itemUri = null;
		switch (uriMatcher.match(uri)) {
		case 1:
		case 2:
			tableName = "theme";
			// "only_id" lets SQLite insert a row when values is empty. The call returns -1 on
			// failure, which the check below treats as no result.
			recordIndex = db.insert(tableName, "only_id", values);
			// The returned URI comes from the cache manager's content URI for this table kind, not
			// from the incoming URI, with the new row id appended.
			itemUri = cache.getContentUri(getContext(), true, 1);
			break;
		case 3:
		case 4:
			tableName = "wallaper";
			recordIndex = db.insert(tableName, "only_id", values);
			itemUri = cache.getContentUri(getContext(), true, 2);
			break;
		}

		if ((recordIndex > -1L) && (itemUri != null)) {
			Uri retUri = ContentUris.withAppendedId(itemUri,
					recordIndex);
			getContext().getContentResolver().notifyChange(retUri, null);
			return retUri;
		}
		// Reached for unmatched URIs or failed inserts; no change is notified.
		return null;
	}

	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String tableName = null;
		int count = -1;
		// Directory URIs fall through with no table, so the method returns -1 and deletes nothing.
		switch (uriMatcher.match(uri)) {
		case 1:
			tableName = "theme";
			break;
		case 3:
			tableName = "wallaper";
			break;
		}

		if (tableName != null) {
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			count = db.delete(tableName, selection, selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
		}

		return count;
	}

	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		String tableName = null;
		int count = -1;
		// As with delete, only item URIs update rows; every other URI returns -1 without
		// notifying.
		switch (uriMatcher.match(uri)) {
		case 1:
			tableName = "theme";
			break;
		case 3:
			tableName = "wallaper";
			break;
		}
		if (tableName != null) {
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			count = db.update(tableName, values, selection, selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	public int bulkInsert(Uri uri, ContentValues[] values) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// The per-row inserts run inside this transaction, and each one sends its own change
		// notification.
		db.beginTransaction();
		try {
			for (ContentValues value : values) {
				insert(uri, value);
			}
			db.setTransactionSuccessful();
			// Returns the number of values given, not the number stored; rows whose insert
			// returned null are still counted.
			return values.length;
		} finally {
			db.endTransaction();
		}
	}
}
