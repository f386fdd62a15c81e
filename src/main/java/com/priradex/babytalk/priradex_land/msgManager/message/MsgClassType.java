/*
 * Message tagged with the string ClassType, carrying one int, data.ClassType, which is separate
 * from the header type.
 */
package com.priradex.babytalk.priradex_land.msgManager.message;

import java.io.Serializable;

public class MsgClassType extends MsgHead{
    public MsgClassType.Data data = new MsgClassType.Data();

    public class Data implements Serializable {
        public int ClassType;
    }

    public MsgClassType(){
        this.type = ClassType;
    }
}
