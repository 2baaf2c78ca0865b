/*
 * Turns a response data object into a BookUpdateInfoWrapper, copying each element of books into a
 * BookUpdateInfo in array order.
 */
package com.iflytek.ggread.mvp.parser;

import com.iflytek.ggread.mvp.bean.BookUpdateInfoWrapper;
import com.iflytek.ggread.mvp.bean.BookUpdateInfoWrapper.BookUpdateInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * {"books":[{"bookId":"..","chapterCount":3,"lastChapterName":".."}, ...]}
 */
public class BookUpdateInfoWrapperParser implements Parser<BookUpdateInfoWrapper> {

    @Override
    public BookUpdateInfoWrapper parse(JSONObject data) throws JSONException {
        // A missing books key, a non-object element or any missing field throws JSONException,
        // which RequestManager reports as ERROR_PARSE. An empty array gives an empty list.
        JSONArray array = data.getJSONArray("books");
        List<BookUpdateInfo> books = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            BookUpdateInfo info = new BookUpdateInfo();
            info.setBookId(item.getString("bookId"));
            // org.json also accepts a numeric string such as "3" here.
            info.setChapterCount(item.getInt("chapterCount"));
            info.setLastChapterName(item.getString("lastChapterName"));
            books.add(info);
        }
        BookUpdateInfoWrapper wrapper = new BookUpdateInfoWrapper();
        wrapper.setBooks(books);
        return wrapper;
    }
}
