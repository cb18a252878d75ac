/*
 * Error body holding only message; Gson matches the field to the JSON key by name.
 */
package com.pellefen.hotel.bean;

/**
 * 类功能描述：请求失败时后台返回的错误体 {"message": ...}
 */
public class HttpError {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
