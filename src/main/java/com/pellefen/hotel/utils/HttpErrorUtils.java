/*
 * Helpers for failed HTTP calls: GetError takes the message field from a JSON error body, and
 * IsHttpError tests a text for common 4xx and 5xx status codes.
 */
package com.pellefen.hotel.utils;

import com.google.gson.Gson;
import com.pellefen.hotel.bean.HttpError;

import retrofit2.adapter.rxjava.HttpException;

/**
 * 类功能描述：http错误的相关工具类
 */
public class HttpErrorUtils {
    public static String GetError(Throwable throwable) {
        // The throwable must be a Retrofit HttpException whose response has an error body;
        // otherwise the cast or the body read throws.
        HttpException exception = (HttpException) throwable;

        Gson gson = new Gson();
        // Reading charStream consumes the error body, so this works once per response.
        HttpError httpError = gson.fromJson(exception.response().errorBody().charStream(), HttpError.class);
        return httpError.getMessage();
    }

    public static boolean IsHttpError(String message) {
        // Matching is by substring: "HTTP 404 Not Found" gives true, and so does any text that
        // contains one of these digit runs elsewhere, such as "1500".
        return message.contains("400") || message.contains("401") || message.contains("403") || message.contains("404") ||
                message.contains("405") || message.contains("406") || message.contains("407") || message.contains("408") ||
                message.contains("409") || message.contains("410") || message.contains("411") || message.contains("412") ||
                message.contains("413") || message.contains("414") || message.contains("415") || message.contains("416") ||
                message.contains("417") || message.contains("500") || message.contains("501") || message.contains("502") ||
                message.contains("503") || message.contains("504") || message.contains("505");
    }
}
