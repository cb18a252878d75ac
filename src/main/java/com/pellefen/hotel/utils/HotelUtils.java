/*
 * Copies a Hotel's fields into the app's shared-preference store under fixed keys, and resets
 * those keys. putHotel writes each numeric and boolean field as is, but writes most text fields
 * only when they are non-empty, so an empty value never overwrites one stored earlier. Both
 * methods go through MyApplication.getInstance().getSpUtils(), so readers elsewhere must use these
 * same key names.
 */
package com.pellefen.hotel.utils;

import com.blankj.utilcode.util.StringUtils;
import com.pellefen.hotel.base.MyApplication;
import com.pellefen.hotel.bean.Hotel;

/**
 * 类功能描述：hotel信息的本地存取操作
 */
public class HotelUtils {
    /**
     * hotel must not be null, because its getters are called directly; SplashActivity checks for
     * null before calling.
     */
    public static void putHotel(Hotel hotel) {
        MyApplication.getInstance().getSpUtils().put("id", hotel.getId());
        // name is written without an empty check, unlike the other text fields, so an empty name
        // does replace the stored one.
        MyApplication.getInstance().getSpUtils().put("name", hotel.getName());
        // Example: a hotel whose manager_name is "" leaves an earlier stored manager_name in
        // place, while one with "abc" replaces it.
        if (!StringUtils.isEmpty(hotel.getManager_name())) {
            MyApplication.getInstance().getSpUtils().put("manager_name", hotel.getManager_name());
        }
        if (!StringUtils.isEmpty(hotel.getMobile_number())) {
            MyApplication.getInstance().getSpUtils().put("mobile_number", hotel.getMobile_number());
        }
        if (!StringUtils.isEmpty(hotel.getContact_phone())) {
            MyApplication.getInstance().getSpUtils().put("contact_phone", hotel.getContact_phone());
        }
        if (!StringUtils.isEmpty(hotel.getHotel_pictures())) {
            MyApplication.getInstance().getSpUtils().put("hotel_pictures", hotel.getHotel_pictures());
        }
        // Invite ids, rank, VIP type and the flags below are stored even when zero or false, so
        // they always reflect this hotel.
        MyApplication.getInstance().getSpUtils().put("invited_by_user_id", hotel.getInvited_by_user_id());
        MyApplication.getInstance().getSpUtils().put("invited_by_hotel_id", hotel.getInvited_by_hotel_id());
        if (!StringUtils.isEmpty(hotel.getInvite_code())) {
            MyApplication.getInstance().getSpUtils().put("invite_code", hotel.getInvite_code());
        }
        MyApplication.getInstance().getSpUtils().put("rank_id", hotel.getRank_id());
        if (!StringUtils.isEmpty(hotel.getContent())) {
            MyApplication.getInstance().getSpUtils().put("content", hotel.getContent());
        }
        MyApplication.getInstance().getSpUtils().put("vip_type_id", hotel.getVip_type_id());
        MyApplication.getInstance().getSpUtils().put("have_parking", hotel.isHave_parking());
        MyApplication.getInstance().getSpUtils().put("have_wifi", hotel.isHave_wifi());
        MyApplication.getInstance().getSpUtils().put("have_washer", hotel.isHave_washer());
        if (!StringUtils.isEmpty(hotel.getAddress())) {
            MyApplication.getInstance().getSpUtils().put("address", hotel.getAddress());
        }
        if (!StringUtils.isEmpty(hotel.getAddress_x())) {
            // MainActivity reads address_x to decide whether an admin must register first, so an
            // empty address_x here keeps any stored value in effect.
            MyApplication.getInstance().getSpUtils().put("address_x", hotel.getAddress_x());
        }
        if (!StringUtils.isEmpty(hotel.getAddress_y())) {
            MyApplication.getInstance().getSpUtils().put("address_y", hotel.getAddress_y());
        }
        MyApplication.getInstance().getSpUtils().put("lowest_price_accepted", hotel.getLowest_price_accepted());
        MyApplication.getInstance().getSpUtils().put("money", hotel.getMoney());
        MyApplication.getInstance().getSpUtils().put("is_verified", hotel.getIs_verified());
        MyApplication.getInstance().getSpUtils().put("is_working", hotel.getIs_working());
        // An empty api_auth_key keeps the key already stored.
        if (!StringUtils.isEmpty(hotel.getApi_auth_key())) {
            MyApplication.getInstance().getSpUtils().put("api_auth_key", hotel.getApi_auth_key());
        }
        if (!StringUtils.isEmpty(hotel.getCreated_at())) {
            MyApplication.getInstance().getSpUtils().put("created_at", hotel.getCreated_at());
        }
        if (!StringUtils.isEmpty(hotel.getUpdated_at())) {
            // The updated time is stored under the key update_at, which is the key clearHotel also
            // resets.
            MyApplication.getInstance().getSpUtils().put("update_at", hotel.getUpdated_at());
        }
    }

    /**
     * Resets every key that putHotel writes: text keys get an empty string, numeric and boolean
     * keys are removed, so that they read back as their defaults. root_url, invite_qrcode,
     * invite_money and order_money are left untouched.
     */
    public static void clearHotel() {
        MyApplication.getInstance().getSpUtils().remove("id");
        MyApplication.getInstance().getSpUtils().put("name", "");
        MyApplication.getInstance().getSpUtils().put("manager_name", "");
        MyApplication.getInstance().getSpUtils().put("mobile_number", "");
        MyApplication.getInstance().getSpUtils().put("hotel_pictures", "");
        MyApplication.getInstance().getSpUtils().put("contact_phone", "");
        MyApplication.getInstance().getSpUtils().remove("invited_by_user_id");
        MyApplication.getInstance().getSpUtils().remove("invited_by_hotel_id");
        MyApplication.getInstance().getSpUtils().put("invite_code", "");
        MyApplication.getInstance().getSpUtils().remove("rank_id");
        MyApplication.getInstance().getSpUtils().put("content", "");
        MyApplication.getInstance().getSpUtils().remove("vip_type_id");
        MyApplication.getInstance().getSpUtils().remove("have_parking");
        MyApplication.getInstance().getSpUtils().remove("have_wifi");
        MyApplication.getInstance().getSpUtils().remove("have_washer");
        MyApplication.getInstance().getSpUtils().put("address", "");
        // An empty address_x makes MainActivity's check treat an admin as not yet registered.
        MyApplication.getInstance().getSpUtils().put("address_x", "");
        MyApplication.getInstance().getSpUtils().put("address_y", "");
        MyApplication.getInstance().getSpUtils().remove("lowest_price_accepted");
        MyApplication.getInstance().getSpUtils().remove("money");
        MyApplication.getInstance().getSpUtils().remove("is_verified");
        MyApplication.getInstance().getSpUtils().remove("is_working");
        // Text keys are set to "" rather than removed, so readers that check for emptiness see a
        // cleared value.
        MyApplication.getInstance().getSpUtils().put("api_auth_key", "");
        MyApplication.getInstance().getSpUtils().put("created_at", "");
        MyApplication.getInstance().getSpUtils().put("update_at", "");
    }
}
