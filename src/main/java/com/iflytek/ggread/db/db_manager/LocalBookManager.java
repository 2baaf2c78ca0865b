/*
 * Loads every row of local_book into BookInfo objects through a fresh GuGuDBHelper handle on each
 * call. The shared instance holds no state.
 */
package com.iflytek.ggread.db.db_manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.ggread.db.bean.BookInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地图书表
 */
public class LocalBookManager {

    private static final LocalBookManager instance = new LocalBookManager();

    public static LocalBookManager getInstance() {
        return instance;
    }

    /**
     * 全部本地图书, 按加入顺序
     */
    public List<BookInfo> getLocalBooksInfo() {
        List<BookInfo> list = new ArrayList<>();
        try (SQLiteDatabase db = GuGuDBHelper.open();
             Cursor c = db.query(GuGuDBHelper.TABLE_LOCAL_BOOK, null, null, null, null, null, "rowid")) {
            while (c.moveToNext()) {
                BookInfo info = new BookInfo();
                // Columns are looked up by name, so a renamed column throws
                // IllegalArgumentException instead of reading the wrong data. An empty table gives
                // an empty list.
                info.setBookid(c.getString(c.getColumnIndexOrThrow("bookid")));
                info.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
                info.setAuthor(c.getString(c.getColumnIndexOrThrow("author")));
                info.setDescription(c.getString(c.getColumnIndexOrThrow("description")));
                info.setIconPath(c.getString(c.getColumnIndexOrThrow("icon_path")));
                list.add(info);
            }
        }
        return list;
    }
}
