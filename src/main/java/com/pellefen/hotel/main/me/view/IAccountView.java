/*
 * Callbacks a screen implements to toggle progress and receive the member list or the result of
 * removing a member.
 */
package com.pellefen.hotel.main.me.view;

import com.pellefen.hotel.bean.Member;

import java.util.List;

public interface IAccountView {

    void showProgress();

    void hideProgress();

    void GetMemberListSuccess(List<Member> members);

    void GetMemberListFail(String message);

    void removeMemberSuccess();

    void removeMemberFail(String message);
}
