/*
 * Mutable bean for one audio_chapter row. AudioCatalogManager sets bookId from its argument and
 * the other three fields from the chapter_index, name and audio_url columns.
 */
package com.iflytek.ggread.mvp.bean;

/**
 * 有声章节, 对应audio_chapter表的一行
 */
public class BookAudioChapter {
    private String bookId;
    /**
     * The list that AudioCatalogManager returns is sorted ascending by this value.
     */
    private int chapterIndex;
    private String name;
    private String audioUrl;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
}
