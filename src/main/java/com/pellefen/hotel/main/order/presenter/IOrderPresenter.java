/*
 * Declares the order requests screens make: going on or off duty, paging orders by status, and
 * loading or accepting one order.
 */
package com.pellefen.hotel.main.order.presenter;

public interface IOrderPresenter {

    void startWorking(String api_auth_key, int lowest_price_accepted);

    void stopWorking(String api_auth_key);

    void orderList(String api_auth_key, int status_id, int page, int per_page);

    void orderDetails(int id, String api_auth_key);

    void acceptOrder(int id, String api_auth_key);
}
