/*
 * A single mutable static flag shared by all callers, with no synchronization.
 */
package com.iflytek.ggread.config;

public class DataCollection {

    /**
     * 最近一次加载的章节是否来自网络
     */
    public static boolean onlineDownload;
}
