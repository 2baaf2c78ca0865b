/*
 * Thin pass-throughs to android.util.Log for debug and error messages, keeping the tag and
 * throwable as given.
 */
package com.iflytek.lab.util;

import android.util.Log;

public class Logging {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
