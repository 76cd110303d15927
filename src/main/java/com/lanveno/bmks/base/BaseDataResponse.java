/*
 * Has getters only, with data typed by the caller, for example BaseDataResponse<School>; nothing
 * here changes a reply once it is built.
 */
package com.lanveno.bmks.base;

/**
 * The server's envelope: {"success", "code", "message", "data"}.
 */
public class BaseDataResponse<T> {
    private boolean success;
    private int code;
    private String message;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
