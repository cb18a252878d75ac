/*
 * Declares the end-user account endpoints for Retrofit: login, registration, password reset,
 * profile update, VIP purchase and transaction log. Every method sends the X-Requested-With:
 * XMLHttpRequest header and returns an rx.Observable of HttpResult. Paths are relative and resolve
 * against the base URL of the Retrofit instance that creates this interface. Login, registration
 * and reset identify the app twice, through user_app_id and hotel_app_id. Most paths sit under
 * other/, while balanceHistory reads user/user/money_logs.
 */
package com.pellefen.hotel.main.me.model;

import com.pellefen.hotel.base.HttpResult;
import com.pellefen.hotel.bean.BalanceHistory;
import com.pellefen.hotel.bean.User;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface IUserApi {


    /**
     * 用户登录获取用户详情
     */
    @Headers("X-Requested-With:XMLHttpRequest")
    @FormUrlEncoded
    @POST("other/user_login")
    Observable<HttpResult<User>> userLogin(@Field("mobile_number") String mobile_number,
                                           @Field("password") String password,
                                           @Field("user_app_id") String user_app_id,
                                           @Field("hotel_app_id") String hotel_app_id);

    /**
     * 用户注册
     */
    @Headers("X-Requested-With:XMLHttpRequest")
    @FormUrlEncoded
    @POST("other/user_store")
    Observable<HttpResult<User>> register(@Field("name") String name,
                                          @Field("mobile_number") String mobile_number,
                                          @Field("mobile_verify") String mobile_verify,
                                          @Field("password") String password,
                                          @Field("invite_code") String invite_code,
                                          @Field("user_app_id") String user_app_id,
                                          @Field("hotel_app_id") String hotel_app_id);

    /**
     * 用户重设密码
     */
    @Headers("X-Requested-With:XMLHttpRequest")
    @FormUrlEncoded
    @POST("other/user_reset_password")
    Observable<HttpResult<User>> userResetPassword(@Field("mobile_number") String mobile_number,
                                                   @Field("mobile_verify") String mobile_verify,
                                                   @Field("password") String password,
                                                   @Field("user_app_id") String user_app_id,
                                                   @Field("hotel_app_id") String hotel_app_id);

    /**
     * 用户更新信息
     */
    @Headers("X-Requested-With:XMLHttpRequest")
    @FormUrlEncoded
    @POST("other/user_update")
    Observable<HttpResult> updateUserInfo(@Field("api_auth_key") String api_auth_key,
                                          @Field("name") String name,
                                          @Field("sex") int sex,
                                          @Field("birth_year") String birth_year,
                                          @Field("picture_uri") String picture_uri);

    /**
     * 用户购买会员
     */
    @Headers("X-Requested-With:XMLHttpRequest")
    @FormUrlEncoded
    @POST("other/user_buy_vip")
    Observable<HttpResult<String>> userBuyVIP(@Field("api_auth_key") String api_auth_key);

    /**
     * 用户交易记录
     */
    @Headers("X-Requested-With:XMLHttpRequest")
    @GET("user/user/money_logs")
    Observable<HttpResult<List<BalanceHistory>>> balanceHistory(@Query("api_auth_key") String api_auth_key);


}
