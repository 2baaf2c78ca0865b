/*
 * Returns the text between the first start marker and the next end marker after it.
 */
package com.iflytek.util.common;

public class StringUtils {

    /**
     * 截取start与end之间的文本, 找不到标记时返回空串
     */
    public static String substr(String text, String start, String end) {
        int from = text.indexOf(start);
        // The end marker is searched only after the start marker. For example, substr("a<b>c</b>",
        // "<b>", "</b>") finds from=1, searches from 4, finds to=5 and returns "c". A missing
        // marker gives "".
        int to = from < 0 ? -1 : text.indexOf(end, from + start.length());
        return to < 0 ? "" : text.substring(from + start.length(), to);
    }
}
