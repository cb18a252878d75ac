/*
 * Shows the stored balance and its history, and runs a withdrawal that needs WeChat authorization.
 * On open it formats a balance read from shared preferences and asks the presenter for the "order"
 * history; pull to refresh repeats that request. A withdrawal runs in this order:
 * InputMoneyActivity returns an amount, onActivityResult stores it in money, WeChat OAuth starts,
 * and wechatLoginSuccess sends getMoney with the auth code. The money field is the state shared
 * between those steps.
 */
package com.pellefen.hotel.main.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.pellefen.hotel.bean.BalanceHistory;
import com.pellefen.hotel.main.me.adapter.BalanceRecordAdapter;
import com.pellefen.hotel.main.me.presenter.HotelPresenter;
import com.pellefen.hotel.main.me.presenter.IHotelPresenter;
import com.pellefen.hotel.main.me.view.IBalanceView;
import com.pellefen.hotel.utils.IWechatLoginListener;
import com.pellefen.hotel.utils.WeChatUtil;
import com.mingle.widget.ShapeLoadingDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BalanceActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        IBalanceView,
        IWechatLoginListener {


    private TextView tv_title, tv_balance;
    private ImageView iv_back;

    private RecyclerView rv_balance;
    private SwipeRefreshLayout srl_balance;

    private BalanceRecordAdapter adapter;
    private Button btn_get_commission;
    private List<BalanceHistory> balanceHistories = new ArrayList<>();

    private ShapeLoadingDialog shapeLoadingDialog;

    private IHotelPresenter presenter;
    /**
     * Amount returned by InputMoneyActivity. Zero means no withdrawal is pending and blocks both
     * the OAuth start and the getMoney call.
     */
    private int money = 0;

    private DecimalFormat df = new DecimalFormat("#0.00");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        initTitle();
        // initView has to run before the block below, because it creates tv_balance and presenter.
        initView();
        if (StringUtils.isEmpty(api_auth_key)) {
            ToastUtils.showShort("请先登录！");
        } else {
            // The stored int is divided by 100 and shown with two decimals, so 12345 becomes
            // 123.45. This local money shadows the field and does not set it.
            Double money = Double.parseDouble(String.valueOf(MyApplication.getInstance()
                    .getSpUtils()
                    .getInt("order_money"))) / 100;
            tv_balance.setText(df.format(money));
            presenter.getBalanceHistory(api_auth_key, "order");
        }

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
        tv_title.setText("余额提现");
    }


    private void initView() {
        tv_balance = $(R.id.tv_balance);
        srl_balance = $(R.id.srl_balance);
        srl_balance.setOnRefreshListener(this);
        rv_balance = $(R.id.rv_balance);
        rv_balance.setLayoutManager(new LinearLayoutManager(this));
        btn_get_commission = $(R.id.btn_get_commission);
        btn_get_commission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BalanceActivity.this, InputMoneyActivity.class);
                startActivityForResult(intent, 100);
            }
        });

        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("加载中...");

        presenter = new HotelPresenter(this);
        adapter = new BalanceRecordAdapter(balanceHistories);
        rv_balance.setAdapter(adapter);


    }

    @Override
    public void onRefresh() {
        presenter.getBalanceHistory(api_auth_key, "order");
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
    public void getBalanceHistoryFail(String error) {
        ToastUtils.showShort(error);
        srl_balance.setRefreshing(false);
    }

    @Override
    public void getBalanceHistorySuccess(List<BalanceHistory> balanceHistories) {
        // An empty result only shows a toast, so rows from an earlier load stay on screen.
        if (balanceHistories == null || balanceHistories.size() == 0) {
            ToastUtils.showLong("暂无数据");
        } else {
            adapter.setNewData(balanceHistories);
        }
        srl_balance.setRefreshing(false);
    }

    @Override
    public void getMoneySuccess() {
        ToastUtils.showShort("提现成功！");
    }

    @Override
    public void getMoneyFail(String error) {
        ToastUtils.showShort("提现失败！" + error);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            // A 101 result with a non-null Intent means an amount was entered. The "money" extra
            // defaults to 0 when it is absent, and 0 skips authorization.
            if (resultCode == 101 && data != null) {
                money = data.getIntExtra("money", 0);
                if (money != 0) {
                    WeChatUtil.getInstance().regToWeChat(this);
                    WeChatUtil.getInstance().OAuth(this);
                }
            }
        }
    }

    @Override
    public void wechatLoginSuccess(String code) {
        LogUtils.i("wechat auth code received");
        // An empty code sends nothing and shows no message.
        if (!StringUtils.isEmpty(code)) {
            if (money != 0) {
                // The amount is multiplied by 100, the same scale the balance is divided by for
                // display, so an entry of 50 is sent as 5000.
                presenter.getMoney(api_auth_key, money * 100, code, "order");
            }
        }
    }

    @Override
    public void wechatLoginFail(String error) {
        // Only a toast is shown, and no withdrawal request is made.
        ToastUtils.showShort("微信授权登录失败！" + error);
    }
}
