/*
 * Shows one order, whose id comes from the intent extra orderId, and lets the user phone the
 * order's contact. onCreate binds the views and rejects a missing or zero id. initData then asks
 * an OrderPresenter for the details with the saved API auth key, and the loading dialog stays up
 * until orderDetailsSuccess or orderDetailsFail. On success the fields are filled from the order,
 * but the hotel name and address come from saved preferences and the room type name from a cached
 * Setting. The call button dials the shown number after a confirm dialog, once CALL_PHONE is
 * granted.
 */
package com.pellefen.hotel.main.order.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.animation.BounceEnter.BounceBottomEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.pellefen.hotel.R;
import com.pellefen.hotel.base.BaseActivity;
import com.pellefen.hotel.base.MyApplication;
import com.pellefen.hotel.bean.Order;
import com.pellefen.hotel.bean.RoomType;
import com.pellefen.hotel.bean.Setting;
import com.pellefen.hotel.main.order.presenter.IOrderPresenter;
import com.pellefen.hotel.main.order.presenter.OrderPresenter;
import com.pellefen.hotel.main.order.view.IOrderDetailsView;
import com.pellefen.hotel.utils.SaveObjectUtils;
import com.mingle.widget.ShapeLoadingDialog;

import java.util.List;

public class OrderDetailsActivity extends BaseActivity implements IOrderDetailsView {
    private TextView tv_title;
    private ImageView iv_back;
    private TextView tv_order_state;
    private TextView tv_order_time;
    private TextView tv_order_name;
    private TextView tv_order_address;
    private TextView tv_order_price;
    private TextView tv_user_name;
    private SimpleDraweeView sdv_photo;
    private TextView tv_order_phone;
    private TextView tv_total_room;
    private TextView tv_room_type;
    private TextView tv_come_at;
    private TextView tv_total;
    private Button btn_call;

    private IOrderPresenter presenter;
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * 0 means no order: onCreate closes the screen when the extra is absent (getIntExtra then
     * returns the default 0) or 0, so initData runs only with a nonzero id.
     */
    private int orderId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);

        // initView must run before initData, because initData's request calls showProgress on the
        // dialog that initView creates.
        initTitle();
        initView();

        Intent intent = getIntent();
        // A missing intent also closes the screen with a toast, before any request is made.
        if (intent == null) {
            ToastUtils.showShort("页面加载失败!");
            finish();
        } else {
            orderId = intent.getIntExtra("orderId", 0);
            if (orderId == 0) {
                ToastUtils.showShort("页面加载出错！");
                finish();
            } else {
                initData();
            }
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
        tv_title.setText("订单详情");
    }

    private void initView() {
        tv_order_state = $(R.id.tv_order_state);
        tv_order_time = $(R.id.tv_order_time);
        tv_order_name = $(R.id.tv_order_name);
        tv_order_address = $(R.id.tv_order_address);
        tv_order_price = $(R.id.tv_order_price);
        tv_user_name = $(R.id.tv_user_name);
        sdv_photo = $(R.id.sdv_photo);
        tv_order_phone = $(R.id.tv_order_phone);
        tv_total_room = $(R.id.tv_total_room);
        tv_room_type = $(R.id.tv_room_type);
        tv_come_at = $(R.id.tv_come_at);
        tv_total = $(R.id.tv_total);
        // The loading dialog exists only after this point, so showProgress and hideProgress depend
        // on initView having run.
        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("加载中...");

        btn_call = $(R.id.btn_call);
        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is read from the text view, not from the order, so it is whatever
                // orderDetailsSuccess last put there; while that text is empty, tapping does
                // nothing.
                final String phone = tv_order_phone.getText().toString();
                if (!StringUtils.isEmpty(phone)) {
                    final NormalDialog dialog = new NormalDialog(OrderDetailsActivity.this);
                    // The dialog shows the number with a +86 prefix, but PhoneUtils.call later
                    // gets only the bare text.
                    dialog.content("即将拨打电话: +86 " + phone)
                            .style(NormalDialog.STYLE_TWO)
                            .titleTextSize(23)
                            .showAnim(new BounceBottomEnter())
                            .dismissAnim(new SlideBottomExit())
                            .show();

                    dialog.setOnBtnClickL(
                            new OnBtnClickL() {//left btn click listener
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            },
                            new OnBtnClickL() {//right btn click listener
                                @Override
                                public void onBtnClick() {
                                    // Without CALL_PHONE granted, this shows a hint, asks for the
                                    // permission and returns with the dialog still open; dialling
                                    // happens only once the permission is held.
                                    if (ActivityCompat.checkSelfPermission(OrderDetailsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        ToastUtils.showShort("请开启客栈云拨打电话权限");
                                        PermissionUtils.permission(Manifest.permission.CALL_PHONE).request();
                                        return;
                                    }
                                    // The dialog closes only after the call has been started.
                                    PhoneUtils.call(phone);
                                    dialog.dismiss();
                                }
                            });
                }
            }
        });
    }

    private void initData() {
        // A presenter built with this view serves only orderDetails; its other requests are
        // ignored.
        presenter = new OrderPresenter(this);
        String api_authkey = GetApiAuthKey();

        // An empty auth key means no logged-in session, so the screen closes without sending a
        // request.
        if (StringUtils.isEmpty(api_authkey)) {
            ToastUtils.showShort("请先登录！");
            finish();
        } else if (orderId == 0) {
            ToastUtils.showShort("页面加载出错!");
            finish();
        } else {
            // The loading dialog shows now, and the answer arrives in orderDetailsSuccess or
            // orderDetailsFail.
            presenter.orderDetails(orderId, api_authkey);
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
    public void orderDetailsSuccess(Order order) {
        tv_order_state.setText(getStateById(order.getStatus_id()));// 订单状态
        tv_order_time.setText(order.getCreated_at());// 下单时间
        // Hotel name and address come from saved preferences, not from the order, so they show the
        // values currently stored for the logged-in hotel.
        tv_order_name.setText(MyApplication.getInstance().getSpUtils().getString("name"));// 酒店名称
        tv_order_address.setText(MyApplication.getInstance().getSpUtils().getString("address"));// 酒店地址
        // The stored total price is divided by 100 before display.
        tv_order_price.setText(String.valueOf(order.getTotal_price()/100));// 酒店价格
        // A missing user or a missing name gives an empty contact name instead of an exception.
        tv_user_name.setText(order.getUser()==null || order.getUser().getName()==null?"":order.getUser().getName());// 联系人
        // The picture path is appended to root_url, so it must be relative to it; without a
        // picture the image view keeps what it had.
        if (order.getUser()!=null && !StringUtils.isEmpty(order.getUser().getPicture())) {
            sdv_photo.setImageURI(root_url + order.getUser().getPicture());// 联系人头像
        }
        // Without a mobile number the phone field keeps its earlier text, which the call button
        // then reads.
        if (order.getUser()!=null && !StringUtils.isEmpty(order.getUser().getMobile_number())) {
            tv_order_phone.setText(order.getUser().getMobile_number());// 联系人电话
        }
        tv_total_room.setText(String.valueOf(order.getTotal_rooms()));
        // Unknown room type ids show an empty string, see getRoomTypeName.
        tv_room_type.setText(getRoomTypeName(order.getRoom_type_id()));
        tv_come_at.setText(order.getUser_come_at());
        // A day count of 0 marks an hourly stay: total_days 0 with total_hours 3 shows "3小时",
        // while total_days 2 shows "2晚".
        if (order.getTotal_days() == 0) {
            tv_total.setText(order.getTotal_hours() + "小时");
        } else {
            tv_total.setText(order.getTotal_days() + "晚");
        }
    }

    @Override
    public void orderDetailsFail(String error) {
        // The screen stays open with its fields unfilled; only a toast reports the failure.
        ToastUtils.showShort("获取订单详情失败！" + error);
    }

    /**
     * 根据id判断状态
     */
    private String getStateById(int id) {
        // Ids 1, 2 and 3 get their own labels; every other id, 4 included, falls to the default
        // label.
        String s;
        switch (id) {
            case 1:
                s = "待抢单";
                break;
            case 2:
                s = "待入住";
                break;
            case 3:
                s = "已完成";
                break;
            default:
                s = "已废弃";
                break;
        }
        return s;
    }

    /**
     * 根据房型id获取房型名称
     */
    public String getRoomTypeName(int id) {
        // Room types are read from the Setting saved under "setting" in the "hotel" store, loaded
        // again on each call.
        SaveObjectUtils objectUtils = new SaveObjectUtils(this, "hotel");
        Setting setting = objectUtils.getObject("setting", Setting.class);
        // No saved setting, no room type list or no matching id all return "", so the field shows
        // blank.
        if (setting != null && setting.getRoom_type_list() != null) {
            List<RoomType> roomTypes = setting.getRoom_type_list();
            for (int i = 0; i < roomTypes.size(); i++) {
                RoomType roomType = roomTypes.get(i);
                // The first room type with a matching id wins.
                if (id == roomType.getId()) {
                    return roomType.getName();
                }
            }
        }

        return "";
    }
}
