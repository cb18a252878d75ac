/*
 * Saves the logged-in user's fields to the app's shared key-value store (reached through
 * MyApplication's getSpUtils) and resets them on logout. putUser writes one key per User field and
 * clearUser resets that same set of keys. A key added to or renamed in one method needs the
 * matching change in the other, or it will survive a logout.
 */
package com.pellefen.hotel.utils;

import com.blankj.utilcode.util.StringUtils;
import com.pellefen.hotel.base.MyApplication;
import com.pellefen.hotel.bean.User;

/**
 * 保存user数据
 */
public class UserUtils {

    /**
     * 保存登陆的用户
     * @param user
     */
    public static void putUser(User user) {
        // The keys id, hotel_id and is_working carry no user_ prefix, unlike the rest, and
        // clearUser relies on these exact strings.
        MyApplication.getInstance().getSpUtils().put("id", user.getId());
        MyApplication.getInstance().getSpUtils().put("user_name", user.getName());
        MyApplication.getInstance().getSpUtils().put("user_mobile_number", user.getMobile_number());
        MyApplication.getInstance().getSpUtils().put("user_picture", user.getPicture());
        MyApplication.getInstance().getSpUtils().put("user_invited_by_user_id", user.getInvited_by_user_id());
        MyApplication.getInstance().getSpUtils().put("user_invited_by_hotel_id", user.getInvited_by_hotel_id());
        MyApplication.getInstance().getSpUtils().put("user_invite_code", user.getInvite_code());
        MyApplication.getInstance().getSpUtils().put("user_sex", user.getSex());
        MyApplication.getInstance().getSpUtils().put("user_birth_year", user.getBirth_year());
        MyApplication.getInstance().getSpUtils().put("user_vip_type_id", user.getVip_type_id());
        MyApplication.getInstance().getSpUtils().put("user_money", user.getMoney());
        MyApplication.getInstance().getSpUtils().put("hotel_id", user.getHotel_id());
        MyApplication.getInstance().getSpUtils().put("is_working", user.isIs_working());
        // StringUtils.isEmpty treats null and "" alike. A User with no auth key therefore leaves
        // the previously stored api_auth_key in place instead of blanking it, so an earlier
        // session's key is kept until clearUser runs.
        if (!StringUtils.isEmpty(user.getApi_auth_key()))
            MyApplication.getInstance().getSpUtils().put("api_auth_key", user.getApi_auth_key());
    }

    /**
     * 清除User数据
     */
    public static void clearUser() {
        // Text keys are overwritten with an empty string, including api_auth_key, which putUser
        // may skip; numeric and boolean keys are removed, so that they read back as defaults.
        MyApplication.getInstance().getSpUtils().remove("id");
        MyApplication.getInstance().getSpUtils().put("user_name", "");
        MyApplication.getInstance().getSpUtils().put("user_mobile_number","");
        MyApplication.getInstance().getSpUtils().put("user_picture", "");
        MyApplication.getInstance().getSpUtils().remove("user_invited_by_user_id");
        MyApplication.getInstance().getSpUtils().remove("user_invited_by_hotel_id");
        MyApplication.getInstance().getSpUtils().put("user_invite_code", "");
        MyApplication.getInstance().getSpUtils().put("user_sex", "");
        MyApplication.getInstance().getSpUtils().put("user_birth_year", "");
        MyApplication.getInstance().getSpUtils().remove("user_vip_type_id");
        MyApplication.getInstance().getSpUtils().remove("user_money");
        MyApplication.getInstance().getSpUtils().remove("hotel_id");
        // Removing the key, rather than writing false, makes a later boolean read fall back to
        // whatever default that read supplies.
        MyApplication.getInstance().getSpUtils().remove("is_working");
        MyApplication.getInstance().getSpUtils().put("api_auth_key", "");
    }
}
