/*
 * Reports an update-message request: the returned Hotel, or an error message.
 */
package com.pellefen.hotel.main.me.model;

import com.pellefen.hotel.bean.Hotel;

public interface IUpdateMessageListener {

    void onUpdateMessageSuccess(Hotel hotel);

    void onUpdateMessageFail(String error);
}
