/*
 * Callbacks for a balance screen: progress toggles, the BalanceHistory list or a failure message,
 * and the success or failure of the getMoney request.
 */
package com.pellefen.hotel.main.me.view;

import com.pellefen.hotel.bean.BalanceHistory;

import java.util.List;

public interface IBalanceView {

    void showProgress();

    void hideProgress();

    void getBalanceHistoryFail(String message);

    void getBalanceHistorySuccess(List<BalanceHistory> histories);

    void getMoneySuccess();

    void getMoneyFail(String message);


}
