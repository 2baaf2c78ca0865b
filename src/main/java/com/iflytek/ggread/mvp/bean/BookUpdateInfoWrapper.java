/*
 * Result of BookUpdateInfoWrapperParser: one list with one entry per element of the response's
 * books array, in array order.
 */
package com.iflytek.ggread.mvp.bean;

import java.util.List;

/**
 * 书籍更新状态, 每本书一项
 */
public class BookUpdateInfoWrapper {
    /**
     * This is null until setBooks is called. The parser always sets a list, which is empty when
     * the array is empty.
     */
    private List<BookUpdateInfo> books;

    public List<BookUpdateInfo> getBooks() {
        return books;
    }

    public void setBooks(List<BookUpdateInfo> books) {
        this.books = books;
    }

    /**
     * One book's entry. The parser fills all three fields from required keys, so none is left at
     * its default after parsing.
     */
    public static class BookUpdateInfo {
        private String bookId;
        private int chapterCount;
        private String lastChapterName;

        public String getBookId() {
            return bookId;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public int getChapterCount() {
            return chapterCount;
        }

        public void setChapterCount(int chapterCount) {
            this.chapterCount = chapterCount;
        }

        public String getLastChapterName() {
            return lastChapterName;
        }

        public void setLastChapterName(String lastChapterName) {
            this.lastChapterName = lastChapterName;
        }
    }
}
