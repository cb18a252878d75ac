/*
 * View callbacks for an order list screen that covers two requests, fetching the orders and
 * accepting one, each with progress toggling and a success or failure-text result.
 */
package com.pellefen.hotel.main.order.view;

import com.pellefen.hotel.bean.Order;

import java.util.List;

public interface IOrdersView {
    void showProgress();                //显示进度条

    void hideProgress();                //隐藏进度条

    void orderListSuccess(List<Order> orders);             //获取订单列表成功

    void orderListFail(String info);                //获取订单列表失败

    void acceptOrderSuccess();              //接单成功

    void acceptOrderFail(String info);              //接单失败
}
