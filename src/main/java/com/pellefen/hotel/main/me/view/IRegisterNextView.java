/*
 * Callbacks for a registration step that uploads an image and returns its URL, then completes the
 * hotel info and returns the resulting Hotel.
 */
package com.pellefen.hotel.main.me.view;

import com.pellefen.hotel.bean.Hotel;

public interface IRegisterNextView {
    void showProgress();

    void hideProgress();

    void uploadImageSuccess(String image_url);

    void uploadImageFail(String message);

    void completeInfoSuccess(Hotel hotel);

    void completeInfoFail(String message);
}
