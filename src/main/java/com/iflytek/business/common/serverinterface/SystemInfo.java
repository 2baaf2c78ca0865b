/*
 * Holds the login state in two public static fields that other code assigns directly. The methods
 * only read them, so each result reflects whatever was stored last.
 */
package com.iflytek.business.common.serverinterface;

import java.util.regex.Pattern;

/**
 * 当前登录用户
 */
public class SystemInfo {

    /** 中国移动号段 */
    private static final Pattern CHINA_MOBILE = Pattern.compile("^(134[0-8]|13[5-9]|147|148|15[0-27-9]|172|178|18[2-47-8]|19[578])\\d*$");

    /** 登录用户ID, 未登录时为null */
    public static String pluginUserlID;

    /** 登录手机号 */
    public static String loginPhone;

    public static boolean isLogin() {
        return pluginUserlID != null && pluginUserlID.length() > 0;
    }

    public static String getLoginPhone() {
        return loginPhone;
    }

    /**
     * The pattern must match the whole string: one listed prefix followed by any digits, so
     * "13800000000" passes, while null or an empty string gives false.
     */
    public static boolean loginUserIsChinaMobile() {
        return loginPhone != null && CHINA_MOBILE.matcher(loginPhone).matches();
    }
}
