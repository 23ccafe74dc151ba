package com.raltaza.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * The animations YoYo plays on a view. Each moves the view sideways across its parent's width
 * while fading it.
 */
public enum Techniques {

    /** Slides the view out to the right, fading it out. */
    SlideOutRight {
        @Override
        Animator animatorFor(View target) {
            AnimatorSet set = new AnimatorSet();
            // The distance is read when the animator is built. A parent not yet laid out has width
            // 0, so the view would not move.
            set.playTogether(ObjectAnimator.ofFloat(target, View.TRANSLATION_X, 0, distance(target)),
                    ObjectAnimator.ofFloat(target, View.ALPHA, 1, 0));
            return set;
        }
    },

    /** Slides the view in from the right, overshooting its place and settling back, fading it in. */
    BounceInRight {
        @Override
        Animator animatorFor(View target) {
            ObjectAnimator slide = ObjectAnimator.ofFloat(target, View.TRANSLATION_X, distance(target), 0);
            // OvershootInterpolator carries the slide past 0 and back, giving the bounce.
            slide.setInterpolator(new OvershootInterpolator());
            AnimatorSet set = new AnimatorSet();
            set.playTogether(slide, ObjectAnimator.ofFloat(target, View.ALPHA, 0, 1));
            return set;
        }
    };

    /**
     * Every call builds new animators, so one play never shares state with another.
     */
    abstract Animator animatorFor(View target);

    /** The parent's width, or the view's own when it has no parent view. */
    private static float distance(View target) {
        // A root view's parent is not a View, so the view's own width is used then.
        return target.getParent() instanceof View ? ((View) target.getParent()).getWidth() : target.getWidth();
    }
}
