/*
 * Defines the hotel-side model operations. Each one mirrors a HotelService method with the same
 * request parameters. Instead of an RxJava Subscriber, each takes a trailing listener with one
 * success callback and one failure callback, and the failure callback receives an error string.
 */
package com.pellefen.hotel.main.me.model;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface IHotelModel {

    void login(String mobile_number, String password, String app_id, ILoginListener iLoginListener);

    void register(String mobile_number, String mobile_verify, String password, String app_id, String invite_code, IRegisterListener iRegisterListener);

    void resetPassword(String mobile_number, String mobile_verify, String password, String app_id, IResetPasswordListener iResetPasswordListener);

    void updateMessage(int id, String api_auth_key, int rank_id, String content, int have_parking, int have_wifi, int have_washer, String contact_phone, String hotel_pictures, IUpdateMessageListener iUpdateMessageListener);

    void completeMessage(int id, String api_auth_key, String name, String manager_name, int rank_id,
                         String address, String address_x, String address_y, String license_photo, String hotel_pictures, ICompleteMessageListener iCompleteMessageListener);

    /**
     * The listener's success callback has no argument, matching the raw HttpResult that this
     * endpoint returns.
     */
    void getMoney(String api_auth_key, int money, String code, String from, IGetMoneyListener iGetMoneyListener);

    void getBalanceHistory(String api_auth_key, String from, IGetBalanceHistoryListener iGetBalanceHistoryListener);

    void pay(String api_auth_key, String item, int id, IPayListener iPayListener);

    void buyVip(String api_auth_key, IBuyVipListener iBuyVipListener);

    /**
     * Named in the singular, unlike HotelService.getSettings, where an empty key selects the
     * request without the api_auth_key query.
     */
    void getSetting(String api_auth_key, IGetSettingListener iGetSettingListener);

    /**
     * The key is a RequestBody rather than a String because it travels as a multipart part
     * alongside the file.
     */
    void uploadImage(RequestBody api_auth_key, MultipartBody.Part file, IUploadImageListener iUploadImageListener);

    void getMemberList(String api_auth_key, IGetMemberListListener iGetMemberListListener);

    void addMember(String api_auth_key, String mobile_number, String name, IAddMemberListener iAddMemberListener);

    void removeMember(String api_auth_key, int user_id, IRemoveMemberListener iRemoveMemberListener);
}
