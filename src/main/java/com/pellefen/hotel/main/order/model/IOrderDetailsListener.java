/*
 * Result callbacks for loading one order: the decoded Order, or a failure message.
 */
package com.pellefen.hotel.main.order.model;

import com.pellefen.hotel.bean.Order;

public interface IOrderDetailsListener {

    void onOrderDetailsSuccess(Order order);

    void onOrderDetailsFail(String message);
}
