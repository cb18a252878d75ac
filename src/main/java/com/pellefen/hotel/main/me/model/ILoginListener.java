/*
 * Reports a hotel login: the returned Hotel, or an error message.
 */
package com.pellefen.hotel.main.me.model;

import com.pellefen.hotel.bean.Hotel;

public interface ILoginListener {

    void onLoginSuccess(Hotel hotel);

    void onLoginFail(String error);
}
