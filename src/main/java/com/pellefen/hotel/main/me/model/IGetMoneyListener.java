/*
 * Reports a getMoney result; success carries no data, failure an error message.
 */
package com.pellefen.hotel.main.me.model;

public interface IGetMoneyListener {

    void onGetMoneySuccess();

    void onGetMoneyFail(String error);
}
