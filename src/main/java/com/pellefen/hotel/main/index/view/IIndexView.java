/*
 * IndexFragment implements this and hands itself to OrderPresenter, which reports progress and
 * start or stop results through it.
 */
package com.pellefen.hotel.main.index.view;

/**
 * 类功能描述：首页（接单开关）的视图：进度显示，开始接单与停止接单的结果
 */
public interface IIndexView {
    void showProgress();                //显示进度条

    void hideProgress();                //隐藏进度条

    void startWorkingSuccess();             //开始接单成功

    void startWorkingFail(String info);             //开始接单失败

    void stopWorkingSuccess();              //停止接单成功

    void stopWorkingFail(String info);              //停止接单失败
}
