/*
 * Whiteboard line message tagged paint_line. Data carries an int object type, a class id and
 * objectdetail as a String, while ObjectDetail and ObjectElement model a versioned line element
 * with page, color, owner, pen size, fill flag and points.
 */
package com.priradex.babytalk.priradex_land.msgManager.message;

import java.io.Serializable;

public class MsgWhiteboardDrawline extends MsgHead {

    // region out method
    public MsgWhiteboardDrawline() {
        type = TYPE_WHITEBOARD_DRAW_LINE;
        data = new Data();
    }
    // endregion

    // region message
    public Data data;

    public static class Data implements Serializable {
        public int objecttype;
        public String classid;
        public String objectdetail;
    }

    public static class ObjectDetail implements Serializable {
        /**
         * Defaults to MsgHead.VERSION, which is 2.
         */
        public int version = VERSION;
        public ObjectElement element = new ObjectElement();
    }

    public static class ObjectElement implements Serializable {
        public int type;
        public int page; // 当前页
        public long color; // 颜色
        public String owner;
        public int size; // 笔宽
        public int isfill = 0;
        public int[] ptArray; // 直接保存直线和曲线的点
    }
    // endregion


}
