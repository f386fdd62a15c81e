/*
 * Plays the add-a-star effect. init hides the star and its light. startAnimatorPath moves a view
 * along a quadratic Bezier arc from its own center to the center of a target text view. setFab
 * applies each evaluated point while shrinking the view and fading the light. The ObjectAnimator
 * calls setFab by reflection through the property name the caller passes, so that name must match
 * a setter on this object that takes a PointF, such as "fab". When the animator ends, finish
 * resets the flying view and the light and bounces the target. All state lives in fields, so one
 * instance runs one flight at a time.
 */
package com.priradex.babytalk.priradex_land.ui.AnimatorPath;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 加星动画：星星沿一条向上拱起的曲线（二次贝塞尔）飞到星星数量处，同时缩小；
 * 到达后隐藏星星和光圈，星星数量弹跳一下。
 * 动画属性名由调用方传入（如 "fab"），对应本类的 setFab(PointF)。
 */
public class AnimatorSet {

    /**
     * Flight length in milliseconds; the fraction that scales the star and fades the light runs
     * over this span.
     */
    private static final long FLY_DURATION = 900;
    /** 曲线拱起高度（dp） */
    private static final float ARC_HEIGHT_DP = 120;

    /**
     * Stays 1 until init runs; converts ARC_HEIGHT_DP to pixels, so at density 2 the 120 dp arc
     * lifts the control point by 240 px.
     */
    private float mDensity = 1f;
    private ImageView mStar;
    private TextView mStarCount;
    private ImageView mStarLight;
    /**
     * The view currently in flight; setFab and finish act on this rather than on mStar, so any
     * view passed to startAnimatorPath can fly.
     */
    private View mFlyingView;
    /**
     * Kept so a new start can end the previous flight and so setFab can read the current fraction.
     */
    private ObjectAnimator mAnimator;

    /**
     * @param star      飞行的星星
     * @param starCount 星星数量（终点）
     * @param starLight 起点处的光圈星星，飞行中淡出
     */
    public void init(Context context, ImageView star, TextView starCount, ImageView starLight) {
        mDensity = context.getResources().getDisplayMetrics().density;
        mStar = star;
        mStarCount = starCount;
        mStarLight = starLight;
        // Both start hidden, and nothing in this class makes them visible again, so the caller
        // must show the star before starting a flight.
        mStar.setVisibility(View.INVISIBLE);
        mStarLight.setVisibility(View.INVISIBLE);
    }

    /**
     * 让 view 从当前位置沿曲线飞到 target 的中心
     */
    public void startAnimatorPath(View view, String propertyName, final TextView target) {
        // Calling end rather than cancel fires onAnimationEnd, so finish resets the earlier view
        // while mFlyingView still points at it, before the assignment below replaces it.
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.end();
        }
        mFlyingView = view;
        // Clearing leftover translation and scale first lets getLocationOnScreen report the
        // resting position, so the offset is measured from where the layout put the view.
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setScaleX(1);
        view.setScaleY(1);

        int[] from = new int[2];
        int[] to = new int[2];
        view.getLocationOnScreen(from);
        target.getLocationOnScreen(to);
        // Offsets run center to center in screen pixels and become translations, so the path
        // starts at (0,0). Example: a 40 px star at x 100 and a 60 px target at x 300 give dx =
        // 300 + 30 - (100 + 20) = 210.
        float dx = to[0] + target.getWidth() / 2f - (from[0] + view.getWidth() / 2f);
        float dy = to[1] + target.getHeight() / 2f - (from[1] + view.getHeight() / 2f);
        // Control point halfway along, lifted above the higher of the two ends.
        PointF control = new PointF(dx / 2f, Math.min(0, dy) - ARC_HEIGHT_DP * mDensity);

        // ofObject passes each PointF from BezierEvaluator to this object's setter named by
        // propertyName; the start value is no offset and the end value is the full offset.
        mAnimator = ObjectAnimator.ofObject(this, propertyName, new BezierEvaluator(control),
                new PointF(0, 0), new PointF(dx, dy));
        mAnimator.setDuration(FLY_DURATION);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs both on a natural end and on end() called from a restart.
                finish(target);
            }
        });
        mAnimator.start();
    }

    /**
     * 动画属性 "fab" 的 setter：移动飞行中的星星，越接近终点越小
     */
    public void setFab(PointF point) {
        // Ignores calls made before any flight has begun.
        if (mFlyingView == null || mAnimator == null) {
            return;
        }
        // This is the interpolated time fraction, not the distance along the curve. At 0.5 the
        // scale is 0.75 and the light alpha is 0.5; at 1 the scale is 0.5 and the alpha is 0.
        float fraction = mAnimator.getAnimatedFraction();
        mFlyingView.setTranslationX(point.x);
        mFlyingView.setTranslationY(point.y);
        float scale = 1f - 0.5f * fraction;
        mFlyingView.setScaleX(scale);
        mFlyingView.setScaleY(scale);
        if (mStarLight != null) {
            mStarLight.setAlpha(1f - fraction);
        }
    }

    private void finish(TextView target) {
        if (mFlyingView != null) {
            mFlyingView.setVisibility(View.INVISIBLE);
            mFlyingView.setTranslationX(0);
            mFlyingView.setTranslationY(0);
            mFlyingView.setScaleX(1);
            mFlyingView.setScaleY(1);
        }
        if (mStarLight != null) {
            mStarLight.setVisibility(View.INVISIBLE);
            mStarLight.setAlpha(1f);
        }
        // Cancels any running bounce first, so a repeated arrival restarts from 1.5 instead of
        // being overridden midway.
        target.animate().cancel();
        target.setScaleX(1.5f);
        target.setScaleY(1.5f);
        target.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }

    /**
     * 二次贝塞尔曲线：起点、控制点、终点
     */
    private static class BezierEvaluator implements TypeEvaluator<PointF> {
        private final PointF mControl;

        BezierEvaluator(PointF control) {
            mControl = control;
        }

        @Override
        public PointF evaluate(float t, PointF start, PointF end) {
            // Uses u²·start + 2ut·control + t²·end. With start (0,0), end (210,-300) and control
            // (105,-540) at density 2, t = 0.5 gives x = 52.5 + 52.5 = 105 and y = -270 - 75 =
            // -345, which is above both ends.
            float u = 1 - t;
            float x = u * u * start.x + 2 * u * t * mControl.x + t * t * end.x;
            float y = u * u * start.y + 2 * u * t * mControl.y + t * t * end.y;
            return new PointF(x, y);
        }
    }
}
