/*
 * Builds a Catalog from a data object whose chapters array lists each chapter's index and name,
 * stamping every Chapter with the top-level bookId.
 */
package com.iflytek.ggread.mvp.parser.gugu;

import com.iflytek.ggread.mvp.bean.Catalog;
import com.iflytek.ggread.mvp.bean.Chapter;
import com.iflytek.ggread.mvp.parser.Parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * {"bookId":"..","chapters":[{"chapterIndex":1,"chapterName":".."}, ...]}
 */
public class GuGuCatalogParser implements Parser<Catalog> {

    @Override
    public Catalog parse(JSONObject data) throws JSONException {
        JSONArray array = data.getJSONArray("chapters");
        List<Chapter> chapters = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            Chapter chapter = new Chapter();
            // Read inside the loop, so an empty chapters array parses without any bookId, while a
            // non-empty one requires it.
            chapter.setBookId(data.getString("bookId"));
            // Indexes are copied as given; the list keeps array order and is not sorted.
            chapter.setChapterIndex(item.getInt("chapterIndex"));
            chapter.setChapterName(item.getString("chapterName"));
            chapters.add(chapter);
        }
        Catalog catalog = new Catalog();
        catalog.setChapters(chapters);
        return catalog;
    }
}
