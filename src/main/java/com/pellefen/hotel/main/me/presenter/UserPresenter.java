/*
 * Mediates between the user account screens and an IUserModel. Each request method shows progress
 * on its screen, then hands the call to the model with this presenter as the listener; each
 * callback hides progress and forwards the result back to the screen. Each constructor stores
 * exactly one view and leaves the other five null, so an instance serves only the screen it was
 * built with. Requests for another screen still reach the model, but the null checks in the
 * callbacks drop their results. All model calls share the single UserModel that the constructor
 * creates.
 */
package com.pellefen.hotel.main.me.presenter;

import com.pellefen.hotel.bean.BalanceHistory;
import com.pellefen.hotel.bean.User;
import com.pellefen.hotel.main.me.model.IBalanceHistoryListener;
import com.pellefen.hotel.main.me.model.IUpdateUserInfoListener;
import com.pellefen.hotel.main.me.model.IUserBuyVIPListener;
import com.pellefen.hotel.main.me.model.IUserLoginListener;
import com.pellefen.hotel.main.me.model.IUserModel;
import com.pellefen.hotel.main.me.model.IUserRegistListener;
import com.pellefen.hotel.main.me.model.IUserResetPasswordListener;
import com.pellefen.hotel.main.me.model.UserModel;
import com.pellefen.hotel.main.me.view.IBalanceView;
import com.pellefen.hotel.main.me.view.IForgetPasswordView;
import com.pellefen.hotel.main.me.view.ILoginView;
import com.pellefen.hotel.main.me.view.IMemberView;
import com.pellefen.hotel.main.me.view.IUpdateUserInfoView;
import com.pellefen.hotel.main.me.view.IUserRegisterView;

import java.util.List;

public class UserPresenter implements IUserPresenter,
        IUserRegistListener,
        IUserResetPasswordListener,
        IUserLoginListener,
        IUpdateUserInfoListener,
        IUserBuyVIPListener,
        IBalanceHistoryListener {


    /**
     * Screen slots. A constructor fills one of them, and every use is guarded by a null check
     * because the others stay null for the life of the instance.
     */
    private IUserRegisterView userRegisterView;
    private IForgetPasswordView forgetPasswordView;
    private ILoginView loginView;
    private IUpdateUserInfoView updateUserInfoView;
    private IMemberView memberView;
    private IBalanceView balanceView;

    /**
     * Receives every request. The presenter passes itself as the listener, so the model's success
     * and failure calls land in the on... methods below.
     */
    private IUserModel userModel;

    /**
     * Each constructor binds one screen and builds a new UserModel, so separate screens never
     * share a model instance.
     */
    public UserPresenter(IUserRegisterView userRegisterView) {
        this.userRegisterView = userRegisterView;
        userModel = new UserModel();
    }

    public UserPresenter(IForgetPasswordView forgetPasswordView) {
        this.forgetPasswordView = forgetPasswordView;
        userModel = new UserModel();
    }

    public UserPresenter(ILoginView loginView) {
        this.loginView = loginView;
        userModel = new UserModel();
    }

    public UserPresenter(IUpdateUserInfoView updateUserInfoView) {
        this.updateUserInfoView = updateUserInfoView;
        userModel = new UserModel();
    }

    public UserPresenter(IMemberView memberView) {
        this.memberView = memberView;
        userModel = new UserModel();
    }

    public UserPresenter(IBalanceView balanceView) {
        this.balanceView = balanceView;
        userModel = new UserModel();
    }

    /**
     * 用户注册
     *
     * @param name          姓名
     * @param mobile_number 手机号
     * @param mobile_verify 验证码
     * @param password      密码
     * @param invite_code   推荐码
     * @param user_app_id   app_id
     * @param hotel_app_id  hotel_app_id
     */
    @Override
    public void regist(String name, String mobile_number, String mobile_verify, String password, String invite_code, String user_app_id, String hotel_app_id) {
        // Progress is shown before the model call, and onRegistSuccess or onRegistFail hides it,
        // so the loading indicator stays up until the model reports back.
        if (userRegisterView != null)
            userRegisterView.showProgress();
        userModel.regist(name, mobile_number, mobile_verify, password, invite_code, user_app_id, hotel_app_id, this);
    }

    /**
     * 用户登录
     *
     * @param mobile_number 手机号
     * @param password      密码
     * @param user_app_id   app_id
     * @param hotel_app_id  hotel_app_id
     */
    @Override
    public void userLogin(String mobile_number, String password, String user_app_id, String hotel_app_id) {
        // Login follows the same show-then-delegate pattern. Only the ILoginView constructor sets
        // loginView, so other instances call the model with no progress shown.
        if (loginView != null)
            loginView.showProgress();
        userModel.userLogin(mobile_number, password, user_app_id, hotel_app_id, this);
    }

    /**
     * 用户重置密码
     *
     * @param mobile_number 手机号
     * @param mobile_verify 验证码
     * @param password      密码
     * @param user_app_id   app_id
     * @param hotel_app_id  hotel_app_id
     */
    @Override
    public void userResetPassword(String mobile_number, String mobile_verify, String password, String user_app_id, String hotel_app_id) {
        if (forgetPasswordView != null)
            forgetPasswordView.showProgress();
        userModel.userResetPassword(mobile_number, mobile_verify, password, user_app_id, hotel_app_id, this);
    }

    /**
     * 用户更新信息
     *
     * @param api_auth_key key
     * @param name         姓名
     * @param sex          性别
     * @param birth_year   birth_year
     * @param picture      图片
     */
    @Override
    public void updateUserInfo(String api_auth_key, String name, int sex, String birth_year, String picture) {
        if (updateUserInfoView != null)
            updateUserInfoView.showProgress();
        userModel.updateUserInfo(api_auth_key, name, sex, birth_year, picture, this);
    }

    /**
     * 用户交易记录
     *
     * @param api_auth_key key
     */
    @Override
    public void balanceHistory(String api_auth_key) {
        if (balanceView != null)
            balanceView.showProgress();
        // Results come back through onBalanceHistorySuccess or onBalanceHistoryFail. They reach a
        // screen only when this presenter was built with an IBalanceView.
        userModel.balanceHistory(api_auth_key, this);
    }

    /**
     * 用户购买VIP
     *
     * @param api_auth_key key
     */
    @Override
    public void userBuyVIP(String api_auth_key) {
        if (memberView != null) {
            memberView.showProgress();
        }
        // The model reports through onUserBuyVIPSuccess or onUserBuyVIPFail, which route to
        // memberView.
        userModel.userBuyVIP(api_auth_key, this);

    }


    /**
     * Each callback hides progress before passing the result on. If the bound screen is a
     * different type, the result is ignored and no progress call is made.
     */
    @Override
    public void onRegistSuccess(User user) {
        if (userRegisterView != null) {
            userRegisterView.hideProgress();
            userRegisterView.registerSuccess(user);
        }
    }

    @Override
    public void onRegistFail(String error) {
        if (userRegisterView != null) {
            userRegisterView.hideProgress();
            userRegisterView.registerFail(error);
        }
    }

    @Override
    public void onUserLoginSuccess(User user) {
        if (loginView != null) {
            loginView.hideProgress();
            loginView.loginSuccess(user);
        }

    }

    @Override
    public void onUserLoginFail(String error) {
        if (loginView != null) {
            loginView.hideProgress();
            loginView.loginFail(error);
        }
    }

    /**
     * A reset is reported to the forget-password screen as a password update, together with the
     * User the model returns.
     */
    @Override
    public void onUserResetPasswordSuccess(User user) {
        if (forgetPasswordView != null) {
            forgetPasswordView.hideProgress();
            forgetPasswordView.updatePasswordSuccess(user);
        }
    }

    @Override
    public void onUserResetPasswordFail(String error) {
        if (forgetPasswordView != null) {
            forgetPasswordView.hideProgress();
            forgetPasswordView.updatePasswordFail(error);
        }
    }

    /**
     * Info update and VIP purchase successes carry no data; the screen only learns that the call
     * succeeded.
     */
    @Override
    public void onUpdateUserInfoSuccess() {
        if (updateUserInfoView != null) {
            updateUserInfoView.hideProgress();
            updateUserInfoView.updateInfoSuccess();
        }
    }

    @Override
    public void onUpdateUserInfoFail(String error) {
        if (updateUserInfoView != null) {
            updateUserInfoView.hideProgress();
            updateUserInfoView.updateInfoFail(error);
        }
    }

    @Override
    public void onUserBuyVIPSuccess() {
        if (memberView != null) {
            memberView.hideProgress();
            memberView.buyVipSuccess();
        }

    }

    @Override
    public void onUserBuyVIPFail(String error) {
        if (memberView != null) {
            memberView.hideProgress();
            memberView.buyVipFail(error);
        }
    }


    /**
     * The list is passed through unchanged, and the screen decides what to do with an empty or
     * null list.
     */
    @Override
    public void onBalanceHistorySuccess(List<BalanceHistory> balanceHistories) {
        if (balanceView != null) {
            balanceView.hideProgress();
            balanceView.getBalanceHistorySuccess(balanceHistories);
        }
    }

    @Override
    public void onBalanceHistoryFail(String error) {
        if (balanceView != null) {
            balanceView.hideProgress();
            balanceView.getBalanceHistoryFail(error);
        }
    }
}
