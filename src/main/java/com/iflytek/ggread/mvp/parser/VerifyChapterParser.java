/*
 * Reads the required result key. A missing key, or a value that is neither a boolean nor "true" or
 * "false", throws JSONException.
 */
package com.iflytek.ggread.mvp.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"result":true} 章节与目录和服务端一致
 */
public class VerifyChapterParser implements Parser<Boolean> {

    @Override
    public Boolean parse(JSONObject data) throws JSONException {
        return data.getBoolean("result");
    }
}
