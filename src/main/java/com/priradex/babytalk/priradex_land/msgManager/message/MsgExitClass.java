/*
 * Message tagged finish_class with one boolean; left untouched, finishClass is false and Gson
 * still writes it.
 */
package com.priradex.babytalk.priradex_land.msgManager.message;

import java.io.Serializable;

public class MsgExitClass extends MsgHead {
    public MsgExitClass.Data data;

    public class Data implements Serializable{
        public boolean finishClass;
    }

    public MsgExitClass() {
        data = new Data();
        this.type = FINISH_CLASS;
    }
}
