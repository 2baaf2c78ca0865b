/*
 * Maps a book-details data object onto a GuGuBook; MiGuBookParser inherits this unchanged.
 */
package com.iflytek.ggread.mvp.parser.gugu;

import com.iflytek.ggread.mvp.bean.GuGuBook;
import com.iflytek.ggread.mvp.parser.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class GuGuBookParser implements Parser<GuGuBook> {

    @Override
    public GuGuBook parse(JSONObject data) throws JSONException {
        GuGuBook book = new GuGuBook();
        // Only bookId is required; the optional keys become "" when absent, never null.
        book.setBookId(data.getString("bookId"));
        book.setBookName(data.optString("bookName"));
        book.setWriter(data.optString("writer"));
        book.setBookImage(data.optString("bookImage"));
        book.setBookDescription(data.optString("bookDescription"));
        return book;
    }
}
