package com.iflytek.ggread.mvp.model;

import com.iflytek.ggread.mvp.bean.Book;
import com.iflytek.lab.callback.ActionCallback;

import java.util.List;

/**
 * 本地图书列表回调
 */
public abstract class LocalBookCallBack extends ActionCallback<List<Book>> {
}
