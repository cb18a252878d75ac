/*
 * Reports a user login: the returned User, or an error message.
 */
package com.pellefen.hotel.main.me.model;

import com.pellefen.hotel.bean.User;

public interface IUserLoginListener {

    void onUserLoginSuccess(User user);

    void onUserLoginFail(String error);


}
