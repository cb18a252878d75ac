// Stand-in for the FlycoDialog library's OnBtnClickL: the click callback of one NormalDialog button.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
