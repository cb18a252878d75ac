/*
 * Callbacks for updating hotel info: the updated Hotel on success, otherwise a message.
 */
package com.pellefen.hotel.main.me.view;

import com.pellefen.hotel.bean.Hotel;

public interface IUpdateInfoView {
    void showProgress();

    void hideProgress();

    void updateInfoSuccess(Hotel hotel);

    void updateInfoFail(String message);
}
