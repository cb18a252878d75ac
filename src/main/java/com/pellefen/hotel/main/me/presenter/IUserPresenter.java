/*
 * Declares the user-side account actions: registration, login, password reset, profile update,
 * balance history and VIP purchase. The parameters match UserModel's methods except for the
 * listener, which the implementation supplies.
 */
package com.pellefen.hotel.main.me.presenter;

public interface IUserPresenter {
    void regist(String name, String mobile_number, String mobile_verify, String password, String invite_code, String user_app_id, String hotel_app_id);

    void userLogin(String mobile_number, String password, String user_app_id, String hotel_app_id);

    void userResetPassword(String mobile_number, String mobile_verify, String password, String user_app_id, String hotel_app_id);
    void updateUserInfo(String api_auth_key, String name, int sex, String birth_year, String picture);

    void balanceHistory(String api_auth_key);

    void userBuyVIP(String api_auth_key);
}
