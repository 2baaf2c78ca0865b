package com.iflytek.business.common.serverinterface;

/**
 * 服务端地址, 默认指向本机的图书服务 (stubs/server)
 */
public class VersionInfo {

    /** 咕咕插件服务, 以"/"结尾 */
    public static String PLUGIN_SERVER_URL = "http://localhost:8090/";

    /** 米谷服务, 不以"/"结尾 */
    public static String MIGU_SERVER = "http://localhost:8090";
}
