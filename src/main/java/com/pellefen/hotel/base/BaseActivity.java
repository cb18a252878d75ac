/*
 * Base screen that shows a toast when offline, then loads the admin flag, API auth key and root
 * URL from the application's stored preferences into protected fields, so subclasses can read them
 * only after calling super.onCreate.
 */
package com.pellefen.hotel.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

/**
 *@description  最基本的一个Activity
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Distinct per-instance constants, 100 to 102, so request and result codes can be told apart.
     */
    protected final int LOGIN_REQUEST_CODE = 100;
    protected final int LOGIN_SUCCESS = 101;
    protected final int LOGIN_FAIL = 102;
    protected String root_url = "";
    protected String api_auth_key = "";
    protected boolean isAdmin = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no network only a toast is added; the stored values are still read.
        if (!NetworkUtils.isConnected()){
            ToastUtils.showShort("您已进入没有网络的异次元,请检查您的网络!");
        }

        isAdmin = MyApplication.getInstance().getSpUtils().getBoolean("is_admin");
        api_auth_key = GetApiAuthKey();
        root_url = MyApplication.getInstance().getSpUtils().getString("root_url");
    }

    /**
     * The cast is unchecked: the caller's target type decides T, so a view of the wrong type fails
     * at the caller's assignment.
     */
    protected  <T extends  View> T $(int resId){
        return (T) super.findViewById(resId);
    }

    /**
     * Never returns null: a missing or empty stored key becomes an empty string.
     */
    protected String GetApiAuthKey(){
        String apiAuthKey = MyApplication.getInstance().getSpUtils().getString("api_auth_key");
        if (StringUtils.isEmpty(apiAuthKey)){
            apiAuthKey = "";
        }
        return apiAuthKey;
    }
}
