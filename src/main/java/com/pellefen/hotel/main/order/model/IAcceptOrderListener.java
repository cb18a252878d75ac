/*
 * Result callbacks for accepting an order: a bare success, or a failure message.
 */
package com.pellefen.hotel.main.order.model;

public interface IAcceptOrderListener {
    void onAcceptOrderSuccess();

    void onAcceptOrderFail(String message);
}
