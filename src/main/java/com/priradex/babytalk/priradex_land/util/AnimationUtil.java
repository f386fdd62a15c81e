/*
 * Runs a one-shot scale animation on a view, with both axes together over 300 ms.
 */
package com.priradex.babytalk.priradex_land.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 属性动画工具
 */
public class AnimationUtil {

    private static final long SCALE_DURATION = 300;

    /**
     * 缩放动画：X、Y 同时从 from 缩放到 to（0→1 为弹出，1→0 为收起）
     */
    public static void startScaleToBigAnimation(View view, float from, float to, Animator.AnimatorListener listener) {
        // ObjectAnimator drives the view's setScaleX and setScaleY by property name, scaling
        // around the view's pivot, which is its centre unless changed.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", from, to);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", from, to);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(SCALE_DURATION);
        // Added before start, so the listener also gets the start callback.
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }
}
