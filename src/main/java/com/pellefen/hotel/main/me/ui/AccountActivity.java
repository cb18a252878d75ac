/*
 * Shows and manages sub-accounts. It loads the member list through an IHotelPresenter and supports
 * pull to refresh. A tap on a row's child view asks for confirmation before removing that member,
 * and a button opens AddAccountDialog to add one. Every change path ends by requesting the list
 * again: either a removal success, or AddAccountDialog finishing with result code 101 for request
 * 100. The presenter answers through the IAccountView methods, which update the adapter and stop
 * the refresh spinner.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.flyco.animation.BounceEnter.BounceBottomEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.pellefen.hotel.R;
import com.pellefen.hotel.base.BaseActivity;
import com.pellefen.hotel.bean.Member;
import com.pellefen.hotel.main.me.adapter.AccountAdapter;
import com.pellefen.hotel.main.me.presenter.HotelPresenter;
import com.pellefen.hotel.main.me.presenter.IHotelPresenter;
import com.pellefen.hotel.main.me.view.IAccountView;
import com.mingle.widget.ShapeLoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class AccountActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        IAccountView {

    private SwipeRefreshLayout srl_account;
    private RecyclerView rv_account;
    private Button btn_add_account;
    private ImageView iv_back;
    private TextView tv_title;

    private IHotelPresenter presenter;

    /**
     * Starts empty and is handed to the adapter. Later loads replace the adapter's data through
     * setNewData rather than editing this list.
     */
    private List<Member> data = new ArrayList<>();

    private ShapeLoadingDialog shapeLoadingDialog;

    private AccountAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        initTitle();
        initView();
    }

    private void initView() {
        srl_account = $(R.id.srl_account);
        srl_account.setOnRefreshListener(this);
        rv_account = $(R.id.rv_account);
        rv_account.setLayoutManager(new LinearLayoutManager(this));
        btn_add_account = $(R.id.btn_add_account);
        btn_add_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 is paired with result code 101 in onActivityResult, and
                // AddAccountDialog sets 101 after a successful add.
                startActivityForResult(new Intent(AccountActivity.this,
                        AddAccountDialog.class), 100);
            }
        });
        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("加载中...");


        adapter = new AccountAdapter(data);
        rv_account.setAdapter(adapter);
        rv_account.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read from the adapter passed in, so it reflects the data from the
                // most recent setNewData call.
                final Member member = (Member) adapter.getData().get(position);
                final NormalDialog dialog = new NormalDialog(AccountActivity.this);
                dialog.content("您确认要辞退" + member.getName() + "?")
                        .style(NormalDialog.STYLE_TWO)
                        .titleTextSize(23)
                        .showAnim(new BounceBottomEnter())
                        .dismissAnim(new SlideBottomExit())
                        .show();
                // The first button only closes the dialog. The second removes the member by id
                // using the signed-in key, and the outcome is reported to removeMemberSuccess or
                // removeMemberFail.
                dialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        presenter.removeMember(api_auth_key, member.getId());
                        dialog.dismiss();
                    }
                });
            }
        });

        // The click listener reads presenter only when a row is tapped, so creating it here, after
        // the listener is registered, still gives the listener a non-null presenter.
        presenter = new HotelPresenter(this);
        // Without a key no request is made and the list stays empty; with a key, the first load
        // starts at once.
        if (StringUtils.isEmpty(api_auth_key)) {
            ToastUtils.showShort("请先登录");
        } else {
            presenter.getMemberList(api_auth_key);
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
        tv_title.setText("子账号管理");
    }

    @Override
    public void onRefresh() {
        // A pull reloads with the current key, and either GetMemberListSuccess or
        // GetMemberListFail stops the spinner.
        presenter.getMemberList(api_auth_key);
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
    public void GetMemberListSuccess(List<Member> members) {
        // A null or empty result shows a toast and empties the list.
        if (members == null || members.size() == 0) {
            ToastUtils.showLong("暂无数据");
            adapter.setNewData(null);
        } else {
            adapter.setNewData(members);
        }
        srl_account.setRefreshing(false);
    }

    @Override
    public void GetMemberListFail(String error) {
        ToastUtils.showShort(error);
        LogUtils.i(error);
        srl_account.setRefreshing(false);
    }

    @Override
    public void removeMemberSuccess() {
        ToastUtils.showShort("辞退成功");
        // Reloading after a removal makes the list show what the presenter returns, instead of
        // removing the row locally.
        presenter.getMemberList(api_auth_key);
    }

    @Override
    public void removeMemberFail(String error) {
        ToastUtils.showShort(error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a 101 result for request 100 triggers a reload. Backing out of the dialog returns a
        // different code and leaves the list as it is.
        if (requestCode == 100) {
            if (resultCode == 101) {
                presenter.getMemberList(api_auth_key);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
