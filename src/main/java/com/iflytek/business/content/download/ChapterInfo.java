/*
 * Immutable holder for one chapter name read from a downloaded catalog file.
 */
package com.iflytek.business.content.download;

/**
 * 下载目录中的一章
 */
public class ChapterInfo {
    private final String name;

    public ChapterInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
