/*
 * Holds one page's whiteboard state: incoming messages wait in cashMsgList, and each draw first
 * turns them into DrawAction objects and then paints teacherActionList in order. addCashMsg queues
 * a message and invalidates the registered view, so messages are applied on the draw pass that
 * follows. Lines are sorted by sender string: teacher and unknown senders add actions to the drawn
 * list, while the student's own line goes only to myThisAction.
 */
package com.priradex.babytalk.priradex_land.ui.whiteboard.action;

import android.graphics.Canvas;

import com.alibaba.fastjson.JSON;
import com.priradex.babytalk.priradex_land.bean.InClassInfo;
import com.priradex.babytalk.priradex_land.msgManager.message.MsgHead;
import com.priradex.babytalk.priradex_land.msgManager.message.MsgWhiteboardDrawText;
import com.priradex.babytalk.priradex_land.msgManager.message.MsgWhiteboardDrawline;
import com.priradex.babytalk.priradex_land.ui.whiteboard.DrawLineView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActionChannel {
    public List<DrawAction> teacherActionList = new ArrayList<>();
    /**
     * Messages received but not yet applied; pushCash empties it on a draw once the view has a
     * fixed layout width.
     */
    public List<MsgHead> cashMsgList = new ArrayList<>();
    public DrawAction myThisAction;
    public DrawAction teacherThisAction;

    private String teacherId;

    private DrawLineView drawLineView;

    public ActionChannel(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setDrawLineView(DrawLineView drawLineView) {
        this.drawLineView = drawLineView;
    }


    public void clearMyAction() {
        myThisAction = null;
    }

    public void clearTeacherAction() {
        teacherThisAction = null;
        teacherActionList.clear();
    }

    public void clearAllAction() {
        // Only teacher actions are cleared here, so myThisAction survives a full clear.
        clearTeacherAction();
    }

    public void onDraw(Canvas canvas, DrawLineView drawLineView) {
        pushCash(drawLineView);
        for (DrawAction teacherAction : teacherActionList) {
            teacherAction.onDraw(canvas);
        }
    }

    public void addCashMsg(MsgHead msg) {
        cashMsgList.add(msg);
        refresh();
    }

    public void refresh() {
        if (null != drawLineView) {
            drawLineView.invalidate();
        }
    }

    public void revertDraw(String senderJid) {
        // Drops the newest drawn action whoever sent it; senderJid is not consulted, and an empty
        // list is left as is.
        if (teacherActionList.size() > 0) {
            teacherActionList.remove(teacherActionList.size() - 1);
        }
        refresh();
    }

    public void resetPoint(int w, int h) {
        for (DrawAction action : teacherActionList) {
            action.resetPoint(w, h);
        }
    }

    public void pushCash(DrawLineView drawLineView) {
        // Negative layout widths are the MATCH_PARENT and WRAP_CONTENT constants; the queue is
        // then kept until a draw with a fixed width.
        if (drawLineView.getLayoutParams().width < 0) {
            return;
        }
        Iterator<MsgHead> cashIterator = cashMsgList.iterator();

        while (cashIterator.hasNext()) {
            MsgHead head = cashIterator.next();
            switch (head.type) {

                case "paint_line": {
                    pushDrawLine(drawLineView, head);
                    break;
                }
                case "paint_text": {
                    pushDrawText(drawLineView, head);
                    break;
                }
                case "paint_clear": {
                    pushErase(head);
                    break;
                }
                case "paint_clear_me": {
                    pushClear(head);
                    break;
                }
            }
            // Every message is removed after its case, including types with no case, so none is
            // applied twice.
            cashIterator.remove();
        }
    }

    private void pushDrawLine(DrawLineView drawLineView, MsgHead head) {
        MsgWhiteboardDrawline msg = (MsgWhiteboardDrawline) head;
        // objectdetail is a JSON string inside the message; its ptArray holds packed points, low
        // 16 bits x and high 16 bits y, both in ten-thousandths of the view.
        MsgWhiteboardDrawline.ObjectDetail objectDetail = JSON.parseObject(msg.data.objectdetail, MsgWhiteboardDrawline.ObjectDetail.class);
        MsgWhiteboardDrawline.ObjectElement element = objectDetail.element;
        int[] pts = element.ptArray;
        for (int c = 0; c < pts.length; ++c) {
            int point = pts[c];
            if (head.sender.contains(teacherId)) {
                if (c == 0) {
                    int color = drawLineView.numToColor(element.color);
                    int viewW = drawLineView.getWidth();
                    int viewH = drawLineView.getHeight();
                    // objecttype 1 draws with the 6-pixel pen; any other type uses a 15-pixel
                    // stroke.
                    int penSize = msg.data.objecttype == 1 ? drawLineView.PAINT_SIZE : 15;
                    teacherThisAction = new CurveAction(point, viewW, viewH, color, penSize);
                    teacherActionList.add(teacherThisAction);
                }
                if (c == pts.length - 1) {
                    // On the last point the teacher curve gets its fill settings: filled when
                    // isfill is 1, always with a border, fill color -1, the int value of
                    // Color.WHITE. A one-point array is both first and last, so it gets them too.
                    teacherThisAction.onMove(point);
                    ((CurveAction) teacherThisAction).fill(element.isfill == 1, true, -1);
                } else {
                    teacherThisAction.onMove(point);
                }
            } else if (head.sender.contains(String.valueOf(InClassInfo.studentId))) {
                if (c == 0) {
                    int color = drawLineView.numToColor(element.color);
                    int viewW = drawLineView.getWidth();
                    int viewH = drawLineView.getHeight();
                    int penSize = drawLineView.PAINT_SIZE;
                    // The student's own line is built here but not added to teacherActionList, so
                    // onDraw does not paint it.
                    myThisAction = new CurveAction(point, viewW, viewH, color, penSize);
                }
                if (c == pts.length - 1) {
                    myThisAction.onMove(point);
                } else {
                    myThisAction.onMove(point);
                }
            } else {
                if (c == 0) {
                    int color = drawLineView.numToColor(element.color);
                    int viewW = drawLineView.getWidth();
                    int viewH = drawLineView.getHeight();
                    int penSize = msg.data.objecttype == 1 ? drawLineView.PAINT_SIZE : 15;
                    teacherThisAction = new CurveAction(point, viewW, viewH, color, penSize);
                    teacherActionList.add(teacherThisAction);
                }
                if (c == pts.length - 1) {
                    teacherThisAction.onMove(point);
                } else {
                    teacherThisAction.onMove(point);
                }
            }
        }

    }

    private void pushErase(MsgHead head) {
        if (null == head.sender) {
            return;
        }
        // A teacher erase and an unknown sender's erase both end in clearing teacher actions; the
        // student's erase only drops myThisAction.
        if (head.sender.contains(teacherId)) {
            clearAllAction();
        } else if (head.sender.contains(String.valueOf(InClassInfo.studentId))) {
            clearMyAction();
        } else {
            clearTeacherAction();
        }
    }

    private void pushClear(MsgHead head) {
        clearAllAction();
    }

    private void pushDrawText(DrawLineView drawLineView, MsgHead head) {
        MsgWhiteboardDrawText msg = (MsgWhiteboardDrawText) head;
        MsgWhiteboardDrawText.Data data = msg.data;
        if (msg.data.rect == null || msg.data.rect.length <= 1) {
            return;
        }
        try {
            int startPoint = msg.data.rect[0];
            int endPoint = msg.data.rect[1];
            int color = drawLineView.numToColor(data.color);
            int viewW = drawLineView.getWidth();
            int viewH = drawLineView.getHeight();
            // rect[0] and rect[1] are packed points for the text's top-left and right edge; the
            // stroke size is PAINT_SIZE / 2, that is 3.
            TextAction textAction = new TextAction(startPoint, endPoint, viewW, viewH, color, drawLineView.PAINT_SIZE / 2);
            teacherThisAction = textAction;
            // Font size is in ten-thousandths of the layout height: fontSize 400 with a 600-pixel
            // layout height gives 24.
            float textSize = data.fontSize * drawLineView.getLayoutParams().height / 10000;
            textAction.setData(data.text, textSize);
            teacherActionList.add(teacherThisAction);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
