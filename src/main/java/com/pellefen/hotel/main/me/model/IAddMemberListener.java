/*
 * Reports an add-member result: the returned Member, or an error message.
 */
package com.pellefen.hotel.main.me.model;

import com.pellefen.hotel.bean.Member;

public interface IAddMemberListener {

    void addMemberSuccess(Member member);

    void addMemberFail(String error);
}
