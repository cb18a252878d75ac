/*
 * Callbacks the splash screen implements for loading settings: progress toggling and the success
 * or failure result.
 */
package com.pellefen.hotel.main.others.view;

import com.pellefen.hotel.bean.Setting;

public interface ISplashView {
    void showProgress();                //显示进度条

    void hideProgress();                //隐藏进度条

    void getSettingSuccess(Setting info);

    void getSettingFail(String info);
}
