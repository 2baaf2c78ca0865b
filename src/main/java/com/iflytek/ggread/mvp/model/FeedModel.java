/*
 * Posts user feedback to the feedback endpoint as a signed request, sending the type as its
 * decimal string, and hands the result to the callback.
 */
package com.iflytek.ggread.mvp.model;

import com.iflytek.business.common.serverinterface.VersionInfo;
import com.iflytek.ggread.net.RequestManager;
import com.iflytek.lab.callback.ActionCallback;

/**
 * 反馈Model层
 */
public class FeedModel {

    /**
     * 发送反馈
     */
    public void sendFeed(String content, String channelCode, String version, String guid, int type, String contact, ActionCallback<String> back) {
        String url = VersionInfo.PLUGIN_SERVER_URL + "app/user/feedback.ajax";
        // No parser class is given, unlike the book requests, so the response is not run through a
        // parser.
        RequestManager.newInstance()
                .post().url(url)
                .addParams("content", content)
                .addParams("channelcode", channelCode)
                .addParams("version", version)
                .addParams("guid", guid)
                .addParams("contenttype", type + "")
                .addParams("contact", contact)
                .signature(true)
                .parser(null)
                .enqueue(back);
    }
}
