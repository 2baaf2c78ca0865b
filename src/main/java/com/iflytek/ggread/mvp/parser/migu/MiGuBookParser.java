package com.iflytek.ggread.mvp.parser.migu;

import com.iflytek.ggread.mvp.parser.gugu.GuGuBookParser;

/**
 * 米谷服务的应答与咕咕服务同形
 */
public class MiGuBookParser extends GuGuBookParser {
}
