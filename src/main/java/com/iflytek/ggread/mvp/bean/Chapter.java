/*
 * Shared chapter bean. Catalog code fills only bookId, chapterIndex and chapterName,
 * GuGuChapterParser also sets chapterContent, and ReadUtil.splitPages builds pages from that
 * content.
 */
package com.iflytek.ggread.mvp.bean;

import java.util.List;

/**
 * 章节: 目录项或带正文的章节
 */
public class Chapter {
    private String bookId;
    private int chapterIndex;
    private String chapterName;
    /**
     * This is null for catalog entries and must be set before splitPages, which reads it.
     */
    private String chapterContent;
    private boolean chapterOrder;
    /**
     * This is null until splitPages runs; each entry then holds at most ReadUtil.PAGE_SIZE
     * characters.
     */
    private List<String> pages;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getChapterContent() {
        return chapterContent;
    }

    public void setChapterContent(String chapterContent) {
        this.chapterContent = chapterContent;
    }

    public boolean isChapterOrder() {
        return chapterOrder;
    }

    public void setChapterOrder(boolean chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public List<String> getPages() {
        return pages;
    }

    public void setPages(List<String> pages) {
        this.pages = pages;
    }
}
