/*
 * Registration screen for a hotel account. It checks the form, sends an SMS verification code
 * through SMSManager and locks the send button with a 60-second countdown. It then hands the form
 * to an IHotelPresenter, which is given this activity as its IRegisterView. The phone field holds
 * the number read by the latest click. The timer field is shared by getSmsCode, its callbacks and
 * onDestroy. On success the returned RegisterHotel is copied into a Hotel and stored, an is_admin
 * flag is set, and the screen closes with result code 201.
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
import com.pellefen.hotel.base.MyApplication;
import com.pellefen.hotel.bean.Hotel;
import com.pellefen.hotel.bean.RegisterHotel;
import com.pellefen.hotel.main.me.presenter.HotelPresenter;
import com.pellefen.hotel.main.me.presenter.IHotelPresenter;
import com.pellefen.hotel.main.me.view.IRegisterView;
import com.pellefen.hotel.utils.CommonUtils;
import com.pellefen.hotel.utils.HotelUtils;
import com.pellefen.hotel.view.ClearEditText;
import com.mingle.widget.ShapeLoadingDialog;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, IRegisterView {

    private ClearEditText et_phone;
    private EditText et_code;
    private ClearEditText et_password;
    private ClearEditText et_invite_code;
    private RadioButton rb_user_agreement;
    private TextView tv_user_agreement;
    private Button btn_send_code;
    private Button btn_register;
    private ShapeLoadingDialog shapeLoadingDialog;
    private IHotelPresenter presenter;
    /**
     * Both the send-code and register branches of onClick overwrite this field. getSmsCode
     * receives its value at the moment the dialog's confirm button is tapped, not when the dialog
     * opened.
     */
    private String phone;
    private ImageView iv_back;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        initTitle();
    }

    private void initView() {
        et_phone = $(R.id.et_phone);
        btn_send_code = $(R.id.btn_send_code);
        btn_send_code.setOnClickListener(this);
        et_code = $(R.id.et_code);
        et_password = $(R.id.et_password);
        et_invite_code = $(R.id.et_invite_code);
        rb_user_agreement = $(R.id.rb_user_agreement);
        tv_user_agreement = $(R.id.tv_user_agreement);
        tv_user_agreement.setOnClickListener(this);
        btn_register = $(R.id.btn_register);
        btn_register.setOnClickListener(this);
        // Created once here and reused by every showProgress and hideProgress call.
        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("加载中...");
        // The presenter is constructed with this activity as its view.
        presenter = new HotelPresenter(this);
    }

    private void initTitle() {
        iv_back = $(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.this.finish();
            }
        });
        tv_title = $(R.id.tv_title);
        tv_title.setText("注册");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_code:
                // The phone number is checked for emptiness first, then against an exact
                // mobile-number pattern. Either failure focuses and shakes the field and returns
                // before any dialog is shown.
                phone = et_phone.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showShort("手机号不能为空");
                    et_phone.requestFocus();
                    CommonUtils.setShakeAnimation(et_phone);
                    return;
                } else if (!RegexUtils.isMobileExact(phone)) {
                    ToastUtils.showShort("手机号码格式不正确");
                    et_phone.requestFocus();
                    CommonUtils.setShakeAnimation(et_phone);
                    return;
                }
                // The number is confirmed before anything is sent. The first button only
                // dismisses. The second requests the code and then dismisses, so nothing is sent
                // unless the user confirms.
                final NormalDialog dialog = new NormalDialog(this);
                dialog.content("我们将发送验证码到该手机号: +86 " + phone)
                        .style(NormalDialog.STYLE_TWO)
                        .titleTextSize(23)
                        .showAnim(new BounceBottomEnter())
                        .dismissAnim(new SlideBottomExit())
                        .show();

                dialog.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                // This reads the phone field as it is at tap time.
                                getSmsCode(phone);
                                dialog.dismiss();
                            }
                        });
                break;
            case R.id.btn_register:
                // All fields are read up front, but only the first failing check is reported. The
                // order is phone, code, password, then agreement. The invite code is passed on
                // unchecked and may be empty.
                phone = et_phone.getText().toString();
                String code = et_code.getText().toString();
                String password = et_password.getText().toString();
                String inviter = et_invite_code.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showShort("手机号不能为空");
                    et_phone.requestFocus();
                    CommonUtils.setShakeAnimation(et_phone);
                    return;
                } else if (!RegexUtils.isMobileExact(phone)) {
                    ToastUtils.showShort("手机号码格式不正确");
                    et_phone.requestFocus();
                    CommonUtils.setShakeAnimation(et_phone);
                    return;
                } else if (StringUtils.isEmpty(code)) {
                    ToastUtils.showShort("验证码不能为空");
                    et_code.requestFocus();
                    CommonUtils.setShakeAnimation(et_code);
                    return;
                } else if (StringUtils.isEmpty(password)) {
                    ToastUtils.showShort("密码不能为空");
                    et_password.requestFocus();
                    CommonUtils.setShakeAnimation(et_password);
                    return;
                } else if (StringUtils.length(password) < 6
                        || StringUtils.length(password) > 16) {
                    ToastUtils.showShort("密码长度不正确，请输入6—16位");
                    et_password.requestFocus();
                    CommonUtils.setShakeAnimation(et_password);
                    return;
                } else if (!rb_user_agreement.isChecked()) {
                    ToastUtils.showShort("请勾选用户协议");
                    return;
                }
                // The push client id is sent together with the form values so the server receives
                // it at registration.
                String client_id = PushManager.getInstance().getClientid(this);
                presenter.register(phone, code, password, client_id, inviter);
                break;
            case R.id.tv_user_agreement:
                startActivity(new Intent(this, UserAgreementActivity.class));
                break;
        }
    }

    /**
     * 获取验证码
     *
     * @param phone 手机号
     */
    private void getSmsCode(String phone) {
        // The countdown starts before the request is made. Its ticks keep the button unclickable
        // while the code is in flight.
        timer.start();
        // A fresh SMSManager is made for each request. Both the success and error paths call
        // uninit on it.
        final SMSManager smsManager = new SMSManager(this);
        smsManager.getSMS(phone, new Callback() {
            @Override
            public void success() {
                ToastUtils.showShort("验证码发送成功！");
                smsManager.uninit();
            }

            @Override
            public void error(Throwable throwable) {
                // The throwable is appended to the toast text and shown to the user.
                ToastUtils.showShort("验证码发送失败！" + throwable);
                // cancel stops the ticks but does not call onFinish. onFinish is therefore called
                // by hand so the button becomes clickable at once after a failed send.
                timer.cancel();
                timer.onFinish();
                smsManager.uninit();
            }
        });
    }

    /**
     * Runs for 60000 ms with a tick every 1000 ms. This field initializer runs at construction,
     * but the button is only touched once ticks start, after initView has assigned it.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btn_send_code.setClickable(false);
            // Integer division gives whole seconds left. For example, 45300 ms remaining shows 45.
            btn_send_code.setText("重新获取(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            // Re-enables the button whether the countdown ran out or was ended early by the error
            // path.
            btn_send_code.setClickable(true);
            btn_send_code.setText("重新获取");
        }
    };

    @Override
    public void showProgress() {
        shapeLoadingDialog.show();
    }

    @Override
    public void hideProgress() {
        shapeLoadingDialog.dismiss();
    }

    @Override
    public void registerFail(String res) {
        // The server's message is shown with the failure toast and also logged.
        ToastUtils.showShort("注册失败！" + res);
        LogUtils.i(res);
    }

    @Override
    public void registerSuccess(RegisterHotel res) {
        // Each value is copied field by field from the registration response into a Hotel, the
        // type HotelUtils stores.
        Hotel hotel = new Hotel();
        hotel.setAddress(res.getAddress());
        hotel.setAddress_x(res.getAddress_x());
        hotel.setAddress_y(res.getAddress_y());
        hotel.setApi_auth_key(res.getApi_auth_key());
        hotel.setContact_phone(res.getContact_phone());
        hotel.setContent(res.getContent());
        hotel.setHave_parking(res.isHave_parking());
        hotel.setCreated_at(res.getCreated_at());
        hotel.setHave_washer(res.isHave_washer());
        hotel.setHave_wifi(res.isHave_wifi());
        hotel.setHotel_pictures(res.getHotel_pictures());
        hotel.setId(res.getId());
        hotel.setLowest_price_accepted(res.getLowest_price_accepted());
        hotel.setInvited_by_hotel_id(res.getInvited_by_hotel_id());
        hotel.setInvited_by_user_id(res.getInvited_by_user_id());
        hotel.setManager_name(res.getManager_name());
        hotel.setMobile_number(res.getMobile_number());
        hotel.setMoney(res.getMoney());
        hotel.setName(res.getName());
        hotel.setInvite_code(res.getInvite_code());
        hotel.setRank_id(res.getRank_id());
        hotel.setVip_type_id(res.getVip_type_id());
        ToastUtils.showShort("注册成功!");
        HotelUtils.putHotel(hotel);
        // The is_admin flag is written through the application's shared-preference helper right
        // after the hotel is saved.
        MyApplication.getInstance().getSpUtils().put("is_admin", true);
        // The caller receives 201 as the result code before this screen finishes.
        setResult(201);
        finish();
    }

    /**
     * Cancelling here keeps onTick and onFinish from writing to the button after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown stops with the screen.
        timer.cancel();
    }
}
