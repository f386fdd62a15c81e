/*
 * Payload for joining a class, filled by MsgFactory.enterClassMsg; no constructor sets type, so
 * Gson omits the type key unless a caller assigns one.
 */
package com.priradex.babytalk.priradex_land.msgManager.message;

import java.io.Serializable;

public class MsgEnterClass extends MsgHead {
    public MsgEnterClass.Data data = new MsgEnterClass.Data();

    public class Data implements Serializable{
        public String classid;
        public String source;
        public String clientVersion;
        public int video_local_play_capability;
        public int award_version;
    }
}
