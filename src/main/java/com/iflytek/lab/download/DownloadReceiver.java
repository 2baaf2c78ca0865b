/*
 * Reacts to download broadcasts identified by action string. WAKEUP starts DownloadService. OPEN
 * reads the first row at the given provider URI and opens the file in a viewer, and LIST queries
 * and closes without further action. MOVE sends a local broadcast, then for each finished row
 * (status 200) copies the record into the Downloaded table, deletes it from the download list and
 * posts a completion notification. isDownloadListUri gates every query so that only URIs under the
 * provider's own authority are read.
 */
package com.iflytek.lab.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.iflytek.lab.R;
import com.iflytek.lab.util.FileUtils;

import java.io.File;

public class DownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		// Each case compares the intent action to a fixed string.
		switch (action) {

			// 数据库有更改，通知downloadservice更新
			case "lstar.mdl.intent.action.DOWNLOAD_WAKEUP":
				// Starts the service so it rereads the download table.
				context.startService(new Intent(context, DownloadService.class));
				break;

			// 点击跳转，打开下载文件
			case "lstar.mdl.intent.action.DOWNLOAD_OPEN":
			case "lstar.mdl.intent.action.DOWNLOAD_LIST": {

				// A URI from another scheme or authority gives no cursor, so the case does
				// nothing.
				final Cursor cursor = isDownloadListUri(intent.getData())
						? context.getContentResolver().query(intent.getData(), null, null, null, null)
						: null;

				if (cursor != null) {
					try {
						if (cursor.moveToFirst()) {

							// For DOWNLOAD_LIST the cursor is only positioned and closed.
							if (action.equals("lstar.mdl.intent.action.DOWNLOAD_OPEN")) {
								cursor.getString(cursor.getColumnIndex("title"));
								String local_uri = cursor.getString(
										cursor.getColumnIndexOrThrow("local_uri"));
								String mimetype = cursor.getString(
										cursor.getColumnIndexOrThrow("mimetype"));
								Uri path = Uri.parse(local_uri);
								// No scheme: treat the value as a local file path.
								if (path.getScheme() == null) {
									File f = new File(local_uri);
									path = Uri.fromFile(f);
								}

								// Videos are not opened here.
								if (mimetype == null || !mimetype.contains("video")) {
									Intent intentOpen = new Intent(Intent.ACTION_VIEW);
									intentOpen.setDataAndType(path, mimetype);
									intentOpen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

									try {
										// A missing viewer for the MIME type is caught, so the
										// receiver does not crash.
										context.startActivity(intentOpen);
									} catch (ActivityNotFoundException e) {
										e.printStackTrace();
									}
								}
							}
						}
					} finally {
						// Closes the cursor even when reading a column throws.
						cursor.close();
					}
				}
				break;
			}

			// 下载完成，移动记录到下载完成表
			case "com.readtech.hmreader.intent.action.DOWNLOAD_MOVE":
				// 下载完成，发送下载完成通知
				LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.iflytek.ggread.action.ACTION_DOWNLOADED"));

				ContentResolver contentResolver = context.getContentResolver();
				NotificationManager noticeMgr = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				final Cursor c = isDownloadListUri(intent.getData())
						? contentResolver.query(intent.getData(), null, "status = 200", null, null)
						: null;
				if (null != c) {

					try {
						c.moveToFirst();
						while (!c.isAfterLast()) {

							ContentValues values = new ContentValues();

							String title = c
									.getString(c.getColumnIndex("title"));
							String size = c.getString(c.getColumnIndex("total_bytes"));
							String thumbnail = c.getString(c
									.getColumnIndex("thumbnail"));
							String uri = c.getString(c.getColumnIndex("uri"));
							String _data = c.getString(c.getColumnIndex("local_uri"));
							String mimetype = c.getString(c
									.getColumnIndex("mimetype"));
							long lastmod = c.getLong(c.getColumnIndex("last_modified"));
							int visibility = c.getInt(c.getColumnIndex("visibility"));
							int open = c.getInt(c.getColumnIndex("open_when_downloaded"));
							boolean openFlag = false;
							if (open == 1) {
								openFlag = true;
							}

							values.put("title", title);
							values.put("size", size);
							values.put("thumbnail", thumbnail);
							values.put("uri", uri);
							values.put("_data", _data);
							values.put("mimetype", mimetype);
							values.put("lastmod", lastmod);
							values.put("visibility", visibility);

							// move the record to the downloaded table
							contentResolver.insert(Downloaded.CONTENT_URI, values);
							long deleteId = c.getLong(c.getColumnIndexOrThrow("_id"));
							Uri deleteUri = ContentUris.withAppendedId(DownloadList.CONTENT_URI,
									deleteId);
							contentResolver.delete(deleteUri, null, null);

							// 以notice方式下载完成
							Notification.Builder noticeBuilder = new Notification.Builder(context);
							noticeBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done);
							noticeBuilder.setAutoCancel(true);
							String contentText = context.getResources().getString(
									R.string.notification_download_complete);

							// 点击通知时打开本地文件
							Intent openIntent = FileUtils.getOpenFileIntent(_data, mimetype);
							// This branch is empty, so video files get the same open intent as any
							// other type.
							if (mimetype != null && mimetype.contains("video")) {
							}
							PendingIntent pIntent = PendingIntent.getActivity(context, 0, openIntent,
									0);

							// 构造下载的notice
							noticeBuilder.setContentTitle(title);
							noticeBuilder.setContentText(contentText);
							noticeBuilder.setContentIntent(pIntent);
							Notification notification = noticeBuilder.build();
							int noticeId = c.getInt(c.getColumnIndex("_id"));
							// The offset keeps these ids apart from low-numbered ones; row _id 7
							// posts notification 107.
							noticeMgr.notify(noticeId + 100, notification);

							// 下载完成后打开文件
							if (openFlag) {
								// Runs only when open_when_downloaded is 1.
								FileUtils.open(context, _data, mimetype);
							}

							// Advances past this row; the loop ends once the cursor is after the
							// last row.
							c.moveToNext();
						}

					} finally {
						c.close();
					}
				}
				break;
		}

	}

	private static boolean isDownloadListUri(Uri uri) {
		// Returns false while DownloadList.AUTHORITY is still null, i.e. before the provider has
		// set it.
		return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
				&& DownloadList.AUTHORITY != null
				&& DownloadList.AUTHORITY.equals(uri.getAuthority());
	}

}
