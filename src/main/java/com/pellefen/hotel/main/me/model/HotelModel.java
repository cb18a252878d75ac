/*
 * Lets presenters make hotel requests without touching Rx. Each method builds a fresh anonymous
 * Subscriber and passes it, followed by its own arguments in the same order and unchanged, to the
 * HotelService singleton, then returns before any reply arrives. A fresh Subscriber is needed for
 * each call because an RxJava Subscriber stays unsubscribed once it has finished and cannot be
 * reused. Every failure goes through the same two-way HttpErrorUtils choice before it reaches the
 * listener as a String. The listener parameters are final so the anonymous classes can capture
 * them.
 */
package com.pellefen.hotel.main.me.model;

import com.pellefen.hotel.bean.BalanceHistory;
import com.pellefen.hotel.bean.Hotel;
import com.pellefen.hotel.bean.Member;
import com.pellefen.hotel.bean.Picture;
import com.pellefen.hotel.bean.RegisterHotel;
import com.pellefen.hotel.bean.Setting;
import com.pellefen.hotel.bean.WeChatPay;
import com.pellefen.hotel.utils.HttpErrorUtils;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Subscriber;

/**
 * 类功能描述：旅店相关请求的model
 * Adapts each HotelService call to its listener, the same way UserModel does: one anonymous
 * Subscriber per call, one listener callback per outcome, success reported from onNext and every
 * onCompleted left empty.
 */
public class HotelModel implements IHotelModel {
    /**
     * Sign-in passes mobile_number, password and app_id as given; the emitted Hotel goes to the
     * listener unchanged, and nothing is stored here.
     */
    @Override
    public void login(String mobile_number, String password, String app_id, final ILoginListener iLoginListener) {
        HotelService.getInstance().login(new Subscriber<Hotel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String error;
                // HTTP refusals carry their message in the JSON error body; any other error passes
                // its own message, which may be null.
                if (HttpErrorUtils.IsHttpError(e.getMessage())) {
                    error = HttpErrorUtils.GetError(e);
                } else {
                    error = e.getMessage();
                }
                // RxJava delivers nothing after onError, so no onLoginSuccess follows a failure on
                // this Subscriber.
                iLoginListener.onLoginFail(error);
            }

            @Override
            public void onNext(Hotel hotel) {
                // Called once per emitted Hotel; since onCompleted does nothing, this is the only
                // success signal.
                iLoginListener.onLoginSuccess(hotel);
            }
        }, mobile_number, password, app_id);
    }

    /**
     * Registration sends mobile_verify and invite_code along with the login fields, none checked
     * here, and it is the only sign-in call that reports a RegisterHotel rather than a Hotel.
     */
    @Override
    public void register(String mobile_number, String mobile_verify, String password, String app_id, String invite_code, final IRegisterListener iRegisterListener) {
        HotelService.getInstance().register(new Subscriber<RegisterHotel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String error;
                // The branch is chosen from the message text alone; GetError is then given the
                // whole Throwable.
                if (HttpErrorUtils.IsHttpError(e.getMessage())) {
                    error = HttpErrorUtils.GetError(e);
                } else {
                    error = e.getMessage();
                }
                iRegisterListener.onRegisterFail(error);
            }

            @Override
            public void onNext(RegisterHotel registerHotel) {
                iRegisterListener.onRegisterSuccess(registerHotel);
            }
        }, mobile_number, mobile_verify, password, app_id, invite_code);
    }

    /**
     * The arguments are register's without invite_code, and success carries a Hotel, as login's
     * does.
     */
    @Override
    public void resetPassword(String mobile_number, String mobile_verify, String password, String app_id, final IResetPasswordListener iResetPasswordListener) {
        HotelService.getInstance().resetPassword(new Subscriber<Hotel>() {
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
                // The string from either branch is passed on as it is, with no fallback text.
                iResetPasswordListener.onResetPasswordFail(error);
            }

            @Override
            public void onNext(Hotel hotel) {
                iResetPasswordListener.onResetPasswordSuccess(hotel);
            }
        }, mobile_number, mobile_verify, password, app_id);
    }

    /**
     * The have_* amenities are ints and hotel_pictures is a single String, so several pictures
     * must already be joined into that String before this call.
     */
    @Override
    public void updateMessage(int id, String api_auth_key, int rank_id, String content, int have_parking, int have_wifi, int have_washer, String contact_phone, String hotel_pictures, final IUpdateMessageListener iUpdateMessageListener) {
        HotelService.getInstance().updateMessage(new Subscriber<Hotel>() {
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
                // updateMessage and completeMessage fail through separate listener methods, even
                // though both emit a Hotel.
                iUpdateMessageListener.onUpdateMessageFail(error);
            }

            @Override
            public void onNext(Hotel hotel) {
                // The listener gets the Hotel as the reply holds it, not the values that were
                // sent.
                iUpdateMessageListener.onUpdateMessageSuccess(hotel);
            }
        }, id, api_auth_key, rank_id, content, have_parking, have_wifi, have_washer, contact_phone, hotel_pictures);
    }

    /**
     * Unlike updateMessage, this sends name, manager_name, address and license_photo, with
     * address_x and address_y as strings; it has no have_* flags and no contact_phone.
     */
    @Override
    public void completeMessage(int id, String api_auth_key, String name, String manager_name, int rank_id,
                                String address, String address_x, String address_y, String license_photo, String hotel_pictures, final ICompleteMessageListener iCompleteMessageListener) {
        HotelService.getInstance().completeMessage(new Subscriber<Hotel>() {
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
                iCompleteMessageListener.onCompleteMessageFail(error);
            }

            @Override
            public void onNext(Hotel hotel) {
                iCompleteMessageListener.onCompleteMessageSuccess(hotel);
            }
        }, id, api_auth_key, name, manager_name, rank_id, address, address_x, address_y, license_photo, hotel_pictures);
    }

    /**
     * money is forwarded with no check here, so zero or negative values reach HotelService as
     * given; code and from pass through the same way.
     */
    @Override
    public void getMoney(String api_auth_key, int money, String code, String from, final IGetMoneyListener iGetMoneyListener) {
        // Raw Subscriber: HotelService maps a raw HttpResult, so any emitted item counts as success.
        HotelService.getInstance().getMoney(new Subscriber() {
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
                // The same String mapping applies, although the success side carries no data.
                iGetMoneyListener.onGetMoneyFail(error);
            }

            @Override
            public void onNext(Object o) {
                // onGetMoneySuccess takes no arguments, so nothing from the reply reaches the
                // caller.
                iGetMoneyListener.onGetMoneySuccess();
            }
        }, api_auth_key, money, code, from);
    }

    /**
     * The emitted list itself goes to the listener, so an empty list is reported as a success
     * rather than a failure.
     */
    @Override
    public void getBalanceHistory(String api_auth_key, String from, final IGetBalanceHistoryListener iGetBalanceHistoryListener) {
        HotelService.getInstance().getBalanceHistory(new Subscriber<List<BalanceHistory>>() {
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
                // A failed history load reports only text; no partial list is passed.
                iGetBalanceHistoryListener.onGetBalanceHistoryFail(error);
            }

            @Override
            public void onNext(List<BalanceHistory> balanceHistories) {
                // Called once per emitted list, with the same object Rx emitted.
                iGetBalanceHistoryListener.onGetBalanceHistorySuccess(balanceHistories);
            }
        }, api_auth_key, from);
    }

    /**
     * item and id are forwarded as given, and the whole WeChatPay object goes to onPaySuccess
     * without being opened here.
     */
    @Override
    public void pay(String api_auth_key, String item, int id, final IPayListener iPayListener) {
        HotelService.getInstance().pay(new Subscriber<WeChatPay>() {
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
                iPayListener.onPayFail(error);
            }

            @Override
            public void onNext(WeChatPay weChatPay) {
                iPayListener.onPaySuccess(weChatPay);
            }
        }, api_auth_key, item, id);
    }

    /**
     * Only the key is sent, and onBuyVipSuccess, like onGetMoneySuccess, gets nothing from the
     * reply.
     */
    @Override
    public void buyVip(String api_auth_key, final IBuyVipListener iBuyVipListener) {
        // Raw Subscriber, as in getMoney: the payload is not inspected.
        HotelService.getInstance().buyVip(new Subscriber() {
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
                iBuyVipListener.onBuyVipFail(error);
            }

            @Override
            public void onNext(Object o) {
                iBuyVipListener.onBuyVipSuccess();
            }
        }, api_auth_key);
    }

    /**
     * Named getSetting here but backed by HotelService.getSettings; the emitted Setting reaches
     * the listener unchanged.
     */
    @Override
    public void getSetting(String api_auth_key, final IGetSettingListener iGetSettingListener) {
        HotelService.getInstance().getSettings(new Subscriber<Setting>() {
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
                // A failed settings load gives the listener only the error text, with no Setting
                // object.
                iGetSettingListener.onGetSettingFail(error);
            }

            @Override
            public void onNext(Setting setting) {
                iGetSettingListener.onGetSettingSuccess(setting);
            }
        }, api_auth_key);
    }

    /**
     * api_auth_key comes as a RequestBody, not a String, so it can travel as one part of the same
     * multipart request as file.
     */
    @Override
    public void uploadImage(RequestBody api_auth_key, MultipartBody.Part file, final IUploadImageListener iUploadImageListener) {
        // The listener gets only the uploaded picture's relative path, not the Picture itself.
        HotelService.getInstance().uploadImage(new Subscriber<Picture>() {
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
                iUploadImageListener.uploadImageFail(error);
            }

            @Override
            public void onNext(Picture picture) {
                // The path is read at once; a Picture whose picture_uri key was missing hands null
                // to uploadImageSuccess, since Gson leaves that String unset.
                iUploadImageListener.uploadImageSuccess(picture.getPicture_uri());
            }
        }, api_auth_key, file);
    }

    /**
     * Only the key is sent; the emitted List itself, not a copy, goes to GetMemberListSuccess.
     */
    @Override
    public void getMemberList(String api_auth_key, final IGetMemberListListener iGetMemberListListener) {
        HotelService.getInstance().getMemberList(new Subscriber<List<Member>>() {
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
                iGetMemberListListener.GetMemberListFail(error);
            }

            @Override
            public void onNext(List<Member> members) {
                iGetMemberListListener.GetMemberListSuccess(members);
            }
        }, api_auth_key);
    }

    /**
     * mobile_number and name are forwarded unchecked; on success the listener gets the Member as
     * emitted, including its id.
     */
    @Override
    public void addMember(String api_auth_key, String mobile_number, String name, final IAddMemberListener iAddMemberListener) {
        HotelService.getInstance().addMember(new Subscriber<Member>() {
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
                iAddMemberListener.addMemberFail(error);
            }

            @Override
            public void onNext(Member member) {
                iAddMemberListener.addMemberSuccess(member);
            }
        }, api_auth_key, mobile_number, name);
    }

    /**
     * user_id is forwarded as given, and removeMemberSuccess receives nothing from the reply.
     */
    @Override
    public void removeMember(String api_auth_key, int user_id, final IRemoveMemberListener iRemoveMemberListener) {
        // Raw Subscriber, as in getMoney: the payload is not inspected.
        HotelService.getInstance().removeMember(new Subscriber() {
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
                // Here too the error branch runs before the listener is called, so
                // removeMemberFail gets the text and never the Throwable.
                iRemoveMemberListener.removeMemberFail(error);
            }

            @Override
            public void onNext(Object o) {
                iRemoveMemberListener.removeMemberSuccess();
            }
        }, api_auth_key, user_id);
    }
}
