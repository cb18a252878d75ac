/*
 * Checks the login form, records the chosen role as is_admin in preferences and logs in with the
 * presenter for that role. The checks run in a fixed order (phone empty, phone format, password
 * empty, password length, role picked) and stop at the first failure with a toast, focus and a
 * shake on the field. The success callbacks store the account data before openSplash, and the
 * registration and password reset screens lead there through onActivityResult. Back has to be
 * pressed twice within two seconds to leave.
 */
package com.pellefen.hotel.main.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.igexin.sdk.PushManager;
import com.pellefen.hotel.R;
import com.pellefen.hotel.base.BaseActivity;
import com.pellefen.hotel.base.MyApplication;
import com.pellefen.hotel.bean.Hotel;
import com.pellefen.hotel.bean.User;
import com.pellefen.hotel.main.me.presenter.HotelPresenter;
import com.pellefen.hotel.main.me.presenter.IHotelPresenter;
import com.pellefen.hotel.main.me.presenter.IUserPresenter;
import com.pellefen.hotel.main.me.presenter.UserPresenter;
import com.pellefen.hotel.main.me.view.ILoginView;
import com.pellefen.hotel.main.others.ui.SplashActivity;
import com.pellefen.hotel.utils.CommonUtils;
import com.pellefen.hotel.utils.HotelUtils;
import com.pellefen.hotel.view.ClearEditText;
import com.mingle.widget.ShapeLoadingDialog;

/**
 * Login for two roles. Admin login goes through HotelPresenter and member login through
 * UserPresenter; both go on through SplashActivity on success, which stores the account's settings
 * and opens MainActivity.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,ILoginView{

    private ClearEditText et_phone;
    private ClearEditText et_password;
    private TextView tv_register;
    private TextView tv_forget_password;
    private Button btn_login;
    private TextView tv_register_account;
    private RadioButton rb_admin;
    private RadioButton rb_account;
    private IHotelPresenter presenter;
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * Time of the last back press that showed the exit hint. Starting at 0 makes the first press
     * always show it.
     */
    private long exitTime = 0;
    private IUserPresenter userPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initView();

        // Both presenters get this activity as their view. The radio buttons decide at each tap
        // which one is used.
        presenter = new HotelPresenter(this);
        userPresenter = new UserPresenter(this);
    }

    private void initView() {
        et_phone = $(R.id.et_phone);
        et_password = $(R.id.et_password);

        tv_register = $(R.id.tv_register);
        tv_register.setOnClickListener(this);
        tv_forget_password = $(R.id.tv_forget_password);
        tv_forget_password.setOnClickListener(this);
        tv_register_account = $(R.id.tv_register_account);
        tv_register_account.setOnClickListener(this);
        btn_login = $(R.id.btn_login);
        btn_login.setOnClickListener(this);

        rb_admin = $(R.id.rb_admin);
        rb_account = $(R.id.rb_account);

        shapeLoadingDialog = new ShapeLoadingDialog(this);
        // The loading text is set once and is the same for both roles.
        shapeLoadingDialog.setLoadingText("正在登录，请稍后...");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Text is used as typed, without trimming, so spaces count toward the format and
                // length checks.
                String phone = et_phone.getText().toString();
                String password = et_password.getText().toString();
                if(StringUtils.isEmpty(phone))
                {
                    ToastUtils.showShort("手机号码不能为空");
                    et_phone.requestFocus();
                    CommonUtils.setShakeAnimation(et_phone);
                }else if(!RegexUtils.isMobileExact(phone))
                {
                    ToastUtils.showShort("手机号码格式不正确");
                    et_phone.requestFocus();
                    CommonUtils.setShakeAnimation(et_phone);
                }else if(StringUtils.isEmpty(password))
                {
                    ToastUtils.showShort("密码不能为空");
                    et_password.requestFocus();
                    CommonUtils.setShakeAnimation(et_password);
                }else if(StringUtils.length(password) < 6 || StringUtils.length(password) > 16)
                {
                    ToastUtils.showShort("密码长度不正确，请输入6—16位");
                    et_password.requestFocus();
                    CommonUtils.setShakeAnimation(et_password);
                }else if(rb_admin.isChecked() || rb_account.isChecked())
                {
                    // The push client id is sent with either login.
                    String cid = PushManager.getInstance().getClientid(this);
                    if(rb_admin.isChecked())
                    {
                        // is_admin is written before the request, so it changes even when the
                        // login then fails.
                        MyApplication.getInstance().getSpUtils().put("is_admin",true);
                        presenter.login(phone,password,cid);
                    }else{
                        MyApplication.getInstance().getSpUtils().put("is_admin",false);
                        // Members log in with an empty string as the third argument.
                        userPresenter.userLogin(phone,password,"",cid);
                    }
                }else{
                    ToastUtils.showShort("请选择登录方式");
                }
                break;
            case R.id.tv_register:
                // Request codes 200 and 300 are the ones onActivityResult checks.
                startActivityForResult(new Intent(this,RegisterActivity.class),200);
                break;
            case R.id.tv_forget_password:
                startActivityForResult(new Intent(this,ForgetPasswordActivity.class),300);
                break;
            case R.id.tv_register_account:
                // Started without a result, so finishing that screen never leads to openSplash.
                startActivity(new Intent(this,RegisterAccountActivity.class));
                break;
        }
    }

    @Override
    public void showProgress() {
        shapeLoadingDialog.show();
    }

    @Override
    public void hideProgress() {
        shapeLoadingDialog.dismiss();
    }

    @Override
    public void loginFail(String error) {
        // The error text is appended directly after the fixed message and is also logged.
        ToastUtils.showShort("登录失败"+error);
        LogUtils.i(error);
    }

    @Override
    public void loginSuccess(Hotel hotel) {
        ToastUtils.showShort("登录成功！");
        // The admin's hotel is handed to HotelUtils.putHotel before the splash starts.
        HotelUtils.putHotel(hotel);

        openSplash();
    }

    @Override
    public void loginSuccess(User user) {
        ToastUtils.showShort("登录成功！");

        //Api_auth_key
        MyApplication.getInstance().getSpUtils().put("api_auth_key",user.getApi_auth_key());

        //会员等级
        MyApplication.getInstance().getSpUtils().put("user_vip_type_id",user.getVip_type_id());

        //会员头像
        MyApplication.getInstance().getSpUtils().put("user_picture",user.getPicture());

        // The auth key, VIP type id and picture are already saved when the splash starts.
        openSplash();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A completed registration (201) or password reset (301) is treated as logged in.
        if (requestCode == 200 && resultCode == 201) {
            openSplash();
        }
        if (requestCode == 300 && resultCode == 301) {
            openSplash();
        }
    }

    /**
     * The splash fetches and stores the account's settings, then opens MainActivity; the task is
     * cleared so that no MainActivity with the tabs of an earlier account stays.
     */
    private void openSplash() {
        startActivity(new Intent(this, SplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            // With presses at 0 ms and 1500 ms, the second press exits. With presses at 0 ms and
            // 2500 ms, the second shows the hint again and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000){
                ToastUtils.showShort("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else{
                finish();
                // finish alone would leave the process running, so System.exit ends it.
                System.exit(0);
            }
            // Returning true consumes the back press, so the default back handling never runs for
            // it.
            return true ;
        }
        // Other keys, and the back key's release, go to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
