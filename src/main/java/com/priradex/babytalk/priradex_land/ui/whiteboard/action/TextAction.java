/*
 * Draws a block of wrapped text whose top-left and right edge come from packed points, scaled by
 * the canvas size at each draw rather than the stored view size.
 */
package com.priradex.babytalk.priradex_land.ui.whiteboard.action;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.priradex.babytalk.priradex_land.util.log.LogUtil;

public class TextAction extends DrawAction {
    private static final String TAG = "TextAction";
    private TextPaint paint;
    protected int endpoint;
    private String text;

    private float textheight;

    private float textSize;

    public TextAction(int startpoint, int endpoint, int width, int height, int color, int size) {
        super(startpoint, width, height, color, size);
        this.endpoint = endpoint;
    }

    public void setData(String text, float textSize) {
        this.text = text;
        this.textSize = textSize;
    }

    @Override
    public void onMove(int point) {

    }


    @Override
    public void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // The paint is created on the first draw, so color, size and text size are taken then;
        // setData after that changes the text but not its size.
        if (paint == null ) {
            paint = new TextPaint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setColor(color);
            paint.setStrokeWidth(size);
            LogUtil.e(TAG, "当前画笔size为:" + size);
            paint.setTextSize(textSize);
            paint.setStyle(Paint.Style.FILL);
        }
        canvas.save();

        short sx = (short) startPoint;
        short sy = (short) (startPoint >> 16);
        int left = sx * canvas.getWidth() / 10000;
        int top = sy * canvas.getHeight() / 10000;
        short ex = (short) endpoint;
        int right = ex * canvas.getWidth() / 10000;

        int width = right - left;
        // Only the end point's x is used; when it lies left of the start, the layout width falls
        // back to left. Example: on a 1000-pixel canvas, x values 2000 and 6000 give left 200,
        // right 600, width 400.
        int layoutWidth = width < 0 ? left : width;
        LogUtil.e(TAG, "画笔当前x为:" + left + "当前的y为:" + top + "当前的边界宽度是:" + width);
        canvas.translate(left, top);

        StaticLayout layout = new StaticLayout(text, paint, layoutWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

        layout.draw(canvas);

        canvas.restore();

    }

}
