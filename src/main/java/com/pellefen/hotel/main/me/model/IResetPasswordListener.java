/*
 * Reports a password reset: the returned Hotel, or an error message.
 */
package com.pellefen.hotel.main.me.model;

import com.pellefen.hotel.bean.Hotel;

public interface IResetPasswordListener {

    void onResetPasswordSuccess(Hotel hotel);

    void onResetPasswordFail(String error);
}
