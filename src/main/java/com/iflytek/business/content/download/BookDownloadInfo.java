/*
 * Immutable value object for one book-info file: the constructor stores all five values, and each
 * getter returns one of them unchanged, with no checks or defaults of its own.
 */
package com.iflytek.business.content.download;

/**
 * 图书信息文件的内容
 */
public class BookDownloadInfo {
    private final String bookId;
    private final String bookName;
    private final String bookAuthor;
    private final String bookDesc;
    /**
     * This is 0 when the file had no bookType, because readBookInfoFromFile reads it with optInt.
     */
    private final int bookType;

    public BookDownloadInfo(String bookId, String bookName, String bookAuthor, String bookDesc, int bookType) {
        this.bookId = bookId;
        this.bookName = bookName;
        this.bookAuthor = bookAuthor;
        this.bookDesc = bookDesc;
        this.bookType = bookType;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public String getBookDesc() {
        return bookDesc;
    }

    public int getBookType() {
        return bookType;
    }
}
