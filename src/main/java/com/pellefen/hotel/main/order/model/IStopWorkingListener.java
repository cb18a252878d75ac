/*
 * Result callbacks for the stop-working call: a bare success, or a failure message.
 */
package com.pellefen.hotel.main.order.model;

public interface IStopWorkingListener {

    void onStopWorkingSuccess();

    void onStopWorkingFail(String message);
}
