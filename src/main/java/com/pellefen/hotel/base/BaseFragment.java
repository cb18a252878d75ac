/*
 * Gives fragments the admin flag and API key stored in the app's SPUtils; a non-empty key counts
 * as logged in.
 */
package com.pellefen.hotel.base;

import android.support.v4.app.Fragment;

import com.blankj.utilcode.util.StringUtils;

/**
 *@description  最基本的一个Fragment
 */
public class BaseFragment extends Fragment {

    /**
     * Read once at construction, so later changes to is_admin go unseen.
     */
    protected boolean isAdmin = MyApplication.getInstance().getSpUtils().getBoolean("is_admin");

    protected String GetApiAuthKey() {
        String apiAuthKey = MyApplication.getInstance().getSpUtils().getString("api_auth_key");
        if (StringUtils.isEmpty(apiAuthKey)) {
            apiAuthKey = "";
        }
        return apiAuthKey;
    }

    protected boolean isLogin() {
        return !StringUtils.isEmpty(GetApiAuthKey());
    }
}
