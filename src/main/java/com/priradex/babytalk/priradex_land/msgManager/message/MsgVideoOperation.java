/*
 * Video playback message; with no constructor the header type is left unset, and data.type carries
 * one of the int codes declared here.
 */
package com.priradex.babytalk.priradex_land.msgManager.message;

import java.io.Serializable;

public class MsgVideoOperation extends MsgHead {
    /**
     * Codes for data.type; MsgFactory.videoReadyMsg writes TYPE_READY.
     */
    public static final int TYPE_START = 1;
    public static final int TYPE_PAUSE = 2;
    public static final int TYPE_CONTINUE = 3;
    public static final int TYPE_END = 4;
    public static final int TYPE_INIT = 5;
    public static final int TYPE_READY = 6;

    public Data data = new Data();

    public class Data implements Serializable {
        public int videoid;
        public String name;
        public String video;
        public String voice;
        public String classid;
        public int type;
        public int mid;
    }
}
