/*
 * Message tagged function_control whose payload holds two boolean switches and an int classid;
 * MsgFactory.MsgFunction sets both switches true.
 */
package com.priradex.babytalk.priradex_land.msgManager.message;

import java.io.Serializable;

public class MsgFunctionControl extends MsgHead {
    public MsgFunctionControl.Data data = new MsgFunctionControl.Data();
    public class Data implements Serializable {
        public boolean draw;
        public boolean media;
        public int classid;
    }
    public MsgFunctionControl() {
        type = TYPE_FUNCTION_CONTROL;
    }

}
