/*
 * Response envelope that Gson fills from every reply; HttpResultFunc throws ApiException unless
 * code is 200, and otherwise returns data.
 */
package com.pellefen.hotel.base;

/**
 *@description  接口返回的统一格式：{"code": 200, "message": "...", "data": ...}
 */
public class HttpResult<T> {

    private int code;
    private String message;
    private T data;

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
