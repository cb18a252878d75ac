/*
 * Order operations callable from presenters; each takes its request parameters plus a listener
 * that is told of success or failure asynchronously.
 */
package com.pellefen.hotel.main.order.model;

public interface IOrderModel {
    void startWorking(String api_auth_key, int lowest_price_accepted, IStartWorkingListener listener);
    void stopWorking(String api_auth_key, IStopWorkingListener listener);
    void orderList(String api_auth_key, int status_id, int page, int per_page, IOrderListListener listener);
    void orderDetails(int id, String api_auth_key, IOrderDetailsListener listener);
    void acceptOrder(int id, String api_auth_key, IAcceptOrderListener listener);
}
