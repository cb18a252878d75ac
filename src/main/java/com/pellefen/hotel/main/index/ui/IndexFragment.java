/*
 * Start/stop-working screen backed by OrderPresenter. onCreateView inflates the layout once, wires
 * both buttons to onClick and shows the saved working state. A click checks login (a non-empty
 * stored key) and, for start, checks the price, then calls the presenter. The presenter answers
 * through the IIndexView methods, which show or hide the loading dialog, toast the result and, on
 * success, flip the state shown. Only the screen changes here; this class never writes the saved
 * is_working value.
 */
package com.pellefen.hotel.main.index.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mingle.widget.ShapeLoadingDialog;
import com.pellefen.hotel.R;
import com.pellefen.hotel.base.BaseFragment;
import com.pellefen.hotel.base.MyApplication;
import com.pellefen.hotel.main.index.view.IIndexView;
import com.pellefen.hotel.main.order.presenter.IOrderPresenter;
import com.pellefen.hotel.main.order.presenter.OrderPresenter;

/**
 * 类功能描述：首页，设置最低接单价格后开始接单，或停止接单
 */
public class IndexFragment extends BaseFragment implements View.OnClickListener, IIndexView {

    private View parentView;
    private TextView tv_working_state;
    private EditText et_price;
    private Button btn_start_working;
    private Button btn_stop_working;

    private IOrderPresenter presenter;
    private ShapeLoadingDialog shapeLoadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls reuse the kept view, so initView and the saved-state read run once per
        // fragment instance.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_index, container, false);
            initView();
            showWorking(isWorking());
        }
        return parentView;
    }

    private void initView() {
        tv_working_state = parentView.findViewById(R.id.tv_working_state);
        et_price = parentView.findViewById(R.id.et_price);
        btn_start_working = parentView.findViewById(R.id.btn_start_working);
        btn_start_working.setOnClickListener(this);
        btn_stop_working = parentView.findViewById(R.id.btn_stop_working);
        btn_stop_working.setOnClickListener(this);

        shapeLoadingDialog = new ShapeLoadingDialog(getActivity());
        shapeLoadingDialog.setLoadingText("加载中...");

        // Handed this fragment as its view, so the presenter's results arrive through the
        // IIndexView methods below.
        presenter = new OrderPresenter(this);
    }

    /**
     * 读取保存的接单状态：账户保存的是boolean，酒店保存的是int（非0为接单中），退出登录后没有保存的值
     */
    private boolean isWorking() {
        // getAll returns the raw stored value, because getBoolean on an int entry would throw
        // ClassCastException. For example, a stored 1 gives true, 0 gives false, and a missing key
        // or any other type gives false.
        Object is_working = MyApplication.getInstance().getSpUtils().getAll().get("is_working");
        if (is_working instanceof Boolean) {
            return (Boolean) is_working;
        }
        if (is_working instanceof Integer) {
            return (Integer) is_working != 0;
        }
        return false;
    }

    /**
     * 按接单状态显示文字和按钮
     */
    private void showWorking(boolean working) {
        // The two buttons always take opposite states: only the action that would change the state
        // is enabled and gets bg_btn_brown, and the other gets bg_btn_gray.
        tv_working_state.setText(working ? "接单中" : "未接单");
        btn_start_working.setEnabled(!working);
        btn_start_working.setBackgroundResource(working ? R.drawable.bg_btn_gray : R.drawable.bg_btn_brown);
        btn_stop_working.setEnabled(working);
        btn_stop_working.setBackgroundResource(working ? R.drawable.bg_btn_brown : R.drawable.bg_btn_gray);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_working:
                // The same guard protects both buttons: no request is made without a non-empty
                // stored key.
                if (!isLogin()) {
                    ToastUtils.showShort("请先登录");
                    break;
                }
                // The input is trimmed, so spaces alone count as empty; for example, " 88 " is 88
                // yuan and is sent as 8800 fen.
                String price = et_price.getText().toString().trim();
                if (StringUtils.isEmpty(price)) {
                    ToastUtils.showShort("请输入最低接单价格");
                    break;
                }
                // 输入单位为元，接口单位为分
                presenter.startWorking(GetApiAuthKey(), Integer.parseInt(price) * 100);
                break;
            case R.id.btn_stop_working:
                if (!isLogin()) {
                    ToastUtils.showShort("请先登录");
                    break;
                }
                presenter.stopWorking(GetApiAuthKey());
                break;
        }
    }

    @Override
    public void showProgress() {
        // The presenter calls this around each request; the dialog was made in initView, so the
        // view must be created first.
        shapeLoadingDialog.show();
    }

    @Override
    public void hideProgress() {
        shapeLoadingDialog.dismiss();
    }

    @Override
    public void startWorkingSuccess() {
        ToastUtils.showShort("开始接单成功！");
        // Only a successful reply flips the buttons; a failure leaves them as they were and only
        // toasts the server's info.
        showWorking(true);
    }

    @Override
    public void startWorkingFail(String info) {
        ToastUtils.showShort("开始接单失败！" + info);
    }

    @Override
    public void stopWorkingSuccess() {
        ToastUtils.showShort("停止接单成功！");
        showWorking(false);
    }

    @Override
    public void stopWorkingFail(String info) {
        ToastUtils.showShort("停止接单失败！" + info);
    }
}
