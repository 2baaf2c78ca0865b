/*
 * Creates the schema of download.db at version 1; onCreate runs only when the file does not exist
 * yet.
 */
package com.iflytek.lab.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载数据库: 下载中的"downloading"表与下载完成的"downloaded"表.
 * status与control取Android下载管理的值: 190等待, 200成功, 4xx/5xx失败; control 0运行, 1暂停.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Thanks to the defaults, a row inserted with only uri and local_uri already matches the
        // status = 190 AND control = 0 filter that DownloadService scans for.
        db.execSQL("CREATE TABLE downloading (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, title TEXT,"
                + " local_uri TEXT, mimetype TEXT, thumbnail TEXT, total_bytes INTEGER,"
                + " status INTEGER DEFAULT 190, control INTEGER DEFAULT 0, visibility INTEGER DEFAULT 0,"
                + " open_when_downloaded INTEGER DEFAULT 0, last_modified INTEGER)");
        // This table has its own id sequence and stores size as TEXT, unlike total_bytes above.
        db.execSQL("CREATE TABLE downloaded (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, size TEXT,"
                + " thumbnail TEXT, uri TEXT, _data TEXT, mimetype TEXT, lastmod INTEGER, visibility INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
