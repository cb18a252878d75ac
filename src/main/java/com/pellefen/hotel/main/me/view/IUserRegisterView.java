/*
 * User registration callbacks: the created User on success or an error message on failure.
 */
package com.pellefen.hotel.main.me.view;

import com.pellefen.hotel.bean.User;

public interface IUserRegisterView {
    void showProgress();

    void hideProgress();

    void registerSuccess(User user);

    void registerFail(String message);
}
