/*
 * Message tagged speaking_time carrying one int time, which MsgFactory.MsgSpeakTime fills from its
 * argument.
 */
package com.priradex.babytalk.priradex_land.msgManager.message;

import java.io.Serializable;

public class MsgSpeakTime extends MsgHead {
    public MsgSpeakTime.Data data = new MsgSpeakTime.Data();
    public class Data implements Serializable {
        public int time;
    }
    public MsgSpeakTime() {
        type = SPEAKING_TIME;
    }
}
