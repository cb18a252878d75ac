/*
 * Result callbacks for the start-working call: a bare success, or a failure message.
 */
package com.pellefen.hotel.main.order.model;

public interface IStartWorkingListener {

    void onStartWorkingSuccess();

    void onStartWorkingFail(String message);
}
