/*
 * Static helpers that delete a file tree recursively and open a local file in another app through
 * an ACTION_VIEW intent.
 */
package com.iflytek.lab.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class FileUtils {

    /**
     * 删除文件或整个目录; 不存在或删除失败时返回false
     */
    public static boolean delete(File file) {
        // listFiles returns null for a plain file or a missing path, so recursion stops there.
        // Children are deleted first because File.delete fails on a non-empty directory. Their
        // results are ignored, so only the top file's delete result is returned.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * 用其他应用查看本地文件的Intent
     */
    public static Intent getOpenFileIntent(String path, String mimetype) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), mimetype);
        // NEW_TASK lets a context that is not an Activity start the viewer.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 打开本地文件, 没有可用的查看应用时不做处理
     */
    public static void open(Context context, String path, String mimetype) {
        try {
            context.startActivity(getOpenFileIntent(path, mimetype));
        } catch (ActivityNotFoundException e) {
            // A missing viewer is only logged, and the caller gets no signal.
            Logging.e("FileUtils", "no viewer for " + path, e);
        }
    }
}
