/*
 * Callbacks for an image upload: progress toggles, then the uploaded image URL or an error
 * message.
 */
package com.pellefen.hotel.main.me.view;

public interface IHotelPictureView {
    void showProgress();

    void hideProgress();

    void uploadImageSuccess(String image_url);

    void uploadImageFail(String message);
}
