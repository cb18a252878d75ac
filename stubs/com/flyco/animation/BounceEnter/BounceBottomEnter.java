// Stand-in for the FlycoAnimation library's BounceBottomEnter: the view rises from the bottom of
// the screen, overshoots a little and settles while fading in (300 ms).
package com.flyco.animation.BounceEnter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class BounceBottomEnter extends BaseAnimatorSet {

    @Override
    protected Animator create(View view) {
        float height = view.getResources().getDisplayMetrics().heightPixels;
        float density = view.getResources().getDisplayMetrics().density;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, height, -20 * density, 8 * density, 0),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f));
        set.setDuration(DURATION);
        return set;
    }
}
