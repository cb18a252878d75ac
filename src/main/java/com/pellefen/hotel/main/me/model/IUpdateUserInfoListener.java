/*
 * Reports a user profile update; success carries no data, failure an error message.
 */
package com.pellefen.hotel.main.me.model;

public interface IUpdateUserInfoListener {

    void onUpdateUserInfoSuccess();

    void onUpdateUserInfoFail(String error);
}
