/*
 * Reports a user registration: the returned User, or an error message.
 */
package com.pellefen.hotel.main.me.model;

import com.pellefen.hotel.bean.User;

public interface IUserRegistListener {

    void onRegistSuccess(User user);

    void onRegistFail(String error);
}
