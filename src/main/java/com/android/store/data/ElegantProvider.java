/*
 * Exposes two SQLite tables, theme and wallaper, through content URIs under an authority that
 * ThemeManager supplies. onCreate must run first: it sets the authority, registers the collection
 * and item patterns and creates the database helper that every other method uses. Each operation
 * maps the matched code to a table. Item URIs build a rowid where clause when the caller gives no
 * selection. Inserts accept either URI form and notify a URI built by ThemeManager, while update
 * and delete take only item URIs and notify the URI they were called with.
 */
package com.android.store.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.android.store.ThemeManager;

public class ElegantProvider extends ContentProvider {

    /**
     * Match codes that uriMatcher returns. Each switch below branches on them, and
     * UriMatcher.NO_MATCH (-1) falls to the default branch or leaves the table unset.
     */
    private static final int THEME_SINGLE = 1;
    private static final int THEME_MULTIPLE = 2;
    private static final int WALLPAPER = 3;
    private static final int WALLPAPER_MULTIPLE = 4;

    /**
     * The table names are also the path segments registered in onCreate.
     */
    private static final String THEME_TABLE = "theme";
    private static final String WALLPAPER_TABLE = "wallaper";

    /**
     * Stays empty until onCreate replaces it; getType builds its MIME types from it.
     */
    private String authority = "";
    private DatabaseHelper dbHelper;

    private UriMatcher uriMatcher;

    @Override
    public boolean onCreate() {
        authority = ThemeManager.getInstance().getAuthority(getContext());
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // "#" matches exactly one numeric segment, so neither theme/abc nor theme/5/x matches.
        uriMatcher.addURI(authority, "theme", THEME_MULTIPLE);
        uriMatcher.addURI(authority, "theme/#", THEME_SINGLE);
        uriMatcher.addURI(authority, "wallaper", WALLPAPER_MULTIPLE);
        uriMatcher.addURI(authority, "wallaper/#", WALLPAPER);
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            // An unmatched URI returns null rather than throwing. Collection URIs query DISTINCT
            // rows. Item URIs without a selection query the row their id segment names.
            switch (uriMatcher.match(uri)) {
            case THEME_MULTIPLE:
                builder.setTables(THEME_TABLE);
                builder.setDistinct(true);
                break;

            case THEME_SINGLE:
                builder.setTables(THEME_TABLE);
                if (TextUtils.isEmpty(selection)) {
                    selection = "rowid=" + ContentUris.parseId(uri);
                }
                break;

            case WALLPAPER_MULTIPLE:
                builder.setTables(WALLPAPER_TABLE);
                builder.setDistinct(true);
                break;

            case WALLPAPER:
                builder.setTables(WALLPAPER_TABLE);
                if (TextUtils.isEmpty(selection)) {
                    selection = "rowid=" + ContentUris.parseId(uri);
                }
                break;

            default:
                return null;
            }
            cursor = builder.query(database, projection, selection, selectionArgs,
                null, null, sortOrder);
        } catch (SQLiteException e) {
            // a failed query yields a null cursor
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String type = null;
        switch (uriMatcher.match(uri)) {
        case THEME_MULTIPLE:
            // The authority and the table name are joined with nothing between them: for authority
            // "a.b" this gives vnd.android.cursor.dir/vnd.a.btheme. An unmatched URI returns null.
            type = "vnd.android.cursor.dir/vnd." + authority + "theme";
            break;
        case THEME_SINGLE:
            type = "vnd.android.cursor.item/vnd." + authority + "theme";
            break;
        case WALLPAPER:
            type = "vnd.android.cursor.item/vnd." + authority + "wallaper";
            break;

        case WALLPAPER_MULTIPLE:
            type = "vnd.android.cursor.dir/vnd." + authority + "wallaper";
            break;
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // The id stays -1 when nothing matches, and SQLiteDatabase.insert also returns -1 on
        // failure; either way the method returns null and sends no notification.
        long id = -1;
        Uri rstUri = null;
        Uri parseUri = null;
        switch (uriMatcher.match(uri)) {
        case THEME_MULTIPLE:
        case THEME_SINGLE:
            // Collection and item URIs insert alike, and any id in the URI is ignored. "only_id"
            // is the null-column hack, so empty values still insert a row.
            id = database.insert(THEME_TABLE, "only_id", values);
            parseUri = ThemeManager.getInstance().getUri(getContext(),
                true, 291);
            break;

        case WALLPAPER_MULTIPLE:
        case WALLPAPER:
            id = database.insert(WALLPAPER_TABLE, "only_id", values);
            parseUri = ThemeManager.getInstance().getUri(getContext(),
                true, 564);
            break;

        default:
            break;
        }

        if (id > -1 && null != parseUri) {
            // The new row id goes on the URI from ThemeManager, not on the incoming one.
            rstUri = ContentUris.withAppendedId(parseUri, id);
            getContext().getContentResolver().notifyChange(rstUri, null);
        }
        return rstUri;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] valuesArray) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Each nested insert runs inside this transaction, so an exception rolls back every row.
        // The return value is the array length, not the number of inserts that produced a URI.
        database.beginTransaction();
        try {
            for (ContentValues values : valuesArray) {
                insert(uri, values);
            }
            database.setTransactionSuccessful();
            return valuesArray.length;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String tableName = null;
        switch (uriMatcher.match(uri)) {
        case THEME_SINGLE:
            tableName = THEME_TABLE;
            break;

        case WALLPAPER:
            tableName = WALLPAPER_TABLE;
            break;
        }
        // -1 marks a URI that is not an item URI, which callers can tell apart from 0 rows
        // deleted.
        int result = -1;
        if (null != tableName) {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            if (TextUtils.isEmpty(selection)) {
                // A caller's selection replaces the id: theme/5 with selection "name=?" deletes
                // every matching row, not row 5.
                selection = "rowid=" + ContentUris.parseId(uri);
            }
            result = database.delete(tableName, selection, selectionArgs);
            // Observers are notified even when no row was deleted.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        String tableName = null;
        // Same rule as delete: only item URIs, otherwise -1. Without a selection, the id segment
        // forms the where clause.
        switch (uriMatcher.match(uri)) {
        case THEME_SINGLE:
            tableName = THEME_TABLE;
            break;

        case WALLPAPER:
            tableName = WALLPAPER_TABLE;
            break;
        }
        int result = -1;
        if (null != tableName) {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            if (TextUtils.isEmpty(selection)) {
                selection = "rowid=" + ContentUris.parseId(uri);
            }
            result = database.update(tableName, values, selection, selectionArgs);
            // As in delete, the notification goes out even when no row changed.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return result;
    }

}
