/*
 * One staff account as Gson fills it: AccountAdapter binds name and mobile_number into each row,
 * addMember emits one, and getMemberList emits a list of them.
 */
package com.pellefen.hotel.bean;

/**
 * 类功能描述：旅店管理员（员工账号）列表的一项; id is the user id hotel_remove_member sends.
 */
public class Member {

    private int id;
    private String name;
    private String mobile_number;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }
}
