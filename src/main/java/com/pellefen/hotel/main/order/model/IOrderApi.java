/*
 * Retrofit declarations of the hotel order endpoints. Each returns an RxJava Observable of the
 * server's HttpResult envelope and sends the X-Requested-With: XMLHttpRequest header. The POST
 * calls send api_auth_key as a form field, while the GET calls send it as a query parameter. The
 * order id travels in the path for the details and accept calls.
 */
package com.pellefen.hotel.main.order.model;

import com.pellefen.hotel.base.HttpResult;
import com.pellefen.hotel.bean.Order;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface IOrderApi {

    /**
     * lowest_price_accepted goes as an int form field next to the key.
     */
    @FormUrlEncoded
    @POST("hotel/order/start_working")
    @Headers({"X-Requested-With:XMLHttpRequest"})
    Observable<HttpResult> startWorking(@Field("api_auth_key")String api_auth_key, @Field("lowest_price_accepted")int lowest_price_accepted);

    @FormUrlEncoded
    @POST("hotel/order/stop_working")
    @Headers({"X-Requested-With:XMLHttpRequest"})
    Observable<HttpResult> stopWorking(@Field("api_auth_key")String api_auth_key);

    /**
     * status_id filters the orders, and page with per_page selects one slice of them.
     */
    @GET("hotel/order")
    @Headers({"X-Requested-With:XMLHttpRequest"})
    Observable<HttpResult<List<Order>>> orderList(@Query("api_auth_key")String api_auth_key, @Query("status_id") int status_id, @Query("page")int page, @Query("per_page") int per_page);

    @GET("hotel/order/{id}")
    @Headers({"X-Requested-With:XMLHttpRequest"})
    Observable<HttpResult<Order>> orderDetails(@Path("id") int id, @Query("api_auth_key")String api_auth_key);

    @FormUrlEncoded
    @POST("hotel/order/accept/{id}")
    @Headers({"X-Requested-With:XMLHttpRequest"})
    Observable<HttpResult> acceptOrder(@Path("id") int id, @Field("api_auth_key")String api_auth_key);
}
