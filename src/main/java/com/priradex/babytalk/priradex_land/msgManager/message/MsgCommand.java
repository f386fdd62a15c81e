/*
 * Message tagged command whose payload carries a name and an int uid, created along with the
 * object.
 */
package com.priradex.babytalk.priradex_land.msgManager.message;

import java.io.Serializable;

public class MsgCommand extends MsgHead{
    public MsgCommand.Data data = new MsgCommand.Data();

    public class Data implements Serializable {
        public String name;
        public int uid;
    }

    public MsgCommand(){
        this.type = COMMAND;
    }
}
