/*
 * Callbacks for a password update: the success callback is overloaded to deliver either a Hotel or
 * a User, and failure delivers a message.
 */
package com.pellefen.hotel.main.me.view;

import com.pellefen.hotel.bean.Hotel;
import com.pellefen.hotel.bean.User;

public interface IForgetPasswordView {
    void showProgress();

    void hideProgress();

    void updatePasswordSuccess(Hotel hotel);

    void updatePasswordSuccess(User user);

    void updatePasswordFail(String message);
}
