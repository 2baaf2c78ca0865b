/*
 * Reads a downloaded book's files from disk. readDataFromFile loads a whole file as UTF-8 text,
 * and readBookInfoFromFile parses that text as one JSON object into a BookDownloadInfo.
 */
package com.iflytek.business.content.download;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class BookDownloadHelper {

    /**
     * 读取图书信息文件: {"bookId","bookName","bookAuthor","bookDesc","bookType"}
     */
    public static BookDownloadInfo readBookInfoFromFile(String path) throws IOException, JSONException {
        JSONObject json = new JSONObject(readDataFromFile(path));
        // bookId is required, so a missing key throws JSONException; the other keys fall back to
        // "" or 0 when absent.
        return new BookDownloadInfo(json.getString("bookId"), json.optString("bookName"),
                json.optString("bookAuthor"), json.optString("bookDesc"), json.optInt("bookType"));
    }

    /**
     * 读取文件全部文本 (UTF-8)
     */
    public static String readDataFromFile(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }
}
