/*
 * Reports a member removal; success carries no data, failure an error message.
 */
package com.pellefen.hotel.main.me.model;

public interface IRemoveMemberListener {

    void removeMemberSuccess();

    void removeMemberFail(String error);
}
