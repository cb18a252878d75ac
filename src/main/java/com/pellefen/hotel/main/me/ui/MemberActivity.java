/*
 * Sells membership to the logged-in account, whether administrator or staff. The buy button asks
 * HotelPresenter for a payment order, and BuyMemberSuccess passes the returned order to WeChat Pay
 * with this activity as listener. wxPaySuccess then records the purchase through the presenter for
 * the current role. buyVipSuccess stores 1 under the role's membership key, which initData reads
 * to hide the button on later visits.
 */
package com.pellefen.hotel.main.me.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellefen.hotel.R;
import com.pellefen.hotel.base.BaseActivity;
import com.pellefen.hotel.base.MyApplication;
import com.pellefen.hotel.bean.WeChatPay;
import com.pellefen.hotel.bean.WechatOrder;
import com.pellefen.hotel.main.me.presenter.HotelPresenter;
import com.pellefen.hotel.main.me.presenter.IHotelPresenter;
import com.pellefen.hotel.main.me.presenter.IUserPresenter;
import com.pellefen.hotel.main.me.presenter.UserPresenter;
import com.pellefen.hotel.main.me.view.IMemberView;
import com.pellefen.hotel.utils.IWxPayListener;
import com.pellefen.hotel.utils.WXPayUtils;
import com.mingle.widget.ShapeLoadingDialog;

public class MemberActivity extends BaseActivity implements IMemberView, IWxPayListener {

    private ShapeLoadingDialog shapeLoadingDialog;
    private IHotelPresenter presenter;
    private ImageView iv_back;
    private TextView tv_title;
    private IUserPresenter userPresenter;
    private Button btn_buy_member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        initView();
        initTitle();
        initData();
    }

    /**
     * Only a stored value of exactly 1 hides the button; INVISIBLE rather than GONE keeps its
     * layout space.
     */
    private void initData() {
        // A staff member's own membership is stored as user_vip_type_id.
        if (MyApplication.getInstance().getSpUtils().getInt(isAdmin ? "vip_type_id" : "user_vip_type_id") == 1) {
            btn_buy_member.setVisibility(View.INVISIBLE);
        }else {
            btn_buy_member.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        btn_buy_member = $(R.id.btn_buy_member);
        btn_buy_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is reread on each click, so a logout after the screen opened ends in a
                // "please log in first" toast.
                String api_auth_key = GetApiAuthKey();
                if (StringUtils.isEmpty(api_auth_key)) {
                    ToastUtils.showShort("请先进行登录");
                } else {
                    // The role is not passed when paying; it only decides which purchase call
                    // wxPaySuccess makes afterwards.
                    presenter.pay(api_auth_key, "vip", 0);
                }
            }
        });
        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("请求中...");
        // Both presenters take this activity as their view: presenter handles payment and the
        // admin purchase, and userPresenter handles the staff purchase.
        presenter = new HotelPresenter(this);
        userPresenter = new UserPresenter(this);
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
        tv_title.setText("成为会员");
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
    public void BuyMemberFail(String msg) {
        LogUtils.i(msg);
        ToastUtils.showShort(msg);
    }

    @Override
    public void BuyMemberSuccess(WeChatPay weChatPay) {
        // Payment starts only when the response, its order and all four of prepay id, nonce,
        // timestamp and sign are present; otherwise nothing happens and no message is shown.
        if (weChatPay != null) {
            final WechatOrder order = weChatPay.getResult();
            if (null != order && !StringUtils.isEmpty(order.getPrepayid()) && !StringUtils.isEmpty(order.getNoncestr()) && !StringUtils.isEmpty(order.getTimestamp()) && !StringUtils.isEmpty(order.getSign())) {
                WXPayUtils.getInstance().Pay(order.getPrepayid(), order.getNoncestr(), order.getTimestamp(), order.getSign(), this, this);
            }
        }
    }

    @Override
    public void buyVipFail(String msg) {
        ToastUtils.showShort("购买失败!" + msg);
    }

    @Override
    public void buyVipSuccess() {
        ToastUtils.showShort("购买会员成功");
        btn_buy_member.setVisibility(View.INVISIBLE);
        // Stores 1 under the role's key, so initData hides the button next time and MeFragment's
        // commission check finds a non-zero value.
        MyApplication.getInstance().getSpUtils().put(isAdmin ? "vip_type_id" : "user_vip_type_id", 1);
    }

    @Override
    public void wxPaySuccess() {

        // After payment the purchase is recorded for the role: buyVip for an admin, userBuyVIP for
        // staff.
        String api_auth_key = GetApiAuthKey();
        if (StringUtils.isEmpty(api_auth_key)) {
            ToastUtils.showShort("请先进行登录");
        } else {
            if (isAdmin) {
                presenter.buyVip(api_auth_key);
            } else {
                userPresenter.userBuyVIP(api_auth_key);
            }
        }
    }

    @Override
    public void wxPayFail(String msg) {
        ToastUtils.showShort("支付失败!" + msg);
    }
}
