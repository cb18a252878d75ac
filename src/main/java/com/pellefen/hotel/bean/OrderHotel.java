package com.pellefen.hotel.bean;

import java.io.Serializable;

/**
 * 类功能描述：订单与本客栈的关联（Order.ordered_hotels_link）
 * Serializable because Order holds one.
 */
public class OrderHotel implements Serializable {

    /**
     * 1 once this hotel has accepted the order, else 0.
     */
    private int is_accepted;

    public int getIs_accepted() {
        return is_accepted;
    }

    public void setIs_accepted(int is_accepted) {
        this.is_accepted = is_accepted;
    }
}
