/*
 * Connects user-account actions to the user web service and reports each result to a
 * caller-supplied listener. Every method builds an anonymous RxJava Subscriber and hands it, with
 * the request fields, to the shared UserService instance. A returned item is forwarded to the
 * listener's success method. A failure is turned into a message string and sent to the listener's
 * failure method. No state is kept between calls, so each request runs on its own and the listener
 * is the only route back to the caller.
 */
package com.pellefen.hotel.main.me.model;

import com.pellefen.hotel.bean.BalanceHistory;
import com.pellefen.hotel.bean.User;
import com.pellefen.hotel.utils.HttpErrorUtils;

import java.util.List;

import rx.Subscriber;

/**
 * Each listener hears about a request only through onNext or onError, so a request that completes
 * without emitting an item produces no callback at all.
 */
public class UserModel implements IUserModel {
    @Override
    public void regist(String name, String mobile_number, String mobile_verify,
                       String password, String invite_code, String user_app_id, String hotel_app_id, final IUserRegistListener listener) {
        // The Subscriber passed here is the one UserService subscribes to the request observable,
        // so its callbacks are where the registration result arrives.
        UserService.getInstance().regist(new Subscriber<User>() {
            // Left empty on purpose: success is signalled from onNext, and adding a listener call
            // here would notify the caller twice.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The error text is chosen in one of two ways. If HttpErrorUtils recognises the
                // exception message as an HTTP error, GetError extracts the text from the
                // exception. Otherwise the raw exception message is passed on unchanged. The same
                // selection is repeated in every subscriber below.
                String error;
                if (HttpErrorUtils.IsHttpError(e.getMessage())) {
                    error = HttpErrorUtils.GetError(e);
                } else {
                    error = e.getMessage();
                }
                listener.onRegistFail(error);
            }

            @Override
            public void onNext(User user) {
                listener.onRegistSuccess(user);
            }
        }, name, mobile_number, mobile_verify, password, invite_code, user_app_id, hotel_app_id);
    }

    @Override
    public void userLogin(String mobile_number, String password, String user_app_id, String hotel_app_id, final IUserLoginListener listener) {
        UserService.getInstance().userLogin(new Subscriber<User>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String error;
                if (HttpErrorUtils.IsHttpError(e.getMessage())) {
                    error = HttpErrorUtils.GetError(e);
                } else {
                    error = e.getMessage();
                }
                listener.onUserLoginFail(error);
            }

            @Override
            public void onNext(User user) {
                listener.onUserLoginSuccess(user);
            }
        }, mobile_number, password, user_app_id, hotel_app_id);
    }

    @Override
    public void userResetPassword(String mobile_number, String mobile_verify, String password, String user_app_id, String hotel_app_id, final IUserResetPasswordListener listener) {
        UserService.getInstance().userResetPassword(new Subscriber<User>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String error;
                if (HttpErrorUtils.IsHttpError(e.getMessage())) {
                    error = HttpErrorUtils.GetError(e);
                } else {
                    error = e.getMessage();
                }
                listener.onUserResetPasswordFail(error);
            }

            @Override
            public void onNext(User user) {
                listener.onUserResetPasswordSuccess(user);
            }
        }, mobile_number, mobile_verify, password, user_app_id, hotel_app_id);
    }


    @Override
    public void updateUserInfo(String api_auth_key, String name, int sex, String birth_year, String picture, final IUpdateUserInfoListener listener) {
        // A raw Subscriber is used here because UserService passes this request's observable
        // through without a HttpResultFunc mapping, so the emitted item has no declared type.
        UserService.getInstance().updateUserInfo(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String error;
                if (HttpErrorUtils.IsHttpError(e.getMessage())) {
                    error = HttpErrorUtils.GetError(e);
                } else {
                    error = e.getMessage();
                }
                listener.onUpdateUserInfoFail(error);
            }

            // The payload is ignored; any emitted item counts as success, and the listener
            // receives no data.
            @Override
            public void onNext(Object o) {
                listener.onUpdateUserInfoSuccess();
            }
        }, api_auth_key, name, sex, birth_year, picture);
    }

    @Override
    public void balanceHistory(String api_auth_key, final IBalanceHistoryListener listener) {
        // Success hands the listener the whole list as UserService maps it, with no filtering or
        // copying here.
        UserService.getInstance().balanceHistory(new Subscriber<List<BalanceHistory>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String error;
                if (HttpErrorUtils.IsHttpError(e.getMessage())) {
                    error = HttpErrorUtils.GetError(e);
                } else {
                    error = e.getMessage();
                }
                listener.onBalanceHistoryFail(error);
            }

            @Override
            public void onNext(List<BalanceHistory> balanceHistories) {
                listener.onBalanceHistorySuccess(balanceHistories);
            }
        }, api_auth_key);
    }

    @Override
    public void userBuyVIP(String api_auth_key, final IUserBuyVIPListener listener) {
        UserService.getInstance().userBuyVIP(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String error;
                if (HttpErrorUtils.IsHttpError(e.getMessage())) {
                    error = HttpErrorUtils.GetError(e);
                } else {
                    error = e.getMessage();
                }
                listener.onUserBuyVIPFail(error);
            }

            // The String produced by the result mapping is dropped; the listener is only told that
            // the purchase succeeded.
            @Override
            public void onNext(String s) {
                listener.onUserBuyVIPSuccess();
            }
        }, api_auth_key);
    }
}
