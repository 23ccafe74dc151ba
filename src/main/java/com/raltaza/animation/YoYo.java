package com.raltaza.animation;

import android.animation.Animator;
import android.view.View;

/**
 * Plays one of the Techniques on a view: YoYo.with(technique).duration(ms).playOn(view).
 */
public class YoYo {

    private final Techniques technique;
    /**
     * -1 marks "not set".
     */
    private long duration = -1;

    private YoYo(Techniques technique) {
        this.technique = technique;
    }

    public static YoYo with(Techniques technique) {
        return new YoYo(technique);
    }

    public YoYo duration(long duration) {
        this.duration = duration;
        return this;
    }

    /** Starts the animation on target; without a duration the animators' default is used. */
    public void playOn(View target) {
        Animator animator = technique.animatorFor(target);
        // A duration of 0 is kept, and the animation jumps to its end. Only a negative value keeps
        // the default.
        if (duration >= 0) {
            animator.setDuration(duration);
        }
        animator.start();
    }
}
