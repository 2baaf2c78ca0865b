/*
 * Mutable bean for a book on the shelf. Each field stays at its default (null, 0 or false) until
 * its setter is called, and nothing here checks the values.
 */
package com.iflytek.ggread.mvp.bean;

/**
 * 书架上的图书
 */
public class Book {
    private String id;
    private String name;
    private String writerName;
    /**
     * The accessors keep this spelling, so callers must use getDescrption and setDescrption
     * exactly as written.
     */
    private String descrption;
    private int type;
    private boolean download;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWriterName() {
        return writerName;
    }

    public void setWriterName(String writerName) {
        this.writerName = writerName;
    }

    public String getDescrption() {
        return descrption;
    }

    public void setDescrption(String descrption) {
        this.descrption = descrption;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }
}
