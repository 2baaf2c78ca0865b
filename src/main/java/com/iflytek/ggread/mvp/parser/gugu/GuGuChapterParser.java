/*
 * Maps a single-chapter data object onto a Chapter that carries its content, ready for
 * ReadUtil.splitPages.
 */
package com.iflytek.ggread.mvp.parser.gugu;

import com.iflytek.ggread.mvp.bean.Chapter;
import com.iflytek.ggread.mvp.parser.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class GuGuChapterParser implements Parser<Chapter> {

    @Override
    public Chapter parse(JSONObject data) throws JSONException {
        Chapter chapter = new Chapter();
        chapter.setBookId(data.getString("bookId"));
        chapter.setChapterIndex(data.getInt("chapterIndex"));
        // bookId and chapterIndex are required. The name and content default to "" when missing,
        // so splitPages never gets null from this parser.
        chapter.setChapterName(data.optString("chapterName"));
        chapter.setChapterContent(data.optString("chapterContent"));
        return chapter;
    }
}
