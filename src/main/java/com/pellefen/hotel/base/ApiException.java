package com.pellefen.hotel.base;

/**
 *@description   自定义的异常
 *               Exception 分为 RuntimeException和CheckedException
 *               RuntimeException可不捕获,CheckedException必须捕获
 */
public class ApiException extends RuntimeException {
    /**
     * Unchecked, so it can leave methods that do not declare it.
     */
    public ApiException(String detailMessage) {
        super(detailMessage);
    }
}
