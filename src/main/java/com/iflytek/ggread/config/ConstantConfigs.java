/*
 * The download root is read from external storage once, when the class loads.
 */
package com.iflytek.ggread.config;

import android.os.Environment;

public class ConstantConfigs {

    /**
     * 下载根目录, 图书存放在其下的 /readApp/download/content/书号/
     */
    public static String K_DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getPath();
}
