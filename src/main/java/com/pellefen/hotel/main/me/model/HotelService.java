/*
 * Sends the hotel-side network requests. Each public method takes an RxJava Subscriber and request
 * parameters, calls the matching IHotelApi endpoint, maps the HttpResult response through
 * HttpResultFunc, and passes the pipeline and subscriber to toSubscribe from HttpMethods. All
 * methods share one IHotelApi proxy and HotelService keeps no other field of its own, so the calls
 * do not depend on each other's order. Retrofit Observables are cold, so nothing is sent until the
 * pipeline is subscribed.
 */
package com.pellefen.hotel.main.me.model;

import com.blankj.utilcode.util.StringUtils;
import com.pellefen.hotel.base.HttpMethods;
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

import rx.Observable;
import rx.Subscriber;

/**
 *
 * 旅店相关
 */
public class HotelService extends HttpMethods {

    /**
     * Built from the inherited retrofit. Field initializers run after the HttpMethods constructor,
     * so retrofit must already be non-null when that constructor returns.
     */
    private IHotelApi hotelApi = retrofit.create(IHotelApi.class);


    public static HotelService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization runs that creation once, even with concurrent callers.
     */
    protected static class SingletonHolder {
        private static final HotelService INSTANCE = new HotelService();
    }

    /**
     * 客栈账户登录
     */
    public void login(Subscriber<Hotel> subscriber, String mobile_number, String password, String app_id) {

        // The raw Observable drops generic checking, so the subscriber's type parameter has to
        // match HttpResultFunc's type argument by convention.
        Observable observable = hotelApi.login(mobile_number, password, app_id)
                .map(new HttpResultFunc<Hotel>());

        toSubscribe(observable, subscriber);
    }

    /**
     * 客栈账户注册
     */
    public void register(Subscriber<RegisterHotel> subscriber, String mobile_number, String mobile_verify, String password, String app_id, String invite_code) {

        // admin_auth_key is always sent as an empty string, and callers cannot set it.
        Observable observable = hotelApi.register(mobile_number, mobile_verify, password, app_id, invite_code, "")
                .map(new HttpResultFunc<RegisterHotel>());

        toSubscribe(observable, subscriber);
    }

    /**
     * 重设密码
     */
    public void resetPassword(Subscriber<Hotel> subscriber, String mobile_number, String mobile_verify, String password, String app_id) {

        // As in register, the admin_auth_key field is always sent empty.
        Observable observable = hotelApi.resetPassword(mobile_number, mobile_verify, password, app_id, "")
                .map(new HttpResultFunc<Hotel>());

        toSubscribe(observable, subscriber);
    }

    /**
     * 补充旅店信息
     */
    public void updateMessage(Subscriber<Hotel> subscriber, int id, String api_auth_key, int rank_id, String content,
                              int have_parking, int have_wifi, int have_washer, String contact_phone, String hotel_pictures) {

        // id is substituted into the URL path, and the remaining arguments become form fields.
        Observable observable = hotelApi.updateMessage(id, api_auth_key, rank_id, content, have_parking, have_wifi, have_washer, contact_phone, hotel_pictures)
                .map(new HttpResultFunc<Hotel>());

        toSubscribe(observable, subscriber);
    }

    /**
     * 完善旅店信息
     */
    public void completeMessage(Subscriber<Hotel> subscriber, int id, String api_auth_key, String name, String manager_name, int rank_id,
                                String address, String address_x, String address_y, String license_photo, String hotel_pictures) {

        Observable observable = hotelApi.completeMessage(id, api_auth_key, name, manager_name, rank_id, address, address_x, address_y, license_photo, hotel_pictures)
                .map(new HttpResultFunc<Hotel>());

        toSubscribe(observable, subscriber);
    }

    /**
     * 提币
     */
    public void getMoney(Subscriber subscriber, String api_auth_key, int money, String code, String from) {

        // The endpoint declares a raw HttpResult, so the mapping uses Object and the subscriber
        // stays raw. Callers receive no typed payload.
        Observable observable = hotelApi.getMoney(api_auth_key, money, code, from)
                .map(new HttpResultFunc<Object>());

        toSubscribe(observable, subscriber);
    }

    /**
     * 获取提币历史
     */
    public void getBalanceHistory(Subscriber<List<BalanceHistory>> subscriber, String api_auth_key, String from) {

        Observable observable = hotelApi.getBalanceHistory(api_auth_key, from)
                .map(new HttpResultFunc<List<BalanceHistory>>());

        toSubscribe(observable, subscriber);
    }

    /**
     * 微信APP支付
     */
    public void pay(Subscriber<WeChatPay> subscriber, String api_auth_key, String item, int id) {

        // client is always sent as "shop". item and id are passed through unchanged.
        Observable observable = hotelApi.pay(api_auth_key, item, id, "shop")
                .map(new HttpResultFunc<WeChatPay>());

        toSubscribe(observable, subscriber);
    }

    /**
     * 购买VIP
     */
    public void buyVip(Subscriber subscriber, String api_auth_key) {

        Observable observable = hotelApi.buyVip(api_auth_key)
                .map(new HttpResultFunc<Object>());

        toSubscribe(observable, subscriber);
    }

    /**
     * 上传图片
     */
    public void uploadImage(Subscriber<Picture> subscriber, RequestBody api_auth_key, MultipartBody.Part file) {

        // The key arrives already wrapped as a RequestBody because the upload is multipart.
        // Callers build both parts.
        Observable observable = hotelApi.uploadImage(api_auth_key, file)
                .map(new HttpResultFunc<Picture>());

        toSubscribe(observable, subscriber);
    }

    /**
     * 获取配置
     */
    public void getSettings(Subscriber<Setting> subscriber, String api_auth_key) {

        Observable observable;

        // StringUtils.isEmpty is true for null and for "", and either one selects the overload
        // that sends no api_auth_key query. Any other value, even whitespace, is sent as it is.
        if (StringUtils.isEmpty(api_auth_key)) {
            observable = hotelApi.getSettings()
                    .map(new HttpResultFunc<Setting>());
        } else {
            observable = hotelApi.getSettings(api_auth_key)
                    .map(new HttpResultFunc<Setting>());
        }

        toSubscribe(observable, subscriber);
    }

    /**
     * 获取旅店管理员列表
     */
    public void getMemberList(Subscriber<List<Member>> subscriber, String api_auth_key) {

        Observable observable = hotelApi.getMemberList(api_auth_key)
                .map(new HttpResultFunc<List<Member>>());

        toSubscribe(observable, subscriber);
    }

    /**
     * 添加旅店管理员
     */
    public void addMember(Subscriber<Member> subscriber, String api_auth_key, String mobile_number, String name) {

        Observable observable = hotelApi.addMember(api_auth_key, mobile_number, name)
                .map(new HttpResultFunc<Member>());

        toSubscribe(observable, subscriber);
    }

    /**
     * 移出旅店管理员
     */
    public void removeMember(Subscriber subscriber, String api_auth_key, int user_id) {

        // As with getMoney and buyVip, the response has no typed payload, so the subscriber gets
        // whatever HttpResultFunc<Object> emits.
        Observable observable = hotelApi.removeMember(api_auth_key, user_id)
                .map(new HttpResultFunc<Object>());

        toSubscribe(observable, subscriber);
    }


}
