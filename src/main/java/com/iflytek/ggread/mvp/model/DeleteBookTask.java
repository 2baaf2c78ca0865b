/*
 * Deletes a downloaded book's folder under the content directory on a background thread and
 * reports the outcome on the main thread through an ActionCallback.
 */
package com.iflytek.ggread.mvp.model;

import android.os.AsyncTask;

import com.iflytek.ggread.GuGuApp;
import com.iflytek.ggread.config.ConstantConfigs;
import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.FileUtils;
import com.lztsydq.novel.R;

import java.io.File;

class DeleteBookTask extends AsyncTask<Void, Void, Boolean> {

    private ActionCallback<Void> callback;
    private String bookId;

    public DeleteBookTask(String bookId, ActionCallback<Void> callback) {
        this.bookId = bookId;
        this.callback = callback;
    }

    protected Boolean doInBackground(Void[] params) {
        // Uses the same path that BookModel.getLocalBooks scans, so a deleted book drops out of
        // that listing.
        return FileUtils.delete(new File( ConstantConfigs.K_DOWNLOAD_PATH+
                "/readApp/download/content" + "/"+bookId));
    }

    protected void onPostExecute(Boolean res) {
        super.onPostExecute(res);
        // onFinish fires before the result here, unlike the offline load tasks, which call
        // onFinish last.
        callback.onFinish();
        // A false result becomes IflyException -3001 with the localized book_delete_err message.
        if (res) {
            callback.onResponse(null);
        } else {
            callback.onFailure(new IflyException("-3001", GuGuApp.getApp().getString(R.string.book_delete_err)));
        }
    }

    protected void onPreExecute() {
        super.onPreExecute();
        callback.onStart();
    }

}
