/*
 * Registers a sub-account from a phone number, SMS code, password, name and an optional invite
 * code. The send-code button confirms the number in a dialog, then getSmsCode starts a 60-second
 * countdown on the button and requests a code from SMSManager. The register button checks the
 * fields in order and passes them, with the push client id, to UserPresenter.regist. The phone
 * field is shared by both buttons, and a successful registration closes the screen.
 */
package com.pellefen.hotel.main.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.animation.BounceEnter.BounceBottomEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.igexin.sdk.PushManager;
import com.pellefen.hotel.MobSms.Callback;
import com.pellefen.hotel.MobSms.SMSManager;
import com.pellefen.hotel.R;
import com.pellefen.hotel.base.BaseActivity;
import com.pellefen.hotel.bean.User;
import com.pellefen.hotel.main.me.presenter.IUserPresenter;
import com.pellefen.hotel.main.me.presenter.UserPresenter;
import com.pellefen.hotel.main.me.view.IUserRegisterView;
import com.pellefen.hotel.utils.CommonUtils;
import com.pellefen.hotel.view.ClearEditText;
import com.mingle.widget.ShapeLoadingDialog;

public class RegisterAccountActivity extends BaseActivity implements IUserRegisterView, View.OnClickListener {

    private ClearEditText et_phone;//手机号
    private ClearEditText et_password;//密码
    private ClearEditText et_name;//姓名
    private ClearEditText et_invite_code;//邀请码
    private RadioButton rb_user_agreement;
    private TextView tv_user_agreement;
    private IUserPresenter presenter;
    private Button btn_register;
    private EditText et_code;
    private Button btn_send_code;

    /**
     * Counts 60 seconds in 1-second ticks while a code is pending. Each tick shows the whole
     * seconds left, e.g. 42,500 ms shows 42, and keeps the button unclickable until onFinish
     * restores it.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            btn_send_code.setClickable(false);
            btn_send_code.setText("重新获取(" + l / 1000 + ")");
        }

        @Override
        public void onFinish() {
            btn_send_code.setClickable(true);
            btn_send_code.setText("重新获取");
        }
    };
    /**
     * Loading dialog used by showProgress; inside the send-code case of onClick, a local
     * NormalDialog with the same name hides it.
     */
    private ShapeLoadingDialog dialog;
    private ImageView iv_back;
    private TextView tv_title;
    /**
     * Set by both register and send-code clicks; the send-code confirm button reads it when
     * pressed, not when the dialog opened.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_account);
        initView();
        initTitle();
        presenter = new UserPresenter(this);
    }

    private void initView() {
        et_phone = $(R.id.et_phone);
        btn_send_code = $(R.id.btn_send_code);
        btn_send_code.setOnClickListener(this);
        et_code = $(R.id.et_code);
        et_password = $(R.id.et_password);
        et_name = $(R.id.et_name);
        et_invite_code = $(R.id.et_invite_code);
        rb_user_agreement = $(R.id.rb_user_agreement);
        tv_user_agreement = $(R.id.tv_user_agreement);
        tv_user_agreement.setOnClickListener(this);
        btn_register = $(R.id.btn_register);
        btn_register.setOnClickListener(this);
        dialog = new ShapeLoadingDialog(this);
        dialog.setLoadingText("请稍等...");
    }

    private void initTitle() {
        iv_back = $(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = $(R.id.tv_title);
        tv_title.setText("注册子账户");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                // Fields are checked in screen order, and the first failure shows a toast and
                // leaves the switch, so only one error shows per tap.
                phone = et_phone.getText().toString();
                String code = et_code.getText().toString();
                String password = et_password.getText().toString();
                String name = et_name.getText().toString();
                String inviter = et_invite_code.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showShort("手机号不能为空");
                    et_phone.requestFocus();
                    CommonUtils.setShakeAnimation(et_phone);
                    break;
                } else if (!RegexUtils.isMobileExact(phone)) {
                    ToastUtils.showShort("手机号码格式不正确");
                    et_phone.requestFocus();
                    CommonUtils.setShakeAnimation(et_phone);
                    break;
                }
                // The code is only checked for being non-empty; it is passed on to regist as
                // typed.
                if (StringUtils.isEmpty(code)) {
                    ToastUtils.showShort("验证码不能为空");
                    et_code.requestFocus();
                    CommonUtils.setShakeAnimation(et_code);
                    break;
                }
                if (StringUtils.isEmpty(password)) {
                    ToastUtils.showShort("密码不能为空");
                    et_password.requestFocus();
                    CommonUtils.setShakeAnimation(et_password);
                    break;
                } else if (StringUtils.length(password) < 6 || StringUtils.length(password) > 16) {
                    ToastUtils.showShort("密码长度不正确，请输入6–16位");
                    et_password.requestFocus();
                    CommonUtils.setShakeAnimation(et_password);
                    break;
                }
                if (StringUtils.isEmpty(name)) {
                    ToastUtils.showShort("姓名不能为空");
                    et_name.requestFocus();
                    CommonUtils.setShakeAnimation(et_name);
                    break;
                }
                // A missing agreement tick blocks with a toast only; no field is focused or
                // shaken.
                if (!rb_user_agreement.isChecked()) {
                    ToastUtils.showShort("请勾选用户协议");
                    break;
                }
                // The push client id goes with the registration; the invite code may be empty, and
                // the sixth argument is always an empty string.
                String mClientId = PushManager.getInstance().getClientid(this);
                presenter.regist(name, phone, code, password, inviter, "", mClientId);
                break;
            case R.id.tv_user_agreement:
                startActivity(new Intent(RegisterAccountActivity.this, UserAgreementActivity.class));
                break;
            case R.id.btn_send_code:
                phone = et_phone.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showShort("手机号不能为空");
                    et_phone.requestFocus();
                    CommonUtils.setShakeAnimation(et_phone);
                    break;
                } else if (!RegexUtils.isMobileExact(phone)) {
                    ToastUtils.showShort("手机号码格式不正确");
                    et_phone.requestFocus();
                    CommonUtils.setShakeAnimation(et_phone);
                    break;
                }
                // This local NormalDialog shadows the loading-dialog field for the rest of the
                // case; the SMS is requested only from its second button.
                final NormalDialog dialog = new NormalDialog(this);
                dialog.content("我们将发送验证码到该手机号: +86 " + phone)
                        .style(NormalDialog.STYLE_TWO)
                        .titleTextSize(23)
                        .showAnim(new BounceBottomEnter())
                        .dismissAnim(new SlideBottomExit()).show();
                dialog.setOnBtnClickL(new OnBtnClickL() {
                                          @Override
                                          public void onBtnClick() {
                                              dialog.dismiss();
                                          }
                                      },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                // Uses the phone field, which holds the number from the click that
                                // opened this dialog unless a later register click replaced it.
                                getSmsCode(phone);
                                dialog.dismiss();
                            }
                        });
                break;
        }
    }

    private void getSmsCode(String phone) {
        // The countdown starts before the request, so the button stays locked while the send is in
        // flight.
        timer.start();
        // A fresh SMSManager is made for each request, and uninit is called in both callbacks.
        final SMSManager smsManager = new SMSManager(this);
        smsManager.getSMS(phone, new Callback() {
            @Override
            public void success() {
                ToastUtils.showShort("验证码发送成功！");
                smsManager.uninit();
            }

            @Override
            public void error(Throwable throwable) {
                // Cancel alone does not call onFinish, so it is called by hand to re-enable the
                // button and restore its text at once.
                ToastUtils.showShort("验证码发送失败！" + throwable);
                timer.cancel();
                timer.onFinish();
                smsManager.uninit();
            }
        });
    }

    @Override
    public void showProgress() {
        dialog.show();
    }

    @Override
    public void hideProgress() {
        dialog.dismiss();
    }

    @Override
    public void registerFail(String msg) {
        ToastUtils.showShort(msg);
        LogUtils.i(msg);
    }

    @Override
    public void registerSuccess(User user) {
        ToastUtils.showShort("注册成功！");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown stops with the screen.
        timer.cancel();
    }
}
