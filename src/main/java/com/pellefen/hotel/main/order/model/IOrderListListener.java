/*
 * Result callbacks for loading orders: the decoded list of orders, or a failure message.
 */
package com.pellefen.hotel.main.order.model;

import com.pellefen.hotel.bean.Order;

import java.util.List;

public interface IOrderListListener {
    void onOrderListSuccess(List<Order> orders);
    void onOrderListFail(String message);
}
