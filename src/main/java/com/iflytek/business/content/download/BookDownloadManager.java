/*
 * Reads a downloaded book's catalog from the per-book directory built from
 * BookDownloadConstants.PATH_BOOK and turns each JSON entry into a ChapterInfo, through one
 * process-wide instance.
 */
package com.iflytek.business.content.download;

import android.content.Context;

import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 已下载图书的管理
 */
public class BookDownloadManager {

    private static BookDownloadManager instance;

    /**
     * The Context is ignored. The first call creates the instance, and synchronization keeps two
     * concurrent first calls from creating two instances.
     */
    public static synchronized BookDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new BookDownloadManager();
        }
        return instance;
    }

    /**
     * 读取书目录下的目录文件, [{"name":"章节名"}, ...]; 没有目录文件或读取失败时返回null
     */
    public List<ChapterInfo> getCatalogList(String bookId) {
        // For bookId "123" this resolves to K_DOWNLOAD_PATH +
        // "/readApp/download/content/123/catalog.json".
        File file = new File(String.format(BookDownloadConstants.PATH_BOOK, bookId), BookDownloadConstants.FILE_CATALOG);
        if (!file.exists()) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(BookDownloadHelper.readDataFromFile(file.getPath()));
            List<ChapterInfo> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(new ChapterInfo(array.getJSONObject(i).getString("name")));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }
}
