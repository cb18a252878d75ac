/*
 * Launch screen that asks HotelPresenter for settings on start and stores the result locally
 * before moving on. The values go to MyApplication's shared preferences, to HotelUtils and
 * UserUtils, and to an object saved under "hotel"/"setting". One second later the handler opens
 * login when api_auth_key is empty and the main screen otherwise, then closes the splash. On
 * failure or a null settings object no message is sent, and the splash stays open.
 */
package com.pellefen.hotel.main.others.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellefen.hotel.R;
import com.pellefen.hotel.base.BaseActivity;
import com.pellefen.hotel.base.MyApplication;
import com.pellefen.hotel.bean.Setting;
import com.pellefen.hotel.main.me.presenter.HotelPresenter;
import com.pellefen.hotel.main.me.ui.LoginActivity;
import com.pellefen.hotel.main.others.view.ISplashView;
import com.pellefen.hotel.utils.HotelUtils;
import com.pellefen.hotel.utils.SaveObjectUtils;
import com.pellefen.hotel.utils.UserUtils;
import com.mingle.widget.ShapeLoadingDialog;

/**
 * 类功能描述：启动页
 */
public class SplashActivity extends BaseActivity implements ISplashView {

    /**
     * Created in onCreate before the presenter, so the progress callbacks find it already set.
     */
    private ShapeLoadingDialog shapeLoadingDialog;
    private HotelPresenter presenter;


    /**
     * Code 100 opens login and 101 opens the main screen; each also finishes the splash so that
     * Back does not return to it, and any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //未登录
                case 100:
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    finish();
                    break;

                case 101:
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("加载中...");

        presenter = new HotelPresenter(this);
        // api_auth_key is a base-class field; the same field later picks the route in
        // getSettingSuccess.
        presenter.getSetting(api_auth_key);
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
    public void getSettingSuccess(Setting info) {
        if (info != null) {

            // Empty values are skipped, so a root_url stored earlier stays in place.
            if (!StringUtils.isEmpty(info.getRoot_url())) {
                MyApplication.getInstance().getSpUtils().put("root_url", info.getRoot_url());
            }

            if (!StringUtils.isEmpty(info.getInvite_qrcode())) {
                MyApplication.getInstance().getSpUtils().put("invite_qrcode", info.getInvite_qrcode());
            }

            if (info.getHotel() != null) {
                HotelUtils.putHotel(info.getHotel());
            }

            if (info.getUser() != null) {
                UserUtils.putUser(info.getUser());
            }

            if (!StringUtils.isEmpty(info.getInvite_qrcode())) {
                MyApplication.getInstance().getSpUtils().put("invite_qrcode", info.getInvite_qrcode());
            }

            // The two money values are written without an empty check, unlike the text keys above.
            MyApplication.getInstance().getSpUtils().put("invite_money", info.getInvite_money());

            MyApplication.getInstance().getSpUtils().put("order_money", info.getOrder_money());

            // The whole Setting object is also kept under the key setting, next to the single
            // values above.
            new SaveObjectUtils(this, "hotel").setObject("setting", info);

            // Routing reads this activity's api_auth_key field, and the chosen message waits 1000
            // ms before it is handled.
            if (StringUtils.isEmpty(api_auth_key)) {
                handler.sendEmptyMessageDelayed(100, 1000);
            } else {
                handler.sendEmptyMessageDelayed(101, 1000);
            }
        } else {
            // With a null result no message is sent, so no screen is opened.
            LogUtils.e("setting is null");
        }
    }

    @Override
    public void getSettingFail(String info) {
        LogUtils.i(info);
        // Failure only logs and shows the text; no retry or navigation follows.
        ToastUtils.showShort(info);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left during its delay opens nothing afterwards.
        handler.removeCallbacksAndMessages(null);
    }
}
