/*
 * View callbacks for loading one order's details: progress toggling, then the loaded Order on
 * success or an error text.
 */
package com.pellefen.hotel.main.order.view;

import com.pellefen.hotel.bean.Order;

public interface IOrderDetailsView {
    void showProgress();                //显示进度条

    void hideProgress();                //隐藏进度条

    void orderDetailsSuccess(Order order);             //获取订单详情成功

    void orderDetailsFail(String info);                //获取订单详情失败

}
