/*
 * Shows the commission balance and its history list, and runs a withdrawal through WeChat
 * authorization. On creation, if a login key exists, the balance is read from stored settings in
 * cents and divided by 100. The history is requested from the hotel presenter with type "invite"
 * when isAdmin is set, otherwise from the user presenter. Pull-to-refresh repeats that branch, and
 * results come back through the IBalanceView callbacks. A withdrawal goes from InputMoneyActivity
 * to onActivityResult, then WeChat OAuth, then wechatLoginSuccess. Those last two share the money
 * field.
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
import com.pellefen.hotel.main.me.presenter.IUserPresenter;
import com.pellefen.hotel.main.me.presenter.UserPresenter;
import com.pellefen.hotel.main.me.view.IBalanceView;
import com.pellefen.hotel.utils.IWechatLoginListener;
import com.pellefen.hotel.utils.WeChatUtil;
import com.mingle.widget.ShapeLoadingDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CommissionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, IBalanceView, IWechatLoginListener {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_balance;//账户余额
    private Button btn_withdraw;//提现按钮
    private Button btn_get_commission;//获取佣金
    private SwipeRefreshLayout srl_records;
    private RecyclerView rv_records;

    private ShapeLoadingDialog shapeLoadingDialog;
    private IHotelPresenter presenter;
    private IUserPresenter userPresenter;
    private List<BalanceHistory> balanceHistories = new ArrayList<>();
    private BalanceRecordAdapter adapter;
    /**
     * Holds the amount in yuan returned by the input screen until the WeChat callback uses it;
     * zero means no withdrawal is pending.
     */
    private int money = 0;//输入的金额（元）

    /**
     * Always prints two decimals, for example 12.5 becomes "12.50" and 0.05 stays "0.05".
     */
    private DecimalFormat df = new DecimalFormat("#0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission);
        initTitle();
        initView();
        // Without a key, no history is requested and the balance view keeps whatever the layout
        // gives it.
        if (StringUtils.isEmpty(api_auth_key)) {
            ToastUtils.showShort("请先登录！");
        } else {
            // This local shadows the money field, so the withdrawal amount is untouched here.
            Double money;
            if (isAdmin) {
                // The stored int is in cents, so 1250 becomes 12.5 and is shown as "12.50".
                money = Double.parseDouble(String.valueOf(MyApplication.getInstance().getSpUtils().getInt("invite_money")))/100;
                presenter.getBalanceHistory(api_auth_key, "invite");
            } else {
                money =  Double.parseDouble(String.valueOf(MyApplication.getInstance().getSpUtils().getInt("user_money")))/100;
                userPresenter.balanceHistory(api_auth_key);
            }
            tv_balance.setText(df.format(money));
        }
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
        tv_title.setText("佣金提现");
    }

    private void initView() {
        tv_balance = $(R.id.tv_balance);
        srl_records = $(R.id.srl_records);
        srl_records.setOnRefreshListener(this);
        rv_records = $(R.id.rv_records);
        rv_records.setLayoutManager(new LinearLayoutManager(this));
        btn_withdraw = $(R.id.btn_withdraw);
        btn_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommissionActivity.this, InputMoneyActivity.class);
                // Request code 100 is the one onActivityResult checks before reading the amount.
                startActivityForResult(intent, 100);
            }
        });
        btn_get_commission = $(R.id.btn_get_commission);
        btn_get_commission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CommissionActivity.this, InviteActivity.class));
            }
        });
        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("加载中...");
        // The presenters are built here, so initView must run before onCreate's load branch uses
        // them.
        presenter = new HotelPresenter(this);
        userPresenter = new UserPresenter(this);

        adapter = new BalanceRecordAdapter(balanceHistories);
        rv_records.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // Only the list is reloaded; the balance text set in onCreate is not reread.
        if (isAdmin) {
            presenter.getBalanceHistory(api_auth_key, "invite");//获取佣金余额记录
        } else {
            userPresenter.balanceHistory(api_auth_key);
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
    public void getBalanceHistoryFail(String error) {
        ToastUtils.showShort(error);
        srl_records.setRefreshing(false);
    }

    @Override
    public void getBalanceHistorySuccess(List<BalanceHistory> balanceHistories) {
        // A null or empty result keeps the previous list; the spinner is stopped in both branches.
        if (balanceHistories == null || balanceHistories.size() == 0) {
            ToastUtils.showLong("暂无数据");
        } else {
            adapter.setNewData(balanceHistories);
        }
        srl_records.setRefreshing(false);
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
        // Only result code 101 with data counts, and an amount of 0 starts nothing.
        if (requestCode == 100 && resultCode == 101 && data != null) {
            money = data.getIntExtra("money", 0);
            if (money != 0) {
                // The app is registered with WeChat before OAuth is started, with this activity
                // passed as the listener.
                WeChatUtil.getInstance().regToWeChat(this);
                WeChatUtil.getInstance().OAuth(this);
            }
        }
    }

    @Override
    public void wechatLoginSuccess(String code) {
        LogUtils.i("code = " + code);
        if (!StringUtils.isEmpty(code) && money != 0) {
            // The yuan amount is sent in cents, so 50 becomes 5000, always through the hotel
            // presenter with type "invite".
            presenter.getMoney(api_auth_key, money * 100, code, "invite");//提现类型：佣金，金额单位为分
        }
    }

    @Override
    public void wechatLoginFail(String error) {
        ToastUtils.showShort("微信授权登录失败！" + error);
    }
}
