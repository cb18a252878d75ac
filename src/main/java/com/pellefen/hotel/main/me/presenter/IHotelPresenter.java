/*
 * Declares the hotel-side actions a screen can ask for: login, registration, password reset,
 * settings, profile completion and update, image upload, balance, withdrawal, VIP purchase,
 * payment and member management. Results come back through the view the implementing presenter is
 * bound to, not through return values, so every method is void.
 */
package com.pellefen.hotel.main.me.presenter;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface IHotelPresenter {
    void login(String mobile_number, String password, String app_id);

    void register(String mobile_number, String mobile_verify, String password, String app_id, String invite_code);

    void resetPassword(String mobile_number, String mobile_verify, String password, String app_id);

    void getSetting(String api_auth_key);

    void completeMessage(int id, String api_auth_key, String name, String manager_name, int rank_id, String address,
                         String address_x, String address_y, String license_photo, String hotel_pictures);

    /**
     * The auth key arrives as a multipart RequestBody, not a String, because it travels in the
     * same multipart request as the file part.
     */
    void uploadImage(RequestBody api_auth_key, MultipartBody.Part file);

    void updateMessage(int id, String api_auth_key, int rank_id, String content, int have_parking,
                       int have_wifi, int have_washer, String contact_phone, String hotel_pictures);

    void getMoney(String api_auth_key, int money, String code, String from);

    void getBalanceHistory(String api_auth_key, String from);

    void buyVip(String api_auth_key);

    void getMemberList(String api_auth_key);

    void addMember(String api_auth_key, String mobile_number, String name);

    void removeMember(String api_auth_key, int user_id);

    void pay(String api_auth_key, String item, int id);
}
