/*
 * Mediates between the hotel-side screens and HotelModel. Each instance is built for exactly one
 * screen, because every constructor fills in a single view field and leaves the others null. A
 * request method shows that screen's progress indicator and calls the model with this presenter as
 * the result listener. The model later calls back into one of the success or failure methods. Each
 * callback hides progress and forwards the result to the bound view. The null checks route all
 * traffic to whichever view was supplied and quietly drop callbacks meant for other screens.
 */
package com.pellefen.hotel.main.me.presenter;

import com.pellefen.hotel.bean.BalanceHistory;
import com.pellefen.hotel.bean.Hotel;
import com.pellefen.hotel.bean.Member;
import com.pellefen.hotel.bean.RegisterHotel;
import com.pellefen.hotel.bean.Setting;
import com.pellefen.hotel.bean.WeChatPay;
import com.pellefen.hotel.main.me.model.HotelModel;
import com.pellefen.hotel.main.me.model.IAddMemberListener;
import com.pellefen.hotel.main.me.model.IBuyVipListener;
import com.pellefen.hotel.main.me.model.ICompleteMessageListener;
import com.pellefen.hotel.main.me.model.IGetBalanceHistoryListener;
import com.pellefen.hotel.main.me.model.IGetMemberListListener;
import com.pellefen.hotel.main.me.model.IGetMoneyListener;
import com.pellefen.hotel.main.me.model.IGetSettingListener;
import com.pellefen.hotel.main.me.model.IHotelModel;
import com.pellefen.hotel.main.me.model.ILoginListener;
import com.pellefen.hotel.main.me.model.IPayListener;
import com.pellefen.hotel.main.me.model.IRegisterListener;
import com.pellefen.hotel.main.me.model.IRemoveMemberListener;
import com.pellefen.hotel.main.me.model.IResetPasswordListener;
import com.pellefen.hotel.main.me.model.IUpdateMessageListener;
import com.pellefen.hotel.main.me.model.IUploadImageListener;
import com.pellefen.hotel.main.me.view.IAccountView;
import com.pellefen.hotel.main.me.view.IAddAccountView;
import com.pellefen.hotel.main.me.view.IBalanceView;
import com.pellefen.hotel.main.me.view.IForgetPasswordView;
import com.pellefen.hotel.main.me.view.IHotelPictureView;
import com.pellefen.hotel.main.me.view.ILoginView;
import com.pellefen.hotel.main.me.view.IMemberView;
import com.pellefen.hotel.main.me.view.IRegisterNextView;
import com.pellefen.hotel.main.me.view.IRegisterView;
import com.pellefen.hotel.main.me.view.IUpdateInfoView;
import com.pellefen.hotel.main.others.view.ISplashView;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HotelPresenter implements IHotelPresenter, ILoginListener, IRegisterListener,
        IResetPasswordListener, IGetSettingListener, ICompleteMessageListener, IUploadImageListener, IUpdateMessageListener,
        IGetBalanceHistoryListener, IGetMoneyListener, IBuyVipListener, IGetMemberListListener, IAddMemberListener, IRemoveMemberListener,IPayListener {

    /**
     * At most one of these view fields is non-null for a given instance, as set by the constructor
     * used. All the others stay null for the life of the presenter.
     */
    private ILoginView loginView;
    private IRegisterView registerView;
    private IRegisterNextView registerNextView;
    private IForgetPasswordView forgetPasswordView;
    private ISplashView splashView;
    private IUpdateInfoView updateInfoView;
    /**
     * Every constructor creates a fresh HotelModel, so presenters never share a model. Each
     * request passes this presenter as the listener for its own result.
     */
    private IHotelModel hotelModel;
    private IHotelPictureView hotelPictureView;
    private IBalanceView balanceView;
    private IMemberView memberView;
    private IAccountView accountView;
    private IAddAccountView addAccountView;

    /**
     * The constructors differ only in which view they bind. Java overload resolution picks one
     * from the argument's static type, so a view that implemented two of these interfaces would
     * need a cast to choose one.
     */
    public HotelPresenter(ILoginView loginView) {
        this.loginView = loginView;
        hotelModel = new HotelModel();
    }

    public HotelPresenter(IRegisterView registerView) {
        this.registerView = registerView;
        hotelModel = new HotelModel();
    }

    public HotelPresenter(IRegisterNextView registerNextView) {
        this.registerNextView = registerNextView;
        hotelModel = new HotelModel();
    }

    public HotelPresenter(IForgetPasswordView forgetPasswordView) {
        this.forgetPasswordView = forgetPasswordView;
        hotelModel = new HotelModel();
    }

    public HotelPresenter(ISplashView splashView) {
        this.splashView = splashView;
        hotelModel = new HotelModel();
    }

    public HotelPresenter(IUpdateInfoView updateInfoView) {
        this.updateInfoView = updateInfoView;
        hotelModel = new HotelModel();
    }

    public HotelPresenter(IHotelPictureView hotelPictureView) {
        this.hotelPictureView = hotelPictureView;
        hotelModel = new HotelModel();
    }

    public HotelPresenter(IBalanceView balanceView) {
        this.balanceView = balanceView;
        hotelModel = new HotelModel();
    }

    public HotelPresenter(IMemberView memberView) {
        this.memberView = memberView;
        hotelModel = new HotelModel();
    }

    public HotelPresenter(IAccountView accountView) {
        this.accountView = accountView;
        hotelModel = new HotelModel();
    }

    public HotelPresenter(IAddAccountView addAccountView) {
        this.addAccountView = addAccountView;
        hotelModel = new HotelModel();
    }


    /**
     * Progress is shown only when this presenter was built for the login screen. The request is
     * still sent when loginView is null, but onLoginSuccess and onLoginFail then do nothing.
     */
    @Override
    public void login(String mobile_number, String password, String app_id) {
        if (loginView != null) loginView.showProgress();
        hotelModel.login(mobile_number, password, app_id, this);
    }

    @Override
    public void register(String mobile_number, String mobile_verify, String password, String app_id, String invite_code) {
        if (registerView != null) registerView.showProgress();
        hotelModel.register(mobile_number, mobile_verify, password, app_id, invite_code, this);
    }

    @Override
    public void resetPassword(String mobile_number, String mobile_verify, String password, String app_id) {
        if (forgetPasswordView != null) forgetPasswordView.showProgress();
        hotelModel.resetPassword(mobile_number, mobile_verify, password, app_id, this);
    }

    /**
     * The amenity flags are ints, and this method passes them to the model unchanged.
     * hotel_pictures is a single String, so any list of pictures must already be encoded into it
     * by the caller.
     */
    @Override
    public void updateMessage(int id, String api_auth_key, int rank_id, String content, int have_parking, int
            have_wifi, int have_washer, String contact_phone, String hotel_pictures) {
        if (updateInfoView != null) updateInfoView.showProgress();
        hotelModel.updateMessage(id, api_auth_key, rank_id, content, have_parking, have_wifi, have_washer,
                contact_phone, hotel_pictures, this);
    }

    /**
     * This call is bound to the register-next screen, which is also one of the screens that can
     * upload images through uploadImage.
     */
    @Override
    public void completeMessage(int id, String api_auth_key, String name, String manager_name, int rank_id,
                                String address, String address_x, String address_y, String license_photo, String hotel_pictures) {
        if (registerNextView != null) registerNextView.showProgress();
        hotelModel.completeMessage(id, api_auth_key, name, manager_name, rank_id, address, address_x, address_y,
                license_photo, hotel_pictures, this);
    }

    /**
     * Withdrawal and balance history both report to balanceView, so one balance screen can drive
     * both requests. Each request shows progress on its own, and each callback hides it.
     */
    @Override
    public void getMoney(String api_auth_key, int money, String code, String from) {
        if (balanceView != null) balanceView.showProgress();
        hotelModel.getMoney(api_auth_key, money, code, from, this);
    }

    @Override
    public void getBalanceHistory(String api_auth_key, String from) {
        if (balanceView != null) balanceView.showProgress();
        hotelModel.getBalanceHistory(api_auth_key, from, this);
    }

    /**
     * pay and buyVip both report to memberView. A member screen can therefore start either
     * purchase path, and onPaySuccess delivers the WeChatPay data.
     */
    @Override
    public void pay(String api_auth_key, String item, int id) {
        if (memberView != null) memberView.showProgress();
        hotelModel.pay(api_auth_key,item,id,this);
    }

    @Override
    public void buyVip(String api_auth_key) {
        if (memberView != null) memberView.showProgress();
        hotelModel.buyVip(api_auth_key, this);
    }

    /**
     * Two screens can upload images, so both are checked. Only one view field is ever set, so at
     * most one indicator is shown. The callbacks mirror this by checking the same two views.
     */
    @Override
    public void uploadImage(RequestBody api_auth_key, MultipartBody.Part file) {
        if (registerNextView != null) registerNextView.showProgress();
        if (hotelPictureView != null) hotelPictureView.showProgress();
        hotelModel.uploadImage(api_auth_key, file, this);
    }

    /**
     * Used by the splash screen to fetch settings, with the result delivered through
     * onGetSettingSuccess or onGetSettingFail.
     */
    @Override
    public void getSetting(String api_auth_key) {
        if (splashView != null) splashView.showProgress();
        hotelModel.getSetting(api_auth_key, this);
    }

    /**
     * Listing and removing members both use accountView, so after a removal the account screen can
     * ask for the list again through this same presenter.
     */
    @Override
    public void getMemberList(String api_auth_key) {
        if (accountView != null) accountView.showProgress();
        hotelModel.getMemberList(api_auth_key, this);
    }

    /**
     * Adding a member reports to a separate add-account screen, not to accountView.
     */
    @Override
    public void addMember(String api_auth_key, String mobile_number, String name) {
        if (addAccountView != null) addAccountView.showProgress();
        hotelModel.addMember(api_auth_key, mobile_number, name, this);
    }

    @Override
    public void removeMember(String api_auth_key, int user_id) {
        if (accountView != null) accountView.showProgress();
        hotelModel.removeMember(api_auth_key, user_id, this);
    }

    /**
     * Each callback hides progress before passing on the result, so the view can show a dialog or
     * navigate without the indicator still running. A presenter built for another screen ignores
     * this callback.
     */
    @Override
    public void onLoginSuccess(Hotel hotel) {
        if (loginView != null) {
            loginView.hideProgress();
            loginView.loginSuccess(hotel);
        }
    }

    @Override
    public void onLoginFail(String error) {
        if (loginView != null) {
            loginView.hideProgress();
            loginView.loginFail(error);
        }
    }

    @Override
    public void onRegisterSuccess(RegisterHotel hotel) {
        if (registerView != null) {
            registerView.hideProgress();
            registerView.registerSuccess(hotel);
        }
    }

    @Override
    public void onRegisterFail(String error) {
        if (registerView != null) {
            registerView.hideProgress();
            registerView.registerFail(error);
        }
    }

    @Override
    public void onResetPasswordSuccess(Hotel hotel) {
        if (forgetPasswordView != null) {
            forgetPasswordView.hideProgress();
            forgetPasswordView.updatePasswordSuccess(hotel);
        }
    }

    @Override
    public void onResetPasswordFail(String error) {
        if (forgetPasswordView != null) {
            forgetPasswordView.hideProgress();
            forgetPasswordView.updatePasswordFail(error);
        }
    }

    @Override
    public void onGetSettingSuccess(Setting setting) {
        if (splashView != null) {
            splashView.hideProgress();
            splashView.getSettingSuccess(setting);
        }
    }

    @Override
    public void onGetSettingFail(String error) {
        if (splashView != null) {
            splashView.hideProgress();
            splashView.getSettingFail(error);
        }
    }

    @Override
    public void onCompleteMessageSuccess(Hotel hotel) {
        if (registerNextView != null) {
            registerNextView.hideProgress();
            registerNextView.completeInfoSuccess(hotel);
        }
    }

    @Override
    public void onCompleteMessageFail(String error) {
        if (registerNextView != null) {
            registerNextView.hideProgress();
            registerNextView.completeInfoFail(error);
        }
    }

    /**
     * The uploaded image location is sent to whichever of the two upload-capable screens this
     * presenter was built for. With any other screen bound, the URL is dropped.
     */
    @Override
    public void uploadImageSuccess(String url) {
        if (registerNextView != null) {
            registerNextView.hideProgress();
            registerNextView.uploadImageSuccess(url);
        }
        if (hotelPictureView != null) {
            hotelPictureView.hideProgress();
            hotelPictureView.uploadImageSuccess(url);
        }
    }

    /**
     * Failure follows the same two-view routing as success, so the indicator shown in uploadImage
     * is always cleared on the screen that showed it.
     */
    @Override
    public void uploadImageFail(String error) {
        if (registerNextView != null) {
            registerNextView.hideProgress();
            registerNextView.uploadImageFail(error);
        }
        if (hotelPictureView != null) {
            hotelPictureView.hideProgress();
            hotelPictureView.uploadImageFail(error);
        }
    }

    @Override
    public void onUpdateMessageSuccess(Hotel hotel) {
        if (updateInfoView != null) {
            updateInfoView.hideProgress();
            updateInfoView.updateInfoSuccess(hotel);
        }
    }

    @Override
    public void onUpdateMessageFail(String error) {
        if (updateInfoView != null) {
            updateInfoView.hideProgress();
            updateInfoView.updateInfoFail(error);
        }
    }

    @Override
    public void onGetBalanceHistorySuccess(List<BalanceHistory> balanceHistories) {
        if (balanceView != null) {
            balanceView.hideProgress();
            balanceView.getBalanceHistorySuccess(balanceHistories);
        }
    }

    @Override
    public void onGetBalanceHistoryFail(String error) {
        if (balanceView != null) {
            balanceView.hideProgress();
            balanceView.getBalanceHistoryFail(error);
        }
    }

    /**
     * The model returns no data for a successful withdrawal, so the view is only told that it
     * succeeded. It must refresh the balance itself if it needs the new figure.
     */
    @Override
    public void onGetMoneySuccess() {
        if (balanceView != null) {
            balanceView.hideProgress();
            balanceView.getMoneySuccess();
        }
    }

    @Override
    public void onGetMoneyFail(String error) {
        if (balanceView != null) {
            balanceView.hideProgress();
            balanceView.getMoneyFail(error);
        }
    }

    @Override
    public void onBuyVipSuccess() {
        if (memberView != null) {
            memberView.hideProgress();
            memberView.buyVipSuccess();
        }
    }

    @Override
    public void onBuyVipFail(String error) {
        if (memberView != null) {
            memberView.hideProgress();
            memberView.buyVipFail(error);
        }
    }

    /**
     * These callbacks keep the capitalised names declared by IGetMemberListListener and the
     * account view interface, so renaming them means changing those interfaces as well.
     */
    @Override
    public void GetMemberListSuccess(List<Member> members) {
        if (accountView != null) {
            accountView.hideProgress();
            accountView.GetMemberListSuccess(members);
        }
    }

    @Override
    public void GetMemberListFail(String error) {
        if (accountView != null) {
            accountView.hideProgress();
            accountView.GetMemberListFail(error);
        }
    }

    @Override
    public void addMemberSuccess(Member member) {
        if (addAccountView != null) {
            addAccountView.hideProgress();
            addAccountView.addMemberSuccess(member);
        }
    }

    @Override
    public void addMemberFail(String error) {
        if (addAccountView != null) {
            addAccountView.hideProgress();
            addAccountView.addMemberFail(error);
        }
    }

    /**
     * Removal success carries no data, so the account view must update or reload its own list to
     * drop the removed member.
     */
    @Override
    public void removeMemberSuccess() {
        if (accountView != null) {
            accountView.hideProgress();
            accountView.removeMemberSuccess();
        }
    }

    @Override
    public void removeMemberFail(String error) {
        if (accountView != null) {
            accountView.hideProgress();
            accountView.removeMemberFail(error);
        }
    }

    /**
     * The WeChatPay object from the model goes to the member screen as is. A failed payment goes
     * to BuyMemberFail on the same view, not to buyVipFail.
     */
    @Override
    public void onPaySuccess(WeChatPay weChatPay) {
        if (memberView != null) {
            memberView.hideProgress();
            memberView.BuyMemberSuccess(weChatPay);
        }
    }

    @Override
    public void onPayFail(String error) {
        if (memberView != null) {
            memberView.hideProgress();
            memberView.BuyMemberFail(error);
        }
    }
}
