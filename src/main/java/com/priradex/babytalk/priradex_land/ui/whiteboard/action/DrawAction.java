/*
 * Base for whiteboard drawing actions: it stores the packed start point, the view size used to
 * scale points, the ARGB color, the stroke size and a TYPE_ tag. Subclasses take further points
 * through onMove and paint through onDraw; resetPoint does nothing unless overridden.
 */
package com.priradex.babytalk.priradex_land.ui.whiteboard.action;

import android.graphics.Canvas;

public abstract class DrawAction {
    public static final int TYPE_ERASE = 0;
    public static final int TYPE_CURVE = 1;
    public static final int TYPE_LINE = 2;
    public static final int TYPE_RECT = 3;
    public static final int TYPE_SQUARE = 4;
    public static final int TYPE_OVAL = 5;
    public static final int TYPE_CIRC = 6;
    public static final int TYPE_PENALPHA = 7;

    protected int startPoint;
    protected int width;
    protected int height;
    public int color;
    protected int size;
    public int type;

    public DrawAction(int startpoint, int width, int height, int color, int size) {
        this.startPoint = startpoint;
        this.width = width;
        this.height = height;
        this.color = color;
        this.size = size;

    }


    public abstract void onMove(int point);

    public void resetPoint(int w,int h){
        // EmptyAction
    }

    public abstract void onDraw(Canvas canvas);
}
