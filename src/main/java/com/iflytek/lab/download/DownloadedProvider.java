/*
 * Serves the "downloaded" SQLite table through a ContentProvider that only reads and inserts.
 * onCreate must run first: it publishes Downloaded.CONTENT_URI and opens the DatabaseHelper that
 * query and insert share. An insert then notifies observers of the cursors that query hands out.
 */
package com.iflytek.lab.download;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Provider over the "downloaded" table: DownloadReceiver inserts finished downloads, the app
 * queries them.
 */
public class DownloadedProvider extends ContentProvider {

    private DatabaseHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        // The authority is the app's package name plus ".downloaded.provider", so the URI follows
        // the build's package. Any reader of Downloaded.CONTENT_URI sees null before this line
        // runs.
        Downloaded.CONTENT_URI = Uri.parse("content://" + getContext().getApplicationContext().getPackageName()
                + ".downloaded.provider/downloaded");
        mOpenHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor c = mOpenHelper.getReadableDatabase().query("downloaded", projection, selection,
                selectionArgs, null, null, sortOrder);
        // Registering the caller's URI lets the notifyChange in insert reach this cursor's
        // observers.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = mOpenHelper.getWritableDatabase().insert("downloaded", null, values);
        // SQLiteDatabase.insert returns -1 on failure, and the resolver caller gets null for it.
        if (rowId == -1) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // The row URI is built on the published CONTENT_URI, not on the uri that was passed in.
        return ContentUris.withAppendedId(Downloaded.CONTENT_URI, rowId);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd." + uri.getAuthority() + ".downloaded";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // delete and update always throw, so rows only ever arrive through insert.
        throw new UnsupportedOperationException("Cannot delete URI: " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Cannot update URI: " + uri);
    }
}
