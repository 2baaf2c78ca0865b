/*
 * Immutable value object: the constructor stores four strings and each getter returns one
 * unchanged. Nothing is checked, so any of them may be null.
 */
package com.iflytek.ggread.mvp.bean;

/**
 * 发音人
 */
public class Host {
    private final String name;
    private final String icon;
    private final String engineType;
    private final String voiceName;

    public Host(String name, String icon, String engineType, String voiceName) {
        this.name = name;
        this.icon = icon;
        this.engineType = engineType;
        this.voiceName = voiceName;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getEngineType() {
        return engineType;
    }

    public String getVoiceName() {
        return voiceName;
    }
}
