package com.priradex.babytalk.priradex_land.msgManager.event;

/**
 * Wraps a join-channel message. The reference is stored, not copied.
 */
public class EventJoinChannel {

    public MsgJoinChannel msgJoinChannel;

    public EventJoinChannel(MsgJoinChannel msgJoinChannel) {
        this.msgJoinChannel = msgJoinChannel;
    }
}
