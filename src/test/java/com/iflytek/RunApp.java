/*
 * Runs the app under Robolectric and drives one download end to end. It starts the manifest
 * providers, queues a row in the download list and runs DownloadService from the service intent
 * recorded after the insert. It then waits until the list is empty and prints the rows of the
 * downloaded table and the posted notifications. Output goes to standard out, and the test asserts
 * nothing.
 */
package com.iflytek;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.iflytek.business.common.serverinterface.VersionInfo;
import com.iflytek.lab.download.DownloadList;
import com.iflytek.lab.download.DownloadService;
import com.iflytek.lab.download.Downloaded;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Starts the app under Robolectric and downloads one file that the running book server serves
 * (java stubs/server/bookserver/BookServer.java): mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The providers must exist before the URIs are read, since Downloaded.CONTENT_URI stays
        // null until its provider's onCreate runs.
        TestHost.startProviders();
        System.out.println("started " + app.getClass().getName() + ", download list " + DownloadList.CONTENT_URI
                + ", downloaded " + Downloaded.CONTENT_URI);

        ContentValues values = new ContentValues();
        // The source URL follows VersionInfo.PLUGIN_SERVER_URL, so the book server must be serving
        // files/books.txt there.
        values.put("uri", VersionInfo.PLUGIN_SERVER_URL + "files/books.txt");
        values.put("title", "books.txt");
        // The file lands in the app's files directory under the same name.
        values.put("local_uri", new File(app.getFilesDir(), "books.txt").getPath());
        values.put("mimetype", "text/plain");
        Uri row = app.getContentResolver().insert(DownloadList.CONTENT_URI, values);
        System.out.println("queued " + values.get("uri") + " as " + row);

        // Robolectric records started services instead of running them, so the test builds and
        // starts DownloadService itself from the recorded intent.
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        // Waits up to five seconds for the download list to empty. The idleUntil result is not
        // checked, so the printing happens either way.
        TestHost.idleUntil(() -> count(app, DownloadList.CONTENT_URI) == 0);

        try (Cursor c = app.getContentResolver().query(Downloaded.CONTENT_URI, null, null, null, null)) {
            while (c.moveToNext()) {
                // Prints the title, size and _data columns of each finished row.
                System.out.println("downloaded: " + c.getString(c.getColumnIndexOrThrow("title")) + ", "
                        + c.getString(c.getColumnIndexOrThrow("size")) + " bytes in "
                        + c.getString(c.getColumnIndexOrThrow("_data")));
            }
        }
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow NotificationManager keeps every posted notification for inspection.
        for (Notification notice : shadowOf(notices).getAllNotifications()) {
            System.out.println("notification: " + notice.extras.getCharSequence(Notification.EXTRA_TITLE) + " - "
                    + notice.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    /**
     * Counts all rows at uri, and the cursor closes once the count is read.
     */
    private static int count(Application app, Uri uri) {
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            return c.getCount();
        }
    }
}
