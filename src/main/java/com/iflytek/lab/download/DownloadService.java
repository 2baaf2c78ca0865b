/*
 * IntentService handles intents one at a time on its worker thread, and each intent triggers a
 * full scan whatever it carries. For each row, fetch streams the file, the row gets its final
 * status and timestamp, and only a 200 is passed to DownloadReceiver.
 */
package com.iflytek.lab.download;

import android.app.IntentService;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.iflytek.lab.util.Logging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads every pending, running row of the download list on the service's worker thread, then
 * asks DownloadReceiver to move it to the Downloaded table.
 */
public class DownloadService extends IntentService {

    private static final String TAG = "Download";

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Rows come in _id order. Paused, finished and failed rows are skipped, so a row is tried
        // once unless its status goes back to 190.
        Cursor c = getContentResolver().query(DownloadList.CONTENT_URI, null, "status = ? AND control = ?",
                new String[]{"190", "0"}, "_id");
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                Uri rowUri = ContentUris.withAppendedId(DownloadList.CONTENT_URI,
                        c.getLong(c.getColumnIndexOrThrow("_id")));
                ContentValues values = new ContentValues();
                int status;
                try {
                    status = fetch(c.getString(c.getColumnIndexOrThrow("uri")),
                            new File(Uri.parse(c.getString(c.getColumnIndexOrThrow("local_uri"))).getPath()), values);
                } catch (IOException e) {
                    Logging.e(TAG, "download failed: " + rowUri, e);
                    // Android's STATUS_UNKNOWN_ERROR
                    status = 491;
                }
                // The HTTP status is stored as it is, so a 404 leaves the row at 404, which the
                // next scan skips.
                values.put("status", status);
                values.put("last_modified", System.currentTimeMillis());
                getContentResolver().update(rowUri, values, null, null);
                if (status == 200) {
                    // The explicit component names the receiver, and the row URI as data tells it
                    // which row to move.
                    sendBroadcast(new Intent("com.readtech.hmreader.intent.action.DOWNLOAD_MOVE", rowUri,
                            this, DownloadReceiver.class));
                }
            }
        } finally {
            // Runs even if an update or broadcast throws, so the cursor is always released.
            c.close();
        }
    }

    /**
     * Fetches uri into file and puts its size in values; returns the HTTP status.
     */
    private static int fetch(String uri, File file, ContentValues values) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        int status = conn.getResponseCode();
        // Returns before the file is opened, leaving any existing file untouched and total_bytes
        // unset.
        if (status != HttpURLConnection.HTTP_OK) {
            return status;
        }
        // The result of mkdirs is ignored; if the folder is missing, FileOutputStream throws
        // IOException and the caller records 491.
        file.getParentFile().mkdirs();
        long size = 0;
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // size counts the bytes written; a 20000-byte body might arrive as 8192, 8192 and
            // 3616.
            for (int n; (n = in.read(buffer)) != -1; size += n) {
                out.write(buffer, 0, n);
            }
        }
        values.put("total_bytes", size);
        return status;
    }
}
