/*
 * Reports an image upload: a url string, or an error message.
 */
package com.pellefen.hotel.main.me.model;

public interface IUploadImageListener {

    void uploadImageSuccess(String url);

    void uploadImageFail(String error);
}
