/*
 * Reads one downloaded chapter from its file on a background thread and decrypts it with AESUtil.
 * It takes the name from the text between <title> and </title> and splits the chapter into pages
 * with ReadUtil. The result goes to the callback on the main thread. Any exception along the way
 * becomes a -3000 failure with the chapter_empty message.
 */
package com.iflytek.ggread.mvp.model;

import android.os.AsyncTask;

import com.iflytek.business.content.download.BookDownloadConstants;
import com.iflytek.business.content.download.BookDownloadHelper;
import com.iflytek.business.content.readtext.ReadUtil;
import com.iflytek.ggread.GuGuApp;
import com.iflytek.ggread.mvp.bean.Chapter;
import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.Logging;
import com.iflytek.util.common.AESUtil;
import com.iflytek.util.common.StringUtils;
import com.lztsydq.novel.R;

class LoadOfflineChapterTask extends AsyncTask<Void, Void, Chapter> {

    private ActionCallback<Chapter> callback;
    private String bookId;
    private int chapterIndex;

    public LoadOfflineChapterTask(String bookId, int chapterIndex, ActionCallback<Chapter> callback) {

        this.bookId = bookId;
        this.chapterIndex = chapterIndex;
        this.callback = callback;
    }

    protected Chapter doInBackground(Void[] params) {
        // Uses the same path format as BookModel.isChapterCached, so a cache hit there leads to
        // this file.
        String fileName = String.format(BookDownloadConstants.PATH_BOOK_CHAPTER, bookId, chapterIndex);

        try {
            String content = BookDownloadHelper.readDataFromFile(fileName);
            // The file holds encrypted text, which is decrypted with this fixed key before any
            // parsing.
            String res =  AESUtil.decrypt("YOUR_AES_KEY_16B",content);
            Chapter chapter = new Chapter();
        chapter.setBookId(bookId);
        chapter.setChapterContent(res);
        chapter.setChapterIndex(chapterIndex);
            chapter.setChapterOrder(true);
            // The name is extracted from the decrypted content, so setChapterContent must run
            // first.
            chapter.setChapterName(StringUtils.substr(chapter.getChapterContent(),"<title>","</title>"));
            // Pagination runs in the background, so the pages are already built when onResponse
            // reaches the main thread.
            ReadUtil.splitPages(chapter);
        return chapter;
        }catch (Exception e){
            e.printStackTrace();
            // Null is the failure signal that onPostExecute checks; the exception itself is only
            // printed.
            return null;
        }
    }

    protected void onPostExecute(Chapter chapter) {
        if (callback != null) {
            if (chapter != null) {
                callback.onResponse(chapter);
            } else {
                callback.onFailure(new IflyException("-3000",
                        GuGuApp.getApp().getString(R.string.chapter_empty)));
            }
            // onFinish follows both success and failure.
            callback.onFinish();
        }
    }

    protected void onPreExecute() {
        Logging.d("BookModel", "从离线获取章节数据");
        super.onPreExecute();
        if (callback != null) {
            callback.onStart();
        }
    }
}
