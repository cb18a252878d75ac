/*
 * Resets a password from a phone number, an SMS code and a new password. The send-code button
 * checks the phone and asks for confirmation in a dialog. It then starts a 60-second countdown and
 * requests the code through SMSManager; if sending fails, the button is unlocked again. The
 * confirm button checks every field and, depending on isAdmin, calls the hotel or user presenter
 * with the push client id. On success it stores the returned Hotel or User, sets result 301 and
 * closes. The timer field is shared by getSmsCode, its error callback and onDestroy.
 */
package com.pellefen.hotel.main.me.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.pellefen.hotel.bean.Hotel;
import com.pellefen.hotel.bean.User;
import com.pellefen.hotel.main.me.presenter.HotelPresenter;
import com.pellefen.hotel.main.me.presenter.IHotelPresenter;
import com.pellefen.hotel.main.me.presenter.IUserPresenter;
import com.pellefen.hotel.main.me.presenter.UserPresenter;
import com.pellefen.hotel.main.me.view.IForgetPasswordView;
import com.pellefen.hotel.utils.CommonUtils;
import com.pellefen.hotel.utils.HotelUtils;
import com.pellefen.hotel.utils.UserUtils;
import com.pellefen.hotel.view.ClearEditText;
import com.mingle.widget.ShapeLoadingDialog;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, IForgetPasswordView {
    private ImageView iv_back;
    private TextView tv_title;

    private ClearEditText et_phone;//输入的手机
    private Button btn_send_code;//发送验证码
    private EditText et_code;//验证码
    private ClearEditText et_password;//输入的密码
    private Button btn_conform;//下一步

    private IHotelPresenter presenter;
    private IUserPresenter userPresenter;
    /**
     * Kept as a field because the dialog's confirm button reads it later, when it sends the SMS.
     */
    private String phone;
    private ShapeLoadingDialog shapeLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initView();
        initTitle();
    }

    private void initView() {
        et_phone = $(R.id.et_phone);
        btn_send_code = $(R.id.btn_send_code);
        btn_send_code.setOnClickListener(this);
        et_code = $(R.id.et_code);
        et_password = $(R.id.et_password);
        btn_conform = $(R.id.btn_conform);
        btn_conform.setOnClickListener(this);

        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("请求中，请稍后...");
        presenter = new HotelPresenter(this);
        userPresenter = new UserPresenter(this);
    }


    private void initTitle() {
        iv_back = $(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title = $(R.id.tv_title);
        tv_title.setText("重置密码");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The checks run in order and the first failure focuses and shakes its field, so a
            // request is sent only when all pass.
            case R.id.btn_conform://完成信息
                phone = et_phone.getText().toString();
                String code = et_code.getText().toString();
                String password = et_password.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showShort("手机号不能为空");
                    et_phone.requestFocus();
                    CommonUtils.setShakeAnimation(et_phone);
                } else if (!RegexUtils.isMobileExact(phone)) {
                    ToastUtils.showShort("手机号码格式不正确");
                    et_phone.requestFocus();
                    CommonUtils.setShakeAnimation(et_phone);
                } else if (StringUtils.isEmpty(code)) {
                    ToastUtils.showShort("验证码不能为空");
                    et_code.requestFocus();
                    CommonUtils.setShakeAnimation(et_code);
                } else if (StringUtils.isEmpty(password)) {
                    ToastUtils.showShort("密码不能为空");
                    et_password.requestFocus();
                    CommonUtils.setShakeAnimation(et_password);
                } else if (StringUtils.length(password) < 6 || StringUtils.length(password) > 16) {
                    ToastUtils.showShort("密码长度不正确，请输入6—16位");
                    et_password.requestFocus();
                    CommonUtils.setShakeAnimation(et_password);
                } else {
                    //密码长度在6-16位之间
                    String client_id = PushManager.getInstance().getClientid(this);
                    if (isAdmin){
                        presenter.resetPassword(phone, code, password, client_id);
                    }else {
                        // The user path passes an empty string as its fourth argument.
                        userPresenter.userResetPassword(phone, code, password, "", client_id);
                    }
                }
                break;
            case R.id.btn_send_code://发送验证码
                phone = et_phone.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showShort("手机号不能为空");
                    et_phone.requestFocus();
                    CommonUtils.setShakeAnimation(et_phone);
                } else if (!RegexUtils.isMobileExact(phone)) {
                    ToastUtils.showShort("手机号码格式不正确");
                    et_phone.requestFocus();
                    CommonUtils.setShakeAnimation(et_phone);
                } else {
                    //弹出对话框
                    final NormalDialog dialog = new NormalDialog(this);
                    // The message shows the number with a +86 prefix; no request is sent until the
                    // second button is pressed.
                    dialog.content("我们将发送验证码到该手机号: +86 " + phone)
                            .style(NormalDialog.STYLE_TWO)
                            .titleTextSize(23)
                            .showAnim(new BounceBottomEnter())
                            .dismissAnim(new SlideBottomExit())
                            .show();
                    // The first listener only closes the dialog; the second sends the SMS and then
                    // closes it.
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
                                    //发送短信
                                    getSmsCode(phone);
                                    dialog.dismiss();
                                }
                            });
                }
                break;
        }
    }

    //倒计时60秒
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The button is locked on every tick, so it stays locked for the whole countdown.
            btn_send_code.setClickable(false);
            btn_send_code.setText("重新获取(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            btn_send_code.setClickable(true);
            btn_send_code.setText("重新获取");
        }
    };

    private void getSmsCode(String phone) {
        // The countdown starts before the request, so the button is locked while the request is
        // still in progress.
        timer.start();
        //mob短信请求发送
        final SMSManager smsManager = new SMSManager(this);
        smsManager.getSMS(phone, new Callback() {
            @Override
            public void success() {
                ToastUtils.showShort("验证码发送成功！");
                smsManager.uninit();
            }

            @Override
            public void error(Throwable error) {
                ToastUtils.showShort("验证码发送失败！" + error);
                // CountDownTimer.cancel does not call onFinish, so it is called by hand here to
                // unlock the button and reset its text.
                timer.cancel();
                timer.onFinish();
                smsManager.uninit();
            }
        });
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
    public void updatePasswordFail(String error) {
        ToastUtils.showShort("重置密码失败!" + error);
    }

    @Override
    public void updatePasswordSuccess(Hotel hotel) {
        ToastUtils.showShort("重置密码成功！");
        HotelUtils.putHotel(hotel);
        // Both success branches set result 301 for the calling screen.
        setResult(301);
        finish();
    }

    @Override
    public void updatePasswordSuccess(User user) {
        ToastUtils.showShort("重置密码成功！");
        UserUtils.putUser(user);
        setResult(301);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown stops with the screen.
        timer.cancel();
    }
}
