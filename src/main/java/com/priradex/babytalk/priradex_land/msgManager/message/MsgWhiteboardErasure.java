/*
 * Message tagged paint_clear whose static Data holds a target page number toPage and a class id;
 * data is created with the object.
 */
package com.priradex.babytalk.priradex_land.msgManager.message;

import java.io.Serializable;

public class MsgWhiteboardErasure extends MsgHead{

    // region out method
    public MsgWhiteboardErasure() {
        this.type = TYPE_WHITEBOARD_ERASURE;
    }
    // endregion

    // region message
    public Data data = new Data();

    public static class Data implements Serializable {
        public int toPage;
        public String classid;
    }
    // endregion


}
