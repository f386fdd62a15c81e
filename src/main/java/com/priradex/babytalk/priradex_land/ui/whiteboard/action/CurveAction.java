/*
 * Draws a freehand stroke from packed points whose low 16 bits hold x and high 16 bits y, each in
 * ten-thousandths of the view size. The raw points are kept beside the Android Path so resetPoint
 * can rebuild it for a new size, and fill settings chosen by ActionChannel decide at draw time
 * whether the path is stroked or closed and filled.
 */
package com.priradex.babytalk.priradex_land.ui.whiteboard.action;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * 铅笔工具类
 */
public class CurveAction extends DrawAction {
    private static final String TAG = "CurveAction";
    private Path path;
    private List<Integer> points = new ArrayList<>();
    private Paint paint;
    private boolean isfill = false;
    private boolean isHaveBorder = false;
    private int fillColor = -1;


    public CurveAction(int startpoint, int width, int height, int color, int size) {
        super(startpoint, width, height, color, size);
        // The cast binds before the multiply: with width 800 and a low half of 2500, startX = 2500
        // * 800 / 10000 = 200; the signed short cast keeps negative offsets negative.
        int startX = (short) startpoint * width / 10000;
        int startY = ((short) (startpoint >> 16)) * height / 10000;

        path = new Path();
        path.moveTo(startX, startY);
        // A lineTo on the start point gives the path a segment even if no onMove follows.
        path.lineTo(startX, startY);
        points.add(startpoint);
        type = TYPE_CURVE;
    }


    @Override
    public void onMove(int point) {
        int x = (short) point * width / 10000;
        int y = ((short) (point >> 16)) * height / 10000;

        path.lineTo(x, y);

        points.add(point);
    }

    @Override
    public void resetPoint(int w, int h) {
        // Rebuilt with the same moveTo plus lineTo start as the constructor; later points use the
        // new size too.
        width = w;
        height = h;
        path.reset();
        for (int i = 0; i < points.size(); i++) {
            short px = (short) points.get(i).intValue();
            short py = (short) (points.get(i).intValue() >> 16);
            int realX = px * w / 10000;
            int realY = py * h / 10000;
            if (i == 0) {
                path.moveTo(realX, realY);
            }
            path.lineTo(realX, realY);
        }
    }


    void fill(Boolean isfill, Boolean isHaveBorder, int fillColor) {
        this.isfill = isfill;
        this.isHaveBorder = isHaveBorder;
        this.fillColor = fillColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // The paint is built once, so the stroke width is fixed at the first draw.
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);

            paint.setStrokeWidth(size);

            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        if (isfill) {
            // close joins the last point to the first so the fill has a shape; the border then
            // strokes the same closed path in the line color.
            path.close();
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);
            if (isHaveBorder) {
                paint.setColor(color);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path, paint);
            }
        } else {
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }
    }



}
