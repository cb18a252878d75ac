/*
 * Reports a user getMoney result; success carries no data, and failure goes to GetMoneyFail with
 * an error message.
 */
package com.pellefen.hotel.main.me.model;

public interface IUserGetMoneyListener {

    void onGetMoneySuccess();

    void GetMoneyFail(String error);
}
