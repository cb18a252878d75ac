/*
 * Callbacks for adding a member: progress toggles, then the added Member on success or a message
 * on failure.
 */
package com.pellefen.hotel.main.me.view;

import com.pellefen.hotel.bean.Member;

public interface IAddAccountView {

    void showProgress();

    void hideProgress();

    void addMemberSuccess(Member member);

    void addMemberFail(String message);
}
