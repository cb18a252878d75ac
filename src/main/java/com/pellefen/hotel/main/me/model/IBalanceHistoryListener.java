/*
 * Reports a balance-history load: the BalanceHistory list, or an error message.
 * IUserModel.balanceHistory takes it.
 */
package com.pellefen.hotel.main.me.model;

import com.pellefen.hotel.bean.BalanceHistory;

import java.util.List;

public interface IBalanceHistoryListener {

    void onBalanceHistorySuccess(List<BalanceHistory> balanceHistory);

    void onBalanceHistoryFail(String error);
}
