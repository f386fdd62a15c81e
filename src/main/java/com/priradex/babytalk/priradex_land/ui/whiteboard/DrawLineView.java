/*
 * Shows one whiteboard page: it fetches that page's ActionChannel from the WhiteboardManager
 * singleton, lets the channel paint all its actions on each draw, and has it rescale stored
 * strokes when the size changes. It also converts colors between the enum, Android ARGB and the
 * remote number form. setPageNum or a size change must come before the first onDraw, which calls
 * actionChannel directly.
 */
package com.priradex.babytalk.priradex_land.ui.whiteboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.priradex.babytalk.priradex_land.bean.InClassInfo;
import com.priradex.babytalk.priradex_land.ui.whiteboard.action.ActionChannel;

import java.util.ArrayList;

public class DrawLineView extends View {
    private static final String TAG = "DrawLineView";
    private int lastX;
    private int lastY;
    private ArrayList<Integer> ptList = new ArrayList<>();
    private LineColor penColor = LineColor.red;

    /**
     * Stroke width in pixels for the student's lines and objecttype 1 lines; ActionChannel uses 15
     * for other teacher lines and half of this, 3, for text.
     */
    public final int PAINT_SIZE = 6;
    private int pageNum;
    private ActionChannel actionChannel;

    public enum LineColor {
        red, yellow, blue, green, new1, new2, new3, new4, new5, white, new6, new7
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        actionChannel.onDraw(canvas, this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refetches the channel for the current page and rescales every stored action so points
        // keep their relative place.
        actionChannel = WhiteboardManager.getInstance().getPageAction(pageNum);
        actionChannel.resetPoint(w, h);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The parent is kept from intercepting touches only while a pen color is set and
        // InClassInfo.canDraw is true; with no pen color the parent may take the gesture.
        this.getParent().requestDisallowInterceptTouchEvent(
                null == InClassInfo.penColor ? false : InClassInfo.canDraw);
        return super.dispatchTouchEvent(ev);
    }

    private int getColor(LineColor penColor) {
        int color;
        if (null == penColor) {
            penColor = LineColor.red;
        }
        switch (penColor) {
            case red:
                color = Color.argb(255, 245, 53, 32);
                break;
            case yellow:
                color = Color.argb(255, 255, 222, 22);
                break;
            case blue:
                color = Color.argb(255, 23, 92, 230);
                break;
            case green:
                color = Color.argb(255, 103, 232, 31);
                break;
            case new1:
                color = Color.argb(255, 180, 63, 19);
                break;
            case new2:
                color = Color.argb(255, 254, 110, 17);
                break;
            case new3:
                color = Color.argb(255, 175, 88, 226);
                break;
            case new4:
                color = Color.argb(255, 249, 130, 183);
                break;
            case new5:
                color = Color.argb(255, 26, 215, 170);
                break;
            case white:
                color = Color.WHITE;
                break;
            case new6:
                color = Color.argb(255, 108, 108, 108);
                break;
            case new7:
                color = Color.argb(255, 0, 0, 0);
                break;
            default:
                color = Color.argb(255, 245, 53, 32);
        }
        return color;
    }

    /**
     * Converts a remote color number (alpha in the high byte, then blue, green, red
     * from high to low) into an Android ARGB color.
     */
    public int numToColor(long num) {
        // Example: 0xFF0000FF gives alpha 255, red 255, green 0, blue 0, an opaque red.
        long alpha = (num & 0xFF000000)>>24;
        long red   = (num & 0x00FF) >>0;
        long green = (num & 0x00FF00) >>8;
        long blue  = (num & 0x00FF0000) >>16;
        return Color.argb((int)alpha, (int)red, (int)green, (int)blue);
    }

    private long colorToNum(int color){
        long x = color;
        // Reverses numToColor's byte order: Android red moves to the low byte and blue to bits 16
        // to 23, while alpha is forced to 0xFF whatever the input had.
        long red   = (x & 0x00ff0000) >>16 <<0;
        long green = (x & 0x0000ff00) >>8  <<8;
        long blue  = (x & 0x000000ff) >>0  <<16;
        int alpha   = 0xFF;
        return ((long) alpha << 24) + blue + green + red;
    }

    private int pointToInt(int x, int y) {
        // Shift binds tighter than |, so x becomes ten-thousandths of the width in the low 16 bits
        // and y ten-thousandths of the height above them; in a 1000 by 500 view, (250, 100) gives
        // 2500 | 2000 << 16.
        return x * 10000 / getWidth() | y * 10000 / getHeight() << 16;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
        actionChannel = WhiteboardManager.getInstance().getPageAction(this.pageNum);
        actionChannel.setDrawLineView(this);
    }

    public int getPageNum() {
        return pageNum;
    }

    public DrawLineView(Context context) {
        super(context);
    }

    public DrawLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
