/*
 * Binds each Order to an item_order row in a BaseQuickAdapter list, showing the creation time,
 * room type name, room count, arrival time, price and stay length, plus a status label. The grab
 * button is visible only for status 1, and it is registered for child clicks only when the order
 * is not yet accepted, so the screen's item-child click listener fires only for orders that can
 * still be taken. Room type names are resolved by reading the Setting object stored under key
 * "setting" in the "hotel" SaveObjectUtils store, and this store is reread for every bound row.
 */
package com.pellefen.hotel.main.order.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellefen.hotel.R;
import com.pellefen.hotel.bean.Order;
import com.pellefen.hotel.bean.RoomType;
import com.pellefen.hotel.bean.Setting;
import com.pellefen.hotel.utils.SaveObjectUtils;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {

    /**
     * Used only to open the SaveObjectUtils store in getRoomTypeName.
     */
    private Context context;

    public OrderAdapter(List<Order> data, Context context) {
        super(R.layout.item_order, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Order item) {
        // The price is shown as total_price divided by 100. An unknown room type id displays as an
        // empty string, the fallback from getRoomTypeName.
        helper.setText(R.id.tv_order_time, item.getCreated_at())
                .setText(R.id.tv_room_type, getRoomTypeName(item.getRoom_type_id()))
                .setText(R.id.tv_total_room,String.valueOf(item.getTotal_rooms()))
                .setText(R.id.tv_start_time, item.getUser_come_at())
                .setText(R.id.tv_price, String.valueOf(item.getTotal_price() / 100));
        // A nonzero day count is shown in nights (晚); a zero day count falls back to hours (小时),
        // so 0 days with 3 hours shows as 3小时.
        if (item.getTotal_days() != 0){
            helper.setText(R.id.tv_total,String.valueOf(item.getTotal_days()) + "晚");
        }else {
            helper.setText(R.id.tv_total, item.getTotal_hours() + "小时");
        }
        // Status 1 is awaiting a grab, 2 is awaiting check-in and 3 is completed; any other id,
        // including 0, is labelled discarded and hides the button.
        switch (item.getStatus_id()){
            case 1:
                helper.setText(R.id.tv_order_state, "待抢单").setVisible(R.id.btn_get_order, true);
                // An is_accepted value of 1 means the order is already grabbed, so the button
                // turns gray, reads 已抢 and gets no click registration.
                if (item.getOrdered_hotels_link().getIs_accepted() == 1){
                    helper.setText(R.id.btn_get_order, "已抢").setBackgroundRes(R.id.btn_get_order, R.drawable.bg_btn_gray);
                }else {
                    // For any other is_accepted value, the brown 抢单 button is registered so that
                    // taps reach the adapter's child-click listener.
                    helper.setText(R.id.btn_get_order, "抢单").addOnClickListener(R.id.btn_get_order).setBackgroundRes(R.id.btn_get_order, R.drawable.bg_btn_brown);
                }
                break;
            case 2:
                helper.setText(R.id.tv_order_state, "待入住").setVisible(R.id.btn_get_order, false);
                break;
            case 3:
                helper.setText(R.id.tv_order_state, "已完成").setVisible(R.id.btn_get_order, false);
                break;
            default:
                helper.setText(R.id.tv_order_state, "已废弃").setVisible(R.id.btn_get_order, false);
                break;
        }
    }

    /**
     * Linearly scans the cached room type list and returns the name of the first entry whose id
     * matches. The store is opened anew on each call.
     */
    public String getRoomTypeName(int id){
        SaveObjectUtils saveObjectUtils = new SaveObjectUtils(context, "hotel");
        Setting setting = saveObjectUtils.getObject("setting", Setting.class);
        if (setting != null){
            if (setting.getRoom_type_list() != null){
                List<RoomType> list = setting.getRoom_type_list();
                for (int i = 0; i < list.size(); i++) {
                    RoomType type = list.get(i);
                    if (id == type.getId()){
                        return type.getName();
                    }
                }
            }
        }
        // The empty string covers three cases: no cached Setting, a null room type list, or no
        // matching id.
        return "";
    }
}
