/*
 * Defines the three-table schema of gugu.db at version 1 and hands out database handles to the
 * managers in this package.
 */
package com.iflytek.ggread.db.db_manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.ggread.GuGuApp;

/**
 * 应用数据库: 本地图书, 有声章节, 章节目录
 */
class GuGuDBHelper extends SQLiteOpenHelper {

    static final String TABLE_LOCAL_BOOK = "local_book";
    static final String TABLE_AUDIO_CHAPTER = "audio_chapter";
    static final String TABLE_CHAPTER_CATALOG = "chapter_catalog";

    GuGuDBHelper(Context context) {
        super(context, "gugu.db", null, 1);
    }

    /**
     * 打开应用数据库, 用完由调用方关闭
     */
    static SQLiteDatabase open() {
        // Every call builds a new helper on the application Context, so GuGuApp.onCreate must have
        // run first. The first open creates the file and runs onCreate.
        return new GuGuDBHelper(GuGuApp.getApp()).getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet. The tables declare no keys, so
        // nothing here rejects duplicate rows.
        db.execSQL("CREATE TABLE " + TABLE_LOCAL_BOOK
                + " (bookid TEXT, title TEXT, author TEXT, description TEXT, icon_path TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_AUDIO_CHAPTER
                + " (book_id TEXT, chapter_index INTEGER, name TEXT, audio_url TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_CHAPTER_CATALOG
                + " (book_id TEXT, chapter_index INTEGER, chapter_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
