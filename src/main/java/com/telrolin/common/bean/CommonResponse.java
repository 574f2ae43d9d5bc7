/*
 * A generic response envelope that exposes status, message and payload through getters only.
 */
package com.telrolin.common.bean;

/**
 * The envelope of every response: {"status": "200", "msg": "...", "data": ...}. Status "200" is
 * success.
 */
public class CommonResponse<T> {

    private String status;
    private String msg;
    private T data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        // The constant comes first, so a null status gives false instead of throwing.
        return "200".equals(status);
    }
}
