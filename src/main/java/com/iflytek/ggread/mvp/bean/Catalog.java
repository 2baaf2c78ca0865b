/*
 * Holds the chapter list that a catalog parser builds; it is null until set.
 */
package com.iflytek.ggread.mvp.bean;

import java.util.List;

/**
 * 图书目录
 */
public class Catalog {
    private List<Chapter> chapters;

    public List<Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }
}
