/*
 * Loads a book's audio chapters, chapter catalog and chapter counts from AudioCatalogManager,
 * running each query on a new background thread. Results go to a BookAudioChapterCallBack. Audio
 * lists and counts are delivered on the worker thread itself. Chapter catalogs are posted to the
 * main looper before OnChapterCatalog and onFinish run. The two list loaders call onStart on the
 * caller's thread before their worker starts.
 */
package com.iflytek.ggread.mvp.model;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.ggread.db.db_manager.AudioCatalogManager;
import com.iflytek.ggread.mvp.bean.BookAudioChapter;
import com.iflytek.ggread.mvp.bean.Chapter;
import com.iflytek.lab.util.Logging;

import java.util.List;

/**
 * Results are also stored in shared fields, which overlapping calls on one instance overwrite; each
 * callback gets its own call's result.
 */
public class AudioCatalogModel {
    /**
     * Holds the last audio list fetched by getAudioByBookId, and is null when the manager returned
     * null.
     */
    List<BookAudioChapter> chapters;
    List<Chapter> chapterCatalogs;
    AudioCatalogManager manager = AudioCatalogManager.getInstance();
    /**
     * Holds the last count stored by getBookCatalogCounts and stays 0 until that call's worker has
     * run.
     */
    int audioCatalogCount = 0;
    /**
     * Holds the last count stored by getChapteCatalogByBookIdAndIndex and stays 0 until that
     * call's worker has run.
     */
    private int chapterCatalogCount = 0;

    /**
     * Calls onStart synchronously, then queries on a worker thread and calls onBookAudioChapter
     * and then onFinish on that same thread, so UI work in those callbacks must post to the main
     * thread itself.
     */
    public void getAudioByBookId(final String bookId, final BookAudioChapterCallBack callBack) {
        callBack.onStart();
        new Thread() {
            @Override
            public void run() {
                final List<BookAudioChapter> list = manager.getBookAudioChapterByBookId(bookId);
                chapters = list;
                // A null or empty result is only logged, and it is still passed to the callback
                // unchanged.
                if (list == null || list.isEmpty()) {
                    Logging.d("novel_LogTag", "AudioCatalogModel getAudioByBookId --chapter is null");
                }

                callBack.onBookAudioChapter(list);
                callBack.onFinish();
            }
        }.start();
    }


    /**
     * Only onAudioChapterCount fires, on the worker thread; neither onStart nor onFinish is sent
     * for this call.
     */
    public void getBookCatalogCounts(final String bookId, final BookAudioChapterCallBack chapterCallBack) {
        new Thread() {
            @Override
            public void run() {
                final int count = manager.getBookChapterCountByBookId(bookId);
                audioCatalogCount = count;
                chapterCallBack.onAudioChapterCount(count);
            }
        }.start();
    }


    public void getChapteCatalogByBookId(final String bookId, final BookAudioChapterCallBack callBack) {
        callBack.onStart();
        new Thread() {
            @Override
            public void run() {
                final List<Chapter> catalogs = manager.getChapterCatalogByBookId(bookId);
                chapterCatalogs = catalogs;
                // 回到主线程通知目录结果
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.OnChapterCatalog(catalogs);
                        callBack.onFinish();
                    }
                });
            }
        }.start();
    }


    /**
     * Sends no onStart. Fires onChapterCount on the worker thread first, then loads the full
     * catalog and posts OnChapterCatalog and onFinish to the main thread, so the count always
     * reaches the callback before the list.
     */
    public void getChapteCatalogByBookIdAndIndex(final String bookId, String index, final BookAudioChapterCallBack callBack) {
        new Thread() {
            @Override
            public void run() {
                final int count = manager.getChapterCountByBookId(bookId);
                chapterCatalogCount = count;
                callBack.onChapterCount(count);
                final List<Chapter> catalogs = manager.getChapterCatalogByBookId(bookId);
                chapterCatalogs = catalogs;
                // 回到主线程通知目录结果
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.OnChapterCatalog(catalogs);
                        callBack.onFinish();
                    }
                });
            }
        }.start();
    }


    /**
     * Each loader fires only some of these methods, as noted on the loaders, so implementations
     * must not wait for all of them.
     */
    public interface BookAudioChapterCallBack {
        public abstract void onStart();

        public abstract void onFinish();

        public abstract void onBookAudioChapter(List<BookAudioChapter> list);

        public abstract void onAudioChapterCount(int count);

        public abstract void onChapterCount(int count);

        public abstract void OnChapterCatalog(List<Chapter> list);
    }
}
