/*
 * Reports a VIP purchase result; success carries no data, failure an error message.
 */
package com.pellefen.hotel.main.me.model;

public interface IBuyVipListener {

    void onBuyVipSuccess();

    void onBuyVipFail(String error);
}
