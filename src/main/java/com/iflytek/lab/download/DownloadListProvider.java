/*
 * Exposes the single SQLite table "downloading" as a content provider and keeps observers and the
 * download service in step with it. onCreate must run first: it derives the authority, content URI
 * and MIME types from the host package name and registers the two URI patterns. Until then, any
 * URI fails to match. Query, insert, update and delete all open the database through the helper
 * and resolve the URI to either the whole table or one row by id. Every write sends a change
 * notification, and insert, plus updates that carry "control", also start DownloadService.
 */
package com.iflytek.lab.download;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.iflytek.lab.util.Logging;

public class DownloadListProvider extends ContentProvider {
    private static final String TAG = "Download";

    /**
     * Created in onCreate; every data method opens its database through it.
     */
    private SQLiteOpenHelper mOpenHelper;

    /**
     * Codes returned by sURIMatcher: TABLE for the whole list, TABLE_ID for a single row addressed
     * by a trailing numeric id.
     */
    private static final int TABLE = 1;
    private static final int TABLE_ID = 2;
    /**
     * Built at class load from whatever DownloadList.AUTHORITY holds then; onCreate rebuilds both
     * type strings once the real authority is known.
     */
    private static String TABLE_LIST_TYPE = "vnd.android.cursor.dir/vnd." + DownloadList.AUTHORITY
            + ".downloading";
    private static String TABLE_TYPE = "vnd.android.cursor.item/vnd." + DownloadList.AUTHORITY
            + ".downloading";

    /**
     * Holds no patterns until onCreate adds them, so every match before that returns NO_MATCH.
     */
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    @Override
    public int delete(Uri uri, String whereClause, String[] whereArgs) {
        int count = 0;
        Logging.d(TAG, "delete");
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            int match = sURIMatcher.match(uri);
            // Both URI kinds share one branch; the id clause is appended only for TABLE_ID.
            switch (match) {
                case TABLE_ID:
                case TABLE: {
                    String finalWhere = whereClause;
                    // For TABLE_ID the caller's clause is joined with AND, e.g. "status=1" on
                    // .../downloading/5 becomes "( status=1 ) AND  ( _id = 5 ) ", while a null
                    // clause leaves just the id test.
                    if (whereClause != null) {
                        if (match == TABLE) {
                            finalWhere = "( " + finalWhere + " )";
                        } else {
                            finalWhere = "( " + finalWhere + " ) AND ";
                        }
                    } else {
                        finalWhere = "";
                    }

                    if (match == TABLE_ID) {
                        // Segment 1 is the id after "downloading"; the "#" pattern ensures it is
                        // numeric.
                        long id = Long.parseLong(uri.getPathSegments().get(1));
                        finalWhere += (" ( _id = " + id + " ) ");
                    }

                    // With TABLE and a null clause the clause is empty, and SQLiteDatabase then
                    // deletes every row.
                    count = db.delete("downloading", finalWhere, whereArgs);

                    // notifyUI
                    getContext().getContentResolver().notifyChange(DownloadList.CONTENT_URI, null);
                    break;
                }
                default:
                    throw new UnsupportedOperationException("Cannot delete URI: " + uri);
            }
        } catch (Exception e) {
            // Any failure, including an unmatched URI, is swallowed and reported as zero rows.
            count = 0;
        }

        return count;
    }

    @Override
    public String getType(Uri uri) {
        Logging.d(TAG, "DownloadListProvider getType");
        // Unlike the data methods, an unknown URI here propagates as an exception to the caller.
        switch (sURIMatcher.match(uri)) {
            case TABLE:
                System.out.println("TABLE_LIST_TYPE" + TABLE_LIST_TYPE);
                return TABLE_LIST_TYPE;
            case TABLE_ID:
                System.out.println("TABLE_TYPE" + TABLE_TYPE);
                return TABLE_TYPE;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Logging.d(TAG, "insert");
        Context context = null;
        Uri rowUri = null;
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            // Only the list URI is accepted; an item URI ends in the catch and yields null.
            if (sURIMatcher.match(uri) != TABLE) {
                throw new IllegalArgumentException("Unknown/Invalid URI " + uri);
            }

            context = getContext();

            // 同时启动下载服务
            if (null != context) {
                context.startService(new Intent(context, DownloadService.class));
            }

            long rowID = db.insert("downloading", null, values);

            // db.insert returns -1 on failure, which leaves rowUri null.
            if (rowID != -1) {
                rowUri = ContentUris.withAppendedId(DownloadList.CONTENT_URI, rowID);
                if (null != context && context.getContentResolver() != null) {
                    context.getContentResolver().notifyChange(uri, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return rowUri;
    }

    @Override
    public boolean onCreate() {
        // Must precede the matcher registration, which uses it; package "a.b" gives authority
        // "a.b.downloading.provider".
        DownloadList.AUTHORITY = getContext().getApplicationContext().getPackageName()
                + ".downloading.provider";
        DownloadList.CONTENT_URI = Uri.parse("content://" + DownloadList.AUTHORITY + "/"
                + "downloading");
        TABLE_LIST_TYPE = "vnd.android.cursor.dir/vnd." + DownloadList.AUTHORITY + "."
                + "downloading";
        TABLE_TYPE = "vnd.android.cursor.item/vnd." + DownloadList.AUTHORITY + "."
                + "downloading";
        sURIMatcher.addURI(DownloadList.AUTHORITY, "downloading", TABLE);
        // "#" matches only a numeric segment, so .../downloading/abc stays unmatched.
        sURIMatcher.addURI(DownloadList.AUTHORITY, "downloading" + "/#", TABLE_ID);
        try {
            mOpenHelper = new DatabaseHelper(getContext());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projectionIn, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor ret = null;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();

            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            switch (sURIMatcher.match(uri)) {
                case TABLE:
                    qb.setTables("downloading");
                    break;
                case TABLE_ID:
                    qb.setTables("downloading");
                    // SQLiteQueryBuilder ANDs this id condition with any selection the caller
                    // passes.
                    qb.appendWhere("_id=");
                    qb.appendWhere(uri.getPathSegments().get(1));
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }

            ret = qb.query(db, projectionIn, selection, selectionArgs, null, null, sortOrder);

            if (null != ret) {
                ret = new CursorWrapper(ret);
            }

            if (ret != null) {
                // Lets the cursor observe notifyChange calls made by insert, update and delete on
                // this URI.
                ret.setNotificationUri(getContext().getContentResolver(), uri);
            }
        } catch (Exception e) {
            // 捕获异常，同时返回ret空数据
            ret = null;
        }
        // Null means the query failed or the URI was unknown; callers must check.
        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String whereClause, String[] whereArgs) {

        int count = 0;
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            boolean startService = false;

            // The mere presence of "control" in the values triggers a service start after the
            // update.
            if (values.getAsInteger("control") != null) {
                startService = true;
            }

            int match = sURIMatcher.match(uri);

            switch (match) {
                case TABLE_ID:
                case TABLE: {
                    String finalWhere = whereClause;
                    if (whereClause != null) {
                        if (match == TABLE) {
                            finalWhere = "( " + finalWhere + " )";
                        } else {
                            finalWhere = "( " + finalWhere + " ) AND ";
                        }
                    } else {
                        finalWhere = "";
                    }

                    if (match == TABLE_ID) {
                        long id = Long.parseLong(uri.getPathSegments().get(1));
                        finalWhere += (" ( _id = " + id + " ) ");
                    }
                    // Empty values skip the update and leave count at 0, but observers are still
                    // notified below.
                    if (values.size() > 0) {
                        count = db.update("downloading", values, finalWhere, whereArgs);
                    }

                    // Notifies the URI that was passed, unlike delete, which notifies the list
                    // URI.
                    getContext().getContentResolver().notifyChange(uri, null);
                    if (startService) {
                        Context context = getContext();
                        context.startService(new Intent(context, DownloadService.class));
                    }
                    break;
                }
                default:
                    throw new UnsupportedOperationException("Cannot update URI: " + uri);
            }
        } catch (Exception e) {
            count = 0;
        }
        return count;
    }
}
