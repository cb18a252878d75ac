/*
 * Login callbacks: progress toggles, a success callback overloaded for a Hotel or a User account,
 * and a failure message.
 */
package com.pellefen.hotel.main.me.view;

import com.pellefen.hotel.bean.Hotel;
import com.pellefen.hotel.bean.User;

public interface ILoginView {
    void showProgress();
    void hideProgress();
    void loginSuccess(Hotel hotel);
    void loginSuccess(User user);
    void loginFail(String message);
}
