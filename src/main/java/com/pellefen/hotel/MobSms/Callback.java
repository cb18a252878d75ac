/*
 * Receives SMSManager's get-code outcome: success, or error with its cause.
 */
package com.pellefen.hotel.MobSms;

public interface Callback {
     public void success();
     public void error(Throwable throwable);
}
