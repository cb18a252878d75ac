/*
 * Defines the user-side model operations. Each call matches one IUserApi endpoint and takes its
 * parameters plus a listener with success and failure callbacks.
 */
package com.pellefen.hotel.main.me.model;

public interface IUserModel {

    /**
     * Login, registration and password reset all send both a user_app_id and a hotel_app_id.
     */
    void userLogin(String mobile_number, String password, String user_app_id, String hotel_app_id, IUserLoginListener iUserLoginListener);

    void regist(String name, String mobile_number, String mobile_verify, String password, String invite_code, String user_app_id, String hotel_app_id, IUserRegistListener iUserRegistListener);

    void userResetPassword(String mobile_number, String mobile_verify, String password, String user_app_id, String hotel_app_id, IUserResetPasswordListener iUserResetPasswordListener);

    void updateUserInfo(String api_auth_key, String name, int sex, String birth_year, String picture_uri, IUpdateUserInfoListener iUpdateUserInfoListener);

    void userBuyVIP(String api_auth_key, IUserBuyVIPListener iUserBuyVIPListener);

    void balanceHistory(String api_auth_key, IBalanceHistoryListener iBalanceHistoryListener);

}
