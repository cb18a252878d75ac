/*
 * Callbacks for a user info update, which reports success with no data or failure with a message.
 */
package com.pellefen.hotel.main.me.view;

public interface IUpdateUserInfoView {
    void showProgress();

    void hideProgress();

    void updateInfoSuccess();

    void updateInfoFail(String message);
}
