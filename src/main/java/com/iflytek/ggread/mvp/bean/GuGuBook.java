/*
 * Mutable bean for book details, filled by GuGuBookParser from a response data object.
 */
package com.iflytek.ggread.mvp.bean;

/**
 * 图书详情
 */
public class GuGuBook {
    /**
     * The parser requires bookId. The other fields hold "" rather than null when the response
     * omits them.
     */
    private String bookId;
    private String bookName;
    private String writer;
    /**
     * Stored exactly as the response gives it; nothing here resolves or checks it.
     */
    private String bookImage;
    private String bookDescription;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getWriter() {
        return writer;
    }

    public void setWriter(String writer) {
        this.writer = writer;
    }

    public String getBookImage() {
        return bookImage;
    }

    public void setBookImage(String bookImage) {
        this.bookImage = bookImage;
    }

    public String getBookDescription() {
        return bookDescription;
    }

    public void setBookDescription(String bookDescription) {
        this.bookDescription = bookDescription;
    }
}
