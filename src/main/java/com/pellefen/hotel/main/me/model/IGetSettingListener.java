/*
 * Reports a settings load: the Setting, or an error message.
 */
package com.pellefen.hotel.main.me.model;

import com.pellefen.hotel.bean.Setting;

public interface IGetSettingListener {

    void onGetSettingSuccess(Setting setting);

    void onGetSettingFail(String error);
}
