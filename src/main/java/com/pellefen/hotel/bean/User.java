/*
 * Gson-filled user record with plain accessors and no logic. Field names follow the snake_case
 * JSON keys because Gson maps them by name, so renaming a field drops that value.
 */
package com.pellefen.hotel.bean;

import java.io.Serializable;

/**
 * 类功能描述：员工（子账号）用户，也是订单里的下单客人
 * Serializable because Setting and Order hold one.
 */
public class User implements Serializable {

    private int id;
    private String name;
    private String mobile_number;
    /**
     * Avatar path relative to root_url.
     */
    private String picture;
    /**
     * Int fields such as these stay 0 when the reply lacks their key, so a 0 cannot be told apart
     * from an absent value.
     */
    private int invited_by_user_id;
    private int invited_by_hotel_id;
    /**
     * Kept as a String; HotelModel.register also takes an invite_code string and passes it on as
     * given.
     */
    private String invite_code;
    /**
     * Kept as text ("男"/"女"): UserUtils stores it and UpdateUserInfoActivity reads it back with getString.
     */
    private String sex;
    /**
     * Birth year is kept as text, so no number range is checked here.
     */
    private String birth_year;
    /**
     * Stays 0 when the key is absent, like the other int fields.
     */
    private int vip_type_id;
    /**
     * Commission balance in fen.
     */
    private int money;
    private int hotel_id;
    /**
     * Stays false when the key is absent; under the bean naming pattern its getter is
     * isIs_working.
     */
    private boolean is_working;
    /**
     * Session key: BaseFragment.isLogin counts an empty stored api_auth_key as logged out, and
     * each HotelModel request takes one.
     */
    private String api_auth_key;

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

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getInvited_by_user_id() {
        return invited_by_user_id;
    }

    public void setInvited_by_user_id(int invited_by_user_id) {
        this.invited_by_user_id = invited_by_user_id;
    }

    public int getInvited_by_hotel_id() {
        return invited_by_hotel_id;
    }

    public void setInvited_by_hotel_id(int invited_by_hotel_id) {
        this.invited_by_hotel_id = invited_by_hotel_id;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirth_year() {
        return birth_year;
    }

    public void setBirth_year(String birth_year) {
        this.birth_year = birth_year;
    }

    public int getVip_type_id() {
        return vip_type_id;
    }

    public void setVip_type_id(int vip_type_id) {
        this.vip_type_id = vip_type_id;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getHotel_id() {
        return hotel_id;
    }

    public void setHotel_id(int hotel_id) {
        this.hotel_id = hotel_id;
    }

    public boolean isIs_working() {
        return is_working;
    }

    public void setIs_working(boolean is_working) {
        this.is_working = is_working;
    }

    public String getApi_auth_key() {
        return api_auth_key;
    }

    public void setApi_auth_key(String api_auth_key) {
        this.api_auth_key = api_auth_key;
    }
}
