package com.iflytek.lab.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.iflytek.TestHost;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import bookserver.BookServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadModuleTest {

    private static final String MOVE = "com.readtech.hmreader.intent.action.DOWNLOAD_MOVE";

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    private final File local = new File(app.getFilesDir(), "books.txt");
    private HttpServer server;

    @Before
    public void start() throws Exception {
        TestHost.startProviders();
        server = BookServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void keepsTheDownloadList() {
        Uri row = queue("files/books.txt", 190, 0);
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, count(DownloadList.CONTENT_URI, null));
        assertEquals(1, count(row, "title = ?", "books.txt"));

        ContentValues pause = new ContentValues();
        pause.put("control", 1);
        assertEquals(1, resolver.update(row, pause, null, null));
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ContentValues status = new ContentValues();
        status.put("status", 492);
        assertEquals(1, resolver.update(DownloadList.CONTENT_URI, status, "control = 1", null));
        assertNull(shadowOf(app).getNextStartedService());

        assertEquals("vnd.android.cursor.dir/vnd.com.lztsydq.novel.downloading.provider.downloading",
                resolver.getType(DownloadList.CONTENT_URI));
        assertEquals("vnd.android.cursor.item/vnd.com.lztsydq.novel.downloading.provider.downloading",
                resolver.getType(row));
        assertEquals(1, resolver.delete(row, null, null));
        assertEquals(0, count(DownloadList.CONTENT_URI, null));

        Uri unknown = Uri.withAppendedPath(DownloadList.CONTENT_URI, "unknown");
        assertNull(resolver.query(unknown, null, null, null, null));
        try {
            resolver.getType(unknown);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void downloadsQueuedFilesAndAsksForTheMove() throws Exception {
        Uri row = queue("files/books.txt", 190, 0);
        Uri missing = queue("files/missing.txt", 190, 0);
        Uri paused = queue("files/books.txt", 190, 1);
        runService();

        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/bookserver/books.txt")), Files.readAllBytes(local.toPath()));
        assertEquals(1, count(row, "status = ? AND total_bytes = ?", "200", String.valueOf(local.length())));
        assertEquals(1, count(missing, "status = ?", "404"));
        assertEquals(1, count(paused, "status = ?", "190"));
        Intent move = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(MOVE, move.getAction());
        assertEquals(row, move.getData());
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void opensADownloadedFile() {
        Uri row = queue("files/books.txt", 200, 0);
        app.sendBroadcast(new Intent("lstar.mdl.intent.action.DOWNLOAD_OPEN", row, app, DownloadReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(local), view.getData());
        assertEquals("text/plain", view.getType());
    }

    @Test
    public void movesFinishedDownloads() {
        Uri open = queue("files/books.txt", 200, 0);
        ContentValues flag = new ContentValues();
        flag.put("open_when_downloaded", 1);
        resolver.update(open, flag, null, null);
        Uri quiet = queue("files/books.txt", 200, 0);
        Uri running = queue("files/books.txt", 190, 0);
        for (Uri row : new Uri[]{open, quiet, running}) {
            app.sendBroadcast(new Intent(MOVE, row, app, DownloadReceiver.class));
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, count(DownloadList.CONTENT_URI, null));
        assertEquals(1, count(running, null));
        assertEquals(2, count(Downloaded.CONTENT_URI, "title = ? AND _data = ?", "books.txt", local.getPath()));
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(notices).getNotification(100 + (int) ContentUris.parseId(open));
        assertEquals("books.txt", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(2, shadowOf(notices).size());
        assertEquals(Uri.fromFile(local), shadowOf(app).getNextStartedActivity().getData());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private Uri queue(String path, int status, int control) {
        ContentValues values = new ContentValues();
        values.put("uri", "http://localhost:" + server.getAddress().getPort() + "/" + path);
        values.put("title", "books.txt");
        values.put("local_uri", local.getPath());
        values.put("mimetype", "text/plain");
        values.put("status", status);
        values.put("control", control);
        return resolver.insert(DownloadList.CONTENT_URI, values);
    }

    private void runService() {
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DownloadService.class, started).create().get().onHandleIntent(started);
    }

    private int count(Uri uri, String selection, String... args) {
        try (Cursor c = resolver.query(uri, null, selection, args, null)) {
            return c.getCount();
        }
    }
}
