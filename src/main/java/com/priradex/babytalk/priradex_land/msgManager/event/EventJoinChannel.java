package com.priradex.babytalk.priradex_land.msgManager.event;

/**
 * MsgJoinChannel is in this same package, so no import is needed.
 */
public class EventJoinChannel {

    public MsgJoinChannel msgJoinChannel;

    public EventJoinChannel(MsgJoinChannel msgJoinChannel) {
        this.msgJoinChannel = msgJoinChannel;
    }
}
