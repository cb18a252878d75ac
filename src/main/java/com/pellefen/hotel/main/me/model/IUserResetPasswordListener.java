/*
 * Reports a user password reset: the returned User, or an error message.
 */
package com.pellefen.hotel.main.me.model;

import com.pellefen.hotel.bean.User;

public interface IUserResetPasswordListener {

    void onUserResetPasswordSuccess(User user);

    void onUserResetPasswordFail(String error);
}
