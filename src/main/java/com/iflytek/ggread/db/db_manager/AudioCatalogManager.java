/*
 * Reads the audio_chapter and chapter_catalog tables for one book through GuGuDBHelper, either as
 * lists of beans or as row counts. Each call opens its own database handle and closes it before
 * returning, so nothing is held or cached between calls. Both list methods share query, which
 * filters on book_id and sorts by chapter_index.
 */
package com.iflytek.ggread.db.db_manager;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.ggread.mvp.bean.BookAudioChapter;
import com.iflytek.ggread.mvp.bean.Chapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 有声章节表与章节目录表, 按书号查询, 按章节序号排序
 */
public class AudioCatalogManager {

    private static final AudioCatalogManager instance = new AudioCatalogManager();

    public static AudioCatalogManager getInstance() {
        return instance;
    }

    public List<BookAudioChapter> getBookAudioChapterByBookId(String bookId) {
        List<BookAudioChapter> list = new ArrayList<>();
        // Resources close in reverse order, cursor first and then the database. A book with no
        // rows gives an empty list, never null.
        try (SQLiteDatabase db = GuGuDBHelper.open();
             Cursor c = query(db, GuGuDBHelper.TABLE_AUDIO_CHAPTER, bookId)) {
            while (c.moveToNext()) {
                BookAudioChapter chapter = new BookAudioChapter();
                chapter.setBookId(bookId);
                // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks the
                // column.
                chapter.setChapterIndex(c.getInt(c.getColumnIndexOrThrow("chapter_index")));
                chapter.setName(c.getString(c.getColumnIndexOrThrow("name")));
                chapter.setAudioUrl(c.getString(c.getColumnIndexOrThrow("audio_url")));
                list.add(chapter);
            }
        }
        return list;
    }

    public int getBookChapterCountByBookId(String bookId) {
        return count(GuGuDBHelper.TABLE_AUDIO_CHAPTER, bookId);
    }

    public List<Chapter> getChapterCatalogByBookId(String bookId) {
        List<Chapter> list = new ArrayList<>();
        try (SQLiteDatabase db = GuGuDBHelper.open();
             Cursor c = query(db, GuGuDBHelper.TABLE_CHAPTER_CATALOG, bookId)) {
            while (c.moveToNext()) {
                Chapter chapter = new Chapter();
                // bookId comes from the argument, not the row; chapterContent and pages stay null.
                chapter.setBookId(bookId);
                chapter.setChapterIndex(c.getInt(c.getColumnIndexOrThrow("chapter_index")));
                chapter.setChapterName(c.getString(c.getColumnIndexOrThrow("chapter_name")));
                list.add(chapter);
            }
        }
        return list;
    }

    public int getChapterCountByBookId(String bookId) {
        return count(GuGuDBHelper.TABLE_CHAPTER_CATALOG, bookId);
    }

    private static Cursor query(SQLiteDatabase db, String table, String bookId) {
        // A null column list selects every column. The book id is bound as a parameter, so quotes
        // in it need no escaping.
        return db.query(table, null, "book_id = ?", new String[]{bookId}, null, null, "chapter_index");
    }

    private static int count(String table, String bookId) {
        try (SQLiteDatabase db = GuGuDBHelper.open()) {
            // Counts the matching rows without reading them; the long result is narrowed to int.
            return (int) DatabaseUtils.queryNumEntries(db, table, "book_id = ?", new String[]{bookId});
        }
    }
}
