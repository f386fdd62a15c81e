/*
 * Draws a progress stroke along the inside edge of a frame layout, over its children, with
 * progress kept between 0 and 100. Setters change the paint or progress and call invalidate, and
 * dispatchDraw rebuilds the path from the current size on every frame, so the outline follows
 * resizes without extra state.
 */
package com.priradex.babytalk.priradex_land.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 方形进度条：沿控件边框画进度（从顶边中点开始顺时针），进度 0~100。
 * 作为容器可包住其他视图（如本地视频），边框画在子视图之上。
 */
public class SquareProgressBar extends FrameLayout {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private double mProgress;
    private boolean mRoundedCorners;

    public SquareProgressBar(Context context) {
        this(context, null);
    }

    public SquareProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor("#FE3C4F"));
        // Default colour and a 3 dp stroke, converted to pixels with the screen density.
        mPaint.setStrokeWidth(dp(3));
    }

    /**
     * 进度，超出 0~100 的值会被截断
     */
    public void setProgress(double progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /**
     * 颜色，如 "#FE3C4F"
     */
    public void setColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        mPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    /**
     * 边框宽度（dp）
     */
    public void setWidth(int widthDp) {
        mPaint.setStrokeWidth(dp(widthDp));
        invalidate();
    }

    /**
     * 圆角边框与圆头线段
     */
    public void setRoundedCorners(boolean roundedCorners) {
        mRoundedCorners = roundedCorners;
        mPaint.setStrokeCap(roundedCorners ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        mPaint.setStrokeJoin(roundedCorners ? Paint.Join.ROUND : Paint.Join.MITER);
        // The 8 dp corner effect rounds the path's turns, so the outline's corners are drawn
        // curved.
        mPaint.setPathEffect(roundedCorners ? new CornerPathEffect(dp(8)) : null);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the stroke lands over them; dispatchDraw is used because a
        // FrameLayout normally skips onDraw.
        super.dispatchDraw(canvas);
        if (mProgress <= 0) {
            return;
        }
        // Insetting by half the stroke keeps the whole line inside the view's bounds.
        float half = mPaint.getStrokeWidth() / 2f;
        float left = half;
        float top = half;
        float right = getWidth() - half;
        float bottom = getHeight() - half;
        float w = right - left;
        float h = bottom - top;
        if (w <= 0 || h <= 0) {
            return;
        }
        // Walk the outline clockwise from the top centre: half top, right, bottom, left, half top.
        float remaining = (float) (2 * (w + h) * mProgress / 100d);
        float[][] corners = {
                {right, top}, {right, bottom}, {left, bottom}, {left, top}, {left + w / 2f, top}};
        float x = left + w / 2f;
        float y = top;
        mPath.reset();
        mPath.moveTo(x, y);
        // Example: a 100 by 50 inset box at progress 50 gives remaining 150; the walk uses 50 to
        // the top-right, 50 down the right edge, then stops halfway along the 100-long bottom
        // edge, at its centre.
        for (float[] corner : corners) {
            float length = Math.abs(corner[0] - x) + Math.abs(corner[1] - y);
            if (remaining >= length) {
                x = corner[0];
                y = corner[1];
                mPath.lineTo(x, y);
                remaining -= length;
            } else {
                float f = remaining / length;
                mPath.lineTo(x + (corner[0] - x) * f, y + (corner[1] - y) * f);
                break;
            }
        }
        // At full progress the end meets the start, and close joins them so no two line ends butt
        // at the top centre.
        if (mProgress >= 100) {
            mPath.close();
        }
        canvas.drawPath(mPath, mPaint);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
