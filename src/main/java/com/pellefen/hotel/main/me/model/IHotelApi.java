/*
 * Declares the hotel-side HTTP endpoints for Retrofit. HotelService turns it into a client with
 * retrofit.create and maps each returned Observable through HttpResultFunc. Paths are relative and
 * resolve against that Retrofit instance's base URL, and returning rx.Observable needs an RxJava
 * call adapter on that instance. Every method sends the X-Requested-With: XMLHttpRequest header.
 * Each response is wrapped in HttpResult. getMoney, buyVip and removeMember declare it raw, which
 * leaves their payload untyped.
 */
package com.pellefen.hotel.main.me.model;

import com.pellefen.hotel.base.HttpResult;
import com.pellefen.hotel.bean.BalanceHistory;
import com.pellefen.hotel.bean.Hotel;
import com.pellefen.hotel.bean.Member;
import com.pellefen.hotel.bean.Picture;
import com.pellefen.hotel.bean.RegisterHotel;
import com.pellefen.hotel.bean.Setting;
import com.pellefen.hotel.bean.WeChatPay;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface IHotelApi {

    /**
     * 客栈登录
     */

    @Headers("X-Requested-With:XMLHttpRequest")
    @FormUrlEncoded
    @POST("hotel/hotel/login")
    Observable<HttpResult<Hotel>> login(@Field("mobile_number") String mobile_number,
                                        @Field("password") String password,
                                        @Field("app_id") String app_id);

    /**
     * 客栈注册
     */

    @Headers("X-Requested-With:XMLHttpRequest")
    @FormUrlEncoded
    @POST("hotel/hotel")
    Observable<HttpResult<RegisterHotel>> register(@Field("mobile_number") String mobile_number,
                                                   @Field("mobile_verify") String mobile_verify,
                                                   @Field("password") String password,
                                                   @Field("app_id") String app_id,
                                                   @Field("invite_code") String invite_code,
                                                   @Field("admin_auth_key") String admin_auth_key);

    /**
     * 重设密码
     */

    @Headers("X-Requested-With:XMLHttpRequest")
    @FormUrlEncoded
    @POST("hotel/reset_password")
    Observable<HttpResult<Hotel>> resetPassword(@Field("mobile_number") String mobile_number,
                                                @Field("mobile_verify") String mobile_verify,
                                                @Field("password") String password,
                                                @Field("app_id") String app_id,
                                                @Field("admin_auth_key") String admin_auth_key);

    /**
     * 补充客栈信息
     */
    @Headers("X-Requested-With:XMLHttpRequest")
    @FormUrlEncoded
    @POST("hotel/hotel/{id}")
    Observable<HttpResult<Hotel>> updateMessage(@Path("id") int id,
                                                @Field("api_auth_key") String api_auth_key,
                                                @Field("rank_id") int rank_id,
                                                @Field("content") String content,
                                                @Field("have_parking") int have_parking,
                                                @Field("have_wifi") int have_wifi,
                                                @Field("have_washer") int have_washer,
                                                @Field("contact_phone") String contact_phone,
                                                @Field("hotel_pictures") String hotel_pictures);

    /**
     * 完善客栈信息
     */
    @Headers("X-Requested-With:XMLHttpRequest")
    @FormUrlEncoded
    @POST("hotel/hotel/complete/{id}")
    Observable<HttpResult<Hotel>> completeMessage(@Path("id") int id,
                                                  @Field("api_auth_key") String api_auth_key,
                                                  @Field("name") String name,
                                                  @Field("manager_name") String manager_name,
                                                  @Field("rank_id") int rank_id,
                                                  @Field("address") String address,
                                                  @Field("address_x") String address_x,
                                                  @Field("address_y") String address_y,
                                                  @Field("license_photo") String license_photo,
                                                  @Field("hotel_pictures") String hotel_pictures);

    /**
     * 提币
     */
    @Headers("X-Requested-With:XMLHttpRequest")
    @FormUrlEncoded
    @POST("other/hotel_get_money")
    Observable<HttpResult> getMoney(@Field("api_auth_key") String api_auth_key,
                                    @Field("money") int money,
                                    @Field("code") String code,
                                    @Field("from") String from);

    /**
     * 提币历史
     */
    @Headers("X-Requested-With:XMLHttpRequest")
    @GET("hotel/hotel/money_logs")
    Observable<HttpResult<List<BalanceHistory>>> getBalanceHistory(@Query("api_auth_key") String api_auth_key,
                                                                   @Query("from") String from);

    /**
     * 微信APP支付
     */
    @Headers("X-Requested-With:XMLHttpRequest")
    @FormUrlEncoded
    @POST("other/before_payment")
    Observable<HttpResult<WeChatPay>> pay(@Field("api_auth_key") String api_auth_key,
                                          @Field("item") String item,
                                          @Field("id") int id,
                                          @Field("client") String client);

    /**
     * 购买VIP
     */
    @Headers("X-Requested-With:XMLHttpRequest")
    @FormUrlEncoded
    @POST("other/user_buy_vip")
    Observable<HttpResult> buyVip(@Field("api_auth_key") String api_auth_key);

    /**
     * 图片上传
     */
    @Headers("X-Requested-With:XMLHttpRequest")
    @Multipart
    @POST("other/upload_image")
    Observable<HttpResult<Picture>> uploadImage(@Part("api_auth_key") RequestBody api_auth_key,
                                                @Part MultipartBody.Part file);

    /**
     * 获取配置
     */
    @Headers("X-Requested-With:XMLHttpRequest")
    @GET("other/get_settings/hotel")
    Observable<HttpResult<Setting>> getSettings();

    /**
     * 获取配置
     */
    @Headers("X-Requested-With:XMLHttpRequest")
    @GET("other/get_settings/hotel")
    Observable<HttpResult<Setting>> getSettings(@Query("api_auth_key") String api_auth_key);

    /**
     * 获取旅店管理员列表
     */
    @Headers("X-Requested-With:XMLHttpRequest")
    @GET("other/hotel_get_member_list")
    Observable<HttpResult<List<Member>>> getMemberList(@Query("api_auth_key") String api_auth_key);

    /**
     * 添加旅店管理员
     */
    @Headers("X-Requested-With:XMLHttpRequest")
    @FormUrlEncoded
    @POST("other/hotel_add_member")
    Observable<HttpResult<Member>> addMember(@Field("api_auth_key") String api_auth_key,
                                             @Field("mobile_number") String mobile_number,
                                             @Field("name") String name);

    /**
     * 移出旅店管理员
     */
    @Headers("X-Requested-With:XMLHttpRequest")
    @FormUrlEncoded
    @POST("other/hotel_remove_member")
    Observable<HttpResult> removeMember(@Field("api_auth_key") String api_auth_key,
                                        @Field("user_id") int user_id);
}
