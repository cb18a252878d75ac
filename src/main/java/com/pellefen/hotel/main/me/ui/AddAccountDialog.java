/*
 * Collects a phone number and name for a new sub-account and submits them through an
 * IHotelPresenter. Input is checked in order (phone, then name, then signed-in key), and the first
 * failure shows a toast and stops the submit. On success it finishes with result code 101, which
 * the launching account screen takes as the signal to reload its member list.
 */
package com.pellefen.hotel.main.me.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellefen.hotel.R;
import com.pellefen.hotel.base.BaseActivity;
import com.pellefen.hotel.bean.Member;
import com.pellefen.hotel.main.me.presenter.HotelPresenter;
import com.pellefen.hotel.main.me.presenter.IHotelPresenter;
import com.pellefen.hotel.main.me.view.IAddAccountView;
import com.pellefen.hotel.utils.CommonUtils;
import com.mingle.widget.ShapeLoadingDialog;

public class AddAccountDialog extends BaseActivity implements
        IAddAccountView
{
    private Button btn_add;
    private EditText et_phone, et_name;

    private IHotelPresenter presenter;

    private ShapeLoadingDialog shapeLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account_dialog);
        initView();
        presenter = new HotelPresenter(this);
    }

    private void initView() {
        et_phone = $(R.id.et_phone);
        et_name = $(R.id.et_name);
        btn_add = $(R.id.btn_add);
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_phone.getText().toString();
                String name = et_name.getText().toString();
                // An empty field shakes and takes focus so the user sees which one to fill. Only
                // the first empty field is flagged on each tap.
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showShort("请填写手机号");
                    CommonUtils.setShakeAnimation(et_phone);
                    et_phone.requestFocus();
                    return;
                }
                if (StringUtils.isEmpty(name)) {
                    ToastUtils.showShort("请填写姓名");
                    CommonUtils.setShakeAnimation(et_name);
                    et_name.requestFocus();
                    return;
                }
                if (StringUtils.isEmpty(api_auth_key)) {
                    ToastUtils.showShort("请先登录！");
                    return;
                }

                // Reached only when all three checks pass; the result arrives in addMemberSuccess
                // or addMemberFail.
                presenter.addMember(api_auth_key, phone, name);
            }
        });
        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("请求中");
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
    public void addMemberSuccess(Member member) {
        ToastUtils.showShort("添加成功！");
        // Result code 101 is the value AccountActivity checks before reloading.
        setResult(101);
        finish();
    }

    @Override
    public void addMemberFail(String error) {
        // On failure the screen stays open with the inputs kept, so the user can correct them and
        // tap again.
        ToastUtils.showShort("添加失败！" + error);
    }
}
