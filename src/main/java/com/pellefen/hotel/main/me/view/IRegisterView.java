/*
 * Registration callbacks: progress toggles, then the RegisterHotel result on success or a message
 * on failure.
 */
package com.pellefen.hotel.main.me.view;

import com.pellefen.hotel.bean.RegisterHotel;

public interface IRegisterView {
    void showProgress();
    void hideProgress();
    void registerSuccess(RegisterHotel hotel);
    void registerFail(String message);
}
