/*
 * Wraps the two login requests: a signed POST asking the server to send an SMS code to a phone
 * number, and a signed GET that logs in with that number and code. Both pass the result to the
 * callback without a parser class.
 */
package com.iflytek.ggread.mvp.model;

import com.iflytek.business.common.serverinterface.VersionInfo;
import com.iflytek.ggread.net.RequestManager;
import com.iflytek.lab.callback.ActionCallback;

/**
 * 登录模块Model层
 */
public class LoginModel {

    /**
     * 获取验证码
     */
    public void loadSMSCode(String phoneNum, ActionCallback<String> back) {
        String url = VersionInfo.PLUGIN_SERVER_URL + "app/user/getidentifycode.ajax";
        RequestManager.newInstance()
                .post().url(url)
                .addParams("phonenum", phoneNum)
                .signature(true)
                .parser(null)
                .enqueue(back);
    }

    /**
     * 登录操作
     */
    public void login(String phoneNum, String smsCode, ActionCallback<String> back) {
        // The login step sends the code in the query string via GET, whereas the code request uses
        // POST.
        String url = VersionInfo.PLUGIN_SERVER_URL + "app/user/login.ajax";
        RequestManager.newInstance()
                .get().url(url)
                .addParams("phonenum", phoneNum)
                .addParams("code", smsCode)
                .signature(true)
                .parser(null)
                .enqueue(back);

    }
}
