/*
 * Reports a complete-message request: the returned Hotel, or an error message.
 */
package com.pellefen.hotel.main.me.model;

import com.pellefen.hotel.bean.Hotel;

public interface ICompleteMessageListener {

    void onCompleteMessageSuccess(Hotel hotel);

    void onCompleteMessageFail(String error);
}
