/*
 * Sends the user-account HTTP requests, using the Retrofit instance and subscription helper
 * inherited from HttpMethods. Each method asks the IUserApi proxy for an observable and, except
 * for updateUserInfo, maps it through HttpMethods.HttpResultFunc to get the typed payload. It then
 * passes the observable and the caller's Subscriber to toSubscribe. Callers reach it through
 * getInstance, so one instance and one API proxy are shared by all users.
 */
package com.pellefen.hotel.main.me.model;

import com.pellefen.hotel.base.HttpMethods;
import com.pellefen.hotel.bean.BalanceHistory;
import com.pellefen.hotel.bean.User;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class UserService extends HttpMethods {
    /**
     * The field initializer runs after the HttpMethods constructor, which is why the inherited
     * retrofit field is already usable here to build the API proxy.
     */
    private IUserApi userApi = retrofit.create(IUserApi.class);

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and the JVM's
     * class-initialisation rules make that creation happen only once.
     */
    protected static class SingletonHolder {
        private static final UserService INSTANCE = new UserService();
    }

    public static UserService getInstance() {
        return SingletonHolder.INSTANCE;
    }


    public void regist(Subscriber<User> subscriber, final String name, final String mobile_number, final String mobile_verify,
                       final String password, final String invite_code, final String user_app_id, final String hotel_app_id) {
        Observable<User> observable = userApi.register(name, mobile_number, mobile_verify, password, invite_code, user_app_id, hotel_app_id).map(new
                HttpMethods.HttpResultFunc<User>());
        toSubscribe(observable, subscriber);
    }

    public void userLogin(Subscriber<User> subscriber, String mobile_number, String password, String user_app_id, String hotel_app_id) {
        Observable<User> observable = userApi.userLogin(mobile_number, password, user_app_id, hotel_app_id).map(new
                HttpMethods.HttpResultFunc<User>());
        toSubscribe(observable, subscriber);
    }

    public void userResetPassword(Subscriber<User> subscriber, String mobile_number, String mobile_verify, String password, String user_app_id, String hotel_app_id) {
        Observable<User> observable = userApi.userResetPassword(mobile_number, mobile_verify, password, user_app_id, hotel_app_id).map(new
                HttpMethods.HttpResultFunc<User>());
        toSubscribe(observable, subscriber);
    }

    /**
     * Unlike the other requests, this observable is subscribed without a HttpResultFunc mapping,
     * so the subscriber receives whatever item the API call emits, untyped.
     */
    public void updateUserInfo(Subscriber subscriber, String api_auth_key, final String name, final int sex, final String birth_year, final String picture) {
        Observable observable = userApi.updateUserInfo(api_auth_key, name, sex, birth_year, picture);
        toSubscribe(observable, subscriber);
    }

    public void balanceHistory(Subscriber<List<BalanceHistory>> subscriber, String api_auth_key) {
        Observable<List<BalanceHistory>> observable = userApi.balanceHistory(api_auth_key).map(new
                HttpMethods.HttpResultFunc<List<BalanceHistory>>());
        toSubscribe(observable, subscriber);
    }

    public void userBuyVIP(Subscriber<String> subscriber, String api_auth_key) {
        Observable<String> observable = userApi.userBuyVIP(api_auth_key).map(new
                HttpMethods.HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }
}
