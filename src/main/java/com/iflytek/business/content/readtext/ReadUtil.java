/*
 * Cuts a chapter's text into pages of a fixed character count and stores them back on the same
 * Chapter object.
 */
package com.iflytek.business.content.readtext;

import com.iflytek.ggread.mvp.bean.Chapter;

import java.util.ArrayList;
import java.util.List;

public class ReadUtil {

    /** 每页字数 */
    public static final int PAGE_SIZE = 500;

    /**
     * 按固定字数分页, 正文去掉<title>标记
     */
    public static void splitPages(Chapter chapter) {
        // chapterContent must be non-null. The regex is non-greedy and, with (?s), matches across
        // line breaks, so each title block is removed separately.
        String text = chapter.getChapterContent().replaceAll("(?s)<title>.*?</title>", "").trim();
        List<String> pages = new ArrayList<>();
        // 1200 characters give pages of 500, 500 and 200; empty text gives an empty list.
        for (int i = 0; i < text.length(); i += PAGE_SIZE) {
            pages.add(text.substring(i, Math.min(text.length(), i + PAGE_SIZE)));
        }
        chapter.setPages(pages);
    }
}
