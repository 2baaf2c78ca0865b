/*
 * Base callback: subclasses must handle results and failures, while onStart and onFinish are
 * optional no-op hooks.
 */
package com.iflytek.lab.callback;

import com.iflytek.lab.exception.IflyException;

/**
 * 异步操作回调
 */
public abstract class ActionCallback<T> {

    public void onStart() {
    }

    public abstract void onResponse(T result);

    public abstract void onFailure(IflyException e);

    public void onFinish() {
    }
}
