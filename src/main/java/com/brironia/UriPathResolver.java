/*
 * Turns content URIs into file paths by reading the MediaStore DATA column of the first matching
 * row. It also tells document URIs apart by the authority of the provider that made them. init
 * fills the static projection that getDataColumn passes to every query.
 */
package com.brironia;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Resolves the URIs that the image picker returns to file paths.
 */
public final class UriPathResolver {
    private static String[] projection;

    /** Prepares the column the paths are read from. */
    public static void init() {
        projection = new String[] {MediaStore.MediaColumns.DATA};
    }

    /** The file path column of the row, or null. */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        if (uri == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            // selection and selectionArgs reach the provider unchanged, so a caller can narrow the
            // rows, for example by a document ID.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, the early return with a path included, so the cursor is always
            // closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Only the authority is compared; a URI without one gives a null authority, which matches none
     * of these.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
