/*
 * RequestManager creates implementations by reflection, so each one needs a public no-argument
 * constructor.
 */
package com.iflytek.ggread.mvp.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把应答的data解析为对象
 */
public interface Parser<T> {

    T parse(JSONObject data) throws JSONException;
}
