/*
 * Whiteboard text message tagged paint_text; the constructor sets the type and creates data, and
 * Data holds the page, class id, font styling, the text and an int rect array.
 */
package com.priradex.babytalk.priradex_land.msgManager.message;

import java.io.Serializable;

public class MsgWhiteboardDrawText extends MsgHead {

    // region out method
    public MsgWhiteboardDrawText() {
        type = TYPE_WHITEBOARD_TEXT;
        data = new Data();
    }
    // endregion

    // region message
    public Data data;
    public static class Data implements Serializable {
        public int page;
        public String classid;

        public long color;
        public int fontWeight;
        public int fontSize;
        public String fontFamily;
        public int fontStyle;
        public String text;

        public int[] rect;
    }
    // endregion


}
