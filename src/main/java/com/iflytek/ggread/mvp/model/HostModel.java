/*
 * Builds fixed lists of narrator voices. Each Host gets a localized name, a drawable name, a mode
 * of real, cloud or local, and a voice name, which is empty for the real entry.
 */
package com.iflytek.ggread.mvp.model;

import com.iflytek.ggread.GuGuApp;
import com.iflytek.ggread.mvp.bean.Host;
import com.lztsydq.novel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发音人数据
 */
public class HostModel {

    /**
     * 主播列表
     */
    public List<Host> getHosts() {
        // Returns seven entries: the real-voice entry first, then six cloud voices.
        List<Host> list = new ArrayList<>();
        list.add(new Host(GuGuApp.getApp().getString(R.string.host_real), "ic_host_real", "real", ""));
        list.add(new Host(GuGuApp.getApp().getString(R.string.host_paoge), "ic_host_paoge", "cloud", "xiaohong20"));
        list.add(new Host(GuGuApp.getApp().getString(R.string.host_aiai), "ic_host_aiai", "cloud", "xiaoyin"));
        list.add(new Host(GuGuApp.getApp().getString(R.string.host_gebilaowang), "ic_host_gebilaowang", "cloud", "xiaoxi"));
        list.add(new Host(GuGuApp.getApp().getString(R.string.host_yiping), "ic_host_yiping", "cloud", "aisyping"));
        list.add(new Host(GuGuApp.getApp().getString(R.string.host_daxiong), "ic_host_daxiong", "cloud", "xiaohou"));
        list.add(new Host(GuGuApp.getApp().getString(R.string.host_xiaojian), "ic_host_xiaojian", "cloud", "aisxchun"));
        return list;
    }

    public void loadHost(final OnLoadHostListener listener) {

        // Returns a different set of five: two local voices, then three cloud voices. host_paoge
        // is reused here with the icon ic_host_dafei instead of ic_host_paoge.
        List<Host> list = new ArrayList<>();
        list.add(new Host(GuGuApp.getApp().getString(R.string.host_papafeng), "ic_host_papafeng", "local", "xiaofeng"));
        list.add(new Host(GuGuApp.getApp().getString(R.string.host_bingbing), "ic_host_bingbing", "local", "xiaoyan"));
        list.add(new Host(GuGuApp.getApp().getString(R.string.host_paoge), "ic_host_dafei", "cloud", "xiaohong20"));
        list.add(new Host(GuGuApp.getApp().getString(R.string.host_sulaoshi), "ic_host_sulaoshi", "cloud", "aisxtong"));
        list.add(new Host(GuGuApp.getApp().getString(R.string.host_xiaojian), "ic_host_xiaojian", "cloud", "aisxchun"));

        // The list is delivered synchronously on the calling thread; with a null listener it is
        // built and then dropped.
        if (listener != null) {
            listener.onSuccess(list);
        }
    }

    public interface OnLoadHostListener {
        void onSuccess(List<Host> list);
    }
}
