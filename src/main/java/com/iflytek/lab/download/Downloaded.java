/*
 * Holds the downloaded table's content URI, which stays null until DownloadedProvider.onCreate
 * sets it from the package name.
 */
package com.iflytek.lab.download;

import android.net.Uri;

/**
 * 下载完成表 ("downloaded"表), 由DownloadedProvider.onCreate按包名赋值
 */
public class Downloaded {

    public static Uri CONTENT_URI;
}
