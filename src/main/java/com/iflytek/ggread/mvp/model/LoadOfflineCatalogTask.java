/*
 * Rebuilds a book's catalog off the main thread from the downloaded chapter list kept by
 * BookDownloadManager, and delivers it through an ActionCallback on the main thread.
 */
package com.iflytek.ggread.mvp.model;

import android.content.Context;
import android.os.AsyncTask;

import com.iflytek.business.content.download.BookDownloadManager;
import com.iflytek.business.content.download.ChapterInfo;
import com.iflytek.ggread.mvp.bean.Catalog;
import com.iflytek.ggread.mvp.bean.Chapter;
import com.iflytek.lab.callback.ActionCallback;

import java.util.ArrayList;
import java.util.List;

class LoadOfflineCatalogTask extends AsyncTask<Void, Void, Catalog> {

    private Context context;
    private ActionCallback<Catalog> callback;
    private String bookId;

    public LoadOfflineCatalogTask(Context context, String bookId, ActionCallback<Catalog> callback) {
        this.context = context;
        this.bookId = bookId;
        this.callback = callback;
    }

    protected Catalog doInBackground(Void[] params) {
        List<ChapterInfo> offlineCatalogs = BookDownloadManager.getInstance(context).getCatalogList(bookId);
        Catalog catalog = new Catalog();
        List<Chapter> listChapters  = new ArrayList<Chapter>();
        Chapter chapter;
         // A null list gives a Catalog with an empty chapter list rather than a failure; this task
         // never calls onFailure.
         if(offlineCatalogs != null){
             for(ChapterInfo chapterInfo : offlineCatalogs){
                 chapter = new Chapter();
                 chapter.setBookId(bookId);
                 // Chapter numbers are 1-based positions, so the third entry in the list gets
                 // index 3.
                 chapter.setChapterIndex(offlineCatalogs.indexOf(chapterInfo)+1);
                 chapter.setChapterName(chapterInfo.getName());
                 listChapters.add(chapter);
             }
         }

        catalog.setChapters(listChapters);

        return catalog;
    }

    protected void onPostExecute(Catalog catalog) {
        super.onPostExecute(catalog);
        // A null callback is tolerated: the work still runs, but nothing is reported.
        if (callback != null) {
            callback.onResponse(catalog);
            callback.onFinish();
        }
    }

    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onStart();
        }
    }

}
