/*
 * Reports a member-list load: the Member list, or an error message.
 */
package com.pellefen.hotel.main.me.model;

import com.pellefen.hotel.bean.Member;

import java.util.List;

public interface IGetMemberListListener {

    void GetMemberListSuccess(List<Member> list);

    void GetMemberListFail(String error);
}
