/*
 * Join-channel message that extends MsgHead. A new instance starts with an empty Data whose
 * classid is null until assigned.
 */
package com.priradex.babytalk.priradex_land.msgManager.event;

import com.priradex.babytalk.priradex_land.msgManager.message.MsgHead;

import java.io.Serializable;

public class MsgJoinChannel extends MsgHead {

    public Data data = new Data();

    public class Data implements Serializable {

        public String classid;
    }
}
