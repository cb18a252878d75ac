/*
 * Reports a registration: the returned RegisterHotel, or an error message.
 */
package com.pellefen.hotel.main.me.model;

import com.pellefen.hotel.bean.RegisterHotel;

public interface IRegisterListener {

    void onRegisterSuccess(RegisterHotel registerHotel);

    void onRegisterFail(String error);
}
