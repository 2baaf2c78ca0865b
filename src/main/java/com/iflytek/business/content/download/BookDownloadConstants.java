package com.iflytek.business.content.download;

import com.iflytek.ggread.config.ConstantConfigs;

/**
 * 下载图书的目录结构: 每本书一个目录 K_DOWNLOAD_PATH/readApp/download/content/书号/
 */
public class BookDownloadConstants {

    /** 书目录下的图书信息文件 (JSON) */
    public static final String FILE_BOOKINFO = "bookinfo.json";

    /** 书目录下的目录文件 (JSON数组, 每章一项) */
    public static final String FILE_CATALOG = "catalog.json";

    /** 书目录, 参数为书号 */
    public static final String PATH_BOOK = ConstantConfigs.K_DOWNLOAD_PATH + "/readApp/download/content/%s/";

    /** 章节文件, 参数为书号和章节序号 */
    public static final String PATH_BOOK_CHAPTER = PATH_BOOK + "%d.txt";
}
