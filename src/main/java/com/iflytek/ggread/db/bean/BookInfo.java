/*
 * Mutable row holder for the local_book table. LocalBookManager fills one instance per row through
 * the setters, and every field stays null until it is set.
 */
package com.iflytek.ggread.db.bean;

/**
 * 本地图书表的一行
 */
public class BookInfo {
    private String bookid;
    private String title;
    private String author;
    private String description;
    /**
     * Holds the icon_path column; every other field has the same name as its column, bookid
     * included.
     */
    private String iconPath;

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }
}
