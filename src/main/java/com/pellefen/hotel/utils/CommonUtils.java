package com.pellefen.hotel.utils;

import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 类功能描述：通用工具类
 */
public class CommonUtils {

    /**
     * 晃动动画: shakes the view sideways a few times, to point at a rejected field.
     */
    public static void setShakeAnimation(View view) {
        TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
        animation.setInterpolator(new CycleInterpolator(5));
        animation.setDuration(500);
        view.startAnimation(animation);
    }
}
