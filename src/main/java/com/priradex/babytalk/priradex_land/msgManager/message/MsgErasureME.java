/*
 * Message tagged paint_clear_me whose payload is a single page number, created along with the
 * object.
 */
package com.priradex.babytalk.priradex_land.msgManager.message;

import java.io.Serializable;

public class MsgErasureME extends MsgHead{

    public Data data = new MsgErasureME.Data();

    public class Data implements Serializable {
        public int pageNum; // 第几页
    }

    public MsgErasureME() {
        this.type = TYPE_WHITEBOARD_ERASURE_ME;
    }
}
