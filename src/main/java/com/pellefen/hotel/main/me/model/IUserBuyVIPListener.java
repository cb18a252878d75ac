/*
 * Reports a user VIP purchase; success carries no data, failure an error message.
 */
package com.pellefen.hotel.main.me.model;

public interface IUserBuyVIPListener {

    void onUserBuyVIPSuccess();

    void onUserBuyVIPFail(String error);
}
