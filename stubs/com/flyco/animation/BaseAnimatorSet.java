// Stand-in for the FlycoAnimation library's BaseAnimatorSet: the common type the dialogs take for
// their show and dismiss animations. Only what NormalDialog needs: play the animation on a view and
// run an action when it ends.
package com.flyco.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public abstract class BaseAnimatorSet {

    /** Animation length in milliseconds. */
    protected static final long DURATION = 300;

    protected abstract Animator create(View view);

    /** Starts the animation on view; end (may be null) runs when it ends or is cancelled. */
    public void playOn(View view, final Runnable end) {
        Animator animator = create(view);
        if (end != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    end.run();
                }
            });
        }
        animator.start();
    }
}
