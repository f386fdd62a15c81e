/*
 * Message tagged like whose payload holds a single int uid.
 */
package com.priradex.babytalk.priradex_land.msgManager.message;

import java.io.Serializable;

public class MsgStar extends MsgHead {
    public MsgStar.Data data = new MsgStar.Data();

    public class Data implements Serializable{
        public int uid;
    }

    public MsgStar(){
        this.type = LIKE;
    }
}
