/*
 * Tests the models that read local SQLite data, seeding local_book, audio_chapter and
 * chapter_catalog rows through GuGuDBHelper before each test. BookModel, AudioCatalogModel and
 * HostModel answer through callbacks. The asynchronous ones are awaited by polling the main looper
 * through TestHost, while HostModel's answers are read at once. The seeded rows are chosen to pin
 * down which duplicate wins, the sort order and the empty case.
 */
package com.iflytek.ggread.db.db_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.TestHost;
import com.iflytek.TestHost.Recorder;
import com.iflytek.ggread.mvp.bean.BookAudioChapter;
import com.iflytek.ggread.mvp.bean.Chapter;
import com.iflytek.ggread.mvp.bean.GuGuBook;
import com.iflytek.ggread.mvp.bean.Host;
import com.iflytek.ggread.mvp.model.AudioCatalogModel;
import com.iflytek.ggread.mvp.model.BookModel;
import com.iflytek.ggread.mvp.model.HostModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

    /**
     * JUnit makes a new instance per test, so these fields start fresh each time.
     */
    private final AudioCatalogModel audio = new AudioCatalogModel();
    private final Chapters chapters = new Chapters();

    @Before
    public void insertRows() {
        // try-with-resources closes the database once seeding is done.
        try (SQLiteDatabase db = GuGuDBHelper.open()) {
            // Book 1001 is inserted twice, and the test expects the second row's title and icon,
            // so the lookup yields the later row.
            insert(db, "local_book", "bookid", "1001", "title", "旧书名", "author", "林青");
            insert(db, "local_book", "bookid", "2002", "title", "星河书简", "author", "苏晚");
            insert(db, "local_book", "bookid", "1001", "title", "山海旧事", "author", "林青", "icon_path", "/covers/1001.png");
            // Audio rows go in as index 2 then 1, so the test can show that results are ordered by
            // chapter_index.
            insert(db, "audio_chapter", "book_id", "1001", "chapter_index", "2", "name", "第二章", "audio_url", "a2.mp3");
            insert(db, "audio_chapter", "book_id", "1001", "chapter_index", "1", "name", "第一章", "audio_url", "a1.mp3");
            // Catalog rows for 1001 go in as 3 then 1, and one row belongs to 2002 to show
            // filtering by book.
            insert(db, "chapter_catalog", "book_id", "1001", "chapter_index", "3", "chapter_name", "第三章 归来");
            insert(db, "chapter_catalog", "book_id", "1001", "chapter_index", "1", "chapter_name", "第一章 出发");
            insert(db, "chapter_catalog", "book_id", "2002", "chapter_index", "1", "chapter_name", "第一封信");
        }
    }

    @Test
    public void findsALocalBookById() throws Exception {
        Recorder<GuGuBook> book = new Recorder<>();
        new BookModel().getGuGuBookById("1001", book);
        assertEquals("山海旧事", book.await().result.getBookName());
        assertEquals("/covers/1001.png", book.result.getBookImage());

        Recorder<GuGuBook> unknown = new Recorder<>();
        new BookModel().getGuGuBookById("9999", unknown);
        // An unknown id is answered with a book whose id is null, not with a failure.
        assertNull(unknown.await().result.getBookId());
    }

    @Test
    public void listsAndCountsAudioChapters() throws Exception {
        audio.getAudioByBookId("1001", chapters);
        audio.getBookCatalogCounts("1001", chapters);
        // Both calls report to the same Chapters object. Waiting on audioCount as well ensures the
        // count call has answered, not only whichever call finished first.
        assertTrue(TestHost.idleUntil(() -> chapters.finished && chapters.audioCount == 2));
        assertEquals("a1.mp3", chapters.audio.get(0).getAudioUrl());
        // Rows come back sorted: index 1 (a1.mp3) first, index 2 second.
        assertEquals(2, chapters.audio.get(1).getChapterIndex());

        Chapters none = new Chapters();
        audio.getAudioByBookId("3003", none);
        audio.getBookCatalogCounts("3003", none);
        // A book with no rows gives an empty list and a count of 0, not -1.
        assertTrue(TestHost.idleUntil(() -> none.finished && none.audioCount == 0));
        assertTrue(none.audio.isEmpty());
    }

    @Test
    public void readsTheStoredChapterCatalog() throws Exception {
        audio.getChapteCatalogByBookIdAndIndex("1001", "1", chapters);
        assertTrue(TestHost.idleUntil(() -> chapters.finished));
        // Both catalog rows of 1001 come back, ordered 1 then 3, not only the row at the given
        // index.
        assertEquals(2, chapters.chapterCount);
        assertEquals("第一章 出发", chapters.catalog.get(0).getChapterName());
        assertEquals(3, chapters.catalog.get(1).getChapterIndex());

        Chapters other = new Chapters();
        audio.getChapteCatalogByBookId("2002", other);
        assertTrue(TestHost.idleUntil(() -> other.finished));
        // Book 2002 gets only its own single row.
        assertEquals(1, other.catalog.size());
    }

    @Test
    public void listsVoiceHostsWithTheirNames() {
        // getHosts answers synchronously with seven hosts.
        List<Host> hosts = new HostModel().getHosts();
        assertEquals(7, hosts.size());
        assertEquals("真人朗读", hosts.get(0).getName());
        assertEquals("xiaohou", hosts.get(5).getVoiceName());

        Recorder<List<Host>> loaded = new Recorder<>();
        // loadHost must call back before it returns, since result is read without await.
        new HostModel().loadHost(loaded::onResponse);
        assertEquals(5, loaded.result.size());
        assertEquals("啪啪峰", loaded.result.get(0).getName());
    }

    private static void insert(SQLiteDatabase db, String table, String... columnsAndValues) {
        ContentValues values = new ContentValues();
        // Takes column and value pairs, and an odd count throws on the missing value. All values
        // are stored as text, and a failed insert is ignored.
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        db.insert(table, null, values);
    }

    /**
     * Records every callback of AudioCatalogModel. The counts start at -1 so that a count of 0 can
     * be told apart from no call.
     */
    private static class Chapters implements AudioCatalogModel.BookAudioChapterCallBack {
        volatile boolean finished;
        volatile List<BookAudioChapter> audio;
        volatile int audioCount = -1;
        volatile int chapterCount = -1;
        volatile List<Chapter> catalog;

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
            // Only onFinish sets finished, so the tests add their own conditions for the other
            // callbacks.
            finished = true;
        }

        @Override
        public void onBookAudioChapter(List<BookAudioChapter> list) {
            audio = list;
        }

        @Override
        public void onAudioChapterCount(int count) {
            audioCount = count;
        }

        @Override
        public void onChapterCount(int count) {
            chapterCount = count;
        }

        @Override
        public void OnChapterCatalog(List<Chapter> list) {
            catalog = list;
        }
    }
}
