/*
 * Reports a hotel balance-history load: the BalanceHistory list, or an error message.
 * IHotelModel.getBalanceHistory takes it.
 */
package com.pellefen.hotel.main.me.model;

import com.pellefen.hotel.bean.BalanceHistory;

import java.util.List;

public interface IGetBalanceHistoryListener {

    void onGetBalanceHistorySuccess(List<BalanceHistory> balanceHistory);

    void onGetBalanceHistoryFail(String error);
}
