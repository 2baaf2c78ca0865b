/*
 * Mutable static fields; callers must not use them before they are assigned.
 */
package com.iflytek.lab.download;

import android.net.Uri;

/**
 * 下载列表 ("downloading"表), 由DownloadListProvider.onCreate按包名赋值
 */
public class DownloadList {

    public static String AUTHORITY;

    public static Uri CONTENT_URI;
}
