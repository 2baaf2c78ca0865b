/*
 * Exception that carries a string error code beside its message; getCode reads the code back.
 */
package com.iflytek.lab.exception;

/**
 * 带错误码的异常, 错误码来自服务端或本地操作
 */
public class IflyException extends Exception {

    /**
     * The code is kept exactly as given, and null is accepted.
     */
    private final String code;

    public IflyException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
